/*
 * Submits the user's edited profile fields from a MemberInfoBean to the member-update endpoint and
 * hands the result to UserInfoEditAllActivity. A request is sent only when the token is non-empty
 * and the bean is present. Otherwise the missing pieces are logged and nothing is sent.
 */
package com.alvonia.watch.timo.presenter;

import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.me.UserInfoEditAllActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class UserInfoEditActivityPresenter extends BasePresenter<UserInfoEditAllActivity> implements TntHttpUtils.ErrorListener{
    public UserInfoEditActivityPresenter(UserInfoEditAllActivity baseView) {
        super(baseView);
    }
    /**
     * 修改用户信息
     *
     */
    public void updateMemberInfo(String token, final MemberInfoBean memberBean) {// 更新信息
        // TextUtils.isEmpty treats both null and "" as empty, so either token value skips the
        // request.
        if (!TextUtils.isEmpty(token) && memberBean != null) {
            TntHttpUtils.memberUpdate(token, memberBean.getName(), memberBean.getNickName(), memberBean.getOtherPhone(), memberBean.getPortraitUrl(), new TntHttpUtils.ResponseListener<ResponseMemberUpdate>(ResponseMemberUpdate.class) {
                @Override
                protected void onResponseSuccess(ResponseMemberUpdate bean) {
                    if (getView() != null) {
                        // Success and failure both call onUpdateMemberInfo with memberBean's id,
                        // so the response bean is the only thing that differs between the two
                        // outcomes.
                        getView().onUpdateMemberInfo(memberBean.getId(), bean);
                    }
                }

                @Override
                protected void onError(ResponseMemberUpdate bean) {
                    if (getView() != null) {
                        getView().onUpdateMemberInfo(memberBean.getId(), bean);
                    }
                }
            }, this);
        } else {
            // the token itself is not logged, only whether it is missing
            LogUtils.e(TAG, String.format("updateBabyInfo: token empty =%s memberBean = %s", TextUtils.isEmpty(token), memberBean));
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
