/*
 * Sends the logout request for the settings screen with a caller-supplied token and reports the
 * result to UserSettingActivity. A parsed reply goes to successExit or failsExit, and a Throwable
 * goes to onErrorResponse through the ErrorListener this presenter passes in. Every view call is
 * skipped when getView() returns null.
 */
package com.alvonia.watch.timo.presenter;

import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.me.UserSettingActivity;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class UserSettingActivityPresenter extends BasePresenter<UserSettingActivity> implements TntHttpUtils.ErrorListener{
    public UserSettingActivityPresenter(UserSettingActivity baseView) {
        super(baseView);
    }
    /**
     * 退出登录
     * 登录 后的Token
     */
    public void exit (String token){
        TntHttpUtils.memberExit(token, new TntHttpUtils.ResponseListener<ResponseExitBean>(ResponseExitBean.class) {
            @Override
            protected void onResponseSuccess(ResponseExitBean bean) {
                // Reads the view once so the null check and the call use the same reference.
                UserSettingActivity view = getView();
                if (view!=null){
                    view.successExit(bean);
                }            }

            @Override
            protected void onError(ResponseExitBean bean) {
                UserSettingActivity view = getView();
                if (view!=null){
                    view.failsExit(bean);
                }
            }
        },this);
    }

    @Override
    public void onError(Throwable throwable) {
        if (getView()!=null){
            getView().onErrorResponse(throwable);
        }
    }
}
