/*
 * Sends a baby's delete, profile update and portrait upload requests through TntHttpUtils and
 * hands each reply back to the BabyEditActivity that owns this presenter. Every request is
 * asynchronous, and in each listener the success and error callbacks call the same view method, so
 * the view must tell the outcome from the response bean. Each callback re-reads getView() and
 * skips the call when it is null, because the reply arrives after the request method has returned.
 * Uploading a portrait file and saving a portrait URL on the baby record are separate calls.
 */
package com.alvonia.watch.timo.presenter;

import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeletBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.BabyEditActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;

public class BabyEditPresenter extends BasePresenter<BabyEditActivity> {
    public BabyEditPresenter(BabyEditActivity baseView) {
        super(baseView);
    }

    /**
     * babyId is final so the callback can tell the view which baby the reply belongs to; it is
     * sent as a decimal string.
     */
    public void deletedBaby(String token, final long babyId) {

        TntHttpUtils.babyDelete(token, String.valueOf(babyId), new TntHttpUtils.ResponseListener<ResponseBabyDeletBean>(ResponseBabyDeletBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyDeletBean bean) {
                if (getView() != null) {
                    getView().onDeletedBaby(babyId, bean);
                }
            }

            @Override
            protected void onError(ResponseBabyDeletBean bean) {
                super.onError(bean);
                if (getView() != null) {
                    getView().onDeletedBaby(babyId, bean);
                }
            }
        }, null);
    }

    public void updateBabyInfo(String token, BabyBean babyBean) {
        // An empty token or null bean is logged and dropped with no view callback, so the caller
        // hears nothing back for that call.
        if (TextUtils.isEmpty(token) || null == babyBean) {
            LogUtils.e(TAG, String.format("updateBabyInfo: token  =%s babyBean = %s", token, babyBean));
            return;
        }
        // Every field of the bean is sent in one request, including the portrait URL, so the
        // server receives the bean's current value for each field and not only the changed ones;
        // gender is sent in its string form.
        TntHttpUtils.babyUpdate(token, String.valueOf(babyBean.getId()),
                babyBean.getName(),
                String.valueOf(babyBean.getGender()),
                babyBean.getBirthday(),
                babyBean.getPhone(),
                babyBean.getOtherPhone(),
                babyBean.getPortraitUrl(), new TntHttpUtils.ResponseListener<ResponseBabyUpdateBean>(ResponseBabyUpdateBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyUpdateBean bean) {
                if (getView() != null) {
                    getView().onUpdateBabyInfo(bean);
                }
            }

            @Override
            protected void onError(ResponseBabyUpdateBean bean) {
                super.onError(bean);
                if (getView() != null) {
                    getView().onUpdateBabyInfo(bean);
                }
            }
        }, null);
    }

    public void uploadBabyPotrailFile(String token, final BabyBean babyBean, File potrailFile) {
        // The log runs before the checks, so rejected calls are logged too.
        LogUtils.e(TAG, "updateMemberPotrait: token = " + token + " protrailFile = " + potrailFile);
        // Besides the null checks, the file must exist on disk at call time; otherwise no request
        // is made and the view gets no callback.
        if (TextUtils.isEmpty(token) || null == babyBean || null == potrailFile || !potrailFile.exists()) {
            return;
        }

        TntHttpUtils.uploadPic(this, token, potrailFile, new TntHttpUtils.ResponseListener<ResponseUploadPic>(ResponseUploadPic.class) {
            @Override
            protected void onResponseSuccess(ResponseUploadPic bean) {
                // A null success bean is not passed on, while the error path below forwards
                // whatever bean it receives.
                if (null != bean && getView() != null) {
                    getView().onUploadBabyPotrailFlie(babyBean.getId(), bean);
                }
            }

            @Override
            protected void onError(ResponseUploadPic bean) {
                super.onError(bean);

                if (getView() != null) {
                    getView().onUploadBabyPotrailFlie(babyBean.getId(), bean);
                }
            }
        }, null);
    }

    /**
     * Sends the same fields as updateBabyInfo but with no response listener, so nothing here
     * reports the outcome to the view; an empty token or null bean sends nothing and logs nothing.
     */
    public void updateBabyPotrail(String token, BabyBean babyBean) {
        if (TextUtils.isEmpty(token) || null == babyBean) {

        } else {
            TntHttpUtils.babyUpdate(token, String.valueOf(babyBean.getId()),
                    babyBean.getName(),
                    String.valueOf(babyBean.getGender()),
                    babyBean.getBirthday(),
                    babyBean.getPhone(),
                    babyBean.getOtherPhone(),
                    babyBean.getPortraitUrl(), null, null);
        }
    }
}
