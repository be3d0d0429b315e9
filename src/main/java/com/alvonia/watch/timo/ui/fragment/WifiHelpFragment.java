/*
 * Shows a static help page for when the watch cannot connect to Wi-Fi, using the
 * fragment_wifi_not_conn_help layout. It has no presenter. It only sets the toolbar title and
 * closes the screen when the back arrow is tapped.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;

public class WifiHelpFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public BasePresenter bindPresenter() {
        // Nothing here loads data, so no presenter is created.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_not_conn_help;
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
    }

    /**
     * Wires the back arrow to this fragment and sets the help title, if the host activity exists.
     */
    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.wifi_not_connect_wifi_help));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled. Any other click is ignored.
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
