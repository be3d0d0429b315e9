/*
 * Backs the Wi-Fi settings screen for the current baby from BabyManageAppliction. Over HTTP it
 * scans for networks, adds or deletes a saved network and fetches this month's usage, and it
 * listens on RxBus for scan and operation confirmations. Each HTTP method reads the token and
 * current baby, sends nothing when no baby is set, and routes the typed reply to a success or fail
 * method of WifiSettingsFragment, with Throwables going to onError. Bus events are filtered to the
 * current baby's id before reaching the view, and openRxBus and closeRxBus bracket the single
 * subscription in mSubscribe.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAddWifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyFlowBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseDeleteWifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseScanWifiBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiOpCnfBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiScanCnfBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.fragment.WifiSettingsFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

public class WifiSettingsPresenter extends BasePresenter<WifiSettingsFragment> implements TntHttpUtils.ErrorListener {

    /**
     * Stays null until openRxBus runs, which is why closeRxBus checks it before unsubscribing.
     */
    private Subscription mSubscribe;

    public WifiSettingsPresenter(WifiSettingsFragment baseView) {
        super(baseView);
    }

    public void openRxBus() {

        // Events arrive on the main thread. Tags other than the two cases fall out of the switch,
        // and each early return discards only that one event.
        mSubscribe = RxBus.getInst().toObserveOnMain()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        LogUtils.v(TAG, "call：" + rxEvent);

                        switch (rxEvent.tag) {
                            case "tag_wifi_type_scan_cnf":

                                // The instanceof test guards the cast, so a null or foreign
                                // payload is ignored.
                                if (rxEvent.obj == null || !(rxEvent.obj instanceof WifiScanCnfBean))
                                    return;

                                WifiScanCnfBean wifiScanCnfBean
                                        = (WifiScanCnfBean) rxEvent.obj;

                                // Scan confirmations carry the baby id inside getParams(), while
                                // operation confirmations expose it directly. Both are compared
                                // with the current id as text, so id 7 matches "7" only.
                                BabyBean babyBean = BabyManageAppliction.getCurBaby();
                                if (babyBean == null) return;

                                //判断是否是当前手机的baby
                                if (!wifiScanCnfBean.getParams().getBabyId().equals(String.valueOf(babyBean.getId())))
                                    return;

                                if (getView() == null) return;

                                getView().wifiScanFinish(wifiScanCnfBean);

                                break;

                            case "tag_wifi_type_op_cnf":

                                if (rxEvent.obj == null || !(rxEvent.obj instanceof WifiOpCnfBean))
                                    return;

                                WifiOpCnfBean wifiOpCnfBean = (WifiOpCnfBean) rxEvent.obj;

                                // A second local name is needed because babyBean, declared in the
                                // first case, is still in scope across the whole switch block.
                                BabyBean babyBean2 = BabyManageAppliction.getCurBaby();
                                if (babyBean2 == null) return;

                                //判断是否是当前手机的baby
                                if (!wifiOpCnfBean.getBabyId().equals(String.valueOf(babyBean2.getId())))
                                    return;

                                if (getView() == null) return;

                                String instruction = wifiOpCnfBean.getInstruction();

                                // Besides add and auth, this screen also handles "del_cnf"; an
                                // unknown instruction reaches no view method.
                                switch (instruction) {

                                    case "add_cnf":

                                        getView().addWifiResult(wifiOpCnfBean);

                                        break;

                                    case "auth_cnf":

                                        getView().authWifiResult(wifiOpCnfBean);

                                        break;

                                    case "del_cnf":

                                        getView().delWifiResult(wifiOpCnfBean);

                                        break;

                                }

                                break;
                        }
                    }
                });

    }

    /**
     * Does nothing when openRxBus was never called.
     */
    public void closeRxBus() {
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * 获取wifi列表
     */
    public void scanWifi(Context context) {

        String token = TntUtil.getToken(context);

        BabyBean babyBean = BabyManageAppliction.getCurBaby();

        if (babyBean != null) {
            // Only the HTTP reply is handled here, through scanWifiSuccess or scanWifiFail. The
            // "tag_wifi_type_scan_cnf" bus event is handled in openRxBus and calls wifiScanFinish
            // instead.
            TntHttpUtils.scanWifi(token, String.valueOf(babyBean.getId()),
                    new TntHttpUtils.ResponseListener<ResponseScanWifiBean>(ResponseScanWifiBean.class) {
                        @Override
                        protected void onResponseSuccess(ResponseScanWifiBean bean) {
                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.scanWifiSuccess(bean);
                            }
                        }

                        @Override
                        protected void onError(ResponseScanWifiBean bean) {
                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.scanWifiFail(bean);
                            }
                        }
                    }, this);

        } else {
            // Without a current baby no request is sent and the view gets no callback, only this
            // log entry; the same holds in the other request methods below.
            LogUtils.e("拿不到baby");
        }
    }


    /**
     * 添加wifi
     */
    public void addWifi(Context context, String ssid, String bSsid, boolean passwd_needed, String auth_mode,
                        String passwd, boolean is_op_add) {

        String token = TntUtil.getToken(context);

        BabyBean babyBean = BabyManageAppliction.getCurBaby();

        if (babyBean != null) {
            // Every field arrives already split out, so passwd_needed is sent exactly as given,
            // with no int-to-boolean conversion.
            TntHttpUtils.addWifi(token,
                    String.valueOf(babyBean.getId()),
                    ssid,
                    bSsid,
                    passwd_needed,
                    auth_mode,
                    passwd,
                    is_op_add,
                    new TntHttpUtils.ResponseListener<ResponseAddWifiBean>(ResponseAddWifiBean.class) {
                        @Override
                        protected void onResponseSuccess(ResponseAddWifiBean bean) {
                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.addWifiSuccess(bean);
                            }
                        }

                        @Override
                        protected void onError(ResponseAddWifiBean bean) {
                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.addWifiFail(bean);
                            }
                        }
                    }, this);

        } else {
            LogUtils.e("拿不到baby");
        }
    }

    /**
     * 删除wifi
     */
    public void deleteWifi(Context context, String ssid, String bSsid) {

        String token = TntUtil.getToken(context);

        BabyBean babyBean = BabyManageAppliction.getCurBaby();

        if (babyBean != null) {

            // A network is identified by both ssid and bSsid. The reply goes to deleteWifiSuccess
            // or deleteWifiFail, while any "del_cnf" bus event goes to delWifiResult through
            // openRxBus.
            TntHttpUtils.deleteWifi(token, String.valueOf(babyBean.getId()),
                    ssid,
                    bSsid,
                    new TntHttpUtils.ResponseListener<ResponseDeleteWifiBean>(ResponseDeleteWifiBean.class) {
                        @Override
                        protected void onResponseSuccess(ResponseDeleteWifiBean bean) {
                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.deleteWifiSuccess(bean);
                            }
                        }

                        @Override
                        protected void onError(ResponseDeleteWifiBean bean) {
                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.deleteWifiFail(bean);
                            }
                        }
                    }, this);

        } else {
            LogUtils.e("拿不到baby");
        }
    }


    /**
     * 获取用量
     */
    public void getBabyFlow(Context context) {

        String token = TntUtil.getToken(context);

        BabyBean babyBean = BabyManageAppliction.getCurBaby();

        if (babyBean != null) {

            // The month is taken from the device clock in the default time zone and written as
            // four year digits followed by two month digits, so June gives the year followed by
            // 06.
            String month = new SimpleDateFormat("yyyyMM").format(new Date());

            TntHttpUtils.getBabyFlow(token, String.valueOf(babyBean.getId()),
                    month,
                    new TntHttpUtils.ResponseListener<ResponseBabyFlowBean>(ResponseBabyFlowBean.class) {
                        @Override
                        protected void onResponseSuccess(ResponseBabyFlowBean bean) {

                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.getBabyFlowSuccess(bean);
                            }
                        }

                        @Override
                        protected void onError(ResponseBabyFlowBean bean) {
                            WifiSettingsFragment view = getView();
                            if (view != null) {
                                view.getBabyFlowFail(bean);
                            }
                        }
                    }, this);

        } else {
            LogUtils.e("拿不到baby");
        }
    }

    /**
     * Receives failures that TntHttpUtils reports as a Throwable for any of the four requests
     * above, since each passes this presenter as its error listener. All of them end in the single
     * onErrorResponse.
     */
    @Override
    public void onError(Throwable error) {
        WifiSettingsFragment view = getView();
        if(view != null){
            view.onErrorResponse(error);
        }
    }
}
