/*
 * Logs the user out. Tapping the logout text opens a confirmation, and its OK button asks the
 * presenter to call exit with the stored token. The presenter reports back through successExit or
 * failsExit, and both paths end in failsExit. That method clears local login data, stops push and
 * the socket service, cancels notifications, resets the login flag and opens the login screen.
 */
package com.alvonia.watch.timo.ui.activity.me;

import android.os.Bundle;
import android.view.View;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.presenter.UserSettingActivityPresenter;
import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.NotificationUtil;
import com.alvonia.watch.timo.utils.PushUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

/**
 * User settings: log out (after a confirmation), as from the Mine tab.
 */
public class UserSettingActivity extends BaseActivity<UserSettingActivityPresenter> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public UserSettingActivityPresenter bindPresenter() {
        return new UserSettingActivityPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.mine_setting));
    }

    @Override
    protected void onInitListener() {
        // Only the logout view gets this listener, so onClick treats every click as a logout
        // request.
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel passes null, so ComfirmDialog only closes the dialog on cancel.
        showDialog(getString(R.string.reminder), getString(R.string.exit_tips), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.exit(TntUtil.getToken(mContext));
            }
        }, null);
    }

    /**
     * Success differs from failure only by the toast; the local teardown is shared.
     */
    public void successExit(ResponseExitBean exitBean) {
        showToast(getString(R.string.successed_exit));
        failsExit(exitBean);
    }

    /**
     * The session ends on this device even when the server refuses the logout.
     */
    public void failsExit(ResponseExitBean exitBean) {
        // Local teardown runs in this order: stored login info, push, socket service,
        // notifications, then the app's login flag.
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        PushUtils.stopPush(mContext);
        SocketService.closeSocketService(mContext);
        NotificationUtil.cancelAllNoti(mContext);
        TntApplication.setLogin(false);
        TntApplication.appExit();
        jump2Activity(LoginActivity.class);
    }
}
