/*
 * Reads and saves a baby's step tag for the sport fragment. Each method reads the token from the
 * given context, sends the baby id as a string and reports the result through its own success
 * callback or fail callback. Thrown transport errors go to onError, which forwards them to the
 * view's onErrorResponse.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponGetTagSportBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.SportFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 运动模块业务处理
 *
 */

public class SportTagPresenter extends BasePresenter<SportFragment> implements
        TntHttpUtils.ErrorListener {

    public SportTagPresenter(SportFragment baseView) {
        super(baseView);
    }

    /**
     * 获取步数
     */
    public void getTagStep(Context context, long babyId) {

        LogUtils.e(TAG, "getStep: babyId = " + babyId);
        // The token is read afresh on every call from whichever context is passed in.
        String token = TntUtil.getToken(context);

        // The baby id is joined into a string, for example 42 becomes "42"; transport errors route
        // to this presenter's onError.
        TntHttpUtils.getTagStep(token, babyId + "", new TntHttpUtils.ResponseListener<ResponGetTagSportBean>(ResponGetTagSportBean.class) {
            @Override
            protected void onResponseSuccess(ResponGetTagSportBean bean) {
                if (getView() != null) {
                    getView().onGetTagStepSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponGetTagSportBean bean) {
                // Unlike the ranking presenters, a failure here goes to a separate fail callback
                // instead of the success callback.
                if (getView() != null) {
                    getView().onGetStepFail(bean);
                }
            }
        }, this);
    }

    /**
     * save 步数
     */
    public void saveTagStep(Context context, long babyId, String tag) {
        LogUtils.e(TAG, "getStep: babyId = " + babyId);
        String token = TntUtil.getToken(context);
        // The tag string is sent unchanged together with the token and the baby id.
        TntHttpUtils.SaveTagStep(token, babyId + "", tag, new TntHttpUtils.ResponseListener<ResponGetTagSportBean>(ResponGetTagSportBean.class) {
            @Override
            protected void onResponseSuccess(ResponGetTagSportBean bean) {
                if (getView() != null) {
                    getView().onSaveTagStepSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponGetTagSportBean bean) {
                if (getView() != null) {
                    getView().onSaveStepFail(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        // Shared by getTagStep and saveTagStep for thrown transport errors.
        if (getView() != null) {
            getView().onErrorResponse(e);
        }
    }
}
