/*
 * Handles account creation by requesting a registration verification code, submitting the
 * registration, and logging in with a phone and password through LoginModule. Each reply is
 * forwarded to the RegistActivity if it is still attached, and transport errors from all three
 * requests come back through onError(Throwable). Registration and login are separate calls, so the
 * activity decides when to call Login after onRegist.
 */
package com.alvonia.watch.timo.presenter.activity;

import android.content.Context;

import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.LoginModule;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLoginBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseRegistBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.RegistActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class RegistPresenter extends BasePresenter<RegistActivity> implements TntHttpUtils.ErrorListener{

    private final LoginModule mModule = new LoginModule();
    public RegistPresenter(RegistActivity baseView) {
        super(baseView);
    }

    public void regist(String phone,String psw,String verifyCode){
        TntHttpUtils.regist(phone,psw,verifyCode,new TntHttpUtils.ResponseListener<ResponseRegistBean>(ResponseRegistBean.class) {
            @Override
            protected void onResponseSuccess(ResponseRegistBean bean) {
                // Both success and error replies are logged with toString before they are
                // forwarded.
                LogUtils.e(bean.toString());
                RegistActivity view = getView();
                if (null != view) {
                    view.onRegist(bean);
                }
            }

            @Override
            protected void onError(ResponseRegistBean bean) {
                LogUtils.e(bean.toString());
                RegistActivity view = getView();
                if (null != view) {
                    view.registedError(bean);
                }
            }
        },this);
    }

    public void getVerifyCode(String phone) {
        // Passes "1" as the second argument, where ForgetPasswordPresenter passes "2" to the same
        // call.
        TntHttpUtils.getVerifyCode(phone,"1",new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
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

    public void Login(Context context, String phone, String psw) {
        mModule.Login(phone, psw, new TntHttpUtils.ResponseListener<ResponseLoginBean>(ResponseLoginBean.class) {
            @Override
            protected void onResponseSuccess(ResponseLoginBean bean) {
                // Uses the same success rule as LoginPresenter.Login, a non-null reply whose
                // errcode is RET_SUCCESS_0, but the view receives only the token.
                if (bean != null && bean.errcode == TntHttpUtils.RET_SUCCESS_0) {
                    RegistActivity view = getView();
                    if (null != view) {
                        TntApplication.setLogin(true);
                        view.onLoginSuccess(bean.data.token);
                    }
                }
            }

            @Override
            protected void onError(ResponseLoginBean bean) {
                // Runs the listener's own error handling before the view is told about the failed
                // login.
                super.onError(bean);
                RegistActivity view = getView();
                if (view != null) {
                    view.onLoginFails(bean);
                }
            }
        }, this);
    }

    /**
     * Catches transport errors from regist, getVerifyCode and Login, which all pass this presenter
     * as their error listener.
     */
    @Override
    public void onError(Throwable e) {
        RegistActivity view = getView();
        if (null != view) {
            view.onErrorResponse(e);
        }
    }



}
