/*
 * Lets the user view and edit the auto shut-down schedule for the selected baby: an on/off switch
 * plus start and end times, stored as on and off. onInitWidget shows a loading dialog and asks
 * AutoShutDownPresenter for the settings. onGetSpofsSuccess keeps the first returned SpofsBean, or
 * a fresh one, in mSpofsBean. The switch, both time pickers and the save action then edit that one
 * bean in place. Save sends it through the presenter and closes the screen on success. Every
 * callback hides the loading dialog and ignores responses for a baby that is no longer selected.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.leaking.slideswitch.SlideSwitch;
import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.SpofsBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetSpofs;
import com.alvonia.watch.timo.presenter.fragment.AutoShutDownPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.SwitchButton;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AutoShutDownFragment extends BaseFragment<AutoShutDownPresenter> implements SlideSwitch.SlideListener, OnDateSetListener, View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.rl_item_start_time)
    RelativeLayout mRlItemStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.rl_item_end_time)
    RelativeLayout mRlItemEndTime;
    @BindView(R.id.ll_spofs_info)
    LinearLayout mLlSpofsInfo;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.switch_time_close)
    SwitchButton mSwitch;
    /**
     * Null until a load succeeds. open, close, onDateSet and onClickSave all return early while it
     * is null, so nothing can be edited or saved before then.
     */
    private SpofsBean mSpofsBean;
    /**
     * Both dialogs are built on their first tap and reused afterwards, so each one's starting
     * wheel position comes from the label text at that first tap.
     */
    private TimePickerDialog mStartTimeDialog;
    private TimePickerDialog mEndTimeDialog;
    /**
     * Used both to parse the label text back into millis and to format the picked time for the
     * labels.
     */
    private SimpleDateFormat mHHmmDateFormat = new SimpleDateFormat("HH:mm");

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_shut_down;
    }

    @Override
    public AutoShutDownPresenter bindPresenter() {
        return new AutoShutDownPresenter(this);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        showLoadingDialog();
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        // When no baby is selected, no request is sent.
        if(babyBean != null){
            mPresenter.getSpofs(mContext,babyBean.id);
        }
    }

    private void initToolbar(){
        FunctionDetailsActivity parent = getFunctionDetailsActivity();
        if (parent != null) {
            TextView textView = parent.getToolbarTvTitle();
            parent.getToolbarIvLeft().setOnClickListener(this);
            parent.getSaveTvRight().setOnClickListener(this);
            if (textView != null) {
                textView.setText(getString(R.string.auto_shut_down));
            }
        }
    }

    public void onGetSpofsSuccess(long babyId, ResponseGetSpofs data) {
        hideLoadingDialog();
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (data != null && curBabyBean != null && curBabyBean.id == babyId ) {
            // Only the first element of the returned list is used. A null or empty list falls back
            // to a new SpofsBean with its default fields.
            if (data.data != null && data.data.size() >= 1) {
                List<SpofsBean> spofsList = (List) data.data;
                mSpofsBean = spofsList.get(0);
            } else {
                mSpofsBean = new SpofsBean();
            }
            // The switch state and dimming are derived from the same state field, so they stay
            // consistent after loading.
            updateSpofsInfo(mSpofsBean.state);
            mSwitch.setChecked(mSpofsBean.state==SpofsBean.STATE_OPEN);
            mTvStartTime.setText(TntTimeUtils.getHourMinString(mSpofsBean.on));
            mTvEndTime.setText(TntTimeUtils.getHourMinString(mSpofsBean.off));
        }
    }

    public void onGetSpofsFail(long babyId, ResponseGetSpofs data) {
        hideLoadingDialog();
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (data != null && curBabyBean != null && curBabyBean.id == babyId ) {
            // 1004: token invalid
            if (data.errcode != 1004) {
                showToast(getString(R.string.get_auto_shut_down_fail));

            }
        }
    }

    public void onSaveSpofsSuccess(long babyId, TntHttpUtils.ResponseBean data) {
        hideLoadingDialog();
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (data != null && curBabyBean != null && curBabyBean.id == babyId ) {
                showToast(getString(R.string.save_spofs_success));
                finish();
        }
    }

    /**
     * 1004 is silent. Any other error code shows the get_auto_shut_down_fail toast.
     */
    public void saveSpofsFail(long babyId, TntHttpUtils.ResponseBean data) {
        hideLoadingDialog();
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (data != null && curBabyBean != null && curBabyBean.id == babyId ) {
            if (data.errcode != 1004) {
                showToast(getString(R.string.get_auto_shut_down_fail));
            }
        }
    }

    @OnClick({R.id.rl_item_start_time,R.id.rl_item_end_time,R.id.btn_save})
    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.toolbar_iv_left:
                finish();
                break;
            case R.id.rl_item_start_time:
                onClickStartTime();
                break;
            case R.id.rl_item_end_time:
                onClickEndTime();
                break;
            case R.id.btn_save:
            case R.id.toolbar_tx_ok:
                onClickSave();
                break;
        }
    }

    @Override
    public void open() {
        // mSpofsBean is set only by onGetSpofsSuccess, so toggling the switch before a load
        // succeeds is ignored.
        if (mSpofsBean == null) {
            return;
        }
        // Only the local bean and the dimming change here. Nothing is sent until the user saves.
        mSpofsBean.state = SpofsBean.STATE_OPEN;
        updateSpofsInfo(mSpofsBean.state);
    }

    @Override
    public void close() {
        if (mSpofsBean == null) {
            return;
        }
        mSpofsBean.state = SpofsBean.STATE_CLOSE;
        updateSpofsInfo(mSpofsBean.state);
    }

    private void onClickStartTime() {
        if (mStartTimeDialog == null) {
            long startTime = getTimeMollinSecond(mTvStartTime.getText().toString());
            mStartTimeDialog = createTimePickerDialog(mContext,"选择开始时间",startTime,this);
        }
        safetyShowTimePickerDialog(mStartTimeDialog, getChildFragmentManager());
    }

    private void onClickEndTime() {
        if (mEndTimeDialog == null) {
            long endTime = getTimeMollinSecond(mTvEndTime.getText().toString());
            mEndTimeDialog = createTimePickerDialog(mContext,"选择结束时间",endTime,this);
        }
        safetyShowTimePickerDialog(mEndTimeDialog, getChildFragmentManager());
    }

    private void safetyShowTimePickerDialog(TimePickerDialog dialog, FragmentManager fragmentManager) {
        // isAdded keeps a quick second tap from showing the same DialogFragment again while it is
        // still attached, which the support library rejects with IllegalStateException.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(fragmentManager, null);
        }
    }

    private void onClickSave() {
        if (mSpofsBean == null) {
            return;
        }
        // Equal start and end times, for example 2200 and 2200, are rejected with a toast and no
        // request is made.
        if (mSpofsBean.on == mSpofsBean.off) {
            showToast(getString(R.string.start_time_equals_end_time));
        } else {
            BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
            if (curBabyBean != null) {
                // The loading dialog is shown only when a request is actually sent.
                showLoadingDialog();
                mPresenter.saveSpofs(mContext, curBabyBean.id, mSpofsBean);
            }
        }
    }

    private void updateSpofsInfo(int state) {
        // Any state other than open dims the block to half opacity to mark it as inactive.
        if(state == SpofsBean.STATE_OPEN){
            mLlSpofsInfo.setAlpha(1f);
        }else{
            mLlSpofsInfo.setAlpha(0.5f);
        }

    }


    /**
     * Builds an hours-and-minutes picker that opens at timeMillsecond, uses the theme colours and
     * reports to callback.
     */
    private TimePickerDialog createTimePickerDialog(Context context, String tite, long timeMillsecond, OnDateSetListener callback) {

        return new TimePickerDialog.Builder()
                .setCallBack(callback)
                .setCancelStringId("取消")
                .setSureStringId("保存")
                .setTitleStringId(tite)
                .setThemeColor(context.getResources().getColor(R.color.theme_color))
                .setCurrentMillseconds(timeMillsecond)
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12)
                .build();

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (mSpofsBean == null) {
            return;
        }
        // Hour and minute come from the millis in the default time zone and are stored as
        // hour*100+min, e.g. 21:05 gives 2105. The label is formatted from the same millis.
        Date date = TntTimeUtils.millis2Date(millseconds);
        int hour = date.getHours();
        int min = date.getMinutes();
        showLog("" + millseconds );
        String hourMinString = mHHmmDateFormat.format(millseconds);
        // times are stored as HHMM integers
        if (timePickerView == mStartTimeDialog) {
            mTvStartTime.setText(hourMinString);
            mSpofsBean.on = hour*100+min;
        } else if (timePickerView == mEndTimeDialog) {
            mTvEndTime.setText(hourMinString);
            mSpofsBean.off = hour*100+min;
        }
    }

    /**
     * Parses "HH:mm" into millis on the epoch day in the default time zone, e.g. "00:00" at UTC
     * gives 0. Text that does not parse also gives 0, so the picker then opens at that instant.
     */
    private long getTimeMollinSecond(String time) {
        long millinSecond = 0;
        try {
            millinSecond = mHHmmDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millinSecond;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
           // Switch events only update the local bean through open or close. They never save.
           if(isChecked){
               open();
           }else{
               close();
           }
    }
}
