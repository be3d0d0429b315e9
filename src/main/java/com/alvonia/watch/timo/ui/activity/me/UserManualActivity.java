/*
 * Help screen that only sets its toolbar title; the text comes from the layout, and there is no
 * presenter or listener.
 */
package com.alvonia.watch.timo.ui.activity.me;

import android.os.Bundle;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;

/**
 * Help: a short text on how to use the app.
 */
public class UserManualActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manual;
    }

    @Override
    public BasePresenter bindPresenter() {
        // Null presenter; BaseActivity skips detachView when it is null.
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.mine_help));
    }
}
