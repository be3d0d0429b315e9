/*
 * Edits the current member's profile over TntHttpUtils: an optional portrait upload, a profile
 * update, and removal of a family entry by id. A portrait change is two chained requests:
 * uploadPic returns a URL, which is written into the caller's MemberInfoBean and then sent with
 * the other fields by upDateMemberInfo. Profile updates and removals can post "baby_refresh" on
 * RxBus, and every view callback is skipped when getView() returns null.
 */
package com.alvonia.watch.timo.presenter.fragment;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyRemoveFamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.fragment.MemberEditFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;

public class MemberEditPresenter extends BasePresenter<MemberEditFragment> implements TntHttpUtils.ErrorListener {



    public MemberEditPresenter(MemberEditFragment baseView) {
        super(baseView);
    }

    /**
     * Does nothing, and calls no view method, when portait is null or not on disk. Transport
     * errors use a separate ErrorListener, so they end in onUpdateMemberProtraitFail rather than
     * the shared onErrorResponse.
     */
    public void updateMemberPortrait(final String token, final MemberInfoBean memberInfoBean,   File portait) {
        if (portait != null && portait.exists()) {
            TntHttpUtils.uploadPic(MemberEditPresenter.this, token, portait, new TntHttpUtils.ResponseListener<ResponseUploadPic>(ResponseUploadPic.class) {

                @Override
                protected void onResponseSuccess(ResponseUploadPic bean) {
                    // A reply without data is ignored, so neither the profile update nor any view
                    // callback follows.
                    if (bean != null && bean.data != null) {
                        String url = bean.data.portraitUrl;
                        // The caller's bean is changed in place, so it carries the new URL into
                        // upDateMemberInfo and into the view callback.
                        memberInfoBean.portraitUrl = url;
                        // The two-argument overload sends isUpdatePortrait as false, so this
                        // follow-up save is reported to the view like an ordinary edit.
                        upDateMemberInfo(token,memberInfoBean);
                        MemberEditFragment view = getView();
                        if(view != null) {
                            view.onUpdateMemberProtrait(memberInfoBean,url);
                        }
                    }
                }

                @Override
                protected void onError(ResponseUploadPic bean) {
                    super.onError(bean);
                    MemberEditFragment view = getView();
                    if(view != null) {
                        view.onUpdateMemberProtraitFail(memberInfoBean);
                    }
                }
            }, new TntHttpUtils.ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    MemberEditFragment view = getView();
                    if(view != null) {
                        view.onUpdateMemberProtraitFail(memberInfoBean);
                    }
                }
            });
        }
    }

    public void upDateMemberInfo(String token,MemberInfoBean memberInfoBean){
        upDateMemberInfo(token,memberInfoBean,false);
    }


    /**
     * Sends name, nickName, otherPhone (as the sos phone) and portraitUrl; a null memberInfoBean
     * sends nothing. isUpdatePortrait is only echoed back to the view callbacks.
     */
    public void upDateMemberInfo(String token,final MemberInfoBean memberInfoBean, final boolean isUpdatePortrait) {
        if (memberInfoBean != null) {
            String name = memberInfoBean.name;
            String nickName = memberInfoBean.nickName;
            String portraitUrl = memberInfoBean.portraitUrl;
            String sosPhone = memberInfoBean.otherPhone;
            TntHttpUtils.memberUpdate(token, name, nickName, sosPhone, portraitUrl, new TntHttpUtils.ResponseListener<ResponseMemberUpdate>(ResponseMemberUpdate.class) {

                @Override
                protected void onResponseSuccess(ResponseMemberUpdate bean) {
                    LogUtils.e(bean.toString());
                    MemberEditFragment view = getView();
                    if (view != null) {
                        view.onMemberInfoSaveSuccess(bean, isUpdatePortrait);
                        // The refresh event is posted only when a view is attached, and only after
                        // the view callback.
                        RxBus.getInst().post("baby_refresh");
                    }

                }

                @Override
                protected void onError(ResponseMemberUpdate bean) {
                    super.onError(bean);
                    MemberEditFragment view = getView();
                    if (view != null) {
                        view.onMemberInfoSaveError(bean, isUpdatePortrait);
                    }
                }
            },this);
        }


    }

    /**
     * The id goes to familyRemoveFamily as decimal text, e.g. 15 becomes "15".
     */
    public void removeSpv(String token,final long id){
        TntHttpUtils.familyRemoveFamily(token, id + "", new TntHttpUtils.ResponseListener<ResponseFamilyRemoveFamilyBean>(ResponseFamilyRemoveFamilyBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyRemoveFamilyBean responseFamilyRemoveFamilyBean) {
                if(responseFamilyRemoveFamilyBean != null){
                    // Any non-null reply posts "baby_refresh", even when no view is attached. The
                    // view hears of success only when errcode equals TntHttpUtils.RET_SUCCESS_0,
                    // and other codes reach no view method.
                    RxBus.getInst().post("baby_refresh");
                    if(responseFamilyRemoveFamilyBean.errcode == TntHttpUtils.RET_SUCCESS_0){
                        MemberEditFragment view = getView();
                        if(view != null) {
                            view.onRemoveSpvFromFamily(id,responseFamilyRemoveFamilyBean);
                        }
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyRemoveFamilyBean responseFamilyRemoveFamilyBean) {
                super.onError(responseFamilyRemoveFamilyBean);

                MemberEditFragment view = getView();
                if(view != null) {
                    view.onRemoveSpvFromFail(responseFamilyRemoveFamilyBean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        MemberEditFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }

}
