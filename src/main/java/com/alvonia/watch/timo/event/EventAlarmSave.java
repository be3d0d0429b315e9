/*
 * Carries an alarm with a position and an isEdit flag. The constructor takes the position first,
 * then isEdit, then the alarm.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.AlarmBean;

public class EventAlarmSave {
    public boolean isEdit;
    public AlarmBean mAlarmBean;
    public int position;
    public EventAlarmSave(int position, boolean isEdit, AlarmBean alarmBean) {
        this.isEdit = isEdit;
        mAlarmBean = alarmBean;
        this.position = position;
    }
}
