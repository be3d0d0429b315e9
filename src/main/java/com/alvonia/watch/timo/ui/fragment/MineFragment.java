/*
 * Drives the account tab: it shows the app version and an upgrade badge, loads the signed-in
 * member's profile through MinePresenter, and routes each menu tap to a screen or action. Results
 * come back through the public callbacks successExit, failsExit, onGetMemberInfoSuccess and
 * onCackUpgrade. mMemberInfoBean is shared state: the profile fetch or the edit screen's result
 * fills it, and the password and edit flows read it. Logging out tears down stored login info,
 * push, the socket service and notifications before the login screen opens, whether the server
 * call succeeded or failed.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.db.CacheDateDao;
import com.alvonia.watch.timo.db.bean.CacheDate;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.presenter.fragment.MinePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.CacheInfoActivity;
import com.alvonia.watch.timo.ui.activity.FamilyInfoActivity;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.ui.activity.MemberEditActivity;
import com.alvonia.watch.timo.ui.activity.UpdatePasswordActivity;
import com.alvonia.watch.timo.ui.activity.me.MeAboutActivity;
import com.alvonia.watch.timo.ui.activity.me.UserManualActivity;
import com.alvonia.watch.timo.ui.activity.me.UserSettingActivity;
import com.alvonia.watch.timo.ui.dialog.ComfirmDialog;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.NotificationUtil;
import com.alvonia.watch.timo.utils.PushUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.upgrade.AppUtil;
import com.alvonia.watch.timo.utils.upgrade.UpgradeManager;

import q.rorbin.badgeview.QBadgeView;

public class MineFragment extends BaseFragment<MinePresenter> implements View.OnClickListener {

    /**
     * Request code for the password screen; a RESULT_OK reply under it ends the session through
     * onPasswordUpdated.
     */
    private static final int REQUEST_UPDATE_PASSWORD = 100;
    @BindView(R.id.toolbar)
    TntToolbar mToolbar;
    @BindView(R.id.my_setting)
    IconItemView mMineSetting;
    @BindView(R.id.tv_family)
    IconItemView mTvFamily;
    @BindView(R.id.my_about)
    IconItemView mAbout;
    @BindView(R.id.my_help)
    IconItemView mHelp;
    @BindView(R.id.write_info_icon)
    CircleImageView mIcon;
    @BindView(R.id.tv_upgrade)
    IconItemView mTvUpgradge;
    @BindView(R.id.tv_update_password)
    TextView mTvUpdatePassword;
    @BindView(R.id.tv_exit)
    TextView mTvExit;
    @BindView(R.id.user_nikename)
    TextView mNikename;
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;
    /**
     * Typed as plain View because only a click listener is set on it; the upgrade badge attaches
     * to mTvUpgradge, not to this container.
     */
    @BindView(R.id.fl_upgrade_item)
    View mUpgradeItem;
    @BindView(R.id.tv_cacheInfo)
    View mCacheInfoItem;

    /**
     * 启动修改个人信息页面时请求码
     */
    private static final int REQ_EDIT_MINE_INFO_4001 = 4001;

    /**
     * 个人信息
     */
    private MemberInfoBean mMemberInfoBean;


    /**
     * 新版本提醒标识
     */
    private QBadgeView newversionBadge;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onInitWidget() {
        mToolbar.getTitle().setText(R.string.tab_mine);
        mToolbar.getIvLeft().setVisibility(View.GONE);

        // A null or empty version name is replaced by the localized unknown text, so the label
        // never shows the prefix alone.
        String versionName = AppUtil.getVerionName(mContext);
        if (TextUtils.isEmpty(versionName)) {
            versionName = getString(R.string.unknown);
        }
        mTvVersionName.setText(getString(R.string.version) + versionName);

        // The badge is created only when the upgrade manager reports a new version; otherwise
        // newversionBadge stays null, which clearNewVersionBadge checks for.
        if (UpgradeManager.getInstance(mContext).isNewVersion()) {//有新版本时
            showNewVersionBadge();
        }
    }

    @Override
    protected void onReWidget() {
        super.onReWidget();
        // Requests the member profile with the stored token; the presenter answers through
        // onGetMemberInfoSuccess or onGetMemberInfofails.
        String token = TntUtil.getToken(mContext);
        mPresenter.getMemberInfo(token);
    }

    @Override
    public MinePresenter bindPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mMineSetting.setOnClickListener(this);
        mTvFamily.setOnClickListener(this);
        mTvUpdatePassword.setOnClickListener(this);
        mUpgradeItem.setOnClickListener(this);
        mCacheInfoItem.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        mIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed do nothing. The upgrade row clears its badge before the check starts, so
        // the marker goes away even when no update is found.
        switch (v.getId()) {
            case R.id.write_info_icon:  //信息编辑
                onClickMineInfo();
                break;
            case R.id.tv_family: //家庭信息
                onClickFamilyInfo();
                break;
            case R.id.my_setting:  //用户设置
                userSetting();
                break;
            case R.id.my_about:  //关于我们
                jump2Activity(MeAboutActivity.class);
                break;
            case R.id.my_help: //帮助
                jump2Activity(UserManualActivity.class);
                break;
            case R.id.fl_upgrade_item:  //检查更新
                clearNewVersionBadge();
                onCickUpgrade();
                break;
            case R.id.tv_cacheInfo: //缓存信息
                jump2Activity(CacheInfoActivity.class);
                break;
            case R.id.tv_update_password://修改密码
                updatePassword();
                break;
            case R.id.tv_exit:  //退出
                exitApp();
                break;

        }
    }

    private void exitApp() {
        // Only the confirm listener calls the presenter's exit; its outcome arrives in successExit
        // or failsExit.
        showDialog(getString(R.string.reminder), getString(R.string.exit_tips), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TntUtil.getToken(mContext);
                mPresenter.exit(token);
            }
        }, null);
    }

    private void userSetting() {
        jump2Activity(UserSettingActivity.class);
    }

    private void onClickFamilyInfo() {
        jump2Activity(FamilyInfoActivity.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled screen, is ignored for every
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT_MINE_INFO_4001:
                    MemberInfoBean result = MemberEditActivity.getResult(data);
                    // Execution continues after this jump: null is stored, updateMineInfoUI leaves
                    // the views as they were, and the change event is still posted.
                    if (result == null) {
                        //家庭成员没有绑定手表
                        jump2Activity(ForceBindActivity.class);
                    }
                    this.mMemberInfoBean = result;
                    updateMineInfoUI(mMemberInfoBean);
                    // Posts a plain string event on the app bus so subscribers can reload family
                    // member data.
                    RxBus.getInst().post("family_member_data_change");
                    break;
                case REQUEST_UPDATE_PASSWORD:
                    onPasswordUpdated();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A successful password change ends the session: the token goes to the presenter's exit call,
     * which leads to successExit or failsExit and then the login screen.
     */
    private void onPasswordUpdated() {
        showToast(getString(R.string.successed_update_password));
        mPresenter.exit(TntUtil.getToken(mContext));
    }

    private void updatePassword() {
        // The phone number comes from the fetched profile, so before a record has been stored the
        // tap only logs and opens nothing.
        if (mMemberInfoBean == null) {
            LogUtils.e(TAG, "updatePassword: mMemberInfoBean = null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("phone", mMemberInfoBean.phone);
        jump2ActivityForResult(UpdatePasswordActivity.class, REQUEST_UPDATE_PASSWORD, bundle);
    }

    /**
     * 点击修改用户基本信息
     */
    private void onClickMineInfo() {
        LogUtils.e("onClickMineInfo");
        // A logged-out user is sent to the login screen instead of the editor.
        Boolean login = TntApplication.getLogin();
        if (login) {
            FamilyBean familyBean = null;
            // Family data is read from the local cache keyed by the family info request path, not
            // fetched; with nothing cached, null family data is passed to the editor.
            ResponseFamilyInfoBean fb = CacheDateDao.getInstance(mContext)
                    .get(CacheDate.genKey("/smartwatch/family/info"), ResponseFamilyInfoBean.class);
            if (fb != null) {
                familyBean = fb.data;
            }
            // The editor's reply comes back to onActivityResult under REQ_EDIT_MINE_INFO_4001.
            MemberEditActivity.show(this, mMemberInfoBean, familyBean, true, REQ_EDIT_MINE_INFO_4001);
        } else {
            jump2Activity(LoginActivity.class);
        }

    }

    /**
     * Runs after the server accepted the logout: clears stored login info, stops push, closes the
     * socket service, cancels notifications and calls appExit before opening the login screen.
     */
    public void successExit(ResponseExitBean exitBean) {
        showToast(getString(R.string.successed_exit));
        mMineSetting.setHeadingText("请重新登录");
        mMineSetting.hideSubHeading();
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        PushUtils.stopPush(mContext);
        TntApplication.setLogin(false);
        SocketService.closeSocketService(mContext);
        NotificationUtil.cancelAllNoti(mContext);
        TntApplication.setLogin(false);
        LogUtils.e(TAG, "jump2Activity(LoginActivity.class);");
        TntApplication application = (TntApplication) getActivity().getApplication();

        TntApplication.appExit();
        jump2Activity(LoginActivity.class);
    }

    /**
     * Same local teardown as successExit but without the toast or appExit, so a failed server
     * logout still leaves the device logged out locally.
     */
    public void failsExit(ResponseExitBean exitBean) {
        mMineSetting.setHeadingText("请重新登录");
        mMineSetting.hideSubHeading();
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        PushUtils.stopPush(mContext);
        SocketService.closeSocketService(mContext);
        NotificationUtil.cancelAllNoti(mContext);
        TntApplication.setLogin(false);
        LogUtils.e(TAG, "jump2Activity(LoginActivity.class);");
        jump2Activity(LoginActivity.class);
    }


    public void onGetMemberInfoSuccess(ResponseGetMemberInfoBean bean) {
        // A null response changes nothing; a response with null data clears mMemberInfoBean but
        // leaves the views as they were.
        if (bean != null) {
            mMemberInfoBean = bean.data;
            if (mMemberInfoBean != null) {
                mToolbar.getTitle().setText(mMemberInfoBean.getName());
                // Example: nickname "Tom" shows as "(Tom)" beside the name in the toolbar; an
                // empty nickname clears that label instead of showing "()".
                if (TextUtils.isEmpty(mMemberInfoBean.getNickName())) {
                    mToolbar.getTvNikeName().setText(null);
                } else {
                    mToolbar.getTvNikeName().setText("(" + mMemberInfoBean.getNickName() + ")");
                }

                mNikename.setText(mMemberInfoBean.getNickName());
                setHead();
            }
        }
    }

    public void onGetMemberInfofails(ResponseGetMemberInfoBean bean) {
        if (1004 == bean.errcode) {
        }
    }

    private void onCickUpgrade() {
        // The presenter reports the outcome of the check through onCackUpgrade.
        mPresenter.check(mContext);
    }

    public void onCackUpgrade(int result) {
        // Result 0 means an update is available and opens a confirm dialog; every other value
        // shows the no-new-version tip with an empty OK action.
        switch (result) {
            case 0:
                UpgradeManager upgradeManager = UpgradeManager.getInstance(mContext);
                final String desc = upgradeManager.getNewVersionDesc();
                // Message example: current "1.0", new "1.1" and description "fixes" give "1.0 -->
                // 1.1\nfixes"; an empty description drops the line break. Confirming starts the
                // download, and the OK button gets custom text.
                ComfirmDialog
                        .show(mContext, getString(R.string.find_new_version), upgradeManager.getCurrentAppVersionName() +
                                        " --> " + upgradeManager.getNewVisionName() + (TextUtils
                                        .isEmpty(desc) ? "" : ("\n" + desc)),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UpgradeManager.getInstance(mContext).startDownload();
                                    }
                                },
                                null)
                        .setOkText("更新");
                break;
            default:
                showTipDialog(mContext.getString(R.string.has_no_new_version_to_upgrade), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        }
    }

    /**
     * 显示新版本提醒
     */
    private void showNewVersionBadge() {
        // Attaches a "New" text badge to the end edge of the upgrade row, centered vertically and
        // offset 20 horizontally.
        newversionBadge = new QBadgeView(mContext);
        newversionBadge
                .bindTarget(mTvUpgradge)
                .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                .setGravityOffset(20, 0, false)
                .setBadgeText("New");
    }

    /**
     * 清除新版本提醒
     */
    private void clearNewVersionBadge() {
        // A badge number of 0 hides the QBadgeView badge; the null check covers the case where no
        // new version was flagged at init.
        if (newversionBadge != null) {
            newversionBadge.setBadgeNumber(0);
        }
    }

    /**
     * 更新个人基本信息界面
     */
    private void updateMineInfoUI(MemberInfoBean memberBean) {
        LogUtils.e(TAG, "updateMineInfoUI: ");
        // The null check is on the argument but the views read mMemberInfoBean; onActivityResult
        // assigns the field just before the call, so both hold the same record.
        if (memberBean != null) {
            setHead();
            mNikename.setText(mMemberInfoBean.getNickName());
        }
    }

    private void setHead() {
        // Loads the portrait URL into the round avatar, with the default head drawable shown while
        // loading, on error and for a null URL. SOURCE keeps the original download on disk, and
        // the memory cache stays on. Both callers check that mMemberInfoBean is non-null first,
        // since its getter is called directly.
        Glide.with(mContext).load(mMemberInfoBean.getPortraitUrl()).
                dontAnimate()
                .error(R.drawable.user_me_head)
                .placeholder(R.drawable.user_me_head)
                .fallback(R.drawable.user_me_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIcon);
    }


}
