/*
 * Lets the user edit, add or delete one alarm in a list handed over by a sticky EventAlarmEdit,
 * then sends the whole list to the server through AlarmEditPresenter.saveAlarms. The event is
 * delivered once the fragment registers with the event bus in onStart. It supplies a clone of the
 * alarm, the shared list, a backup copy of that list and the position; until it arrives every
 * click is ignored. The alarm time comes from an inline wheel, which the time picker dialog also
 * resets, while the days and ring come from activities started for a result. Save or delete
 * changes the shared list before the request; the success callback posts EventAlarmSave and
 * finishes, and the failure callback restores the list from the backup.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventAlarmEdit;
import com.alvonia.watch.timo.event.EventAlarmSave;
import com.alvonia.watch.timo.module.bean.AlarmBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.presenter.fragment.AlarmEditPresenter;
import com.alvonia.watch.timo.ui.activity.AlarmSelectedActivity;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.timeselect.TimePickerView;
import com.alvonia.watch.timo.ui.view.timeselect.WheelTime;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.StreamUtils;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmEditFragment extends BaseFragment<AlarmEditPresenter> implements
        OnDateSetListener, View.OnClickListener,DialogInterface {
    /**
     * Request code for the ring picker. It must differ from REQ_CHOOSE_DAY (0), which is used as
     * the request code for the day chooser.
     */
    private static final int REQ_SELETED_ALARM = 666;  //请求选择闹钟铃声
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.rl_item_start_time)
    RelativeLayout mRlItemStartTime;

    @BindView(R.id.remindset_chooseweek_rel)
    RelativeLayout mChooseWeek;
    @BindView(R.id.rl_item_alram_name)
    View mItemAlarmName;
    @BindView(R.id.remindset_week_tv)
    TextView mTvChooseDay;
    @BindView(R.id.tv_alarm_name)
    TextView mTvAlarmName;

    @BindView(R.id.btn_delete)
    Button mBtnDelete;

    private SimpleDateFormat mHHmmDateFormat = new SimpleDateFormat("HH:mm");
    private boolean isEdit;
    private int mPosition; //闹钟列表位置
    private AlarmBean mAlarmBean;
    /**
     * Same list object as the event's mList, so set, add and remove here change the sender's list
     * in place.
     */
    private List<AlarmBean> mList;
    /**
     * Shallow copy taken when the event arrives; onAlarmSaveFail uses it to put mList back to its
     * earlier elements.
     */
    private List<AlarmBean> mOldList;
    private TimePickerDialog mTimePickerDialog;
    /**
     * Zero-based ring index; AlarmBean stores the ring one-based, so this holds the bean's value
     * minus one and is sent back as plus one.
     */
    private int ringId; //记录所选铃声
    /**
     * Set to EDIT, ADD or DELETE just before a request so onAlarmSaveSuccess can pick the matching
     * toast.
     */
    private int deleOrEdit;
    public static String ALARMDATA = "alarmdata";
    public static String CHOOSEDAY = "chooseday";

    /**
     * Request code of the day-chooser launch.
     */
    public static int REQ_CHOOSE_DAY = 0;
    private static int EDIT = 0;  //记录编辑状态
    private static int ADD = 1;   //记录添加状态
    private static int DELETE = 2;  //记录删除状态

    @BindView(R.id.timepicker_layolut)
    View timepickerview;

    private WheelTime wheelTime;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_edit;
    }

    @Override
    public AlarmEditPresenter bindPresenter() {
        return new AlarmEditPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here is what delivers the sticky EventAlarmEdit to handlerEventAlarmEdit on
        // the main thread.
        TntUtil.registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the alarm unchanged; the day chooser returns the new days string
        // under CHOOSEDAY.
        if (resultCode == Activity.RESULT_OK) {
            if (REQ_SELETED_ALARM == requestCode) {
                int selectedRingId = AlarmSelectedActivity.parseIntent(data);
                onSelectedAlarm(selectedRingId);
            }else if(requestCode == REQ_CHOOSE_DAY){
                mAlarmBean.days = data.getStringExtra(CHOOSEDAY);
                setDaysUIState(mAlarmBean.days);
            }
        }
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        initView();
    }

    private void initView(){
        // The wheel is built on the inline layout in hours-and-minutes mode; onClickSave reads the
        // alarm time from it, not from mTvStartTime.
        wheelTime = new WheelTime(timepickerview, TimePickerView.Type.HOURS_MINS);

    }

    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            final TextView toolbarTvTitle = activity.getToolbarTvTitle();
            final TextView saveTvRight = activity.getSaveTvRight();
            // The host activity's toolbar save text and back icon share this fragment's onClick.
            saveTvRight.setOnClickListener(this);
            activity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.alarm_clock));
            }
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void handlerEventAlarmEdit(EventAlarmEdit event) {
        if(event == null || event.mAlarmBean == null){
            return;
        }

        //判断是编辑或添加状态
        if(event.isEdit){
            getFunctionDetailsActivity().getToolbarTvTitle().setText(getString(R.string.alarm_clock));
            mBtnDelete.setVisibility(View.VISIBLE);
        }else {
            getFunctionDetailsActivity().getToolbarTvTitle().setText("添加闹钟");
        }
        isEdit = event.isEdit;
        // Edits go to the clone, so the element already in the list stays as it was until save
        // replaces it, and mOldList still points at that original element.
        mAlarmBean = event.mAlarmBean.clone();
        mPosition = event.mPosition;
        if (mAlarmBean == null) {
            return;
        }
        //保留原列表内容的副本，保存失败时用于恢复
        mOldList = event.mList == null ? null : new ArrayList<>(event.mList);
        mList = event.mList;
        String timeStr = TntTimeUtils.formatMillseconds(mAlarmBean.getTimeMillseconds(), "HH:mm");
        setDaysUIState(mAlarmBean.days);

        mTvStartTime.setText(timeStr);
        // Stored ring ids are one-based; a value below 1 leaves ringId at its previous value,
        // which starts at 0.
        if(mAlarmBean.getRingId() >= 1){
            ringId = mAlarmBean.getRingId() - 1;
        }
        setRingName(AlarmBean.getRingNameById(ringId));
        // Example: "07:05" splits into hour 7 and minute 5, which preselect the wheel; the date
        // fields are passed as 0.
        String[] time = timeStr.split(":");
        int hour = Integer.parseInt(time[0]);
        int min = Integer.parseInt(time[1]);
        //设置初始时间
        wheelTime.setPicker(0,0,0,hour,min);
        // Removing the sticky event stops it from being delivered again when the fragment
        // registers in the next onStart.
        TntUtil.removeStickyEvent(event);
    }

    /**
     * Expects at least seven '0'/'1' characters, Monday first and Sunday last; example: "1000001"
     * shows "一、日", while all ones and all zeros get their own labels.
     */
    private void setDaysUIState(String days){
        StringBuilder sb = new StringBuilder();
        int i = 0;
        if(days.equals("1111111")){
            mTvChooseDay.setText("每天");
        }else if(days.equals("0000000")){
            mTvChooseDay.setText("不重复");
        }else {
            if ('1' == days.charAt(i++)) {
                sb.append("一、");
            }
            if ('1' == days.charAt(i++)) {
                sb.append("二、");
            }
            if ('1' == days.charAt(i++)) {
                sb.append("三、");
            }
            if ('1' == days.charAt(i++)) {
                sb.append("四、");
            }
            if ('1' == days.charAt(i++)) {
                sb.append("五、");
            }
            if ('1' == days.charAt(i++)) {
                sb.append("六、");
            }
            if ('1' == days.charAt(i++)) {
                sb.append("日");
            }
            mTvChooseDay.setText(sb.toString());
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mRlItemStartTime.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mItemAlarmName.setOnClickListener(this);
        mChooseWeek.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Until the sticky event has set mAlarmBean, every click is ignored, including the toolbar
        // back icon.
        if(mAlarmBean != null){
            switch (view.getId()) {
                case R.id.btn_save:
                case R.id.toolbar_tx_ok:
                    // The loading dialog is shown just before the server call, so it is only
                    // dismissed by the save callbacks.
                    onClickSave();
                    break;
                case R.id.btn_delete:
                    onClickDelete();
                    break;
                case R.id.remindset_chooseweek_rel:
                    // The day chooser runs in another FunctionDetailsActivity that receives the
                    // fragment class and the current days; its answer returns to onActivityResult
                    // under REQ_CHOOSE_DAY.
                    Class<? extends BaseFragment> clazz = AlarmChooseDayFragment.class;
                    Bundle bundle = new Bundle();
                    bundle.putString(ALARMDATA, mAlarmBean.days);
                    Intent intent = new Intent(mContext, FunctionDetailsActivity.class);
                    intent.putExtra("fragment_class",clazz);
                    intent.putExtra("bundle_data",bundle);
                    startActivityForResult(intent,REQ_CHOOSE_DAY);
                    break;
                case R.id.rl_item_start_time:
                    onClickStartTime();
                    break;
                case R.id.rl_item_alram_name:
                    onClickItemAlarmName();
                    break;
                case R.id.toolbar_iv_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void onClickItemAlarmName() { // 点击item alarm name
        if(mAlarmBean != null){
            // Refresh ringId from the bean so the ring picker opens on the ring currently stored.
            if(mAlarmBean.getRingId() >= 1){
                ringId = mAlarmBean.getRingId() - 1;
            }
            Intent startIntent = AlarmSelectedActivity.getStartIntent(mContext,ringId);
            startActivityForResult(startIntent,REQ_SELETED_ALARM);
        }
    }

    private void onClickStartTime() { //点击开始时间
        // If the shown text cannot be parsed, the dialog starts from 0 milliseconds.
        long alarmMilliseconds = getTimeMollinSecond(mTvStartTime.getText().toString());
        mTimePickerDialog = createTimePickerDialog(mContext,"闹钟时间",
                alarmMilliseconds,this);
        safetyShowTimePickerDialog(mTimePickerDialog);
    }

    private void safetyShowTimePickerDialog(TimePickerDialog timePickerDialog){
        // isAdded stops a second tap from adding the same dialog fragment again while it is
        // already showing.
        if(timePickerDialog != null && ! timePickerDialog.isAdded()){
            mTimePickerDialog.show(getChildFragmentManager(),null);
        }
    }

    private void onClickSave() { // 点击保存
        //只有网络保持顺畅时，按钮才能使用。
        if(!StreamUtils.isNetworkAvailable(mContext)){
            showToast(getString(R.string.network_can_not_use));
        }else {
            if(isEdit){
                deleOrEdit = EDIT;
            }else{
                deleOrEdit = ADD;
            }
            //点击保存时,判断选择的时间比当前时间提前还是延后，来设置
            try {
                SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
                String timeStr = wheelTime.getHHmmTime();
                // Parsing "HH:mm" gives a time on the epoch's first day in the default time zone,
                // so only its hour and minute are used below.
                long alarmTime =  sf.parse(timeStr).getTime();
                //获取当前系统的时间
                long curTime = System.currentTimeMillis();

                Calendar calendar = Calendar.getInstance();

                calendar.setTimeInMillis(alarmTime);
                int alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
                int alarmMin = calendar.get(Calendar.MINUTE);

                calendar.setTimeInMillis(curTime);
                int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                int curMin = calendar.get(Calendar.MINUTE);

                SimpleDateFormat yyyyMMddformat = new SimpleDateFormat("yyyyMMdd");
                String yyyyMMdd;

                // Compares minutes of the day; example: now 14:30 is 870 and alarm 08:15 is 495,
                // so tomorrow's date is used, while an alarm at the current minute keeps today's
                // date.
                if((curHour * 60  + curMin) > (alarmHour * 60 + alarmMin)){
                    //开始时间比当前时间少,则闹钟时间需要推后一天;
                    calendar.setTimeInMillis(curTime);
                    calendar.add(Calendar.DAY_OF_MONTH,1);
                    yyyyMMdd = yyyyMMddformat.format(calendar.getTime());
                }else {
                    //开始时间不早于当前时间,使用当天日期
                    yyyyMMdd = yyyyMMddformat.format(calendar.getTime());
                }
                //HHmm的格式
                SimpleDateFormat HHmmFormat = new SimpleDateFormat("HHmm");
                String HHmm = HHmmFormat.format(alarmTime);

                // Twelve characters, date then hour and minute, for example tomorrow's yyyyMMdd
                // followed by "0815"; saving also marks the alarm as open.
                mAlarmBean.time = yyyyMMdd + HHmm;
                mAlarmBean.state = AlarmBean.STATE_OPEN_1;

                LogUtils.d(TAG,mAlarmBean.toString(),null);
                BabyBean babyBean = BabyManageAppliction.getCurBaby();
                if(babyBean != null){
                    if(isEdit){
                        // The bean goes into the shared list before the request; a failure reverts
                        // the list from mOldList.
                        mList.set(mPosition,mAlarmBean);
                    }else {
                        mList.add(mAlarmBean);
                    }
                    LogUtils.e("zexiongringId=="+ringId);
                    // The list holds this same object, so setting the one-based ring id after set
                    // or add still reaches the list sent below.
                    mAlarmBean.setRingId(ringId+1);
                    loadingDialog.show();
                    mPresenter.saveAlarms(TntUtil.getToken(mContext), babyBean.id, mList);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    private void onClickDelete(){
        //只有网络保持顺畅时，按钮才能使用。
        if(!StreamUtils.isNetworkAvailable(mContext)){
            showToast(getString(R.string.network_can_not_use));
        }else {
            deleOrEdit = DELETE;
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if(babyBean != null){
                // Removal happens before the request; onAlarmSaveFail restores the element from
                // mOldList.
                mList.remove(mPosition);

                loadingDialog.show();
                mPresenter.saveAlarms(TntUtil.getToken(mContext), babyBean.id, mList);
            }
        }
    }

    private void performanceWeek(View view) {
    }

    /**
     * 创建日期选择对话框
     * @param context
     * @param title  对话框标题
     * @param initMilliseconds 初始化时间
     * @param listener 回调监听
     * @return
     */
    private TimePickerDialog createTimePickerDialog(Context context,String title,long initMilliseconds,
                                                    OnDateSetListener listener){
        return new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId("取消")
                .setSureStringId("保存")
                .setTitleStringId(title)
                .setThemeColor(context.getResources().getColor(R.color.color_sky_blue))
                .setType(Type.HOURS_MINS)
                .setCurrentMillseconds(initMilliseconds)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * 选择了开始时间回调
     * @param timePickerView 选择时间的view
     * @param millseconds  选中的时间毫秒数
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Keeps the label and the inline wheel in step, because save reads the time from the
        // wheel.
        SimpleDateFormat timeStrFormat = new SimpleDateFormat("HH:mm");
        String timeStr = timeStrFormat.format(millseconds);
        mTvStartTime.setText(timeStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        wheelTime.setPicker(0,0,0,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
    }

    /**
     * 将 "HH:mm"格式，转换成毫秒数。
     * @param timeStr
     * @return
     */
    private long getTimeMollinSecond(String timeStr){
        long result = 0;
        try {
            result = mHHmmDateFormat.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 选择完了闹钟铃声
     * @param ringId 索引
     */
    private void onSelectedAlarm(int ringId) {
        // The index from the picker is 0-based and is stored 1-based on the bean here, like the
        // stored ids. onClickSave also converts the index to 1-based before sending.
        this.ringId = ringId;
        setRingName(AlarmBean.getRingNameById(ringId));
        if(mAlarmBean != null){
            mAlarmBean.setRingId(ringId + 1);
        }
    }

    private void setRingName(String text){
        mTvAlarmName.setText(text);
    }

    @Override
    public void cancel() {
        LogUtils.d(TAG,"DialogFragment cancel");
        // Releases the reference to the dialog.
        mTimePickerDialog = null;
    }

    @Override
    public void dismiss() {
        LogUtils.d(TAG,"DialogFragment dismiss");
        mTimePickerDialog = null;
    }

    /**
     * 保存成功的回调方法
     * @param babyId  宝贝id
     * @param bean
     */
    public void onAlarmSaveSuccess(long babyId, TntHttpUtils.ResponseBean bean) {
        loadingDialog.dismiss();
        //更新成功
        if(deleOrEdit == DELETE){
            showToast(getString(R.string.delete_alarm_success));
        }else{
            showToast(getString(R.string.save_alarm_success));
        }
        // Sticky, so a receiver that registers after this activity finishes still gets the
        // position, the edit flag and the saved bean.
        TntUtil.postStickyEvent(new EventAlarmSave(mPosition,isEdit,mAlarmBean));
        getActivity().finish();
    }

    /**
     * 保存失败的回调方法
     * @param babyId
     * @param bean
     */
    public void onAlarmSaveFail(long babyId, TntHttpUtils.ResponseBean bean) {
        loadingDialog.dismiss();
        // The list is restored before any early return, so the shared list matches its state when
        // the event arrived, whatever the error.
        mList.clear();
        mList.addAll(mOldList);
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if(bean == null || curBaby == null){
            return;
        }
        // A result for an id other than the current baby's is dropped without a toast.
        if(curBaby.id != babyId){
            return;
        }
        // Error code 1004 returns silently, 1113 goes to tipBabyHasNoBindAndFinish, and any other
        // code shows the generic failure toast.
        if(bean.errcode == 1004){
            return;
        }
        if(bean.errcode == 1113){
            tipBabyHasNoBindAndFinish();
        }else
        showToast(getString(R.string.save_alarm_fail));
    }
}
