/*
 * Drives binding a watch by serial number for BabyBindBySNActivity: it checks a number against the
 * server, lists the family's babies split by whether they have a device, and creates a baby from a
 * QR code. It also listens on RxBus so another part of the app can close the activity. initBus
 * must be paired with unregistRecever, since the subscription is held only in mSubscribe. Failure
 * responses reach the activity through per-request callbacks, and thrown errors through
 * onErrorResponse.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseQrCode;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.BabyBindBySNActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class BabyBindBySnPresenter extends BasePresenter<BabyBindBySNActivity> implements TntHttpUtils.ErrorListener {

    /**
     * Holds the RxBus subscription opened by initBus; it stays null until initBus runs, which
     * unregistRecever checks for.
     */
    public Subscription mSubscribe;

    public BabyBindBySnPresenter(BabyBindBySNActivity baseView) {
        super(baseView);
    }

    public void initBus() {
        // The subscription observes on the main thread, so finish() runs there; a second initBus
        // call replaces this field and leaves the earlier subscription active.
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                LogUtils.e(TAG, "call：" + rxEvent);
                // Only the "forcebinddestory" tag acts; every other event is just logged.
                switch (rxEvent.tag) {
                    case"forcebinddestory":
                        getView().finish();
                        break;
                }
            }
        });
    }

    public void checkQrCode(String token, String number) {
        // Looks up number with babyGetDevice; success and failure responses go to separate
        // activity callbacks.
        TntHttpUtils.babyGetDevice(token, number, new TntHttpUtils.ResponseListener<ResponseQrCode>(ResponseQrCode.class) {
            @Override
            protected void onResponseSuccess(ResponseQrCode bean) {
                BabyBindBySNActivity view = getView();
                if (view != null) {
                    view.onCkeckQrCodeSucess(bean);
                }
            }

            @Override
            protected void onError(ResponseQrCode bean) {
                super.onError(bean);
                BabyBindBySNActivity view = getView();
                if (view != null) {
                    view.onCkeckQrCodeFali(bean);
                }
            }
        }, this);
    }

    public void getBabies(final Context context, String token) {
        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // A null response is dropped and no callback fires.
                if (bean != null) {
                    FamilyBean familyBean = bean.data;
                    BabyBindBySNActivity view = getView();
                    if (view != null) {
                        List<BabyBean> bindBabies = new ArrayList<>();
                        List<BabyBean> unbindBabies = new ArrayList<>();
                        // Missing family data or a null baby list still gives the view two empty
                        // lists.
                        if (familyBean != null && familyBean.babies != null) {
                            for (BabyBean baby : familyBean.babies) {
                                if (baby != null) {
                                    // TextUtils.isEmpty treats null and "" alike, so e.g. babies A
                                    // (deviceId "x"), B (deviceId "") and a null entry give
                                    // bindBabies [A] and unbindBabies [B].
                                    if (TextUtils.isEmpty(baby.deviceId)) {
                                        unbindBabies.add(baby);
                                    } else {
                                        bindBabies.add(baby);
                                    }
                                }
                            }
                        }
                        view.onGetBabies(bindBabies, unbindBabies);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean bean) {
                super.onError(bean);
                BabyBindBySNActivity view = getView();
                if (view != null) {
                    view.onGetBabiesFail(bean);
                }
            }
        }, this);
    }

    public void createBaby(String token, String qrcode) {
        TntHttpUtils.createBaby(token, qrcode, new TntHttpUtils.ResponseListener<ResponseBindBaby>(ResponseBindBaby.class) {
            @Override
            protected void onResponseSuccess(ResponseBindBaby bean) {
                BabyBindBySNActivity view = getView();
                if (view != null) {
                    // Only the response's data is handed on to the activity.
                    view.onCreateBabySuccess(bean.data);
                }
            }

            @Override
            protected void onError(ResponseBindBaby bean) {
                // Unlike the other response error handlers here, super.onError(bean) is not
                // called, so only onBabyBindError handles this failure.
                BabyBindBySNActivity view = getView();
                if (view != null) {
                    view.onBabyBindError(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        BabyBindBySNActivity view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }

    public void unregistRecever(){
        // Does nothing before initBus has run; the field is not cleared, so later calls
        // unsubscribe the same subscription again.
        if(mSubscribe != null){
            mSubscribe.unsubscribe();
        }
    }

}
