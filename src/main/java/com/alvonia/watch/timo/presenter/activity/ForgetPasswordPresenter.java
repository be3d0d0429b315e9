/*
 * Drives the password-reset screen by sending a verification-code request and a password-reset
 * request through TntHttpUtils, then handing each reply back to the ForgetPasswordActivity held by
 * BasePresenter. Every callback checks getView() for null first, so a reply that arrives after the
 * view is gone is dropped. Server-side failures go to the per-request failure methods, and
 * transport failures reach the activity through this class's onError(Throwable), which both
 * requests use as their error listener.
 */
package com.alvonia.watch.timo.presenter.activity;

import android.util.Log;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.ForgetPasswordActivity;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordActivity> implements TntHttpUtils.ErrorListener{

    public ForgetPasswordPresenter(ForgetPasswordActivity baseView) {
        super(baseView);
    }

    /**
     * Sends the phone, the new password and the verification code in one request; the phone number
     * is logged at error level before the request goes out.
     */
    public void findPassword(String phone,String password,String verifyCode ){
        Log.e("info","btn_fun_call_phone:"+phone);
        TntHttpUtils.findPassword(phone,password,verifyCode,new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                if (getView() != null)
                    getView().onFindPasswordSuccess(bean);
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                if (getView() != null)
                    getView().onFindPasswordFailed(bean);
            }
        },this);
    }

    public void getVerifyCode(String phone) {
        // Passes "2" as the second argument, where RegistPresenter passes "1" to the same call.
        TntHttpUtils.getVerifyCode(phone,"2",new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                if (getView() != null)
                    getView().onGetVerifyCodeSuccess(bean);
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                if (getView() != null)
                    getView().onGetVerifyCodeFailed(bean);
            }
        },this);
    }

    /**
     * Catches throwables from both requests above, because this presenter is passed as their error
     * listener.
     */
    @Override
    public void onError(Throwable e) {
        if (getView() != null){
            getView().onErrorResponse(e);
        }
    }
}
