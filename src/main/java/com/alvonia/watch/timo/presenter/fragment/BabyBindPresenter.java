/*
 * Supports BabyBindFragment in binding a watch to a baby: it fetches the family's babies and sorts
 * them by whether a device is set, binds an existing baby id to a device id, and creates a baby
 * from a QR code. Failure responses from bindBaby and createBaby both go to onBabyBindError, so
 * one callback serves both requests. Thrown errors go to onErrorResponse through
 * onError(Throwable).
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.BabyBindFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class BabyBindPresenter extends BasePresenter<BabyBindFragment> implements TntHttpUtils.ErrorListener {

    public BabyBindPresenter(BabyBindFragment baseView) {
        super(baseView);
    }

    public void getBabies(final Context context, String token) {
        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // A null response is ignored.
                if (bean != null) {
                    FamilyBean familyBean = bean.data;
                    BabyBindFragment view = getView();
                    if (view != null) {
                        List<BabyBean> bindBabies = new ArrayList<>();
                        List<BabyBean> unbindBabies = new ArrayList<>();
                        // Missing family data or a null baby list leaves both lists empty; null
                        // entries are skipped.
                        if (familyBean != null && familyBean.babies != null) {
                            for (BabyBean baby : familyBean.babies) {
                                if (baby != null) {
                                    // Babies whose deviceId is null or empty count as unbound,
                                    // e.g. deviceId "" goes to unbindBabies and "x" to bindBabies.
                                    if (TextUtils.isEmpty(baby.deviceId)) {
                                        unbindBabies.add(baby);
                                    } else {
                                        bindBabies.add(baby);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean bean) {
                // Runs the listener's default error handling for a failed family lookup.
                super.onError(bean);
                BabyBindFragment view = getView();
            }
        }, this);
    }

    public void bindBaby(String token, final String babyId, String deviceId) {
        // babyId and deviceId are sent as given; babyId arrives here as a string, not as the long
        // that other presenters convert.
        TntHttpUtils.bindBaby(token, babyId, deviceId, new TntHttpUtils.ResponseListener<ResponseBindBaby>(ResponseBindBaby.class) {
            @Override
            protected void onResponseSuccess(ResponseBindBaby bean) {
                BabyBindFragment view = getView();
                if (view != null) {
                    view.onBindBaby(bean);
                }
            }

            @Override
            protected void onError(ResponseBindBaby bean) {
                // super.onError(bean) is not called here, so the listener's default error handling
                // is skipped for bind failures.
                BabyBindFragment view = getView();
                if (view != null) {
                    view.onBabyBindError(bean);
                }
            }
        }, this);
    }

    public void createBaby(String token, String qrcode) {
        TntHttpUtils.createBaby(token, qrcode, new TntHttpUtils.ResponseListener<ResponseBindBaby>(ResponseBindBaby.class) {
            @Override
            protected void onResponseSuccess(ResponseBindBaby bean) {
                BabyBindFragment view = getView();
                if (view != null) {
                    // Only bean.data reaches the fragment.
                    view.onCreateBabySuccess(bean.data);
                }
            }

            @Override
            protected void onError(ResponseBindBaby bean) {
                // Shares onBabyBindError with bindBaby.
                BabyBindFragment view = getView();
                if (view != null) {
                    view.onBabyBindError(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        BabyBindFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
