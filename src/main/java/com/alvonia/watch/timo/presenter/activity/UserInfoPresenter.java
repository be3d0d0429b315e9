/*
 * Edits the signed-in member's profile by uploading a new portrait file, sending the updated name,
 * nick name, other phone and portrait URL, and reloading member info. Each reply is forwarded to
 * the UserInfoActivity. The upload and update methods check their inputs first and only log when a
 * check fails, so the view then gets no callback. For both the upload and the update, success and
 * error replies go to the same view method, tagged with the member's id, so the activity must read
 * the response to tell them apart. Transport errors reach the activity through onError(Throwable).
 */
package com.alvonia.watch.timo.presenter.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.loginregist.UserInfoActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;

public class UserInfoPresenter extends BasePresenter<UserInfoActivity> implements TntHttpUtils.ErrorListener {

    public UserInfoPresenter(UserInfoActivity baseView) {
        super(baseView);
    }
    public void updateMemberPotrait(String token, final MemberInfoBean memberBean , File potrailFile) {
        // All four checks must pass: a non-empty token, a non-null member, a non-null file, and a
        // file that exists on disk. For example, a file deleted before this call means the method
        // only logs.
        if (!TextUtils.isEmpty(token) && memberBean != null && null != potrailFile && potrailFile.exists()) {

            // This presenter is passed both as the first argument and as the error listener.
            TntHttpUtils.uploadPic(this,token, potrailFile, new TntHttpUtils.ResponseListener<ResponseUploadPic>(ResponseUploadPic.class) {
                @Override
                protected void onResponseSuccess(ResponseUploadPic bean) {
                    // memberBean is final so both callbacks can still read its id when the reply
                    // arrives after this method has returned.
                    if (getView() != null)
                        getView().onUpdateMemberPotrait(memberBean.getId(), bean);
                }

                @Override
                protected void onError(ResponseUploadPic bean) {
                    if (getView() != null)
                        getView().onUpdateMemberPotrait(memberBean.getId(), bean);
                }
            }, this);
        } else {
            // Logs all three inputs so the failed check can be identified; String.format prints a
            // null value as "null".
            LogUtils.e(TAG,String.format("updateMemberPotrait: token = %s, memberBean = %s, potrailFile = %s",
                    token, memberBean, potrailFile));
        }
    }

    /**
     * 更新亲友信息
     *
     * @param token 身份验证
     */
    public void updateMemberInfo(String token, final MemberInfoBean memberBean) {
        if (!TextUtils.isEmpty(token) && memberBean != null) {
            // The portrait URL is read from memberBean, so a newly uploaded portrait's URL must
            // already be set on the bean before this call for the server to receive it.
            TntHttpUtils.memberUpdate(token, memberBean.getName(),
                    memberBean.getNickName(),
                    memberBean.getOtherPhone(),
                    memberBean.getPortraitUrl(),
                    new TntHttpUtils.ResponseListener<ResponseMemberUpdate>(ResponseMemberUpdate.class) {
                        @Override
                        protected void onResponseSuccess(ResponseMemberUpdate bean) {
                            if (getView() != null)
                                getView().onUpdateMemberInfo(memberBean.getId(), bean);
                        }

                        @Override
                        protected void onError(ResponseMemberUpdate bean) {
                            if (getView() != null)
                                getView().onUpdateMemberInfo(memberBean.getId(), bean);
                        }
                    }, this);

        } else {
            // No request is made here; only the token and member are logged.
            LogUtils.e(TAG,String.format("updateBabyInfo: token  =%s memberBean = %s",
                    token, memberBean));
        }
    }
    public void cacheMemberInfo(Context context,String token) {
        TntHttpUtils.getMemberInfo(token, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseGetMemberInfoBean bean) {
                // A delivered reply with an errcode other than RET_SUCCESS_0 is only logged, and
                // the view gets no callback.
                if(bean.errcode == TntHttpUtils.RET_SUCCESS_0){
                    UserInfoActivity view = getView();
                    if (view != null) {
                        view.onGetMemberSuccess(bean);
                    }
                }else {
                    LogUtils.e("不会吧刚刚登陆完就出错，那个手这么快");
                }
            }

            @Override
            protected void onError(ResponseGetMemberInfoBean bean) {
                // Logs first, then forwards the failed reply to the view if one is attached.
                LogUtils.e("onError: 不可能发生的，怎么可能");
                UserInfoActivity view = getView();
                if (view != null) {
                    view.onGetMemberFails(bean);
                }
            }
        }, this);
    }
    /**
     * Catches transport errors from the upload, the update and the member-info request, which all
     * pass this presenter as their error listener.
     */
    @Override
    public void onError(Throwable e) {
        if (getView() != null) getView().onErrorResponse(e);

    }
}
