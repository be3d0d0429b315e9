/*
 * Read-only screen: it titles the toolbar and writes the stored login phone into a format string,
 * with no presenter and no listeners.
 */
package com.alvonia.watch.timo.ui.activity.me;

import android.os.Bundle;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.TntUtil;

/**
 * Shows the login phone; the server has no endpoint to change it.
 */
public class ChangePhonetActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public BasePresenter bindPresenter() {
        // Null is allowed here; BaseActivity checks mPresenter before detaching it.
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.mine_change_phone));
        ((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.mine_current_phone, TntUtil.getMinePhone(mContext)));
    }
}
