/*
 * Serializable, cloneable alarm record with public fields and matching getters and setters. The
 * start time is a yyyyMMddHHmm string that parseTimeStr turns into epoch milliseconds, days
 * defaults to a seven-character all-zero pattern, and ringId indexes a fixed table of ring names
 * reached through static lookups.
 */
package com.alvonia.watch.timo.module.bean;

import com.alvonia.watch.timo.utils.LogUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmBean implements Serializable, Cloneable {
    private static final String TAG = AlarmBean.class.getSimpleName();

    /**
     * Seven characters, all zero; new alarms start with this value and the closed state.
     */
    public static final String NOT_REPEAT = "0000000";

    public static final int STATE_CLOSE_0 = 0;
    public static final int STATE_OPEN_1 = 1;

    public static final String TIME_FORMAT = "yyyyMMddHHmm";
    public int id;
    /*闹钟生效的第一天的时间，格式 yyyyMMddHHmm*/
    public String time;
    public int repeat;
    public String days = NOT_REPEAT;//从星期一到星期天的顺序重复
    public int state = STATE_CLOSE_0;/*0表示关，1表示开**/

    public int ringId;

    /**
     * Indexed by ringId; five entries, so valid ids run from 0 to 4.
     */
    private static final String[] sRingName = {"Get Up", "Bell", "Lovely", "Piano", "Sleep"};

    public AlarmBean() {
    }

    /**
     * Copies the arguments as given, so time and days are not checked against their formats.
     */
    public AlarmBean(int id, String time, int repeat, String days,
                     int state, int ringId) {
        this.id = id;
        this.time = time;
        this.repeat = repeat;
        this.days = days;
        this.state = state;
        this.ringId = ringId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRingId() {
        return ringId;
    }

    public void setRingId(int ringId) {
        this.ringId = ringId;
    }

    public long getTimeMillseconds() {
        return parseTimeStr(time);
    }

    /**
     * Parses with a new formatter in the default time zone on each call; a string that does not
     * fit the pattern is logged and the method returns 0.
     */
    public long parseTimeStr(String timeStr) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        long res = 0L;
        try {
            Date date = dateFormat.parse(timeStr);
            res = date.getTime();
        } catch (ParseException e) {
            LogUtils.e(TAG, e.toString(), null);
        }
        return res;
    }

    /**
     * Any id outside 0 to length-1 returns the fixed text unknow, for example id 5 or -1.
     */
    public static String getRingNameById(int id) {
        if (id >= 0 && id < sRingName.length) {
            return sRingName[id];
        }

        return "unknow";
    }

    /**
     * Gives the table size so callers can loop over every valid ring id.
     */
    public static int getRingCount() {
        return sRingName.length;
    }

    @Override
    public AlarmBean clone() {

        AlarmBean info = null;
        try {
            info = (AlarmBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public String toString() {
        return "AlarmBean{" +
                "id=" + id +
                ", time='" + time + '\'' +
                ", repeat=" + repeat +
                ", days='" + days + '\'' +
                ", state=" + state +
                ", ringId=" + ringId +
                '}';
    }
}
