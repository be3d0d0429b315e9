/*
 * Describes a scheduled mode window: start and end as yyyyMMddHHmm strings, a seven-flag day mask,
 * an open or closed state, and a mode (normal, mute or not disturbed, defaulting to not
 * disturbed). parseTimeStr turns either bound into epoch milliseconds, with 0 standing for a value
 * that could not be parsed.
 */
package com.alvonia.watch.timo.module.bean;

import com.alvonia.watch.timo.utils.LogUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SenceBean implements Serializable, Cloneable {
    /**
     * All seven day flags cleared.
     */
    public final static String NO_REPEAT = "0000000";
    public final static int STATE_CLOSE = 0;
    public final static int STATE_OPEN = 1;
    public final static int MOD_NORMAL = 0;
    public final static int MOD_MUTE = 1;
    public final static int MOD_NOT_DISTURBED = 2;
    private static final String TAG = SenceBean.class.getSimpleName();
    public long id;
    /**
     * 时间格式 yyyyMMddHHmm
     */
    public String start;
    public String end;

    /**
     * 默认重复设置
     */
    public String days = "1111100";
    public int state;
    public int mode = MOD_NOT_DISTURBED;

    @Override
    public SenceBean clone() {
        SenceBean senceBean = null;
        try {
            senceBean = (SenceBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return senceBean;
    }

    /**
     * 获取 开始 时间 毫秒
     */
    public long getStartTimeMillseconds() {
        return parseTimeStr(start);
    }

    /**
     * 获取 结束 时间 毫秒
     */
    public long getEndTimeMillseconds() {
        return parseTimeStr(end);
    }

    /**
     * @param timeStr 时间字符串
     * @return 毫秒, 解析失败时为 0
     */
    public long parseTimeStr(String timeStr) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls. It uses the default time zone, so "201611211230" gives the millis for 12:30 local
        // time. Only ParseException is caught, so start and end must be set before their millis
        // are read.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        long time = 0;
        try {
            Date date = sdf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            LogUtils.e(TAG, e.toString(), null);
        }
        return time;
    }


}
