/*
 * Lets the user pick one of three location modes for the current baby, sent as the codes "0", "1"
 * and "2" for the frequency, normal and low rows. On start it shows a loading dialog and asks the
 * presenter for the saved mode, and the success callback moves the check mark through
 * updateLocationMode. A row tap moves the check mark at once and asks the presenter to save the
 * new code. Every get or save callback hides the dialog. The current baby is read from
 * BabyManageAppliction on each use, and no request is made when it is null.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.LocationModeBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLocationModeBean;
import com.alvonia.watch.timo.presenter.fragment.LocationModePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * Description：定位模式
 */

public class LocationModeFragment extends BaseFragment<LocationModePresenter> implements View.OnClickListener {

    @BindView(R.id.tv_location_frequency)
    TextView mTvLocationFrequency;
    @BindView(R.id.iv_location_frequency)
    ImageView mIvLocationFrequency;
    @BindView(R.id.rl_location_mode_frequency)
    RelativeLayout mRlLocationModeFrequency;
    @BindView(R.id.tv_location_normal)
    TextView mTvLocationNormal;
    @BindView(R.id.iv_location_normal)
    ImageView mIvLocationNormal;
    @BindView(R.id.rl_location_mode_normal)
    RelativeLayout mRlLocationModeNormal;
    @BindView(R.id.tv_location_low)
    TextView mTvLocationLow;
    @BindView(R.id.iv_location_low)
    ImageView mIvLocationLow;
    @BindView(R.id.rl_location_mode_low)
    RelativeLayout mRlLocationModeLow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location_mode;
    }

    @Override
    public LocationModePresenter bindPresenter() {
        return new LocationModePresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initTitle();

        showLoadingDialog();
        BabyBean baby = BabyManageAppliction.getCurBaby();
        if(baby != null)
            mPresenter.getLocateMode(mContext, baby.id);
    }

    private void initTitle() {
        FunctionDetailsActivity functionDetailsActivity = getFunctionDetailsActivity();
        if (null != functionDetailsActivity) {
            TextView tvTitle = functionDetailsActivity.getToolbarTvTitle();
            functionDetailsActivity.getToolbarIvLeft().setOnClickListener(this);
            if (null != tvTitle) {
                tvTitle.setText(getString(R.string.baby_location_moudle));
            }
        }
    }

    /**
     * Receives both the three row clicks bound through the annotation and the toolbar back icon
     * wired in initTitle.
     */
    @OnClick({R.id.rl_location_mode_frequency, R.id.rl_location_mode_normal, R.id.rl_location_mode_low})
    @Override
    public void onClick(View v) {
        BabyBean baby = BabyManageAppliction.getCurBaby();
        // The back icon is checked first, so it closes the screen even when no baby is selected.
        if (v.getId() == R.id.toolbar_iv_left) {
            finish();
        } else if(baby != null){
            switch (v.getId()) {
                case R.id.rl_location_mode_frequency:
                    showLoadingDialog();
                    // The check mark changes before the server replies, and the save callbacks
                    // only hide the dialog without changing the mark back.
                    updateLocationMode("0");
                    mPresenter.saveLocationMode(mContext, baby.id, "0");
                    break;
                case R.id.rl_location_mode_normal:
                    showLoadingDialog();
                    updateLocationMode("1");
                    mPresenter.saveLocationMode(mContext, baby.id, "1");
                    break;
                case R.id.rl_location_mode_low:
                    showLoadingDialog();
                    updateLocationMode("2");
                    mPresenter.saveLocationMode(mContext, baby.id, "2");
                    break;
            }

        }
    }

    /**
     * All three marks are hidden first, so at most one shows. For example, "1" leaves only the
     * normal mark visible, and any code other than the three leaves none.
     */
    private void updateLocationMode(String mode) {
        mIvLocationFrequency.setVisibility(View.GONE);
        mIvLocationNormal.setVisibility(View.GONE);
        mIvLocationLow.setVisibility(View.GONE);
        switch (mode) {
            case "0":
                mIvLocationFrequency.setVisibility(View.VISIBLE);
                break;
            case "1":
                mIvLocationNormal.setVisibility(View.VISIBLE);
                break;
            case "2":
                mIvLocationLow.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onGetLocateModeSuccess(long reqId, ResponseLocationModeBean data) {
        hideLoadingDialog();
        // A missing response or a missing data part leaves the marks as they are.
        if(data != null && data.data != null)
            updateLocationMode(data.data.mode);
    }

    public void onGetLocateModeFail(long reqId, ResponseLocationModeBean data) {
        hideLoadingDialog();
    }

    public void onSaveLocateModeSuccess(long reqId, TntHttpUtils.ResponseBean data) {
        hideLoadingDialog();
    }

    public void onSaveLocateModeFail(long reqId, TntHttpUtils.ResponseBean data) {
        hideLoadingDialog();
    }
}
