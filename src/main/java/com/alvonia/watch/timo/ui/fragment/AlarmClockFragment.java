/*
 * Shows the current baby's alarm list, lets the user toggle, edit or add alarms, and saves changes
 * through AlarmClockPresenter. On widget setup it shows the loading dialog and asks the presenter
 * for the alarms; the result callbacks dismiss the dialog and switch between the list and the
 * empty layout. Editing and adding pass the chosen alarm and the whole list to AlarmEditFragment
 * as a sticky EventAlarmEdit, and a sticky EventAlarmSave coming back refreshes the list. Toggling
 * a switch changes that alarm's state and date in the adapter's list and sends the whole list to
 * be saved.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.AlarmAdapter;
import com.alvonia.watch.timo.adapter.AlarmListAdapter;
import com.alvonia.watch.timo.event.EventAlarmEdit;
import com.alvonia.watch.timo.event.EventAlarmSave;
import com.alvonia.watch.timo.module.bean.AlarmBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetAlarm;
import com.alvonia.watch.timo.presenter.fragment.AlarmClockPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 闹钟页面
 */
public class AlarmClockFragment extends BaseFragment<AlarmClockPresenter> implements View.OnClickListener, AlarmAdapter.OnItemSwitchToggleChangeListener, AlarmListAdapter.IitemClickListener {

    @BindView(R.id.rv_alarm_list)
    RecyclerView mRvAlarmList;
    @BindView(R.id.fb_add)
    ImageView mFbAdd;
    @BindView(R.id.alarm_add_clock)
    IconItemView mAlarmAdd;
    private AlarmListAdapter mAdapter;
    /**
     * Last non-empty list from onGetAlarm, also handed to the adapter there.
     */
    private List<AlarmBean> mAlarmList;
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.layout_alarm_list_null)
    RelativeLayout mLayoutAlarmListNull;
    @BindView(R.id.sence_have_data_layout)
    LinearLayout mHaveDataLayout;

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so sticky events posted while the page is
        // stopped are delivered on the next start.
        TntUtil.registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_clock;
    }

    @Override
    public AlarmClockPresenter bindPresenter() {
        return new AlarmClockPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        loadingDialog.show();
        mAdapter = new AlarmListAdapter(mContext, null);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvAlarmList.setLayoutManager(mLayoutManager);
        mRvAlarmList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRvAlarmList.setAdapter(mAdapter);
        // 获取闹钟列表
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        // With no current baby no request is sent, so the list stays as created.
        if (babyBean != null) {
            mPresenter.getBabyAlarms(TntUtil.getToken(mContext), babyBean.id);
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemSwitchToggleChangeListener(this);
        mFbAdd.setOnClickListener(this);
        mAlarmAdd.setOnClickListener(this);
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.alarm_clock_list));
            }

        }
    }

    /**
     * 闹钟编辑后的保存提示
     * 改变adapter
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventAlarmSave(EventAlarmSave event) {
        // Redraws the list the edit page changed, then picks a layout: more than one item shows
        // the list, otherwise the empty layout. The sticky event is removed last so the next
        // registration in onStart does not replay it.
        mAdapter.notifyDataSetChanged();
        if (mAdapter != null) {
            if (mAdapter.getItemCount() > 1) {
                mRvAlarmList.setVisibility(View.VISIBLE);
                mHaveDataLayout.setVisibility(View.VISIBLE);
                mLayoutAlarmListNull.setVisibility(View.GONE);
            } else {
                mRvAlarmList.setVisibility(View.GONE);
                mHaveDataLayout.setVisibility(View.GONE);
                mLayoutAlarmListNull.setVisibility(View.VISIBLE);
            }
            TntUtil.removeStickyEvent(event);
        }
    }


    /**
     * 获取baby用户闹钟结果
     * 显示闹钟列表
     * @param babyId baby id
     * @param bean ResponseGetAlarm实体
     */
    public void onGetAlarm(long babyId, ResponseGetAlarm bean) {
        loadingDialog.dismiss();
        // A null response changes no layout; a missing or empty data list shows the empty layout.
        if (bean != null) {
            if (bean.data != null && bean.data.size() > 0) {
                mAlarmList = bean.data;
                for (AlarmBean alarmBean :
                        mAlarmList) {
                    long curTime = System.currentTimeMillis(); // 当前时间
                    long clockTime = alarmBean.getTimeMillseconds(); // 闹钟响时间
                    //过期 关闭闹钟
                    if ("0000000".equals(alarmBean.days) && curTime > clockTime) {
                        alarmBean.state = AlarmBean.STATE_CLOSE_0;
                    }
                }
                mAdapter.setAlarmList(mAlarmList);
                mAdapter.notifyDataSetChanged();
                mRvAlarmList.setVisibility(View.VISIBLE);
                mHaveDataLayout.setVisibility(View.VISIBLE);
                mLayoutAlarmListNull.setVisibility(View.GONE);
            } else {
                mRvAlarmList.setVisibility(View.GONE);
                mHaveDataLayout.setVisibility(View.GONE);
                mLayoutAlarmListNull.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取baby用户闹钟失败
     * @param babyId baby Id
     * @param bean ResponseGetAlarm实体
     */
    public void onGetAlarmFail(long babyId, ResponseGetAlarm bean) {
        loadingDialog.dismiss();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // Errors are reported only when they belong to the baby still selected, so a late answer
        // for another baby is ignored; errcode 1004 shows nothing, 1113 goes to
        // tipBabyHasNoBindAndFinish, and any other code shows a toast.
        if (bean != null && curBaby != null && curBaby.id == babyId) {
            if (bean.errcode != 1004) {
                if (bean.errcode == 1113) {
                    tipBabyHasNoBindAndFinish();
                } else {
                    showToast(getString(R.string.get_alarm_fail));
                }
            }
        }
    }

    /**
     * 闹钟保存成功提示
     * @param babyId  baby id
     * @param bean ResponseBean实体
     */
    public void onAlarmSaveSuccess(long babyId, TntHttpUtils.ResponseBean bean) {
        loadingDialog.dismiss();
        if (mAdapter != null) {
            // Only visibility is refreshed here; the saved items already sit in the adapter's
            // list, changed by onToggleStateChange before saving.
            if (mAdapter.getItemCount() > 0) {
                mRvAlarmList.setVisibility(View.VISIBLE);
                mHaveDataLayout.setVisibility(View.VISIBLE);
                mLayoutAlarmListNull.setVisibility(View.GONE);
            } else {
                mRvAlarmList.setVisibility(View.GONE);
                mHaveDataLayout.setVisibility(View.GONE);
                mLayoutAlarmListNull.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 闹钟保存失败提示
     * @param babyId baby id
     * @param bean ResponseBean实体
     */
    public void onAlarmSaveFail(long babyId, TntHttpUtils.ResponseBean bean) {
        loadingDialog.dismiss();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // Same filtering as onGetAlarmFail, toasting the save-failure message instead.
        if (bean != null && curBaby != null && curBaby.id == babyId) {
            if (bean.errcode != 1004) {
                if (bean.errcode == 1113) {
                    tipBabyHasNoBindAndFinish();
                } else {
                    showToast(getString(R.string.save_alarm_fail));
                }
            }
        }
    }

    /**
     * 进入闹钟编辑页
     * @param view view
     * @param type 0编辑闹钟 其他添加闹钟
     * @param position 点击列表的位置
     */
    @Override
    public void onItemClick(View view, int type, int position) {
        LogUtils.e("编辑闹钟 " + position);
        // Alarm rows open the editor with the tapped alarm, the whole list and flag true for
        // editing; any other row type adds a new alarm unless ten already exist.
        if (type == AlarmListAdapter.ITEM_ALARM) {
            AlarmBean bean = mAdapter.getAlarmList().get(position);
            jump2FunctionDetailActivity(AlarmEditFragment.class);
            // Posted sticky, so the editor still receives it even though it is posted after the
            // jump is started.
            TntUtil.postStickyEvent(new EventAlarmEdit(position, bean, mAdapter.getAlarmList(), true));
        } else {
            if (mAdapter.getAlarmList().size() >= 10) {
                showToast("设置闹钟上限为10个");
            } else {
                addAlarm();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_add:
            case R.id.alarm_add_clock:
                addAlarm();
                break;
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 增加闹钟对象
     */
    private void addAlarm() {
        AlarmBean alarmBean = new AlarmBean();
        // A new alarm starts at the current minute in yyyyMMddHHmm form; position 0 and flag false
        // mark an add rather than an edit.
        alarmBean.time = TntTimeUtils.formatMillseconds(System.currentTimeMillis(), "yyyyMMddHHmm");
        TntUtil.postStickyEvent(new EventAlarmEdit(0, alarmBean, mAdapter.getAlarmList(), false));
        jump2FunctionDetailActivity(AlarmEditFragment.class);
    }

    /**
     * 列表开关改变监听
     * @param parent item
     * @param position 列表位置
     * @param open 开关状态
     */
    @Override
    public void onToggleStateChange(View parent, int position, boolean open) {
        List<AlarmBean> datas = mAdapter.getAlarmList();
        AlarmBean alarmBean = datas.get(position);
        // The save is skipped when the switch already matches the stored state, so only a real
        // change sends a request.
        int newState = open ? AlarmBean.STATE_OPEN_1 : AlarmBean.STATE_CLOSE_0; // 当前列表开关状态
        if (newState != alarmBean.state) { // 判断开关是否改变
            alarmBean.state = newState;
            // The date is recomputed on every toggle, on or off, before the list is saved.
            updateAlarmTime(alarmBean); // 更新闹钟日期
            LogUtils.e(TAG, "onToggleStateChange position = " + position + " open =" + open, null);
            LogUtils.e(TAG, "onToggleStateChange " + datas, null);
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if (babyBean != null) {
                // The whole list goes to the presenter, not just the changed alarm.
                mPresenter.saveAlarms(TntUtil.getToken(mContext), babyBean.id, datas);
            }
        }
    }

    /**
     * 闹钟时分早于当前时分时，日期设为明天，否则设为今天
     * @param alarmBean AlarmBean实体
     */
    private void updateAlarmTime(AlarmBean alarmBean) {
        // Only the hour and minute of the old time are kept; the date becomes today or tomorrow.
        // Example: alarm 07:30 with now 08:00 gives 450 < 480, so the calendar moves to tomorrow
        // and time becomes tomorrow's yyyyMMdd plus "0730"; an alarm at exactly 08:00 stays today
        // because the check is strictly less.
        if (alarmBean != null) {
            long alarmTime = alarmBean.getTimeMillseconds(); // 闹钟响时间
            long curTime = System.currentTimeMillis(); // 当前时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alarmTime);
            int alarmHour = calendar.get(Calendar.HOUR_OF_DAY); // 闹钟时
            int alarmMin = calendar.get(Calendar.MINUTE); //闹钟分
            calendar.setTimeInMillis(curTime);
            int curHour = calendar.get(Calendar.HOUR_OF_DAY); // 当前时
            int curMin = calendar.get(Calendar.MINUTE); // 当前分
            if (alarmHour * 60 + alarmMin < curHour * 60 + curMin) { // 今天的闹钟时间已过，定为明天
                calendar.setTimeInMillis(curTime);
                calendar.add(Calendar.DATE, 1);
            }
            // Both formats use the default time zone, as the Calendar does, so the date half and
            // the time half agree.
            SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyyMMdd");
            String yyyyMMdd = yyyyMMddFormat.format(calendar.getTime());
            SimpleDateFormat HHmmFormat = new SimpleDateFormat("HHmm");
            String HHmm = HHmmFormat.format(alarmTime);
            alarmBean.time = yyyyMMdd + HHmm;
        }
    }
}
