/*
 * Shows up to five electronic fences for one baby, each in a fixed FenceItemView slot with its own
 * map. The baby arrives through the start intent, the presenter fetches its fences, and
 * onGetElectrioncFence fills the slots in list order and hides the rest; updateFenceItem draws a
 * marker and a circle in each filled slot. Edit, delete, toggle and add actions go either to the
 * presenter or to the edit activity. Each successful change ends in getBabyFence, so the screen is
 * redrawn from a fresh server list.
 */
package com.alvonia.watch.timo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeleteFence;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyElectronicBarBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateFence;
import com.alvonia.watch.timo.presenter.FenceListActivityPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.view.FenceItemView;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.AMapUtil;
import com.alvonia.watch.timo.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子围栏列表activity
 */

public class FenceListActivity extends BaseActivity<FenceListActivityPresenter> implements FenceItemView.ItemClickListener, View.OnClickListener, FenceItemView.ItemCheckedChangedListener {
    private TntToolbar mToolbar;
    private View mViewAdd;

    private static final String TAG = FenceListActivity.class.getSimpleName();
    private FenceItemView mFence0;
    private FenceItemView mFence1;
    private FenceItemView mFence2;
    private FenceItemView mFence3;
    private FenceItemView mFence4;
    private static final int MAX_FENCE_COUNT = 5;//最多5个围栏
    /**
     * Slot indices 0 to 4 map to layout ids fence_1 to fence_5, and the same index is used in
     * mFenceList, mMarkermap and mCircleMap, so slot i always shows the i-th fence of the last
     * list drawn.
     */
    private SparseArray<FenceItemView> mFenceItems = new SparseArray<>(MAX_FENCE_COUNT);


    /**
     * 添加围栏
     */
    private static final int REQ_CODE_ADD_FENCE_666 = 666;
    /**
     * 编辑围栏
     */
    private static final int REQ_CODE_EDIT_FENCE_999 = 999;
    /**
     * 围栏列表
     */
    private ArrayList<FenceBean> mFenceList;

    private MapView mMapView0;
    private MapView mMapView1;
    private MapView mMapView2;
    private MapView mMapView3;
    private MapView mMapView4;
    private SparseArray<AMap> mMaps = new SparseArray<>(MAX_FENCE_COUNT);

    /**
     * One marker and one circle per slot are created the first time that slot is drawn and
     * afterwards only moved and resized, so redrawing a slot never stacks extra overlays on its
     * map.
     */
    private SparseArray<Marker> mMarkermap = new SparseArray<Marker>(MAX_FENCE_COUNT);
    private SparseArray<Circle> mCircleMap = new SparseArray<Circle>(MAX_FENCE_COUNT);


    private static final String KEY_BABY = "key_baby";
    private BabyBean mBabyBean;

    /**
     * onCreate reads the baby back from KEY_BABY; without it no initial fetch is made.
     */
    public static Intent getStartIntent(Context context, BabyBean babyBean) {
        Intent i = new Intent(context, FenceListActivity.class);
        i.putExtra(KEY_BABY, babyBean);
        return i;
    }

    @Override
    public FenceListActivityPresenter bindPresenter() {
        return new FenceListActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fencelist;

    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);

        mToolbar = (TntToolbar) findViewById(R.id.toolbar);
        mToolbar.getTitle().setText(getString(R.string.fence));

        mViewAdd = findViewById(R.id.view_add);

        //初始化地图控件
        mFence0 = (FenceItemView) findViewById(R.id.fence_1);
        mFence1 = (FenceItemView) findViewById(R.id.fence_2);
        mFence2 = (FenceItemView) findViewById(R.id.fence_3);
        mFence3 = (FenceItemView) findViewById(R.id.fence_4);
        mFence4 = (FenceItemView) findViewById(R.id.fence_5);
        mMapView0 = mFence0.getMapView();
        mMapView1 = mFence1.getMapView();
        mMapView2 = mFence2.getMapView();
        mMapView3 = mFence3.getMapView();
        mMapView4 = mFence4.getMapView();
        // Registering the slots by index lets the response loop reach them as mFenceItems.get(i)
        // instead of by field name.
        mFenceItems.put(0, mFence0);
        mFenceItems.put(1, mFence1);
        mFenceItems.put(2, mFence2);
        mFenceItems.put(3, mFence3);
        mFenceItems.put(4, mFence4);

        mMaps.put(0, mMapView0.getMap());
        mMaps.put(1, mMapView1.getMap());
        mMaps.put(2, mMapView2.getMap());
        mMaps.put(3, mMapView3.getMap());
        mMaps.put(4, mMapView4.getMap());

        // The first load runs only when a baby was passed in, and it does not show loadingDialog,
        // although the response handler dismisses it either way.
        if (mBabyBean != null)
            mPresenter.getElectrioncFence(mBabyBean.getId());
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mViewAdd.setOnClickListener(this);
        mFence0.setItemClickListener(this);
        mFence1.setItemClickListener(this);
        mFence2.setItemClickListener(this);
        mFence3.setItemClickListener(this);
        mFence4.setItemClickListener(this);

        mFence0.setItemChechedChangedListener(this);
        mFence1.setItemChechedChangedListener(this);
        mFence2.setItemChechedChangedListener(this);
        mFence3.setItemChechedChangedListener(this);
        mFence4.setItemChechedChangedListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mBabyBean is read before super.onCreate, and the map views are only touched after it,
        // because onInitWidget both reads mBabyBean and assigns the map views.
        Intent intent = getIntent();
        if (intent != null) {
            Serializable object = intent.getSerializableExtra(KEY_BABY);
            if (object != null & object instanceof BabyBean) {
                mBabyBean = (BabyBean) object;
            }
        }
        super.onCreate(savedInstanceState);
        // Each of the five MapViews is given the matching lifecycle call here and in the overrides
        // below, so the map SDK can create, pause, save and release its own state.
        mMapView0.onCreate(savedInstanceState);
        mMapView1.onCreate(savedInstanceState);
        mMapView2.onCreate(savedInstanceState);
        mMapView3.onCreate(savedInstanceState);
        mMapView4.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView0.onResume();
        mMapView1.onResume();
        mMapView2.onResume();
        mMapView3.onResume();
        mMapView4.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView0.onPause();
        mMapView1.onPause();
        mMapView2.onPause();
        mMapView3.onPause();
        mMapView4.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView0.onSaveInstanceState(outState);
        mMapView1.onSaveInstanceState(outState);
        mMapView2.onSaveInstanceState(outState);
        mMapView3.onSaveInstanceState(outState);
        mMapView4.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView0.onDestroy();
        mMapView1.onDestroy();
        mMapView2.onDestroy();
        mMapView3.onDestroy();
        mMapView4.onDestroy();
    }

    public void onGetElectrioncFence(ResponseBabyElectronicBarBean bean) {

        LogUtils.v(TAG, "onGetElectrioncFence: " + bean);
        // The dialog is dismissed before the error check so that a failed or null reply does not
        // leave it open.
        loadingDialog.dismiss();
        if (bean == null || bean.getErrcode() != 0) {
            return;
        }
        // An empty or missing data list hides all five slots but leaves mFenceList as it was.
        // Example: with 3 fences, slots 0 to 2 become visible and are redrawn while slots 3 and 4
        // go GONE; a list longer than five shows only its first five entries.
        if (bean.getData() != null && bean.getData().size() > 0) {
            mFenceList = (ArrayList<FenceBean>) bean.getData();
            //更新围栏列表显示
            for (int i = 0; i < MAX_FENCE_COUNT; i++) {
                if (i < mFenceList.size()) {
                    mFenceItems.get(i).setVisibility(View.VISIBLE);
                    FenceItemView fenceItemView = mFenceItems.get(i);
                    FenceBean fenceBean = mFenceList.get(i);
                    updateFenceItem(i, fenceItemView, fenceBean);
                } else {
                    mFenceItems.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < MAX_FENCE_COUNT; i++) {
                mFenceItems.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void onDelFence(ResponseBabyDeleteFence bean) {
        if (bean != null) {
            if (bean.getErrcode() == 0) {

                // Success refetches so that the deleted fence leaves the screen; a failed delete
                // is only logged and the list on screen is kept.
                getBabyFence();
            } else {
                LogUtils.w(TAG, "删除电子围栏失败 bean =" + bean);
            }
        }
    }

    /**
     * 修改围栏结果
     *
     * @param bean
     */
    public void onUpdateFence(final FenceBean fenceBean, final ResponseBabyUpdateFence bean) {
        // Both outcomes refetch. On failure this replaces the status that onCheckedChanged already
        // wrote into the local FenceBean with the server's list, so the toggle shows the stored
        // state again.
        if (bean != null) {
            if (bean.getErrcode() == 0) {
                getBabyFence();
            } else {
                LogUtils.w(TAG, "更新电子围栏失败 bean =" + bean);
                getBabyFence();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_add:
                onClickAdd(v);
                break;
        }
    }

    @Override
    public void onItemClick(FenceItemView item, View v, int actionId) {
        if (mFenceList != null) {
            FenceBean fenceBean = null;
            // Maps the clicked slot back to its fence by layout id: fence_1 to fence_5 become
            // indices 0 to 4 of mFenceList, the same order used when the slots were filled.
            switch (item.getId()) {
                case R.id.fence_1:
                    fenceBean = mFenceList.get(0);
                    break;
                case R.id.fence_2:
                    fenceBean = mFenceList.get(1);
                    break;
                case R.id.fence_3:
                    fenceBean = mFenceList.get(2);
                    break;
                case R.id.fence_4:
                    fenceBean = mFenceList.get(3);
                    break;
                case R.id.fence_5:
                    fenceBean = mFenceList.get(4);
                    break;
            }
            // actionId 2 opens the edit page and actionId 3 asks for confirmation
            // before deleting; other ids are ignored.
            if (fenceBean != null)
                if (actionId == 2) {
                    //开启编辑页面
                    Intent intent = BabyElectrioncFenceEditActivity.getStartIntent(mContext, mBabyBean, fenceBean,
                            BabyElectrioncFenceEditActivity.ACTION_EDIT);
                    startActivityForResult(intent, REQ_CODE_EDIT_FENCE_999);
                } else if (actionId == 3) {
                    // The final copy lets the dialog's click handler capture the fence. The delete
                    // is only sent when the confirm button is pressed, and its result comes back
                    // in onDelFence.
                    final FenceBean finalFenceBean = fenceBean;
                    showDialog(getString(R.string.delete_fence),
                            getString(R.string.comfirm_del_fence)
                                    + " " + finalFenceBean.getFenceName()
                                    + " ?",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.delFence(finalFenceBean);
                                }
                            }, null);

                }
        }
    }

    @Override
    public void onCheckedChanged(FenceItemView item, View v, int checkerId) {

        if (mFenceList != null) {
            //更新点击的远程数据
            FenceBean fenceBean = null;
            switch (item.getId()) {
                case R.id.fence_1:
                    fenceBean = mFenceList.get(0);
                    break;
                case R.id.fence_2:
                    fenceBean = mFenceList.get(1);
                    break;
                case R.id.fence_3:
                    fenceBean = mFenceList.get(2);
                    break;
                case R.id.fence_4:
                    fenceBean = mFenceList.get(3);
                    break;
                case R.id.fence_5:
                    fenceBean = mFenceList.get(4);
                    break;
            }
            // The new toggle position is written into the cached FenceBean before sending, so the
            // update carries the whole fence with only its status changed; onUpdateFence then
            // refetches.
            fenceBean.setStatus(item.getToggle() ? FenceBean.STATE_OPEN_1 : FenceBean.STATE_CLOSE_0);
            mPresenter.updateFence(fenceBean);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes, so backing out of the add or edit page leaves the list as it
        // is.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_CODE_ADD_FENCE_666:
                    getBabyFence();
                    break;
                case REQ_CODE_EDIT_FENCE_999:
                    getBabyFence();
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog and refetches; onGetElectrioncFence dismisses the dialog and
     * redraws. mBabyBean must be set.
     */
    private void getBabyFence() {
        loadingDialog.show();
        mPresenter.getElectrioncFence(mBabyBean.getId());
    }

    public void initMap(AMap map) {
    }

    private void onClickAdd(View v) {
        // A null list, meaning nothing has loaded yet, still allows adding. Example: with 5 fences
        // the check 5 < 5 fails and only a toast is shown; with 4 fences the add page opens.
        if (mFenceList == null || mFenceList.size() < MAX_FENCE_COUNT) {
            Intent intent = BabyElectrioncFenceEditActivity.getStartIntent(mContext, mBabyBean, null,
                    BabyElectrioncFenceEditActivity.ACRION_ADD);
            startActivityForResult(intent, REQ_CODE_ADD_FENCE_666);
        } else {
            showToast(mContext.getString(R.string.fence_can_not_add_more));
        }
    }

    private void updateFenceItem(int position, FenceItemView fenceItemView, FenceBean fenceBean) {
        if (fenceItemView == null || fenceBean == null) {
            return;
        }
        MapView mapView = fenceItemView.getMapView();

        LatLng latLng = new LatLng(fenceBean.getLatitude(), fenceBean.getLongitude());
        //将GPS获取到的原始经纬度转换为经过国家保密局经过国测视纠偏处理过的经纬度，这样就可以在地图上准确的显示出用户的位置了
        latLng = AMapUtil.transformFromWGSToGCJ(latLng);
        AMap amap = mapView.getMap();
        if (amap != null) {
            // Overlays are looked up by position, not by fence, so after a delete a slot's marker
            // and circle are reused for whichever fence now sits at that index.
            Marker marker = mMarkermap.get(position);
            if (marker == null) {
                MarkerOptions markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fence_marker))
                        .draggable(false);
                marker = amap.addMarker(markerOption);
                mMarkermap.put(position, marker);
            }
            marker.setPosition(latLng);
            Circle circle = mCircleMap.get(position);
            if (circle == null) {
                // The radius set here only matters for the first draw; setRadius below keeps later
                // draws in step.
                CircleOptions circleOptions = new CircleOptions()
                        .strokeWidth(0)//去掉圆边
                        .fillColor(0x3317b0b0)
                        .radius(fenceBean.getRadius());

                circle = amap.addCircle(circleOptions);
                mCircleMap.put(position, circle);
            }
            circle.setCenter(latLng);
            circle.setRadius(fenceBean.getRadius());

            // Zoom is chosen from the radius so that the circle fits the small map. A radius of
            // 150 gives 16, 300 gives 14.8 and 800 gives 13.8; the boundary values 200 and 500
            // take the closer zoom.
            float zoomLevel;
            if (fenceBean.getRadius() <= 200) {
                zoomLevel = 16;
            } else if (fenceBean.getRadius() <= 500) {
                zoomLevel = 14.8f;
            } else {
                zoomLevel = 13.8f;
            }
            amap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            amap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
        fenceItemView.setTitle(fenceBean.getFenceName());
        // Any other status shows the toggle off.
        fenceItemView.setToggle(fenceBean.getStatus() == FenceBean.STATE_OPEN_1);
    }

}
