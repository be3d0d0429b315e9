package com.alvonia.watch.timo.ui.activity.base;

import android.view.KeyEvent;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.utils.LogUtils;

/**
 * A screen the user can only leave by pressing back twice: the second press within two seconds
 * runs onExit and closes the app.
 */
public abstract class PassBackActivity<P extends BasePresenter> extends BaseActivity<P> {

    private static final long EXIT_INTERVAL = 2000;
    private long mLastBackTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back action never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onClickKeyBack() {
        long now = System.currentTimeMillis();
        // A first press, or one more than 2000 ms after the last, only arms the exit and shows the
        // hint. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only
        // re-arm.
        if (now - mLastBackTime > EXIT_INTERVAL) {
            mLastBackTime = now;
            showToast(getString(R.string.base_press_again_exit));
        } else {
            // onExit runs before the app is closed.
            onExit();
            TntApplication.appExit();
        }
    }

    public void onExit() {
    }

    protected void debugLog(String msg) {
        LogUtils.d(TAG, msg);
    }
}
