/*
 * Backs the login screen by checking a stored token, logging in with phone and password, and
 * fetching member and family information. Each step is an asynchronous TntHttpUtils or LoginModule
 * request whose reply is forwarded to the LoginActivity. Every callback reads getView() again and
 * skips the call if it is null. The methods do not call one another, so the activity sets the
 * order, for example logging in and then passing the returned token to cacheMemberInfo or
 * getfamilyInfo. Transport errors come back through onError(Throwable), except in chackToken,
 * which supplies its own error listener with the same effect.
 */
package com.alvonia.watch.timo.presenter.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.LoginModule;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLoginBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class LoginPresenter extends BasePresenter<LoginActivity> implements TntHttpUtils.ErrorListener{

    private final LoginModule mModule = new LoginModule();
    /**
     * Never assigned in this class, so it is null when passed to onLoginSuccess.
     */
    private String mOpenId;

    public LoginPresenter(LoginActivity view) {
        super(view);
    }


    // 通过获取成员信息接口校验token是否有效
    public void chackToken(final String token){
        // A null or empty token is rejected locally with no network call, because
        // TextUtils.isEmpty treats the two cases the same.
        if (TextUtils.isEmpty(token)) {
            if (getView() != null)
                getView().onTokenIllegal();
        } else {
            // A successful member-info reply counts as proof that the token is valid, and its data
            // is passed on. A server-side error reply is treated as an illegal token rather than a
            // network failure.
            TntHttpUtils.getMemberInfo(token, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {
                @Override
                protected void onResponseSuccess(ResponseGetMemberInfoBean bean) {
                    if (getView() != null)
                        getView().onTokenLegal(bean.data);
                }

                @Override
                protected void onError(ResponseGetMemberInfoBean bean) {
                    if (getView() != null)
                        getView().onTokenIllegal();
                }
            }, new TntHttpUtils.ErrorListener() {
                // Transport failures during the check report onErrorResponse instead of
                // onTokenIllegal, so the activity can tell an unreachable server from a bad token.
                @Override
                public void onError(Throwable e) {
                    if (getView() != null)
                        getView().onErrorResponse(e);
                }
            });
        }
    }

    public void Login(Context context, String phone, String psw) {
        mModule.Login(phone, psw, new TntHttpUtils.ResponseListener<ResponseLoginBean>(ResponseLoginBean.class) {
            @Override
            protected void onResponseSuccess(ResponseLoginBean bean) {
                // Login completes only when the reply is non-null and errcode equals
                // RET_SUCCESS_0; any other reply delivered here gets no view callback.
                if (bean != null && bean.errcode == TntHttpUtils.RET_SUCCESS_0) {
                    LoginActivity view = getView();
                    if (null != view) {
                        // The global login flag is set only while a view is still attached, just
                        // before the activity receives the token.
                        TntApplication.setLogin(true);
                        view.onLoginSuccess(mOpenId, bean.data.token);
                    }
                }
            }

            @Override
            protected void onError(ResponseLoginBean bean) {
                // Runs the listener's own error handling before notifying the view.
                super.onError(bean);
                LoginActivity view = getView();
                if (view != null) {
                    view.onLoginFails(bean);
                }
            }
        }, this);
    }

    public void cacheMemberInfo(Context context,String token) {
        TntHttpUtils.getMemberInfo(token, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseGetMemberInfoBean bean) {
                // A delivered reply with an errcode other than RET_SUCCESS_0 is only logged, and
                // the view gets no callback.
                if(bean.errcode == TntHttpUtils.RET_SUCCESS_0){
                    LoginActivity view = getView();
                    if (view != null) {
                        view.onGetMemberSuccess(bean);
                    }
                }else {
                    LogUtils.e("不会吧刚刚登陆完就出错，那个手这么快");
                }
            }

            @Override
            protected void onError(ResponseGetMemberInfoBean bean) {
                LogUtils.e("onError: 不可能发生的，怎么可能");
                LoginActivity view = getView();
                if (view != null) {
                    view.onGetMemberFails(bean);
                }
            }
        }, this);
    }

    public void getfamilyInfo(Context context,String token){
        // Unlike MainActivityPresenter, this passes GET_TYPE_CACHE_TO_NET as the first argument to
        // familyInfo.
        TntHttpUtils.familyInfo(TntHttpUtils.GET_TYPE_CACHE_TO_NET,token,new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // A null bean produces no callback; otherwise the whole response, not only its
                // data, goes to the view.
                if (null != bean) {
                    LoginActivity view = getView();
                    if (null != view) {
                        FamilyBean data = bean.data;
                        view.onGetFamilyInfo(bean);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean bean) {
                super.onError(bean);
                LoginActivity view = getView();
                if (null != view) {
                    view.onGetFamilyInfoFail(bean);
                }
            }
        },this);
    }

    /**
     * Catches transport errors from Login, cacheMemberInfo and getfamilyInfo, which all pass this
     * presenter as their error listener.
     */
    @Override
    public void onError(Throwable e) {
        if (getView() != null) getView().onErrorResponse(e);
    }
}
