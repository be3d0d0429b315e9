/*
 * Builds invitations to join a family. invited picks the join-link request by group: GROUP_SPV for
 * the family link and GROUP_GUEST for the group link. On success, sendInvitedUrl routes the
 * response by math: sharing to chat is left to the fragment, while SMS opens the message composer
 * prefilled with text from getSmsBody. getSmsBody combines the cached member and family with the
 * returned code and url. mContext, held from construction, supplies the token, the cache and
 * activity starts.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseInvitedBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.InvitedMemberFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.ToastUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class InvitedMemberPresenter extends BasePresenter<InvitedMemberFragment>
        implements TntHttpUtils.ErrorListener {
    /**
     * Constant true, so the log calls in sendInvitedUrl and getSmsBody always run.
     */
    private static final boolean DEBUG_LOG = true;

    public static final int GROUP_SPV = 0;
    public static final int GROUP_GUEST = 1;
    public static final int INVITED_MATH_WCHAT = 0;
    public static final int INVITED_MATH_SMS = 1;

    /**
     * Held for the presenter's lifetime. It is used to read the token and cache, start activities
     * and show toasts.
     */
    private Context mContext;

    public InvitedMemberPresenter(InvitedMemberFragment baseView, @NonNull Context context) {
        super(baseView);
        mContext = context;
    }

    /**
     * A group other than the two constants sends no request. The listeners override only
     * onResponseSuccess, so error beans get just the base handling.
     */
    public void invited(final int group, final int math) {
        String token = TntUtil.getToken(mContext);
        if (group == GROUP_SPV) {
            TntHttpUtils.getJoinUrlOfFamily(token, new TntHttpUtils.ResponseListener<ResponseInvitedBean>(ResponseInvitedBean.class) {
                @Override
                protected void onResponseSuccess(ResponseInvitedBean bean) {
                    sendInvitedUrl(math, bean);
                }
            }, this);
        } else if (group == GROUP_GUEST) {
            TntHttpUtils.getJoinUrlOfGroup(token, new TntHttpUtils.ResponseListener<ResponseInvitedBean>(ResponseInvitedBean.class) {
                @Override
                protected void onResponseSuccess(ResponseInvitedBean bean) {
                    sendInvitedUrl(math, bean);
                }
            }, this);
        }
    }

    @Override
    public void onError(Throwable e) {
        InvitedMemberFragment fragment = getView();
        if (fragment != null) {
            fragment.onErrorResponse(e);
        }
    }

    /**
     * After logging, any math value besides the two constants does nothing.
     */
    private void sendInvitedUrl(int math, ResponseInvitedBean bean) {
        if (DEBUG_LOG) {
            LogUtils.e("sendInvitedUrl: math = " + math + " , bean = " + bean.toString());
        }
        switch (math) {
            case INVITED_MATH_WCHAT:
                InvitedMemberFragment view = getView();
                if (view != null) {
                    view.shareChat(bean);
                }
                break;
            case INVITED_MATH_SMS:
                openSMS(bean);
                break;
            default:
                break;
        }
    }

    /**
     * 打开微信
     */
    private void openWeChat(ResponseInvitedBean bean) {
        if (bean != null && bean.data != null) {
            String code = bean.data.code;
            String url = bean.data.url;
            MemberInfoBean memberBean = TntCacheUtil.get(mContext).getMemberInfo();
            FamilyBean familyBean = TntCacheUtil.get(mContext).getFamilyInfo();
            String sms = getSmsBody(memberBean, familyBean, code, url);
            try {
                // Sends ACTION_SEND to an explicitly named component. FLAG_ACTIVITY_NEW_TASK lets
                // the start work from a non-Activity context.
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                share_intent.setType("text/plain");//设置分享内容的类型
                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share_intent.putExtra(Intent.EXTRA_TEXT, sms);//添加分享内容
                mContext.startActivity(share_intent);
            } catch (Exception e) {
                //未安装微信或者版本太低
                e.printStackTrace();
                Toast.makeText(mContext, mContext.getString(R.string.please_install_new_wechat), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 打开短信
     */
    private void openSMS(ResponseInvitedBean bean) {
        if (bean != null && bean.data != null) {
            String code = bean.data.code;
            String url = bean.data.url;
            MemberInfoBean memberBean = TntCacheUtil.get(mContext).getMemberInfo();
            FamilyBean familyBean = TntCacheUtil.get(mContext).getFamilyInfo();
            String sms = getSmsBody(memberBean, familyBean, code, url);
            PackageManager pckManager = mContext.getPackageManager();
            // The check goes through PackageManager for this package's own name. Without a granted
            // result, only a toast appears and nothing opens.
            int permission_sms = pckManager.checkPermission("android.permission.SEND_SMS", mContext.getPackageName()); //检查是否有发短信权限
            if (permission_sms == PackageManager.PERMISSION_GRANTED) {
                // smsto: carries no number, so the user picks the recipient in the composer. The
                // body is null if getSmsBody lacked any of its inputs.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sendIntent.putExtra("sms_body", sms);
                mContext.startActivity(sendIntent);
            } else {
                ToastUtil.showToast(mContext, mContext.getString(R.string.has_no_send_sms_permission));
            }


        }
    }

    /**
     * Returns null unless both beans are non-null and code and url are non-empty. parent defaults
     * to an empty string when the member has no name.
     */
    public String getSmsBody(MemberInfoBean memberBean, FamilyBean familyBean, String code, String url) {
        if (DEBUG_LOG) {
            LogUtils.e(TAG, String.format("getSmsBody: MemberInfoBean = %s FamilyBean = %s joinCode = %s url = %s", memberBean, familyBean, code, url));
        }
        String sms = null;
        if (memberBean != null && familyBean != null && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(url)) {
            String parent = "";
            if (!TextUtils.isEmpty(memberBean.name)) {
                parent = memberBean.name;
            }

            String babyName = "";
            if (familyBean != null && familyBean.babies != null && familyBean.babies.size() > 0) {
                // The loop keeps overwriting, so the last baby with a non-empty deviceId wins. For
                // babies A (device "x"), B (none) and C (device "y"), the name is C's; with no
                // such baby it stays empty.
                for (BabyBean baby : familyBean.babies) {
                    if (baby != null && !TextUtils.isEmpty(baby.deviceId)) {
                        babyName = baby.name;
                    }
                }
            }
            // Fills the template in order with babyName, parent, code and url. For example,
            // "Lily", "Tom" and "1234" give text starting "Lily的家长Tom" that carries 1234 as the
            // invite code.
            sms = String.format("%s的家长%s，邀请您加入家庭。加入方式：1.下载手机app；2.在软件中输入邀请码：%s;软件下载地址%s", babyName, parent, code, url);
        }
        return sms;
    }
}
