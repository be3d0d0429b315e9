/*
 * Drives a map screen that shows a family's bound children and the head member as markers, with a
 * horizontal member list and a bottom status panel for whichever member is selected. Once the view
 * is created, the presenter loads family data into onGetFamilyInfo, which fills the list and asks
 * for each child's state; onGetBabiesState then places child markers. Later location, charge,
 * battery and online pushes arrive through the public update methods and patch the shared
 * mBabyStateList and mMarkerMap. The head member's own marker comes from onMyLocationChanged, and
 * onStop switches both the device's own location and the children's location reporting off.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.LocationBabyAdapter2;
import com.alvonia.watch.timo.db.bean.TcpDeviceEventBean;
import com.alvonia.watch.timo.db.bean.TcpDeviceStateBen;
import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.LocBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.module.bean.tcp.EmergencyLocationBean;
import com.alvonia.watch.timo.network.RxJavaUtil;
import com.alvonia.watch.timo.presenter.LocationFragment2Presenter;
import com.alvonia.watch.timo.ui.activity.AbsBabyTarkActivity;
import com.alvonia.watch.timo.ui.activity.FenceListActivity;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.fragment.base.AbsMapLocationFragment;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.AMapUtil;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocationFragment2 extends AbsMapLocationFragment<LocationFragment2Presenter> implements View.OnClickListener {

    private static final String TAG = LocationFragment2.class.getSimpleName();

    // 头部
    private TntToolbar mToolbar;

    // 地图区域
    private ImageView mBtnMapLayoutType;// 地图类型
    private View mBtnMapZoomIn;      // 地图视野放大
    private View mBtnMapZoomOut;     // 地图视野缩小
    private View mBtnMapZoomSpan; // 地图展示所有小孩视图


    // 小孩头像列表
    private View mBabyListPanel;
    private RecyclerView mBabylistView;
    private LinearLayoutManager mBabyLayoutManager;
    /**
     * Created with the fragment, so it exists before the RecyclerView is built; onGetFamilyInfo
     * fills it with the children first and the head member last.
     */
    private LocationBabyAdapter2 mAdapter = new LocationBabyAdapter2();

    // 小孩信息
    private View mLayoutBabyInfo;
    private View mViewBottomInfoState;

    private TextView mTvBottomInfoName;
    private TextView mTvBottomInfoStateLocType; // 定位类型
    private TextView mTvBottomInfoStateOnline;
    private TextView mTvBottomInfoStatePower;
    private TextView mTvBottomInfoUpdateTime;
    private View mViewFunBtnPanel;  // 功能按钮面板
    private View mBtnBeep;  // 蜂鸣器
    private View mViewLocationEFence;  // 电子栅栏
    private View mElectronicBarIv;

    // WIFI提示
    private View mViewTipOpenWifi;
    private View mTvTipGoSetting;
    private View mIvTipClose;

    // 地图相关
    private AMap mMap;

    /**
     * Set to the first list entry when family data loads and changed by list item taps. Marker
     * taps refresh the panel but leave this field as it was. The beep, track and fence buttons act
     * on it only when it is a BabyBean.
     */
    private IMember mCurSelectedMember; // 当前选中的

    /**
     * Returned by getBabyIdByMarker when a marker is not one of the values in mMarkerMap.
     */
    private static final long ID_NOT_FOUND = -1;

    // 族长自己的信息
    private MemberInfoBean mMineInfo;
    // 储存 所有 族长 和 小孩
    private Map<Long /* babyId */, Marker> mMarkerMap = new HashMap<>();
    /**
     * Replaced on each successful family load. When it is null, FamilyBean.getBindBabyInFamily is
     * still called with it in toggleLocation and onStop.
     */
    private FamilyBean mFamilyBean;
    /**
     * Replaced only by a non-empty onGetBabiesState response. The push handlers edit the
     * BabyStateBean objects in place, and the panel reads its online, power and location values
     * from them.
     */
    private ArrayList<BabyStateBean> mBabyStateList; // 当前小孩列表状态

    /**
     * 返回悬浮窗视图
     *
     * @param marker 标记对象
     * @return 返回悬浮窗口视图
     */
    private View getInfoWindowView(Marker marker) {
        // Inflates a fresh view on every call. The marker title goes into the location-type field
        // and the snippet into the date field; for the head member these hold the region line and
        // the address set in putMarker.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_track_mark_info_window, null, false);
        TextView tvLocType = (TextView) view.findViewById(R.id.tv_loc_type);
        TextView tvDateInfo = (TextView) view.findViewById(R.id.tv_date_info);
        tvLocType.setText(marker.getTitle());
        tvDateInfo.setText(marker.getSnippet());
        return view;
    }

    private LocationBabyAdapter2.IItemClickListener mItemClickListener = new LocationBabyAdapter2.IItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, List<IMember> items) {
            // The adapter passes its own item list, so position indexes the same list that
            // setMembers filled.
            mCurSelectedMember = items.get(position);

            // 更新下面的信息
            updateBottomInfoPanel(mCurSelectedMember);

            // Undoes hideBottomInfoPanel by moving the list and the info panel back to a
            // translation of zero.
            showBottomInfoPanel();
            // A member whose location has not arrived has no marker yet; changeCameraToMarker then
            // does nothing and only the panel and the list scaling change.
            Marker marker = mMarkerMap.get(mCurSelectedMember.getId());
            changeCameraToMarker(marker);
            mAdapter.scalePosition(position);
        }
    };

    AMap.OnMapClickListener onMapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Only markers currently on screen are reached, so an info window on an off-screen
            // marker stays as it is.
            List<Marker> markerList = mMap.getMapScreenMarkers();
            for (Marker tempMarker : markerList) {
                tempMarker.hideInfoWindow();// 关闭所有信息窗口
            }
        }
    };

    AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // 显示被点击marker 的数据状态

            long babyId = getBabyIdByMarker(marker);
            // The head member's id is also a key in mMarkerMap, so this branch is taken when the
            // head member's own marker was tapped.
            if (mMineInfo != null && mMineInfo.getId() == babyId) {
                updateBottomInfoPanel(mMineInfo);
                // Matches the list item with the tapped marker by id, so the list highlights the
                // same member the panel now shows.
                int position = mAdapter.getPositionByMemberId(mMineInfo.getId());
                mAdapter.scalePosition(position);
            } else if (mFamilyBean != null) {
                // If the marker is not in mMarkerMap, babyId is ID_NOT_FOUND and getBabyById may
                // return null. The panel then shows the member as unknown and no item is scaled.
                BabyBean babyBean = mFamilyBean.getBabyById(babyId);
                updateBottomInfoPanel(babyBean);
                int position = mAdapter.getPositionByMemberId(babyId);

                mAdapter.scalePosition(position);
            }

            // 将大头针展示至屏幕中央
            changeCameraToMarker(marker);

            // Passes the marker to the presenter's getFromLocation, whether it belongs to the head
            // member or to a child.
            mPresenter.getFromLocation(marker);
            // The info window opens only when both title and snippet are non-empty; child markers
            // created in putMarker(BabyStateBean) never get a title or snippet here, so a tap on
            // them only re-centres the map.
            if (!TextUtils.isEmpty(marker.getTitle())
                    && !TextUtils.isEmpty(marker.getSnippet())) {
                marker.showInfoWindow();// 单击，显示地址
            }
            // Returning true tells AMap the tap is handled, so it does not run its own default
            // marker-tap behaviour on top of this one.
            return true;
        }
    };

    /**
     * Both callbacks build the same view. Under the AMap adapter contract, a non-null result from
     * getInfoWindow replaces the whole window frame.
     */
    private AMap.InfoWindowAdapter mInfoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return getInfoWindowView(marker);
        }
    };

    /**
     * 实例化presenter
     */
    @Override
    public LocationFragment2Presenter bindPresenter() {
        // Called again from onCreate, which stores the result in mPresenter.
        return new LocationFragment2Presenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = bindPresenter();
        // Opened here and closed in onDestroy, so the bus subscription lasts for the whole
        // fragment instance, including while the view is torn down and rebuilt.
        mPresenter.openRxBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mBootView keeps the inflated root; findView and the other setup steps all receive the
        // same view in onViewCreated.
        mBootView = inflater.inflate(getLayoutId(), container, false);
        return mBootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: findView must fill every view field before initView and onInitListener
        // use them. setUpMapIfNeeded must set mMap before family data arrives, because
        // insertMarker adds nothing while mMap is null.
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        onInitListener();
        setUpMapIfNeeded();
        // 获取家庭信息
        mPresenter.getFamilyInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the Wi-Fi tip comes back after returning from the settings
        // screen if Wi-Fi is still off.
        showTipOpenWifi(!mPresenter.isWifiOpen(mContext));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the device's own location updates and sends a location-off request for every bound
        // child.
        toggleLocation(false);
        // Sends a second location-off request for the same children after toggleLocation's one.
        List<BabyBean> targetList = FamilyBean.getBindBabyInFamily(mFamilyBean);
        mPresenter.openBabyLocation(targetList, false);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The null check covers a destroy that happens before onCreate assigned the presenter.
            mPresenter.closeRxBus();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every view wired in onInitListener routes here by id. Beep, track and fence act only
        // when the selected member is a BabyBean, so they do nothing for the head member.
        switch (v.getId()) {
            case R.id.btn_map_layout_type: // 修改地图类型
                onClickBtnMapLayoutType(v);
                break;
            case R.id.btn_map_zoom_in: // 地图放大
                onClickBtnMapZoomIn(v);
                break;
            case R.id.btn_map_zoom_out: // 地图缩小
                onClickBtnMapZoomOut(v);
                break;
            case R.id.layout_babyInfo: // 底部信息面板点击
                onClickBottomInfoLayout(v);
                break;
            case R.id.electronic_bar_iv: //电子栅栏
                onClickBtnElectronicFence(v);
                break;
            case R.id.tv_tip_go_setting: // 去设置wifi
                onClickSettingWifi(v);
                break;
            case R.id.iv_tip_close: // 关闭wifi提示
                onClickCloseTip(v);
                break;
            case R.id.btn_map_zoom_span: // 展示所有
                onClickBtnMapZoomSpan(v);
                break;
            case R.id.btn_alarm:
                onClickBtnBeep(v);
                break;
            case R.id.btn_track: // 轨迹
                if (mCurSelectedMember instanceof BabyBean) {
                    startActivity(AbsBabyTarkActivity.getStartIntent(mContext, (BabyBean) mCurSelectedMember));
                }
                break;
        }
    }

    // 获取家庭信息
    public void onGetFamilyInfo(ResponseFamilyInfoBean bean) {
        // This callback carries the presenter's family lookup result. A null bean is ignored
        // silently, and a non-zero errcode only shows a toast with the code.
        LogUtils.w(TAG, "更新家庭信息");
        if (bean != null) {
            // Markers are removed before mFamilyBean is replaced, so children who left the family
            // lose their markers. The head member's marker goes too and is rebuilt on the next
            // own-location fix.
            if (bean.getErrcode() == 0) {
                // 清除所有小孩 marker
                removeAllBabyMarker();

                // 成功
                mFamilyBean = bean.getData();
                if (mFamilyBean == null || mFamilyBean.getFamilyInfo() == null) {
                    // 没有创建家庭
                    jump2Activity(ForceBindActivity.class);
                    return;
                }
                // 获取全部小孩的信息
                List<BabyBean> bindBabyInFamily = FamilyBean.getBindBabyInFamily(mFamilyBean);
                // The children come first and the head member last. With two bound children the
                // head member sits at index 2; with no children it is the only item, at index 0.
                List<IMember> items = new ArrayList<>();
                items.addAll(bindBabyInFamily);

                // 将族长添加至列表中
                mMineInfo = mPresenter.getMineInfo(mFamilyBean);
                items.add(mMineInfo);
                mAdapter.setMembers(items);
                // Position 0 is the first bound child, or the head member when there are none; the
                // panel is filled for it right away with any state already known.
                mAdapter.scalePosition(0);
                // 确认选中第一个
                mCurSelectedMember = mAdapter.getMemberAt(0);
                updateBottomInfoPanel(mCurSelectedMember);

                // 开始获取在线小孩，获取是否开启定位
                mPresenter.getBindBabiesState(bindBabyInFamily);
            } else {
                // Only the tag and the numeric code are shown, for example "LocationFragment2
                // 1001"-style text built from TAG plus the code.
                showToast(TAG + " " + bean.getErrcode());
            }
        }
    }

    // 获取小孩的位置信息
    public void onGetBabiesState(ResponseBabyStateBean responseBabyStateBean) {
        //更新当前小孩列表信息
        if (responseBabyStateBean != null && responseBabyStateBean.getData() != null && responseBabyStateBean.getData().size() > 0) {
            // Replaces the list wholesale; an empty or null response keeps the previous list and
            // markers untouched.
            mBabyStateList = (ArrayList<BabyStateBean>) responseBabyStateBean.getData();
            if (mBabyStateList != null && mBabyStateList.size() > 0) {
                for (int i = 0; i < mBabyStateList.size(); i++) {
                    BabyStateBean babyStateBean = mBabyStateList.get(i);
                    // Each entry creates or moves that child's marker. Entries whose location is
                    // null get no marker, so they cannot be focused on the map later.
                    putMarker(babyStateBean);

                    // 判断是否是当前选中的小孩
                    if (mCurSelectedMember != null && mCurSelectedMember.getId() == babyStateBean.getBabyId()) {
                        // Runs only for the selected child, so the panel and camera follow that
                        // child while the other markers move silently.
                        updateBottomInfoPanel(babyStateBean);
                        changeCameraToMarker(mMarkerMap.get(babyStateBean.getBabyId()));
                    }
                }
            }
        }
    }

    /**
     * 接收到定位信息，更新地图
     */
    public void onReciveLocation(EmergencyLocationBean emergencyLocationBean) {
        // 更新小孩 markerMap 里对应的位置
        if (emergencyLocationBean != null) {
            // 更新当前小孩列表里面的对应的小孩信息
            BabyStateBean babyStateBean = TntUtil.getBabyStateById(mBabyStateList, emergencyLocationBean.getBabyId());
            // Pushes for a child missing from mBabyStateList (for example before the first state
            // response) are dropped entirely, including the marker move.
            if (babyStateBean != null) {
                LocBean locBean = babyStateBean.getLoc();
                // A child whose first state had no location gets a fresh LocBean here, so the
                // panel can show type and time from the push.
                if (locBean == null) {
                    locBean = new LocBean();
                    babyStateBean.setLoc(locBean);
                }
                locBean.setLocType(emergencyLocationBean.getLocType());
                locBean.setLat(emergencyLocationBean.getLat());
                locBean.setLon(emergencyLocationBean.getLon());
                // The stamp is stored as received; updateBottomInfoPanel later multiplies it by
                // 1000 before formatting, so it is treated as seconds.
                locBean.setStamp(emergencyLocationBean.stamp);
                // 更新 marker 的位置
                updateMarker(emergencyLocationBean);

                // The camera and panel follow only when the pushed child is the selected member,
                // same as in onGetBabiesState.
                if (mCurSelectedMember != null && emergencyLocationBean.getBabyId() == mCurSelectedMember.getId()) {
                    // 更新底部小孩状态
                    Marker marker = mMarkerMap.get(emergencyLocationBean.getBabyId());
                    changeCameraToMarker(marker);
                    updateBottomInfoPanel(babyStateBean);
                }
            }
        }
    }

    /**
     * 族长只需要添加一个marker ,不需要添加多个
     * 位置发生变化的时候才会进行更新
     */
    private Marker putMarker(AMapLocation aMapLocation) {
        // Returns null until mMineInfo is set by onGetFamilyInfo, so own-location fixes before
        // then place nothing.
        Marker marker = null;
        if (mMineInfo != null && aMapLocation != null) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The head member's marker is stored under the head member's own id in the same map as
            // the children.
            Marker addMarker = mMarkerMap.get(mMineInfo.getId());  // 族长
            if (addMarker == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_location_marker_member, null, false);
                MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view)).draggable(false);
                // The first fix creates the marker with the plain member layout as its icon;
                // setParentMarkerIconAsyc swaps in the portrait once it loads.
                marker = insertMarker(mMineInfo.getId(), options);

                // Title and snippet come from the first fix only. Later fixes move the marker but
                // keep this text, and it feeds the info window through getInfoWindowView.
                marker.setTitle(String.format("%s %s %s", aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict()));
                marker.setSnippet(aMapLocation.getAddress());

                // 设置头像
                if (marker != null) {
                    setParentMarkerIconAsyc(marker, mMineInfo.getPortraitUrl());
                }
            } else {
                // Moving the existing marker keeps its icon, title and snippet and avoids adding a
                // duplicate marker for each fix.
                addMarker.setPosition(latLng);
                marker = addMarker;
            }
        }
        return marker;
    }

    /**
     * Creates a child's marker on the first state that carries a location and only moves it after
     * that. The icon defaults to the gender picture until the portrait loads.
     */
    private void putMarker(BabyStateBean babyStateBean) {
        if (babyStateBean == null) {
            return;
        }
        long babyId = babyStateBean.getBabyId();
        Marker addMarker = mMarkerMap.get(babyId);

        LocBean locBean = babyStateBean.getLoc();
        // Without a location no marker is created or moved; an existing marker stays where it was.
        if (locBean == null) {
            // 小孩位置信息为空
            return;
        }

        // The raw lat/lon pair is passed through AMapUtil.fromGpsToAmap before use; updateMarker
        // does the same job for pushes through AMapUtil.transformFromWGSToGCJ.
        LatLng temp = new LatLng(locBean.getLat(), locBean.getLon());
        LatLng location = AMapUtil.fromGpsToAmap(temp);

        if (addMarker == null) {
            BabyBean babyBean = null;
            if (mFamilyBean != null && mFamilyBean.getBabyById(babyId) != null) {
                babyBean = mFamilyBean.getBabyById(babyId);
            }
            // Used when the child is not in mFamilyBean or the family is not loaded, so such
            // children get the boy picture.
            int gender = BabyBean.GENDER_MALE;// 默认小男孩
            if (babyBean != null) {
                gender = babyBean.getGender();
            }
            View view = createBabyMarkerView(gender);
            MarkerOptions options = new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromView(view)).draggable(false);
            // May return null when mMap is not ready; setBabyMarkerIconAsyc ignores a null marker,
            // and the next state call will try to insert again because nothing was stored.
            addMarker = insertMarker(babyId, options);

            if (babyBean != null) {
                // 设置头像
                String url = babyBean.getPortraitUrl();
                // 设置异步的头像
                setBabyMarkerIconAsyc(addMarker, url);
            }
        } else {
            // Only the position is refreshed; the icon chosen at creation is kept even if the
            // gender or portrait changed.
            addMarker.setPosition(location);
        }
    }


    /**
     * Moves an existing child marker to a pushed location. It never creates one, so a child
     * without a marker from onGetBabiesState stays off the map and only an error is logged.
     */
    private void updateMarker(EmergencyLocationBean emergencyLocationBean) {
        if (emergencyLocationBean == null) return;
        long babyId = emergencyLocationBean.getBabyId();
        Marker marker = mMarkerMap.get(babyId);
        if (marker != null) {
            LatLng latLng = new LatLng(emergencyLocationBean.getLat(), emergencyLocationBean.getLon());
            // Pushed coordinates go through AMapUtil.transformFromWGSToGCJ before positioning, so
            // they match the markers placed from state data.
            latLng = AMapUtil.transformFromWGSToGCJ(latLng);
            marker.setPosition(latLng);
        } else {
            LogUtils.e(TAG, "updateMarker: marker == null , EmergencyLocationBean = " + emergencyLocationBean);
        }
    }

    /**
     * Adds the marker to the map and records it under the given id, which is a child id or the
     * head member's id. Nothing is recorded when mMap or options is null or AMap returns null.
     */
    private Marker insertMarker(long key, MarkerOptions options) {
        Marker marker = null;
        if (mMap != null && options != null) {
            marker = mMap.addMarker(options);
            if (marker != null) {
                // A second insert under the same key replaces the map entry, and the earlier
                // marker stays on the map without an entry.
                mMarkerMap.put(key, marker);
            }
        }
        return marker;
    }

    /**
     * Despite the child-only wording, this removes every marker in the map, the head member's
     * included, and empties the map so getBabyIdByMarker and zoomToSpan see nothing until markers
     * are added again.
     */
    private void removeAllBabyMarker() {
        if (mMarkerMap != null) {
            Set<Map.Entry<Long, Marker>> sets = mMarkerMap.entrySet();
            Iterator<Map.Entry<Long, Marker>> iterator = sets.iterator();
            while (iterator.hasNext()) {
                Marker marker = iterator.next().getValue();
                if (marker != null) {
                    marker.remove();
                }
            }
            mMarkerMap.clear();
        }
    }

    /**
     * Toggles between normal and satellite. Any type other than normal, not only satellite,
     * switches back to normal. The button icon shows the type a tap will switch to.
     */
    private void onClickBtnMapLayoutType(View view) {
        if (mMap != null) {
            if (AMap.MAP_TYPE_NORMAL == mMap.getMapType()) {
                mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                mBtnMapLayoutType.setImageResource(R.drawable.selector_location_btn_standard_map);
            } else {
                mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                mBtnMapLayoutType.setImageResource(R.drawable.selector_location_btn_satellite_map);
            }
        }
    }

    private void onClickBtnMapZoomIn(View view) {
        // Both zoom buttons animate by one level with no completion callback; AMap's built-in zoom
        // controls are hidden in setUpMap.
        changeCamera(CameraUpdateFactory.zoomIn(), null);
    }

    private void onClickBtnMapZoomOut(View view) {
        changeCamera(CameraUpdateFactory.zoomOut(), null);
    }

    private void onClickBtnMapZoomSpan(View view) {
        zoomToSpan();
    }

    /**
     * Opens the fence list only for a child; with the head member selected the fence area is
     * hidden by updateBottomInfoPanel anyway.
     */
    private void onClickBtnElectronicFence(View view) {
        if (mCurSelectedMember != null && mCurSelectedMember instanceof BabyBean) {
            Intent intent = FenceListActivity.getStartIntent(mContext, (BabyBean) mCurSelectedMember);
            startActivity(intent);
        }
    }

    private void onClickSettingWifi(View view) {
        // Opens the system Wi-Fi settings; onStart checks Wi-Fi again when the user comes back.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void onClickCloseTip(View view) {
        showTipOpenWifi(false);
    }

    /**
     * Tapping the panel slides it and the member list down out of view; tapping a list item brings
     * them back.
     */
    private void onClickBottomInfoLayout(View view) {
        hideBottomInfoPanel();
    }

    /**
     * Asks for confirmation first; the beep is sent with the id of the member selected when the
     * positive button is pressed.
     */
    private void onClickBtnBeep(View view) {
        if (mCurSelectedMember != null && mCurSelectedMember instanceof BabyBean) {
            showDialog(mContext.getString(R.string.notify), mContext.getString(R.string.watch_will_beep_and_easy_to_find),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 开始蜂鸣器
                            mPresenter.startBeep(mCurSelectedMember.getId());
                        }
                    }, null);
        }
    }

    /**
     * Besides switching the device's own location, this also sends the on or off request for every
     * bound child, even when mMap is null.
     */
    public void toggleLocation(boolean isStart) {
        LogUtils.i(TAG, "开启关闭定位: " + isStart);
        if (mMap != null) {
            // Resets the zoom to level 16 on every toggle, whether location is being started or
            // stopped.
            changeCamera(CameraUpdateFactory.zoomTo(16));
            if (isStart) {
                startMyLocation();
            } else {
                stopMyLocation();
            }
        }
        // 开启关闭小孩定位
        List<BabyBean> targetList = FamilyBean.getBindBabyInFamily(mFamilyBean);
        mPresenter.openBabyLocation(targetList, isStart);
    }

    /**
     * 更新面板显示 显示族长的信息
     */
    private void updateBottomInfoPanel(IMember member) {
        // A null member shows unknown name and time but leaves the state, function and fence areas
        // as they were.
        if (member == null) {
            mTvBottomInfoName.setText(mContext.getString(R.string.unknown));
            mTvBottomInfoUpdateTime.setText(String.format("%s: %s", mContext.getString(R.string.update_time), mContext.getString(R.string.unknown)));
        } else {
            mTvBottomInfoName.setText(member.getName());
            // The time is set to now first; for a child with a known location the state overload
            // below overwrites it with the location stamp.
            setTvBottomInfoUpdateTime(System.currentTimeMillis());
            // Looks up the child's state by id. If mBabyStateList is not loaded or the child has
            // no entry, the state overload gets null and leaves the online, power and location
            // fields as they were.
            if (member instanceof BabyBean) {
                BabyStateBean babyStateBean = TntUtil.getBabyStateById(mBabyStateList, member.getId());
                mViewBottomInfoState.setVisibility(View.VISIBLE);
                mViewFunBtnPanel.setVisibility(View.VISIBLE);
                mViewLocationEFence.setVisibility(View.VISIBLE);
                updateBottomInfoPanel(babyStateBean);
            } else if (member instanceof MemberInfoBean) {
                // The head member has no device state, so the state row, function buttons and
                // fence entry are all hidden.
                mViewBottomInfoState.setVisibility(View.GONE);
                mViewFunBtnPanel.setVisibility(View.GONE);
                mViewLocationEFence.setVisibility(View.GONE);
            }
        }
    }

    private void updateBottomInfoPanel(BabyStateBean babyStateBean) {
        // Fills online status, battery, location type, time and the beep button from one child's
        // state; a null state changes nothing.
        if (babyStateBean != null) {
            // 设置在线状态
            if (babyStateBean.getOnline() == BabyStateBean.ONLINE) {
                mTvBottomInfoStateOnline.setText(getString(R.string.online));
                mTvBottomInfoStateOnline.setBackgroundResource(R.drawable.bg_state_green);
                mTvBottomInfoStateOnline.setTextColor(getResources().getColor(R.color.colorFF7ED321));
            } else if (babyStateBean.getOnline() == BabyStateBean.OFFLINE) {
                mTvBottomInfoStateOnline.setText(getString(R.string.offline));
                mTvBottomInfoStateOnline.setBackgroundResource(R.drawable.bg_state_red);
                mTvBottomInfoStateOnline.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                mTvBottomInfoStateOnline.setText(getString(R.string.unknown));
                mTvBottomInfoStateOnline.setBackgroundResource(R.drawable.bg_state_red);
                mTvBottomInfoStateOnline.setTextColor(getResources().getColor(R.color.theme_color));
            }

            // 设置电池和充电
            if ("charge on".equals(babyStateBean.getChargeState())) {
                // While charging, the percentage text is cleared and only the charging icon shows,
                // whatever the power value.
                mTvBottomInfoStatePower.setText(null);
                mTvBottomInfoStatePower.setBackgroundResource(R.mipmap.location_power_change);
            } else {
                // Below 20 counts as low: power 15 shows "15%" with the low icon in the theme
                // colour, while 20 shows "20%" with the full icon in green.
                if (babyStateBean.getPower() < 20) {
                    mTvBottomInfoStatePower.setText(babyStateBean.getPower() + "%");
                    mTvBottomInfoStatePower.setTextColor(getResources().getColor(R.color.theme_color));
                    mTvBottomInfoStatePower.setBackgroundResource(R.mipmap.location_power_lower);
                } else {
                    mTvBottomInfoStatePower.setText(babyStateBean.getPower() + "%");
                    mTvBottomInfoStatePower.setBackgroundResource(R.mipmap.location_power_full);
                    mTvBottomInfoStatePower.setTextColor(getResources().getColor(R.color.colorFF7ED321));
                }
            }
            LocBean locBean = babyStateBean.getLoc();
            if (locBean != null) {
                String locType;
                // Any other location type code is shown as unknown.
                switch (locBean.getLocType()) {
                    case EmergencyLocationBean.LOC_TYPE_VILLAGE:
                        locType = "小区定位";
                        break;
                    case EmergencyLocationBean.LOC_TYPE_WIFI:
                        locType = "Wifi定位";
                        break;
                    case EmergencyLocationBean.LOC_TYPE_GPS:
                        locType = "GPS定位";
                        break;
                    default:
                        locType = "未知定位";
                        break;
                }

                // The type text is fixed Chinese wording, not taken from resources like the other
                // labels.
                mTvBottomInfoStateLocType.setText(locType);
                // 设置时间
                setTvBottomInfoUpdateTime(locBean.getStamp() * 1000);

            } else {
                // With no location the type and time both show unknown, replacing the current time
                // set by the member overload.
                mTvBottomInfoStateLocType.setText("未知");
                mTvBottomInfoUpdateTime.setText(String.format("%s: %s", mContext.getString(R.string.update_time), mContext.getString(R.string.unknown)));
            }

            // 设置蜂鸣器开启关闭
            mBtnBeep.setEnabled(babyStateBean.getOnline() == BabyStateBean.ONLINE);
        }
    }

    // 推送消息  充电状态更新
    public void updateBottomInfoPanel(TcpDeviceEventBean bean) {
        // Only events whose module is "charge" are handled; the event text is stored as the charge
        // state, and "charge on" switches the power field to the charging icon.
        if (bean != null && "charge".equals(bean.getModule())) {
            // 获取状态
            BabyStateBean babyStateBean = TntUtil.getBabyStateById(mBabyStateList, bean.getBabyId());
            if (babyStateBean != null) {
                // The cached state is changed even when another member is selected, so the new
                // charge state shows as soon as this child is selected.
                babyStateBean.setChargeState(bean.getEvent());
                // 更新状态
                if (mCurSelectedMember != null && mCurSelectedMember.getId() == bean.getBabyId()) {
                    updateBottomInfoPanel(babyStateBean);
                }
            } else {
                LogUtils.e(TAG, "updateBottomInfoPanel babyStateBean == null >>> 出问题了!!!");
            }
        }
    }

    // 推送消息  电池电量更新
    public void updateBottomInfoPanel(TcpDeviceStateBen bean) {
        // Unlike the charge handler, the panel refresh runs even when no state is cached; the
        // state overload then gets null and does nothing.
        if (bean != null) {
            // 获取状态
            BabyStateBean babyStateBean = TntUtil.getBabyStateById(mBabyStateList, bean.getBabyId());
            if (babyStateBean != null) {
                babyStateBean.setPower(bean.getPower());
            }
            // 更新状态
            if (mCurSelectedMember != null && mCurSelectedMember.getId() == bean.getBabyId()) {
                updateBottomInfoPanel(babyStateBean);
            }
        }
    }

    /**
     * Needs mBabyStateList loaded; pushes before the first state response are dropped.
     */
    public void updateBabyOnOffLine(BabyOnOffLineBean onOffLineBean) {
        // 更新小孩的 online 状态
        if (onOffLineBean != null && mBabyStateList != null) {
            BabyStateBean babyStateBean = TntUtil.getBabyStateById(mBabyStateList, onOffLineBean.getBabyId());
            if (babyStateBean != null) {
                // Only STATUS_ON_LINE maps to ONLINE; every other status becomes OFFLINE, so the
                // panel's unknown branch is never reached from a push.
                babyStateBean.setOnline(onOffLineBean.getStatus() == BabyOnOffLineBean.STATUS_ON_LINE ? BabyStateBean.ONLINE : BabyStateBean.OFFLINE);
                // 判断是否是当前选中的小孩
                if (mCurSelectedMember != null && mCurSelectedMember.getId() == babyStateBean.getBabyId()) {
                    updateBottomInfoPanel(babyStateBean);
                }
            }
        }
    }

    /**
     * Minute precision, no seconds, in the device's default time zone and locale.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Takes milliseconds. DateFormat.format accepts a boxed Long as a millisecond count, so a
     * location stamp of 1500000000 seconds becomes 1500000000000 here.
     */
    public void setTvBottomInfoUpdateTime(long stamp) {
        if (mTvBottomInfoUpdateTime != null) {
            try {
                String dateFormat = mDateFormat.format(stamp);
                mTvBottomInfoUpdateTime.setText(String.format("%s: %s",
                        mContext.getString(R.string.update_time), dateFormat));
            } catch (Exception e) {
                // On any formatting failure the time field falls back to the unknown text instead
                // of leaving the old value.
                e.printStackTrace();
                mTvBottomInfoUpdateTime.setText(String.format("%s: %s", mContext.getString(R.string.update_time), mContext.getString(R.string.unknown)));
            }
        }
    }

    /**
     * 获取地图对象并设置属性
     */
    protected void setUpMapIfNeeded() {
        // The map comes from the child SupportMapFragment with id map, so that fragment must be in
        // the inflated layout before onViewCreated runs.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        }
        // setUpMap runs on every call, not only when the map was just fetched, and re-registers
        // the same listeners.
        setUpMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Map taps close info windows, marker taps drive the panel, and the adapter supplies the
        // custom info window view.
        mMap.setOnMapClickListener(onMapClickListener);
        mMap.setOnMarkerClickListener(onMarkerClickListener);
        mMap.setInfoWindowAdapter(mInfoWindowAdapter);
        //隐藏放大缩小按钮
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 将所有已有的marker缩放到合理距离
     */
    private void zoomToSpan() {
        // With no markers the camera does not move.
        if (mMarkerMap != null && mMarkerMap.size() > 0) {
            LatLngBounds bounds;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Set<Map.Entry<Long, Marker>> entries = mMarkerMap.entrySet();
            for (Map.Entry<Long, Marker> entry : entries) {
                Marker marker = entry.getValue();
                builder.include(marker.getPosition());
            }
            bounds = builder.build();
            // The 150 pixels of padding keep markers at the edge of the bounds from sitting under
            // the screen border; with one marker the bounds shrink to that point.
            changeCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
    }

    /**
     * Brings the marker above overlapping ones and pans the camera to it without changing the
     * zoom; null does nothing.
     */
    private void changeCameraToMarker(Marker marker) {
        if (marker != null) {
            marker.setToTop();
            LatLng target = marker.getPosition();
            changeCamera(CameraUpdateFactory.newLatLng(target));
        }
    }

    /**
     * 改变地图状态
     */
    private void changeCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /**
     * Each camera move animates over 300 milliseconds; calls made before mMap is set are dropped.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        if (mMap != null) {
            mMap.animateCamera(update, 300, callback);
        }
    }

    private void hideBottomInfoPanel() {
        // The list panel moves down by the info panel's height too, so both leave together and the
        // list sits where the info panel was.
        ViewCompat.animate(mBabyListPanel).translationY(mLayoutBabyInfo.getHeight()).start();
        ViewCompat.animate(mLayoutBabyInfo).translationY(mLayoutBabyInfo.getHeight()).start();
    }

    private void showBottomInfoPanel() {
        ViewCompat.animate(mBabyListPanel).translationY(0).start();
        ViewCompat.animate(mLayoutBabyInfo).translationY(0).start();
    }

    /**
     * Called from onStart with the inverse of the Wi-Fi state and from the close button with
     * false.
     */
    public void showTipOpenWifi(boolean show) {
        mViewTipOpenWifi.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Searches mMarkerMap by value with equals, because markers are stored by id. A marker not in
     * the map, or a null or empty map, gives ID_NOT_FOUND.
     */
    private long getBabyIdByMarker(Marker marker) {
        long id = ID_NOT_FOUND;
        if (marker == null || mMarkerMap == null || mMarkerMap.size() <= 0) {
            return id;
        }
        Set<Map.Entry<Long, Marker>> entries = mMarkerMap.entrySet();
        Iterator<Map.Entry<Long, Marker>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Marker> entity = iterator.next();
            Marker markerTemp = entity.getValue();
            // The loop stops at the first match; the head member's marker gives the head member's
            // id.
            if (markerTemp.equals(marker)) {
                id = entity.getKey();
                break;
            }
        }
        return id;
    }

    /**
     * The toolbar's left icon is hidden, and members scroll horizontally in a single row.
     */
    private void initView(View view, Bundle savedInstanceState) {
        mToolbar.getTitle().setText(R.string.tab_location);
        mToolbar.getIvLeft().setVisibility(View.GONE);
        mBabyLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mBabylistView.setLayoutManager(mBabyLayoutManager);
        mBabylistView.setAdapter(mAdapter);
    }

    /**
     * Only looks up views; listeners are attached later in onInitListener, so every id used there
     * must be found here first.
     */
    private void findView(View view, Bundle savedInstanceState) {
        mToolbar = (TntToolbar) view.findViewById(R.id.toolbar);

        mBtnMapLayoutType = (ImageView) view.findViewById(R.id.btn_map_layout_type);
        mBtnMapZoomIn = view.findViewById(R.id.btn_map_zoom_in);
        mBtnMapZoomOut = view.findViewById(R.id.btn_map_zoom_out);
        mBabyListPanel = view.findViewById(R.id.baby_list_panel);
        mBtnMapZoomSpan = view.findViewById(R.id.btn_map_zoom_span);

        mBabylistView = (RecyclerView) view.findViewById(R.id.babiesList);
        mLayoutBabyInfo = view.findViewById(R.id.layout_babyInfo);

        mTvBottomInfoName = (TextView) view.findViewById(R.id.tv_name);
        mViewBottomInfoState = view.findViewById(R.id.view_state_info_panel);
        mTvBottomInfoStateLocType = (TextView) view.findViewById(R.id.tv_location_type);
        mTvBottomInfoStateOnline = (TextView) view.findViewById(R.id.tv_state_online);
        mTvBottomInfoStatePower = (TextView) view.findViewById(R.id.tv_power);
        mTvBottomInfoUpdateTime= (TextView) view.findViewById(R.id.tv_update_time);

        mViewFunBtnPanel = view.findViewById(R.id.ll_function);
        mBtnBeep = view.findViewById(R.id.btn_alarm);
        mViewLocationEFence = view.findViewById(R.id.view_location_e_fence);
        mElectronicBarIv = view.findViewById(R.id.electronic_bar_iv);

        mViewTipOpenWifi = view.findViewById(R.id.view_tip_open_wifi);
        mTvTipGoSetting = view.findViewById(R.id.tv_tip_go_setting);
        mIvTipClose = view.findViewById(R.id.iv_tip_close);
    }

    @Override
    protected void onInitListener() {
        mBtnMapLayoutType.setOnClickListener(this);
        mBtnMapZoomIn.setOnClickListener(this);
        mBtnMapZoomOut.setOnClickListener(this);
        mBtnMapZoomSpan.setOnClickListener(this);
        mLayoutBabyInfo.setOnClickListener(this);
        mBtnBeep.setOnClickListener(this);
        mElectronicBarIv.setOnClickListener(this);
        // The track button is found inside the function panel rather than stored in a field.
        mViewFunBtnPanel.findViewById(R.id.btn_track).setOnClickListener(this);
        mTvTipGoSetting.setOnClickListener(this);
        mIvTipClose.setOnClickListener(this);

        // The adapter reports item taps to mItemClickListener, which changes the selection.
        mAdapter.setItemClickListener(mItemClickListener);
    }

    // ---------------------------------- overwrite

    @Override
    protected void onMyLocationChanged(AMapLocation aMapLocation) {
        // Every fix creates or moves the head member's marker.
        if (aMapLocation != null) {
            Marker marker = putMarker(aMapLocation);
            // The camera follows only when the head member is the selected member; otherwise the
            // marker moves without panning.
            if (mCurSelectedMember != null && mMineInfo != null && mCurSelectedMember.getId() == mMineInfo.getId()) {
                // 当前选中的 成员id 和 族长id 一样的时候，跟着转到地图中心区域
                changeCameraToMarker(marker);
            }
        }
    }
    // ---------------------------------- overwrite end

    private void setBabyMarkerIconAsyc(final Marker marker, String url) {
        // The default gender icon stays until the bitmap arrives. The download runs on the io
        // scheduler and the icon is set on the main thread, and a null bitmap keeps the default.
        if (marker != null) {
            RxJavaUtil.getBitmap(mContext, url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            if (bitmap != null) {
                                // 设置头像
                                View view = LayoutInflater.from(mContext).inflate(R.layout.view_location_marker_baby, null, false);
                                ImageView ivPotrait = (ImageView) view.findViewById(R.id.iv_potrait);
                                ivPotrait.setImageBitmap(bitmap);
                                // A new view is inflated for each icon because
                                // BitmapDescriptorFactory.fromView snapshots the view into an
                                // image.
                                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as setBabyMarkerIconAsyc but with the member marker layout, so the head member's
     * marker keeps its own frame around the portrait.
     */
    private void setParentMarkerIconAsyc(final Marker marker, String url) {
        if (marker != null) {
            RxJavaUtil.getBitmap(mContext, url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            if (bitmap != null) {
                                // 设置头像
                                View view = LayoutInflater.from(mContext).inflate(R.layout.view_location_marker_member, null, false);
                                ImageView ivPotrait = (ImageView) view.findViewById(R.id.iv_potrait);
                                ivPotrait.setImageBitmap(bitmap);
                                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                            }
                        }
                    });
        }
    }

    /**
     * Builds the child marker placeholder before any portrait is loaded.
     */
    private View createBabyMarkerView(int gender) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_location_marker_baby, null, false);
        ImageView ivPotrait = (ImageView) view.findViewById(R.id.iv_potrait);
        // Only GENDER_MALE gets the boy picture; any other gender value, unknown ones included,
        // gets the girl picture.
        ivPotrait.setImageResource(gender == BabyBean.GENDER_MALE ? R.mipmap.potrait_baby_boby : R.mipmap.potrait_baby_gril);
        return view;
    }
}
