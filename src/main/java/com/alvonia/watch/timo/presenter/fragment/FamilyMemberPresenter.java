/*
 * Requests family info with a caller-supplied token and relays the outcome to
 * FamilyMemberFragment. A non-null success bean goes to onGetFamilyInfo and an error bean to
 * onGetFamilyInfoFail. Thrown failures reach onErrorResponse because this presenter is the error
 * listener. Every delivery is skipped when getView() returns null.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.FamilyMemberFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class FamilyMemberPresenter extends BasePresenter<FamilyMemberFragment> implements TntHttpUtils.ErrorListener {
    public FamilyMemberPresenter(FamilyMemberFragment baseView) {
        super(baseView);
    }

    /**
     * The context argument is not used; only the token goes into the request.
     */
    public void getFamilyInfo(Context context,String token) {

        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean response) {
                // A null success bean is dropped without calling either fragment method.
                if (response != null) {
                    FamilyMemberFragment view = getView();
                    if (view != null) {
                        view.onGetFamilyInfo(response);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean error) {
                // The base error handling runs before the fragment is told.
                super.onError(error);
                FamilyMemberFragment view = getView();
                if (view != null) {
                    view.onGetFamilyInfoFail(error);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        FamilyMemberFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
