/*
 * Fetches step data for one baby through TntHttpUtils.getStep and passes the bean, or a thrown
 * error, to SportInfoFragment when a view is attached.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponseGetStepBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.SportInfoFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class SportPresenter extends BasePresenter<SportInfoFragment> implements TntHttpUtils.ErrorListener {
    public SportPresenter(SportInfoFragment baseView) {
        super(baseView);
    }

    public void getStep(Context ctx, long babyId) {
        // TAG is not declared in this class, so it is inherited.
        LogUtils.e(TAG, "getStep: babyId = " + babyId);
        String token = TntUtil.getToken(ctx);
        // babyId is sent as decimal text, e.g. 88 becomes "88", and the token is read from ctx on
        // every call.
        String babyIdStr = babyId + "";
        TntHttpUtils.getStep(token, babyIdStr, new TntHttpUtils.ResponseListener<ResponseGetStepBean>(ResponseGetStepBean.class) {
            @Override
            protected void onResponseSuccess(ResponseGetStepBean bean) {
                if (getView() != null) {
                    getView().onGetStepSuccess(bean);
                }
            }

            // There is no super.onError call here, and the bean is forwarded as is, even if it is
            // null.
            @Override
            protected void onError(ResponseGetStepBean bean) {
                if (getView() != null) {
                    getView().onGetStepFail(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        if (getView() != null) {
            getView().onErrorResponse(e);
        }
    }
}
