/*
 * Lists the alarms followed by one extra add row, with the holder type chosen by position. Each
 * alarm row shows the formatted time, the repeat days and an on/off switch, and is dimmed when
 * off. Row clicks and switch changes go to caller-set listeners with the row type or the new state
 * and the adapter position. A null list becomes empty, so the add row is always present.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.AlarmBean;
import com.alvonia.watch.timo.ui.view.SwitchButton;
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;
import com.alvonia.watch.timo.utils.TntTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟列表，最后一行固定为"添加闹钟"
 */
public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_ALARM = 0;//闹钟
    public static final int ITEM_ALARM_ADD = 1;//添加闹钟

    private Context mContext;
    private List<AlarmBean> mAlarmList;
    private IitemClickListener mItemClickListener;
    private AlarmAdapter.OnItemSwitchToggleChangeListener mToggleChangeListener;

    public AlarmListAdapter(Context context, List<AlarmBean> alarms) {
        mContext = context;
        mAlarmList = alarms == null ? new ArrayList<AlarmBean>() : alarms;
    }

    public List<AlarmBean> getAlarmList() {
        return mAlarmList;
    }

    public void setAlarmList(List<AlarmBean> alarms) {
        mAlarmList = alarms == null ? new ArrayList<AlarmBean>() : alarms;
    }

    public void setOnItemClickListener(IitemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemSwitchToggleChangeListener(AlarmAdapter.OnItemSwitchToggleChangeListener listener) {
        mToggleChangeListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last alarm is the add row; with three alarms, position 3 is the
        // add row.
        return position >= mAlarmList.size() ? ITEM_ALARM_ADD : ITEM_ALARM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == ITEM_ALARM_ADD) {
            return new AddViewHolder(inflater.inflate(R.layout.item_alarm_add_button, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.item_alarm_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row has nothing to bind.
        if (getItemViewType(position) != ITEM_ALARM) {
            return;
        }
        ViewHolder alarmHolder = (ViewHolder) holder;
        AlarmBean bean = mAlarmList.get(position);
        boolean open = bean.state == AlarmBean.STATE_OPEN_1;
        alarmHolder.tvTime.setText(TntTimeUtils.formatMillseconds(bean.getTimeMillseconds(), "HH:mm"));
        alarmHolder.tvDays.setText(TntTimeUtils.getDaysDescStr(bean.days));
        // 绑定时设置开关不回调监听
        alarmHolder.switchButton.setOnCheckedChangeListener(null);
        // Without the detach, setChecked on a recycled holder would report a change the user never
        // made to the toggle listener.
        alarmHolder.switchButton.setChecked(open);
        alarmHolder.switchButton.setOnCheckedChangeListener(alarmHolder);
        // Closed alarms show at half opacity, the same rule onCheckedChanged applies when the user
        // flips the switch.
        alarmHolder.itemView.setAlpha(open ? 1.0f : 0.5f);
    }

    @Override
    public int getItemCount() {
        // One more than the alarm count for the trailing add row, so an empty list still shows the
        // add row.
        return mAlarmList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
        TextView tvTime;
        TextView tvDays;
        SwitchButton switchButton;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDays = (TextView) itemView.findViewById(R.id.tv_days);
            switchButton = (SwitchButton) itemView.findViewById(R.id.switch_alarm);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The type passed is always ITEM_ALARM here, which lets the listener tell an edit
                // from an add.
                mItemClickListener.onItemClick(v, ITEM_ALARM, getAdapterPosition());
            }
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            // Only the row's opacity changes here; the adapter leaves bean.state as it was, so the
            // new value reaches the app only through the listener.
            itemView.setAlpha(isChecked ? 1.0f : 0.5f);
            if (mToggleChangeListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mToggleChangeListener.onToggleStateChange(itemView, getAdapterPosition(), isChecked);
            }
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AddViewHolder(View itemView) {
            super(itemView);
            ((IconItemView) itemView.findViewById(R.id.alarm_add_clock)).setHeadingText("添加闹钟");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position passed is the add row's, which equals the alarm count.
                mItemClickListener.onItemClick(v, ITEM_ALARM_ADD, getAdapterPosition());
            }
        }
    }

    /**
     * 列表点击监听，type 为 ITEM_ALARM 编辑闹钟，ITEM_ALARM_ADD 添加闹钟
     */
    public interface IitemClickListener {
        void onItemClick(View view, int type, int position);
    }
}
