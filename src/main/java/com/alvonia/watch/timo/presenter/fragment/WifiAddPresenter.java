/*
 * Drives the Wi-Fi add screen for the current baby from BabyManageAppliction. addWifi sends the
 * network's ssid, bssid, auth mode and password over HTTP and reports success, failure or a
 * Throwable to the WifiAddFragment. Separately, openRxBus listens for "tag_wifi_type_op_cnf"
 * events and forwards add and auth confirmations that belong to the current baby, and closeRxBus
 * ends that subscription. Every view call is skipped when getView() returns null.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.WifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAddWifiBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiOpCnfBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.fragment.WifiAddFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import rx.Subscription;
import rx.functions.Action1;

public class WifiAddPresenter extends BasePresenter<WifiAddFragment> implements TntHttpUtils.ErrorListener {

    private Subscription mSubscribe;

    public WifiAddPresenter(WifiAddFragment baseView) {
        super(baseView);
    }

    public void openRxBus() {

        // Delivery is on the main thread and other tags are ignored. Each return below drops only
        // the current event while the subscription stays open.
        mSubscribe = RxBus.getInst().toObserveOnMain()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        LogUtils.v(TAG, "call：" + rxEvent);

                        switch (rxEvent.tag) {

                            case "tag_wifi_type_op_cnf":

                                // Rejects events whose payload is not a WifiOpCnfBean, so the cast
                                // below cannot fail.
                                if (rxEvent.obj == null || !(rxEvent.obj instanceof WifiOpCnfBean))
                                    return;

                                WifiOpCnfBean wifiOpCnfBean = (WifiOpCnfBean) rxEvent.obj;

                                // The current baby is read afresh on every event, so switching
                                // babies changes which confirmations pass. The id is compared as
                                // text, so id 42 matches only "42".
                                BabyBean babyBean = BabyManageAppliction.getCurBaby();
                                if (babyBean == null) return;

                                //判断是否是当前手机的baby
                                if (!wifiOpCnfBean.getBabyId().equals(String.valueOf(babyBean.getId())))
                                    return;

                                if (getView() == null) return;

                                String instruction = wifiOpCnfBean.getInstruction();

                                // Only "add_cnf" and "auth_cnf" reach the view; any other
                                // instruction is dropped silently.
                                switch (instruction) {

                                    case "add_cnf":

                                        getView().addWifiResult(wifiOpCnfBean);

                                        break;

                                    case "auth_cnf":

                                        getView().authWifiResult(wifiOpCnfBean);

                                        break;

                                }

                                break;
                        }
                    }
                });

    }

    public void closeRxBus() {
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * 添加wifi
     */
    public void addWifi(Context context, WifiBean wifisBean, String passwd, boolean is_op_add) {

        String token = TntUtil.getToken(context);

        BabyBean babyBean = BabyManageAppliction.getCurBaby();

        if (babyBean != null) {
            // The password-needed flag is an int here: 1 becomes true and every other value false.
            // The presenter is passed as the error listener, so a Throwable goes to
            // onError(Throwable) and not to addWifiFail.
            TntHttpUtils.addWifi(token,
                    String.valueOf(babyBean.getId()),
                    wifisBean.getSsid(),
                    wifisBean.getBssid(),
                    wifisBean.getPasswdNeeded() == 1,
                    wifisBean.getAuthMode(),
                    passwd,
                    is_op_add,
                    new TntHttpUtils.ResponseListener<ResponseAddWifiBean>(ResponseAddWifiBean.class) {
                        @Override
                        protected void onResponseSuccess(ResponseAddWifiBean bean) {
                            WifiAddFragment view = getView();
                            if (view != null) {
                                view.addWifiSuccess(bean);
                            }
                        }

                        @Override
                        protected void onError(ResponseAddWifiBean bean) {
                            WifiAddFragment view = getView();
                            if (view != null) {
                                view.addWifiFail(bean);
                            }
                        }
                    }, this);

        } else {
            // Without a current baby no request is sent and the view gets no callback, only this
            // log entry.
            LogUtils.e("拿不到baby");
        }
    }


    @Override
    public void onError(Throwable error) {
        WifiAddFragment view = getView();
        if (view != null) {
            view.onErrorResponse(error);
        }
    }
}
