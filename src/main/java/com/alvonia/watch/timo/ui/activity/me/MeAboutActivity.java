/*
 * Shows the app name and version under the About title and opens a share dialog when the share
 * text is tapped; it needs no presenter.
 */
package com.alvonia.watch.timo.ui.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.ActionShareDialog;
import com.alvonia.watch.timo.utils.upgrade.AppUtil;

/**
 * About: app name and version; shares the app's download link.
 */
public class MeAboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_about;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        // The line is built as app name, a space, the version label, then the version name from
        // AppUtil, with no space between label and version name.
        setMyTitle(getString(R.string.mine_about));
        ((TextView) findViewById(R.id.tv_version_name)).setText(getString(R.string.app_name) + " "
                + getString(R.string.version) + AppUtil.getVerionName(mContext));
    }

    @Override
    protected void onInitListener() {
        // Only this view gets the listener, which is why onClick does not check the view id.
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is built in ABOUTSHARE mode with null as its extra data, then shown.
        new ActionShareDialog(this, ActionShareDialog.ABOUTSHARE, null).builder().show();
    }
}
