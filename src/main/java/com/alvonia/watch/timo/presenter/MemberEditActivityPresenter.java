/*
 * Sends a family member's edits to the server: uploading a portrait file, saving profile fields,
 * removing a member from the family and signing out. Each method checks its inputs, makes one
 * TntHttpUtils call and hands the response bean back to the view. For upload, update and delete,
 * the success bean and the error bean go to the same view callback together with the member id.
 * Exit instead splits them into successExit and failsExit. Thrown transport errors reach onError,
 * which forwards them to the view's onErrorResponse.
 */
package com.alvonia.watch.timo.presenter;

import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyRemoveFamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.MemberEditActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;

public class MemberEditActivityPresenter extends BasePresenter<MemberEditActivity> implements
        TntHttpUtils.ErrorListener {

    public MemberEditActivityPresenter(MemberEditActivity baseView) {
        super(baseView);
    }

    /**
     * 成员头像变化
     */
    public void updateMemberPotrait(final String token , final MemberInfoBean memberBean, File potrailFile) {
        // A blank token, a null member, or a file that is null or not on disk stops the call with
        // only a log line, and the view is not called back.
        if (TextUtils.isEmpty(token) || memberBean == null || potrailFile == null || !potrailFile.exists()) {
            LogUtils.e(TAG, String.format("updateMemberPotrait: token = %s, memberBean = %s, potrailFile = %s", token, memberBean, potrailFile));
            return;
        }

        TntHttpUtils.uploadPic(this ,token, potrailFile, new TntHttpUtils.ResponseListener<ResponseUploadPic>(ResponseUploadPic.class) {
            @Override
            protected void onResponseSuccess(ResponseUploadPic bean) {
                // 上传成功
                if (getView() != null) {
                    // The member id comes from the captured final parameter, so the view can match
                    // the uploaded picture to its member.
                    getView().onUpdateMemberPotrait(memberBean.getId(), bean);
                }
            }

            @Override
            protected void onError(ResponseUploadPic bean) {
                if (getView() != null) {
                    getView().onUpdateMemberPotrait(memberBean.getId(), bean);
                }
            }
        },this);
    }

    /**
     * 提交成员信息
     */
    public void updateMemberInfo(final String token ,final MemberInfoBean memberBean) {
        // A blank token or a null member stops the call with a log line and no view callback.
        if (TextUtils.isEmpty(token) || memberBean == null) {
            LogUtils.e(TAG, String.format("updateBabyInfo: token  =%s memberBean = %s", token, memberBean));
            return;
        }

        // 更新资料(向服务器)
        TntHttpUtils.memberUpdate(token, memberBean.getName(), memberBean.getNickName(), memberBean.getOtherPhone(), memberBean.getPortraitUrl(), new TntHttpUtils.ResponseListener<ResponseMemberUpdate>(ResponseMemberUpdate.class) {
            @Override
            protected void onResponseSuccess(ResponseMemberUpdate bean) {
                if (getView() != null) {
                    getView().onUpdateMemberInfo(memberBean.getId(), bean);
                }
            }

            @Override
            protected void onError(ResponseMemberUpdate bean) {
                if (getView() != null) {
                    getView().onUpdateMemberInfo(memberBean.getId(), bean);
                }
            }
        },this);
    }

    public void deletedMember (final String token ,final long memberId){

        //删除家庭成员网络请求
        LogUtils.e(TAG, "deletedMember: token = "+token+" mMemberId = "+memberId );
        // Only the token is checked; the member id is sent as its decimal string, for example 57
        // becomes "57".
        if (TextUtils.isEmpty(token)) {
            return;
        }

        TntHttpUtils.familyRemoveFamily(token,String.valueOf(memberId),
                new TntHttpUtils.ResponseListener<ResponseFamilyRemoveFamilyBean>(
                        ResponseFamilyRemoveFamilyBean.class
                ) {
                    @Override
                    protected void onResponseSuccess(ResponseFamilyRemoveFamilyBean bean) {
                        if (getView() != null) {
                            getView().onDeletedMember(memberId, bean);
                        }
                    }

                    @Override
                    protected void onError(ResponseFamilyRemoveFamilyBean bean) {
                        if (getView() != null) {
                            getView().onDeletedMember(memberId, bean);
                        }
                    }
                }, this);
    }

    /**
     * 退出
     */
    public void exit(String token) {
        // No input check is made here; the token goes to the server as given.
        TntHttpUtils.memberExit(token, new TntHttpUtils.ResponseListener<ResponseExitBean>(
                ResponseExitBean.class) {
            @Override
            protected void onResponseSuccess(ResponseExitBean bean) {
                MemberEditActivity view = getView();
                if (view != null) {
                    view.successExit(bean);
                }
            }

            @Override
            protected void onError(ResponseExitBean bean) {
                MemberEditActivity view = getView();
                if (view != null) {
                    view.failsExit(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        if (getView() != null) {
            getView().onErrorResponse(e);
        }
    }
}
