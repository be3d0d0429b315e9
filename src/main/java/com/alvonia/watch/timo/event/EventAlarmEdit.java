/*
 * Bundles an alarm, its position, a list of alarms and an isEdit flag. The list reference is
 * shared with the caller, not copied.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.AlarmBean;

import java.util.List;

public class EventAlarmEdit {
    public boolean isEdit;
    public int mPosition;
    public AlarmBean mAlarmBean;
    public List<AlarmBean> mList;

    public EventAlarmEdit(int position, AlarmBean alarmBean, List<AlarmBean> list, boolean isEdit) {
        mPosition = position;
        mAlarmBean = alarmBean;
        this.isEdit = isEdit;
        mList = list;
    }
}
