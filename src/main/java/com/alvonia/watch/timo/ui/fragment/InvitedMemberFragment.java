/*
 * Lets the user choose a group for a new family member and send an invitation by WeChat or SMS.
 * Tapping a group label animates it to full size and opacity, fades the other, updates the
 * description and records the choice in mInvitedGroup. The invite buttons pass that group and a
 * channel constant to the presenter. shareChat builds the message from the invitation code and URL
 * plus cached member and family info, and shares it to WeChat through Umeng, with this fragment
 * receiving the share result.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseInvitedBean;
import com.alvonia.watch.timo.presenter.fragment.InvitedMemberPresenter;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.ActionShareDialog;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请家人
 */

public class InvitedMemberFragment extends BaseFragment<InvitedMemberPresenter> implements View.OnClickListener, UMShareListener {

    @BindView(R.id.tv_spv)
    TextView mTvSpv;
    @BindView(R.id.tv_guest)
    TextView mTvGuest;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.btn_wchat_invited)
    ImageView mBtnWchatInvited;
    @BindView(R.id.btn_SMS_invited)
    ImageView mBtnSMSInvited;
    /**
     * Animators are kept in fields so onStop can cancel any that are still running.
     */
    private ViewPropertyAnimatorCompat mSpvAnimator;
    private ViewPropertyAnimatorCompat mGuestAnimator;

    private final int GROUP_SPV = 0; //管理员
    private final int GROUP_GUEST = 1;//普通成员
    /**
     * Defaults to the administrator group; no animation runs until a label is tapped, so both
     * labels keep their layout appearance at first.
     */
    private int mInvitedGroup = GROUP_SPV;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invited_member;
    }

    @Override
    public InvitedMemberPresenter bindPresenter() {
        return new InvitedMemberPresenter(this, mContext);
    }

    @Override
    protected void onInitWidget() {
        if (getFunctionDetailsActivity() != null) {
            // The back icon is registered here because the @OnClick annotation covers only the
            // four views in this layout, not the toolbar.
            getFunctionDetailsActivity().getToolbarIvLeft().setOnClickListener(this);
            getFunctionDetailsActivity().getToolbarTvTitle().setText(mContext.getString(R.string.invited_member));
        }
    }

    @OnClick({R.id.tv_spv, R.id.tv_guest, R.id.btn_wchat_invited, R.id.btn_SMS_invited})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spv:
                seletedInvitedGroup(GROUP_SPV);
                break;
            case R.id.tv_guest:
                seletedInvitedGroup(GROUP_GUEST);
                break;
            case R.id.btn_wchat_invited:
                invitedForWChat();
                break;
            case R.id.btn_SMS_invited:
                invitedForSMS();
                break;
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * For GROUP_GUEST the administrator label goes to alpha 0.5 and scale 0.8 while the guest
     * label returns to 1.0, and the reverse for GROUP_SPV; values outside the two constants change
     * nothing.
     */
    private void seletedInvitedGroup(int group) {
        switch (group) {
            case GROUP_SPV:
                mInvitedGroup = GROUP_SPV;
                mSpvAnimator = ViewCompat.animate(mTvSpv).alpha(1.0f).scaleX(1.0f).scaleY(1.0f);
                mSpvAnimator.start();
                mGuestAnimator = ViewCompat.animate(mTvGuest).alpha(0.5f).scaleX(0.8f).scaleY(0.8f);
                mGuestAnimator.start();
                mTvDesc.setText(getString(R.string.spv_desc));
                break;
            case GROUP_GUEST:
                mInvitedGroup = GROUP_GUEST;
                mSpvAnimator = ViewCompat.animate(mTvSpv).alpha(0.5f).scaleX(0.8f).scaleY(0.8f);
                mSpvAnimator.start();
                mGuestAnimator = ViewCompat.animate(mTvGuest).alpha(1.0f).scaleX(1.0f).scaleY(1.0f);
                mGuestAnimator.start();
                mTvDesc.setText(getString(R.string.guest_desc));
                break;
            default:
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSpvAnimator != null) {
            mSpvAnimator.cancel();
        }
        if (mGuestAnimator != null) {
            mGuestAnimator.cancel();
        }
    }

    private void invitedForWChat() {
        // Sends the currently selected group with the WeChat channel constant.
        mPresenter.invited(mInvitedGroup, InvitedMemberPresenter.INVITED_MATH_WCHAT);
    }

    private void invitedForSMS() {
        // Sends the currently selected group with the SMS channel constant.
        mPresenter.invited(mInvitedGroup, InvitedMemberPresenter.INVITED_MATH_SMS);
    }

    public void shareChat(ResponseInvitedBean responseInvitedBean) {
        // Reads data.code and data.url from the response, so data must be present.
        String joinFamilyCode = responseInvitedBean.data.code;
        String url = responseInvitedBean.data.url;
        MemberInfoBean memberInfoBean = TntCacheUtil.get(mContext).getMemberInfo();
        FamilyBean familyBean = TntCacheUtil.get(mContext).getFamilyInfo();

        // The presenter formats the text; the same body is used as the WeChat message here.
        String content = mPresenter.getSmsBody(memberInfoBean, familyBean, joinFamilyCode, url);

        // When WeChat is not found a toast asks the user to install it, and the share is still
        // attempted.
        if (!ActionShareDialog.isWeixinAvilible(getActivity())) {
            Toast.makeText(getActivity(), "请安装微信!", Toast.LENGTH_SHORT).show();
        }

        // This fragment is the callback, so only onResult reacts, with a success toast; start,
        // error and cancel do nothing.
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(content)
                .setCallback(this)
                .share();


    }


    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        showToast("分享邀请码成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
