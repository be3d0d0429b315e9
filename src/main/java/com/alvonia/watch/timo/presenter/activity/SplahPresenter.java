/*
 * Decides at start-up whether a saved session can still be used. chackToken validates the token by
 * requesting member info, and getfamilyInfo loads the family record for the splash screen. Unlike
 * the other presenters, it does not implement ErrorListener; each request gets its own anonymous
 * listener that forwards transport failures to onErrorResponse. Results go to the SplashActivity
 * only while getView() is non-null.
 */
package com.alvonia.watch.timo.presenter.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.SplashActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class SplahPresenter extends BasePresenter<SplashActivity> {

    public SplahPresenter(SplashActivity baseView) {
        super(baseView);
    }

    // 通过获取成员信息接口校验token是否有效
    public void chackToken(final String token){
        LogUtils.e("devlog获取tokentoken");
        // An empty or null token goes straight to onTokenIllegal with no request, and the
        // follow-up log line runs only when a view exists.
        if (TextUtils.isEmpty(token)) {
            SplashActivity view = getView();
            if (view != null) {
                view.onTokenIllegal();
                LogUtils.e("devlog获取无效"+token);
            }
        } else {
            // Any successful member-info reply marks the token as legal and hands its data to the
            // view, while a server-side error reply marks the token illegal.
            TntHttpUtils.getMemberInfo(token, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {
                @Override
                protected void onResponseSuccess(ResponseGetMemberInfoBean bean) {
                    SplashActivity view = getView();
                    if (view != null) {
                        LogUtils.e("devlog获取tokentokentoken有效");
                        view.onTokenLegal(bean.data);
                    }
                }

                @Override
                protected void onError(ResponseGetMemberInfoBean bean) {
                    SplashActivity view = getView();
                    if (view != null) {
                        view.onTokenIllegal();
                    }
                }
            }, new TntHttpUtils.ErrorListener() {
                // Transport failures are reported separately, so a network problem is not mistaken
                // for an invalid token.
                @Override
                public void onError(Throwable e) {
                    SplashActivity view = getView();
                    if (view != null) {
                        view.onErrorResponse(e);
                    }
                }
            });
        }
    }

    public void getfamilyInfo(Context context,String token){
        // Same family request as LoginPresenter, with GET_TYPE_CACHE_TO_NET as the first argument.
        TntHttpUtils.familyInfo(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // A null response is dropped; otherwise the full response, and not only its data,
                // goes to the view.
                if (null != bean) {
                    SplashActivity view = getView();
                    if (null != view) {
                        FamilyBean data = bean.data;
                        view.onGetFamilyInfo(bean);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean bean) {
                // Runs the listener's own error handling before the view is told that the family
                // load failed.
                super.onError(bean);
                SplashActivity view = getView();
                if (null != view) {
                    view.onGetFamilyInfoFail(bean);
                }
            }
        }, new TntHttpUtils.ErrorListener() {
            // Transport failures of the family request reach the view the same way as in
            // chackToken.
            @Override
            public void onError(Throwable e) {
                SplashActivity view = getView();
                if (view != null) {
                    view.onErrorResponse(e);
                }
            }
        });
    }

}
