/*
 * Inflates fragment_fota and, once the view exists, asks the presenter to check the watch's
 * firmware.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.FotaFragmentPresenter;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;

public class FotaFragment extends BaseFragment<FotaFragmentPresenter> {

    private TextView mTvText;

    @Override
    public FotaFragmentPresenter bindPresenter() {
        return new FotaFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fota;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvText = (TextView) view.findViewById(R.id.tv_text);
        // Runs on every view creation, so a recreated view starts another firmware check.
        mPresenter.checkWatchFirmware();
    }
}
