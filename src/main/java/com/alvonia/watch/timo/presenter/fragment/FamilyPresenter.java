/*
 * Requests family info for a token and passes the whole response bean to FamilyFragment on
 * success, or the error bean on failure. Thrown failures reach onErrorResponse because this
 * presenter acts as the error listener. Each step checks getView() first, so nothing is delivered
 * while it returns null.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.FamilyFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class FamilyPresenter extends BasePresenter<FamilyFragment> implements TntHttpUtils.ErrorListener {
    public FamilyPresenter(FamilyFragment baseView) {
        super(baseView);
    }

    /**
     * Uses the familyInfo overload that takes a leading GET_TYPE_CACHE_TO_NET. The context argument
     * is not read.
     */
    public void getfamilyInfo(Context context, String token) {

        TntHttpUtils.familyInfo(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // A null bean ends the callback without telling the fragment.
                if (bean != null) {
                    FamilyFragment fragment = getView();
                    if (fragment != null) {
                        FamilyBean familyInfo = bean.data;
                        // The fragment receives the whole bean, not only its data field.
                        fragment.onGetFamilyInfo(bean);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean error) {
                // The base error handling runs first, then the fragment is told.
                super.onError(error);
                FamilyFragment fragment = getView();
                if (fragment != null) {
                    fragment.onGetFamilyInfoFail(error);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        FamilyFragment fragment = getView();
        if (fragment != null) {
            fragment.onErrorResponse(e);
        }
    }
}
