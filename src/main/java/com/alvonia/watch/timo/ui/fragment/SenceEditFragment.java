/*
 * Edits one time slot held in a SenceBean. A sticky EventSenceEdit supplies the bean and its list
 * position, and the fragment shows the bean's start and end times, its weekday selection and its
 * mute or do-not-disturb mode. Taps change the fragment's cloned copy of the bean. Saving, from
 * the edit button or the toolbar confirm, checks the network and the HH:mm range, stamps both
 * times with a yyyyMMdd date, posts a sticky EventSenceModifySence with the position and closes
 * the activity. Deleting posts a sticky EventDelSence instead. Taps routed through onClick do
 * nothing until the edit event has set the bean.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventDelSence;
import com.alvonia.watch.timo.event.EventSenceEdit;
import com.alvonia.watch.timo.event.EventSenceModifySence;
import com.alvonia.watch.timo.module.bean.SenceBean;
import com.alvonia.watch.timo.presenter.fragment.SenceEditPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.StreamUtils;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own picker callback and click listener: onDateSet gets results from both time
 * pickers, and onClick gets the ButterKnife-bound views plus the toolbar back and confirm views
 * wired in initToolbar.
 */
public class SenceEditFragment extends BaseFragment<SenceEditPresenter> implements
        OnDateSetListener, View.OnClickListener {

    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.btn_edit)
    Button mBtnEdit;
    @BindView(R.id.iv_disturbed)
    ImageView mIvDisturbedToggle;
    @BindView(R.id.iv_mute)
    ImageView mIvMuteToggle;
    @BindView(R.id.rl_disturbed)
    RelativeLayout mRlDisturbed;
    @BindView(R.id.rl_item_end_time)
    RelativeLayout mRlItemEndTime;
    @BindView(R.id.rl_item_start_time)
    RelativeLayout mRlItemStartTime;
    @BindView(R.id.rl_mute)
    RelativeLayout mRlMute;
    @BindView(R.id.tv_disturbed)
    TextView mTvDisturbed;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_fri)
    TextView mTvFri;
    @BindView(R.id.tv_mon)
    TextView mTvMon;
    @BindView(R.id.tv_mute)
    TextView mTvMute;
    @BindView(R.id.tv_sat)
    TextView mTvSat;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_sun)
    TextView mTvSun;
    @BindView(R.id.tv_thur)
    TextView mTvThur;
    @BindView(R.id.tv_tues)
    TextView mTvTues;
    @BindView(R.id.tv_wed)
    TextView mTvWed;

    /**
     * List index taken from the edit event and passed back unchanged in the modify or delete
     * event, so the receiver can tell which slot changed.
     */
    private int mPosition;
    /**
     * Working bean edited by the weekday and mode taps; stays null until handlerEventSenceEdit
     * runs, and onClick checks it before doing anything.
     */
    private SenceBean mSenceBean;

    /**
     * Kept so onDateSet can tell, by reference, which picker produced a result; each start or end
     * tap replaces the stored dialog with a new one.
     */
    private TimePickerDialog mStartTimePickerDialog;
    private String mStartTimeStr;
    private TimePickerDialog mEndTimePickerDialog;
    private String mEndTimeStr;
    /**
     * Shared by the time text views, the picker results and the save parser, so all of them read
     * and write the same HH:mm text.
     */
    private SimpleDateFormat mHHmmDateFormat = new SimpleDateFormat("HH:mm");

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sence_edit;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration starts here, so the sticky edit event is delivered on the main thread once
        // the fragment is started, after onInitWidget has bound the views.
        TntUtil.registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with onStart; the edit event is removed once handled, so a
        // later restart does not apply it again.
        TntUtil.unregisterEventBus(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        // Sets the title and delete button visibility from the activity intent, before any bean
        // data arrives through the event bus.
        checkIsAdd();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventSenceEdit(EventSenceEdit eventSenceEdit) {
        if (eventSenceEdit != null && eventSenceEdit.mSenceBean != null) {
            mPosition = eventSenceEdit.mPosition;
            // Changes are made on the result of clone(), and the edited bean only goes back
            // through EventSenceModifySence on save.
            mSenceBean = eventSenceEdit.mSenceBean.clone();
            // Removing the sticky event stops a later registration from delivering it again. That
            // matters because initWidget toggles weekday views instead of setting them, so running
            // it twice would undo the selection.
            TntUtil.removeStickyEvent(eventSenceEdit);
            if (mSenceBean != null) {
                initWidget();
            }
        }
    }

    @Override
    public SenceEditPresenter bindPresenter() {
        return new SenceEditPresenter(this);
    }


    /**
     * 设置标题栏的标题和点击监听
     *
     * @param title
     */
    private void initToolbar(String title) {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            TextView titleRight = activity.getSaveTvRight();
            // The toolbar's back icon and save text are routed to this fragment's onClick, where
            // their ids hit the toolbar_iv_left and toolbar_tx_ok cases.
            activity.getToolbarIvLeft().setOnClickListener(this);
            titleRight.setOnClickListener(this);
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(title);
            }
        }
    }

    private void checkIsAdd() {
        String title = "修改时间段";
        // The title defaults to the modify wording. Only a bundle whose btn_add value is "isadd"
        // switches to the add title and hides delete; with no bundle, the delete button keeps its
        // layout visibility.
        Intent mIntent = getActivity().getIntent();
        Bundle mBundle = mIntent.getBundleExtra("bundle_data");
        if (mBundle != null) {
            String isAdd = mBundle.getString("btn_add");
            if (isAdd.equals("isadd")) {
                mBtnDelete.setVisibility(View.GONE);
                title = "添加时间段";
            } else {
                mBtnDelete.setVisibility(View.VISIBLE);
            }
        }
        initToolbar(title);
    }

    /****WEEK SELECTE COLOR***/

    private void onClickMon() {
        // The view is toggled first, so isSelected() afterwards is the new state, and that state
        // is written into the bean's day string at index 0, Monday. The other handlers use 1
        // through 6, for Tuesday to Sunday.
        performanceWeek(mTvMon);
        setDayEnable(mSenceBean, 0, mTvMon.isSelected());
    }

    private void onClickTues() {
        performanceWeek(mTvTues);
        setDayEnable(mSenceBean, 1, mTvTues.isSelected());
    }

    private void onClickWeb() {
        performanceWeek(mTvWed);
        setDayEnable(mSenceBean, 2, mTvWed.isSelected());
    }

    private void onClickThur() {
        performanceWeek(mTvThur);
        setDayEnable(mSenceBean, 3, mTvThur.isSelected());
    }

    private void onClickFri() {
        performanceWeek(mTvFri);
        setDayEnable(mSenceBean, 4, mTvFri.isSelected());
    }

    private void onClickSat() {
        performanceWeek(mTvSat);
        setDayEnable(mSenceBean, 5, mTvSat.isSelected());
    }

    private void onClickSun() {
        performanceWeek(mTvSun);
        setDayEnable(mSenceBean, 6, mTvSun.isSelected());
    }

    /**
     * Flips the view's selected flag and swaps its background and text colour to match. Calling it
     * twice restores the original look, and callers depend on that flip.
     */
    private void performanceWeek(TextView textView) {
        if (textView != null) {
            boolean isSelected = textView.isSelected();
            if (isSelected) {
                textView.setSelected(false);
                textView.setBackgroundResource(R.drawable.bg_circle_normal);
                textView.setTextColor(mContext.getResources().getColor(R.color.week_uncheck_txcolor));
            } else {
                textView.setSelected(true);
                textView.setBackgroundResource(R.drawable.bg_circle_selected);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorFFFFFF));
            }
        }
    }

    private void performanceSelecteMute() {
        mIvMuteToggle.setVisibility(View.VISIBLE);
        mIvDisturbedToggle.setVisibility(View.GONE);
        // Only one toggle icon is visible at a time.
        mSenceBean.mode = SenceBean.MOD_MUTE;
    }

    /**
     * Mirror of performanceSelecteMute: shows only the disturbed icon and stores MOD_NOT_DISTURBED
     * as the bean's mode.
     */
    private void performanceSelecteDisturbed() {
        mIvMuteToggle.setVisibility(View.GONE);
        mIvDisturbedToggle.setVisibility(View.VISIBLE);
        mSenceBean.mode = SenceBean.MOD_NOT_DISTURBED;
    }

    /**
     * dateSelected
     *
     * @param timePickerView
     * @param millseconds
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the on-screen text changes here. The bean's start and end fields are rebuilt from
        // these text views when onClickEdit runs.
        String timeStr = mHHmmDateFormat.format(millseconds);
        if (timePickerView == mStartTimePickerDialog) {
            mTvStartTime.setText(timeStr);
        } else if (timePickerView == mEndTimePickerDialog) {
            mTvEndTime.setText(timeStr);
        }
    }

    /*******ONCLICK******/
    private void onClickEdit() {
        // Save stops with a toast when there is no network, before any field is read.
        if (!StreamUtils.isNetworkAvailable(mContext)) {
            showToast(getString(R.string.network_can_not_use));
            return;
        }

        long startMillSeconds;
        long endMillSeconds;
        try {
            //开始时间
            String startTime = mTvStartTime.getText().toString().trim();
            //结束时间
            String endTime = mTvEndTime.getText().toString().trim();
            // Both strings are parsed with the HH:mm format, so the values are times on the same
            // base day and can be compared directly. Any parse failure is logged and the save is
            // dropped without a message.
            startMillSeconds = mHHmmDateFormat.parse(startTime).getTime();
            endMillSeconds = mHHmmDateFormat.parse(endTime).getTime();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString(), null);
            return;
        }
        // A start later than the end is rejected, so a range crossing midnight, such as 23:00 to
        // 01:00, cannot be saved.
        if (startMillSeconds > endMillSeconds) {
            showToast(getString(R.string.start_time_biger_than_end_time));
            return;
        }

        // Equal times are rejected separately, so each case gets its own toast.
        if (startMillSeconds == endMillSeconds) {
            showToast(getString(R.string.start_time_equals_end_time));
            return;
        }

        // Every successful save marks the slot as open, whatever its earlier state.
        mSenceBean.state = SenceBean.STATE_OPEN;

        //结束时间已过则日期顺延到明天
        Calendar instance = Calendar.getInstance();
        // Only the hour and minute of the end are read back. The calendar is then reused to hold
        // the current time.
        instance.setTimeInMillis(endMillSeconds);
        int endHour = instance.get(Calendar.HOUR_OF_DAY);
        int endMin = instance.get(Calendar.MINUTE);
        long curTimeMillSeconds = System.currentTimeMillis();
        instance.setTimeInMillis(curTimeMillSeconds);
        int curHour = instance.get(Calendar.HOUR_OF_DAY);
        int curMin = instance.get(Calendar.MINUTE);
        // Compared in minutes of the day. With now at 22:30 (1350) and an end of 08:00 (480), 480
        // < 1350, so the date moves to tomorrow; an end of 23:00 (1380) keeps today's date.
        if ((endHour * 60 + endMin) < (curHour * 60 + curMin)) {
            instance.add(Calendar.DATE, 1);
        }
        // The calendar now holds the current moment, or the same moment one day later, and only
        // its yyyyMMdd part is used.
        long dateMillseconds = instance.getTimeInMillis();
        SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyyMMdd");
        String yyyyMMdd = yyyyMMddSdf.format(dateMillseconds);

        SimpleDateFormat HHmmSdf = new SimpleDateFormat("HHmm");
        // Both times are reformatted as four digits without the colon, for example 07:00 becomes
        // "0700".
        String start = HHmmSdf.format(startMillSeconds);
        String end = HHmmSdf.format(endMillSeconds);

        // Start and end share one date prefix, so each becomes 12 digits: the eight date digits
        // followed by HHmm.
        mSenceBean.start = yyyyMMdd + start;
        mSenceBean.end = yyyyMMdd + end;

        // The event is sticky so the receiving side still gets it after this activity finishes.
        TntUtil.postStickyEvent(new EventSenceModifySence(mPosition, mSenceBean));
        getActivity().finish();
    }

    private void onClickDelete() {
        if (!StreamUtils.isNetworkAvailable(mContext)) {
            showToast(getString(R.string.network_can_not_use));
            return;
        }
        // Only the position is sent; the receiver decides which slot to remove from it.
        TntUtil.postStickyEvent(new EventDelSence(mPosition));
        getActivity().finish();

    }


    /**
     * 通过注解的装配
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class inflates the layout, so the @BindView fields and
        // @OnClick routing exist from here on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.btn_delete, R.id.btn_edit, R.id.rl_item_start_time, R.id.rl_item_end_time,
            R.id.tv_mon, R.id.tv_tues, R.id.tv_wed, R.id.tv_thur, R.id.tv_fri, R.id.tv_sat,
            R.id.tv_sun, R.id.rl_disturbed, R.id.rl_mute})
    @Override
    public void onClick(View v) {
        // Every click, including the toolbar's, is ignored until the edit event has supplied a
        // bean, because the handlers below write into it.
        if (mSenceBean != null) {
            long startTimeMollinSecond;
            long endTimeMillseconds;
            switch (v.getId()) {
                case R.id.btn_delete://删除
                    onClickDelete();
                    break;
                case R.id.btn_edit://修改
                    onClickEdit();
                    break;
                case R.id.rl_item_start_time://开始时间
                    // The picker opens at the time currently shown. When the text does not parse,
                    // 0 is passed as the starting value.
                    startTimeMollinSecond = getTimeMollinSecond(mTvStartTime.getText().toString());
                    mStartTimePickerDialog = initTimePiker("选择开始时间", startTimeMollinSecond);
                    safeShowTimePicker(mStartTimePickerDialog);
                    break;
                case R.id.rl_item_end_time://结束时间
                    endTimeMillseconds = getTimeMollinSecond(mTvEndTime.getText().toString());
                    mEndTimePickerDialog = initTimePiker("选择结束时间", endTimeMillseconds);
                    safeShowTimePicker(mEndTimePickerDialog);
                    break;
                case R.id.rl_mute://切换静音
                    performanceSelecteMute();
                    break;
                case R.id.rl_disturbed://切换勿扰
                    performanceSelecteDisturbed();
                    break;
                // 标题栏的点击
                case R.id.toolbar_iv_left://退出
                    // The back icon leaves without posting any event, so edits to the cloned bean
                    // are dropped.
                    finish();
                    break;
                case R.id.toolbar_tx_ok://确定
                    // The toolbar confirm runs the same validation and save as the edit button.
                    onClickEdit();
                    break;
                case R.id.tv_mon://星期一
                    onClickMon();
                    break;
                case R.id.tv_tues://星期二
                    onClickTues();
                    break;
                case R.id.tv_wed://星期三
                    onClickWeb();
                    break;
                case R.id.tv_thur://星期四
                    onClickThur();
                    break;
                case R.id.tv_fri://星期五
                    onClickFri();
                    break;
                case R.id.tv_sat://星期六
                    onClickSat();
                    break;
                case R.id.tv_sun://星期天
                    onClickSun();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 时间选择器未显示时才显示
     *
     * @param tiemStr
     * @param title
     * @param mTimePickerDialog
     */
    private void showTimePicker(String tiemStr, String title, TimePickerDialog mTimePickerDialog) {
        //防止重复点击
        if (mTimePickerDialog == null || !mTimePickerDialog.getDialog().isShowing()) {
            safeShowTimePicker(mTimePickerDialog);
        }
    }


    /**
     * 获得毫秒值
     *
     * @param timeStr
     * @return
     */
    private long getTimeMollinSecond(String timeStr) {
        // Returns the parse result in milliseconds, or 0 when the text is not HH:mm; the error is
        // only printed.
        Date parse;
        long time = 0;
        try {
            parse = mHHmmDateFormat.parse(timeStr);
            time = parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 安全显示日期选择dialog
     *
     * @param pickerDialog
     */
    private void safeShowTimePicker(DialogFragment pickerDialog) {
        // The dialog is shown through the child fragment manager, and only when it is not already
        // added.
        if (!pickerDialog.isAdded()) {
            pickerDialog.show(getChildFragmentManager(), null);
        }
    }


    /***
     * @description 初始化页面
     */
    private void initWidget() {
        //初始化界面,每一个item
        if (mSenceBean != null) {
            // These formatted strings fill the time rows, and onClickEdit later parses the same
            // text back.
            mStartTimeStr = TntTimeUtils.formatMillseconds(mSenceBean
                    .getStartTimeMillseconds(), "HH:mm");
            mEndTimeStr = TntTimeUtils.formatMillseconds(mSenceBean
                    .getEndTimeMillseconds(), "HH:mm");
            mTvStartTime.setText(mStartTimeStr);
            mTvEndTime.setText(mEndTimeStr);
            // The day views are toggled from their current state, so this assumes they all start
            // unselected.
            initDaysUI(mSenceBean.days);
            // Any mode other than MOD_MUTE is shown and stored as do-not-disturb.
            if (SenceBean.MOD_MUTE == mSenceBean.mode) {
                performanceSelecteMute();
            } else {
                performanceSelecteDisturbed();
            }
        }
    }

    /**
     * 按星期字符串('1'为选中)切换星期的选中状态
     *
     * @param days
     */
    private void initDaysUI(String days) {
        // Positions 0 to 6 map to Monday to Sunday. For example, "1000001" selects Monday and
        // Sunday. The string must have at least seven characters.
        if ('1' == days.charAt(0)) {
            performanceWeek(mTvMon);
        }
        if ('1' == days.charAt(1)) {
            performanceWeek(mTvTues);
        }
        if ('1' == days.charAt(2)) {
            performanceWeek(mTvWed);
        }
        if ('1' == days.charAt(3)) {
            performanceWeek(mTvThur);
        }
        if ('1' == days.charAt(4)) {
            performanceWeek(mTvFri);
        }
        if ('1' == days.charAt(5)) {
            performanceWeek(mTvSat);
        }
        if ('1' == days.charAt(6)) {
            performanceWeek(mTvSun);
        }
    }


    /**
     * @param tile
     * @param initMillseconds
     * @description 初始化时间选择器
     */
    private TimePickerDialog initTimePiker(String tile, long initMillseconds) {
        // Builds an hour-and-minute picker that starts at initMillseconds and reports back to this
        // fragment's onDateSet.
        return new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId(tile)
                .setThemeColor(getResources().getColor(R.color.theme_color))
                .setCurrentMillseconds(initMillseconds)
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(getResources().getColor(R.color
                        .timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
                .setWheelItemTextSize(12)
                .build();
    }


    /**
     * @param senceBean
     * @param index
     * @param isChecked
     * @description 改变星期的Enable
     */
    public void setDayEnable(SenceBean senceBean, int index, boolean isChecked) {
        // Stores the updated string returned by TntTimeUtils.setDays for this index and state back
        // on the bean.
        senceBean.days = TntTimeUtils.setDays(senceBean.days, index, isChecked);
    }

}
