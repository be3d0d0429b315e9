/*
 * Supports the QR-scan screen: it looks up the device behind a scanned code, creates a baby record
 * for that code, and loads the family's babies split into those with and without a device. Each
 * request takes the caller's token and answers through a ResponseListener. checkQrCode and
 * createBaby send both success and failure beans to a single view method, while getBabies uses
 * separate ones. Throwable failures reach onError because the presenter passes itself as the
 * ErrorListener.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseQrCode;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.ZbarActivity;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ZbarPresenter extends BasePresenter<ZbarActivity> implements TntHttpUtils.ErrorListener {
    public ZbarPresenter(ZbarActivity baseView) {
        super(baseView);
    }
    /**
     * Subscription slot released by unregistRecever, which does nothing while this field is null.
     */
    private Subscription mSubscribe;

    public void checkQrCode(String token, final String qrCode) {
        TntHttpUtils.babyGetDevice(token, qrCode, new TntHttpUtils.ResponseListener<ResponseQrCode>(ResponseQrCode.class) {
            @Override
            protected void onResponseSuccess(ResponseQrCode bean) {
                if (getView() != null) {
                    // qrCode is captured as final and passed back alongside the bean, on success
                    // and failure alike.
                    getView().onCheckQrCode(bean, qrCode);
                }
            }

            @Override
            protected void onError(ResponseQrCode bean) {
                // Runs ResponseListener's own failure handling first, then still reports the bean
                // to the view.
                super.onError(bean);
                if (getView() != null) {
                    getView().onCheckQrCode(bean, qrCode);
                }
            }
        }, this);
    }
    /**
     * 创建宝贝
     *
     */
    public void createBaby(String token, String qrCode) {
        TntHttpUtils.createBaby(token, qrCode, new TntHttpUtils.ResponseListener<ResponseBindBaby>(ResponseBindBaby.class) {
            @Override
            protected void onResponseSuccess(ResponseBindBaby bean) {
                ZbarActivity view = getView();
                if (view != null) {
                    view.onCreateBaby(bean);
                }
            }

            @Override
            protected void onError(ResponseBindBaby bean) {
                ZbarActivity view = getView();
                if (view != null) {
                    view.onCreateBaby(bean);
                }
            }
        }, this);
    }

    /**
     * 获取宝贝信息
     *
     */
    public void getBabies(Context context, String token) {
        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // A null bean produces no view callback at all.
                if (bean != null) {
                    FamilyBean familyBean = bean.data;
                    ZbarActivity view = getView();
                    if (view != null) {
                        List<BabyBean> bindBabies = new ArrayList<>();
                        List<BabyBean> unbindBabies = new ArrayList<>();
                        // A null family or a null baby list still reaches the view, as two empty
                        // lists together with the response's errcode.
                        if (familyBean != null && familyBean.babies != null) {
                            for (BabyBean baby : familyBean.babies) {
                                if (baby != null) {
                                    // A baby counts as bound when deviceId is non-empty. For
                                    // example, given baby A with deviceId "x", baby B with
                                    // deviceId null and a null entry, bindBabies gets A,
                                    // unbindBabies gets B, and the null entry is dropped.
                                    if (TextUtils.isEmpty(baby.deviceId)) {
                                        unbindBabies.add(baby);
                                    } else {
                                        bindBabies.add(baby);
                                    }
                                }
                            }
                        }
                        view.onGetBabies(bean.getErrcode(), bindBabies, unbindBabies);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean bean) {
                super.onError(bean);
                ZbarActivity view = getView();
                if (view != null) {
                    view.onGetBabiesFail(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable throwable) {
        ZbarActivity view = getView();
        if (view != null) {
            view.onErrorResponse(throwable);
        }
    }

    public void unregistRecever() {
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }
}
