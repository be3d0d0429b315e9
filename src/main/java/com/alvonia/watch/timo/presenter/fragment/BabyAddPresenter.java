/*
 * Creates a new baby on the server from a BabyBean and uploads a portrait picture, reporting each
 * result to BabyAddActivity. babyAdd flattens the bean into string parameters for
 * TntHttpUtils.babyAdd; updateBabyPortrait sends a file and hands back only the resulting portrait
 * URL. Upload errors use their own error listener, so they reach onUpDateBabyPicFail rather than
 * the shared onErrorResponse.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyAdd;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.BabyAddActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;

public class BabyAddPresenter extends BasePresenter<BabyAddActivity> implements TntHttpUtils.ErrorListener {

    public BabyAddPresenter(BabyAddActivity baseView) {
        super(baseView);
    }

    public void babyAdd(Context context, BabyBean babyBean) {
        // The token is read from the Context through TntUtil for each add.
        String token = TntUtil.getToken(context);
        String name = babyBean.name;
        // Non-string fields are turned into text with "" + value, e.g. a height of 120 is sent as
        // "120"; string fields are passed through unchanged.
        String gender = "" + babyBean.gender;
        String birhday = babyBean.birthday;
        String phone = babyBean.phone;
        String portraitId = "" + babyBean.portraitId;
        String portraitUrl = babyBean.portraitUrl;
        String height = "" + babyBean.height;
        String weight = "" + babyBean.weight;
        String deviceId = babyBean.deviceId;
        TntHttpUtils.babyAdd(token, name, gender, birhday, phone, portraitId, portraitUrl, height, weight, deviceId, new TntHttpUtils.ResponseListener<ResponseBabyAdd>(ResponseBabyAdd.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyAdd bean) {
                BabyAddActivity view = getView();
                if (view != null) {
                    view.onBabyAddSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponseBabyAdd bean) {
                super.onError(bean);
                BabyAddActivity view = getView();
                if (view != null) {
                    view.onBabyAddFail(bean);
                }
            }
        }, this);
    }


    public void updateBabyPortrait(String token, File portait) {
        // A null or missing file makes this a no-op: no request is made and neither view callback
        // fires.
        if (portait != null && portait.exists()) {
            // This presenter is passed as the first argument, the same object detachView hands to
            // cancelTag.
            TntHttpUtils.uploadPic(this, token, portait, new TntHttpUtils.ResponseListener<ResponseUploadPic>(ResponseUploadPic.class) {
                        @Override
                        protected void onResponseSuccess(ResponseUploadPic bean) {
                            // The view is told only when both the response and its data exist;
                            // otherwise a success response passes silently.
                            if (bean != null && bean.data != null) {
                                String portraitUrl = bean.data.portraitUrl;
                                BabyAddActivity view = getView();
                                if (view != null) {
                                    view.onUpDateBabyPicSucess(portraitUrl);
                                }
                            }
                        }
                    }
                    , new TntHttpUtils.ErrorListener() {
                        // This dedicated listener takes the place of the presenter's own
                        // onError(Throwable) for the upload.
                        @Override
                        public void onError(Throwable e) {
                            BabyAddActivity view = getView();
                            if (view != null) {
                                view.onUpDateBabyPicFail(e);
                            }
                        }
                    });
        }
    }


    @Override
    public void onError(Throwable e) {
        BabyAddActivity view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
