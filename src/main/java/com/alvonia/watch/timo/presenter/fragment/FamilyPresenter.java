package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.FamilyFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * Loads family information for the family page.
 */
public class FamilyPresenter extends BasePresenter<FamilyFragment> implements TntHttpUtils.ErrorListener {
    public FamilyPresenter(FamilyFragment baseView) {
        super(baseView);
    }

    /**
     * Uses the familyInfo overload that takes a leading 0. The context argument is not read.
     */
    public void getfamilyInfo(Context context, String groudId) {

        TntHttpUtils.familyInfo(0, groudId, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean mall) {
                if (mall != null) {
                    FamilyFragment fragment = getView();
                    if (fragment != null) {
                        // familyInfo is read here but not used; the fragment receives the whole
                        // response.
                        FamilyBean familyInfo = mall.data;
                        fragment.onGetFamilyInfo(mall);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean table) {
                super.onError(table);
                FamilyFragment fragment = getView();
                if (fragment != null) {
                    fragment.onGetFamilyInfoFail(table);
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
