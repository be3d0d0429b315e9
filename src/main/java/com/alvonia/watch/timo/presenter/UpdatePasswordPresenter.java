/*
 * Sends the change-password and logout requests for the password screen, each with a token
 * supplied by the caller. Every outcome is routed back to UpdatePasswordActivity. Success and
 * failure beans go to their own view methods, and transport-level Throwables go through onError,
 * which the presenter receives as the ErrorListener it passes to both calls.
 */
package com.alvonia.watch.timo.presenter;

import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.UpdatePasswordActivity;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordActivity> implements TntHttpUtils.ErrorListener{
    public UpdatePasswordPresenter(UpdatePasswordActivity baseView) {
        super(baseView);
    }
    /**
     * 修改密码
     * password  旧密码
     * newPassword  新密码
     *
     */
    public void update(String token,String password,String newPassword){
        // The reply is parsed as the generic TntHttpUtils.ResponseBean, and success and failure
        // differ only in which view method receives it.
        TntHttpUtils.updatePassword(token, password, newPassword, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                if (getView()!=null){
                    getView().onUpdatePasswordSuccess(bean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                if (getView()!=null){
                    getView().onUpdatePasswordFailed(bean);
                }
            }
        },this);    }

    /**
     * 退出登录
     * 登录 后的Token
     */
    public void exit (String token){
        TntHttpUtils.memberExit(token, new TntHttpUtils.ResponseListener<ResponseExitBean>(ResponseExitBean.class) {
            @Override
            protected void onResponseSuccess(ResponseExitBean bean) {
                // The view is read once into a local, so the null check and the call use the same
                // reference.
                UpdatePasswordActivity view = getView();
                if (view!=null){
                    view.successExit(bean);
                }

            }

            @Override
            protected void onError(ResponseExitBean bean) {
                UpdatePasswordActivity view = getView();
                if (view!=null){
                    view.failsExit(bean);
                }            }
        },this);
    }
    @Override
    public void onError(Throwable throwable) {
        if (getView()!=null){
            getView().onErrorResponse(throwable);
        }
    }
}
