/*
 * Drives the location screen. It listens on the app's event bus for device, data-change, tab and
 * wifi events, and turns each one into a view update or a reload of the family data. It also sends
 * HTTP requests for family data, baby states, beeps and urgent locating, and turns a map marker's
 * position into an address. Urgent locating repeats through mHandler: each call that opens it
 * sends one request per baby and posts a delayed message that calls openBabyLocation again.
 * openRxBus must be paired with closeRxBus, and every callback checks getView() for null before it
 * touches the view.
 */
package com.alvonia.watch.timo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alvonia.watch.timo.db.bean.TcpDeviceEventBean;
import com.alvonia.watch.timo.db.bean.TcpDeviceStateBen;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.module.bean.tcp.DataChangeBean;
import com.alvonia.watch.timo.module.bean.tcp.EmergencyLocationBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.fragment.LocationFragment2;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 *
 * LocationFragment2的业务处理类
 *
 */
public class LocationFragment2Presenter extends BasePresenter<LocationFragment2> implements
        TntHttpUtils.ErrorListener {

    /**
     * Holds the bus subscription so closeRxBus can end it; each openRxBus call replaces it.
     */
    private Subscription mSubscribe;
    /**
     * Taken from the view once in the constructor, and later used to read the token and member id
     * and to build the geocoder.
     */
    private Context mContext;

    /**
     * Bundle key under which the repeat message carries its own copy of the baby list.
     */
    private static final String KEY_BABY_LIST = "key_baby_list";
    private static final int MSG_REQ_BABY_URGENT_LOCATION_66 = 66;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 循环请求 宝贝紧急定位
                case MSG_REQ_BABY_URGENT_LOCATION_66:
                    handleMsgReqBabyUrgentLocation(msg);
                    break;

                default:
                    break;
            }
        }
    };

    public LocationFragment2Presenter(LocationFragment2 baseView) {
        super(baseView);

        mContext = baseView.getContext();
    }

    public void openRxBus() {
        // Each bus event is routed by its string tag; tags not listed here fall through the switch
        // and are ignored.
        mSubscribe = RxBus.getInst().toObserveOnMain()
                .subscribe(new Action1<RxEvent>() {

                    @Override
                    public void call(RxEvent rxEvent) {
                        LogUtils.v(TAG, "call：" + rxEvent);
                        switch (rxEvent.tag) {
                            case "tcp_type_location_8":// 紧急定位
                                // Only a payload of the expected bean type is passed on; any other
                                // object under this tag is dropped.
                                if (rxEvent.obj != null
                                        && rxEvent.obj instanceof EmergencyLocationBean) {
                                    onReciveLocation((EmergencyLocationBean) rxEvent.obj);
                                }
                                break;

                            case "tcp_type_datachange_4":// 数据变化通知(包括家庭)
                                onReciveTcpDataChange(rxEvent);
                                break;

                            case "tag_ui_activity_main_bottom_tab_selected":  // MainActivity - Tab 选择
                                // The payload for this tag must be an Integer tab index, which is
                                // unboxed here.
                                onMainActivityBottomTabSelected((Integer) rxEvent.obj);

                                break;

                            case "wifi_state_enabled":  // 开启wifi
                                onReciveWifiStateChange(true);
                                break;

                            case "wifi_state_disabled":// 关闭wifi
                                onReciveWifiStateChange(false);
                                break;

                            case "tcp_type_device_event_notify_14":
                                onReceivedDeviceEventNoti(rxEvent);
                                break;

                            case "tcp_type_device_state_notify_15":// 15
                                onReceivedDeviceStateNoti(rxEvent);
                                break;

                            case "on_off_line":
                                onReceivedDeviceOnOffLine(rxEvent);
                                break;

                            // Joining a family, changes to baby or member data, binding, unbinding
                            // and login all lead to a full reload of the family data rather than a
                            // partial update.
                            case "http_member_join_family":
                            case "family_baby_data_change":
                            case "family_member_data_change":
                                getFamilyInfo();
                                break;

                            case "http_family_bind_baby":
                                getFamilyInfo();
                                break;
                            case "http_family_unbind_baby":
                                getFamilyInfo();
                                break;

                            case "http_login":// 登录成功
                                getFamilyInfo();
                                break;

                        }
                    }
                });
    }

    public void closeRxBus() {
        // Does nothing if openRxBus was never called.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * 是否打开wifi
     */
    public boolean isWifiOpen(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    /**
     * 获取家庭信息（拉取全部数据）
     */
    public void getFamilyInfo() {
        // The token is read on every call, so a new login between calls is picked up.
        final String token = TntUtil.getToken(mContext);

        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(
                        ResponseFamilyInfoBean.class) {
                    @Override
                    protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                        // Both the success bean and the error bean reach the same view callback,
                        // which has to tell them apart from the bean itself.
                        if (getView() != null) {
                            getView().onGetFamilyInfo(bean);
                        }
                    }

                    @Override
                    protected void onError(ResponseFamilyInfoBean bean) {
                        if (getView() != null) {
                            getView().onGetFamilyInfo(bean);
                        }
                    }
                }, new TntHttpUtils.ErrorListener() {
                    // A thrown transport error ends in this listener, whose body is empty, so the
                    // view gets no callback for it.
                    @Override
                    public void onError(Throwable e) {

                    }
                }
        );
    }

    /**
     * 获取绑定的多名宝贝的状态
     */
    public void getBindBabiesState(List<BabyBean> bindBabies) {
        final String token = TntUtil.getToken(mContext);
        // The babies are sent as one comma-separated id string; see getBabyIds for how null and
        // empty lists are handled.
        String babyIds = getBabyIds(bindBabies);
        // Passing this presenter as the error listener routes thrown transport errors to onError
        // below, which forwards them to the view.
        TntHttpUtils.babyGetStates(token, babyIds, new TntHttpUtils.ResponseListener<ResponseBabyStateBean>(
                ResponseBabyStateBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyStateBean bean) {
                if (getView() != null) {
                    getView().onGetBabiesState(bean);
                }
            }

            @Override
            protected void onError(ResponseBabyStateBean bean) {
                if (getView() != null) {
                    getView().onGetBabiesState(bean);
                }
            }
        }, this);
    }


    /**
     * 通过宝贝的GPS设备蜂鸣,便于寻找宝贝
     */
    public void startBeep(long babyId) {
        String token = TntUtil.getToken(mContext);
        // No listeners are given, so the outcome of the beep request is not reported back.
        TntHttpUtils.babyBee(token, "" + babyId, null, null);
    }

    /**
     * 开启绑定宝贝的紧急定位 ----- 即使宝贝的GPS设备，上传自已的位置
     *
     * @param open 是否开启
     */
    public void openBabyLocation(List<BabyBean> bindBabies, boolean open) {
        // 移除“定时请求定位”消息
        mHandler.removeMessages(MSG_REQ_BABY_URGENT_LOCATION_66);

        // Any pending repeat was removed just above, so at most one repeat message is ever queued.
        // With open false, no request is sent and nothing is rescheduled, which stops the loop.
        if (open) {
            if (bindBabies != null && bindBabies.size() > 0) {

                String token = TntUtil.getToken(mContext);
                // 请求紧急再位
                BabyBean babyBean = null;
                // Sends one urgent-locate request for each bound baby, all with the same token.
                for (int i = 0; i < bindBabies.size(); i++) {
                    babyBean = bindBabies.get(i);
                    TntHttpUtils.babyUrgentLocate(token, "" + babyBean.getId(),
                            open, null, null);
                }

                if (open) {
                    // 45 SEC 后再次请求定位宝贝
                    ArrayList<BabyBean> babies = new ArrayList<>();
                    // The list is copied into an ArrayList because Bundle.putSerializable needs a
                    // Serializable type and the List interface is not one. The copy also keeps
                    // later changes to the caller's list out of the next round.
                    babies.addAll(bindBabies);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(KEY_BABY_LIST, babies);

                    Message message = mHandler.obtainMessage();
                    message.what = MSG_REQ_BABY_URGENT_LOCATION_66;
                    message.setData(bundle);

                    // After 45 seconds the handler calls handleMsgReqBabyUrgentLocation, which
                    // calls this method again with the same babies. Requests therefore repeat
                    // every 45 seconds until a call with open false or an empty list. For example,
                    // opening at t = 0 sends requests at 0, 45, 90 seconds and so on.
                    mHandler.sendMessageDelayed(message,
                            45 * DateUtils.SECOND_IN_MILLIS);
                }
            }
        }
    }

    /**
     * 处理“循环多次定位宝贝的请求”
     */
    private void handleMsgReqBabyUrgentLocation(Message msg) {
        LogUtils.d(TAG, "handleMsgReqBabyUrgentLocation: msg = " + msg);

        if (msg != null && msg.getData() != null) {
            Bundle data = msg.getData();
            Serializable serializable = data.getSerializable(KEY_BABY_LIST);

            // Reads the list back out of the bundle and restarts the cycle through
            // openBabyLocation; a missing or wrongly typed entry ends the loop because nothing is
            // rescheduled.
            if (serializable != null && serializable instanceof ArrayList) {
                List<BabyBean> babies = (ArrayList<BabyBean>) data.getSerializable(KEY_BABY_LIST);
                openBabyLocation(babies, true);
            }
        }
    }

    private void onReceivedDeviceOnOffLine(RxEvent rxEvent) {
        if (rxEvent != null && rxEvent.obj != null
                && rxEvent.obj instanceof BabyOnOffLineBean) {
            BabyOnOffLineBean offLineBean = (BabyOnOffLineBean) rxEvent.obj;
            if (getView() != null) {
                getView().updateBabyOnOffLine(offLineBean);
            }
        }
    }

    /**
     * 收到宝贝紧急定位的坐标
     */
    private void onReciveLocation(EmergencyLocationBean emergencyLocationBean) {
        // Only replies of the urgent-location request type are shown; replies of other request
        // types are ignored.
        if (emergencyLocationBean != null
                && EmergencyLocationBean.REQ_TYPE_LOC == emergencyLocationBean.getReqType()) {
            // (紧急定位)
            if (getView() != null) {
                getView().onReciveLocation(emergencyLocationBean);
            }
        }
    }

    /**
     * 数据发生变化 通知(包括家庭)
     */
    private void onReciveTcpDataChange(RxEvent rxEvent) {
        // Only a change in the "family" module triggers a reload; changes in other modules are
        // ignored here.
        if (rxEvent != null
                && rxEvent.obj != null
                && rxEvent.obj instanceof DataChangeBean
                && "family"
                .equals(((DataChangeBean) rxEvent.obj).getModule())) {
            // 拉取家庭全部数据
            getFamilyInfo();
        }
    }

    /**
     * 当 MainActivity - Tab 选择变化时
     */
    private void onMainActivityBottomTabSelected(int tabIndex) {
        // Index 1 is the location tab. Selecting it starts urgent locating and reloads the family
        // data, for example when moving from tab 0 to tab 1. Any other index stops locating, for
        // example when moving from tab 1 to tab 2.
        LocationFragment2 view = getView();
        if (view != null) {
            // 当选中当前定位tab（而不是其他tab）时，才进行定位
            if (tabIndex == 1) {

                // 【开启】绑定宝贝的紧急定位
                view.toggleLocation(true);

                // 拉取家庭全部数据
                getFamilyInfo();
            } else {
                // 【关闭】绑定宝贝的紧急定位
                view.toggleLocation(false);
            }
        }
    }

    /**
     * 设备通知连接状态 和 当前默认选中的宝贝的电量
     */
    private void onReceivedDeviceEventNoti(RxEvent rxEvent) {
        // Device event beans and device state beans both go to updateBottomInfoPanel, through two
        // overloads that take these two types.
        if (rxEvent != null
                && rxEvent.obj != null
                && rxEvent.obj instanceof TcpDeviceEventBean) {

            // 收到 宝贝设备连接 事件
            TcpDeviceEventBean eventBean = (TcpDeviceEventBean) rxEvent.obj;

            if (getView() != null) {
                getView().updateBottomInfoPanel(eventBean);
            }
        }
    }

    /**
     * 设备通知连接状态 和 当前默认选中的宝贝的电量
     */
    private void onReceivedDeviceStateNoti(RxEvent rxEvent) {
        if (rxEvent != null
                && rxEvent.obj != null
                && rxEvent.obj instanceof TcpDeviceStateBen) {

            // 收到 宝贝设备连接 事件
            TcpDeviceStateBen stateBen = (TcpDeviceStateBen) rxEvent.obj;

            if (getView() != null) {
                getView().updateBottomInfoPanel(stateBen);
            }
        }
    }

    /**
     * 当收到 wifi 开启/关闭 的通知
     */
    private void onReciveWifiStateChange(boolean enabled) {
        if (getView() != null) {
            // The tip is the inverse of the wifi state: enabled true hides the open-wifi tip, and
            // false shows it.
            getView().showTipOpenWifi(!enabled);
        }
    }

    /**
     * 获取当前手机对应的成员信息
     */
    public MemberInfoBean getMineInfo(FamilyBean familyBean) {
        // Returns null when no family is given; otherwise returns the family's entry for the
        // member id stored for this phone's user.
        MemberInfoBean infoBean = null;
        if (familyBean != null) {
            long mineId = TntUtil.getMineId(mContext);
            infoBean = familyBean.getMemberById(mineId);
        }
        return infoBean;
    }

    private String getBabyIds(List<BabyBean> bindBabies) {
        // For ids 12 and 34 the builder holds "12,34,", and deleting the last character gives
        // "12,34". A null or empty list skips this and returns null.
        if (bindBabies != null && bindBabies.size() > 0) {
            // 拼接监护宝贝的ids
            StringBuilder stringBuilder = new StringBuilder();
            for (BabyBean bindBaby : bindBabies) {
                stringBuilder.append(bindBaby.getId()).append(",");
            }

            // 删除最后一个逗号
            return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        }

        return null;
    }

    @Override
    public void onError(Throwable e) {
        // Receives thrown transport errors from getBindBabiesState and hands them to the view.
        if (getView() != null) {
            // 回调view
            getView().onErrorResponse(e);
        }
    }

    /**
     * 根据经纬度自动计算地址信息
     */
    public void getFromLocation(final Marker marker) {
        LogUtils.w(TAG, "getFromLocation: marker = " + marker);
        // Without a marker there is no position to look up, so the method returns early.
        if (marker == null) {
            return;
        }
        // 构建 RegeocodeQuery 对象
        LatLng latLng = marker.getPosition();
        // The marker's map position is converted into the geocoder's own point type.
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);

        // The search radius is 200 metres, and "autonavi" marks the coordinates as being in AMap's
        // own coordinate system rather than raw GPS.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
        // Each call builds a new geocoder and listener. The result arrives asynchronously and is
        // written into the marker captured by this method.
        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                LogUtils.d(TAG, "onRegeocodeSearched: rCode = " + rCode);
                // 1000 is the AMap search success code; any other code is only logged, and the
                // marker is left unchanged.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        // The marker title becomes "province city district", and the snippet
                        // becomes the full formatted address.
                        String address = String.format("%s %s %s",
                                regeocodeAddress.getProvince(),
                                regeocodeAddress.getCity(),
                                regeocodeAddress.getDistrict()
                        );
                        String addressName = regeocodeAddress.getFormatAddress();
                        marker.setTitle(address);
                        marker.setSnippet(addressName);
                    }
                } else {
                    LogUtils.e(TAG, "onRegeocodeSearched: rCode = " + rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        geocodeSearch.getFromLocationAsyn(query);
    }
}
