/*
 * Formats and compares epoch-millisecond times with SimpleDateFormat in the default locale and
 * zone, and turns seven-character day masks into labels. The same-year, same-day and same-minute
 * checks work by formatting both times with one pattern and comparing the strings, and isYesterDay
 * builds on isSameDay. Masks are read and written by index, 0 Monday to 6 Sunday, to match
 * WEEK_DAYS. getWeek uses the Calendar numbering instead, where Monday is 2.
 */
package com.alvonia.watch.timo.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. Day masks are 7 chars '0'/'1', Monday first, e.g. "1111100".
 */
public class TntTimeUtils {

    /**
     * Labels in mask order, Monday first; index i labels mask character i.
     */
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    public static String formatMillseconds(long millseconds, String pattern) {
        // A new formatter is built on every call, so callers share no formatter state; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millseconds));
    }

    /**
     * Milliseconds as "mm:ss", e.g. 65000 gives "01:05".
     */
    public static String formatDuration(int millseconds) {
        // Integer division drops the sub-second part, e.g. 65999 gives 65 s and "01:05". Minutes
        // are not capped, so 3600000 gives "60:00".
        int seconds = millseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * An HHmm integer as "HH:mm", e.g. 730 gives "07:30".
     */
    public static String getHourMinString(int hourMin) {
        // There is no range check, so 2459 gives "24:59" and a negative value prints negative
        // parts.
        return String.format(Locale.US, "%02d:%02d", hourMin / 100, hourMin % 100);
    }

    public static String getYearMonDayStr(long millseconds) {
        return formatMillseconds(millseconds, "yyyy-MM-dd");
    }

    /**
     * Parses a date starting with "yyyy-MM-dd"; an empty or unparsable text gives now.
     */
    public static long getLongTimeForString(String date) {
        if (!TextUtils.isEmpty(date)) {
            try {
                // parse(String) needs only the leading part to match, so "2018-01-01 00:00:00"
                // gives midnight of that day. The formatter is lenient, so an out-of-range month
                // such as "2018-13-01" rolls over into 2019-01-01.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
            } catch (ParseException e) {
                LogUtils.e("getLongTimeForString: " + date);
            }
        }
        // Both an empty text and a failed parse fall through to here, so a caller cannot tell a
        // bad date from now.
        return System.currentTimeMillis();
    }

    public static Date millis2Date(long millseconds) {
        return new Date(millseconds);
    }

    /**
     * Today's Calendar.DAY_OF_WEEK (Sunday 1 ... Saturday 7).
     */
    public static int getWeek() {
        // Monday is 2 here but index 0 in a day mask, so this value cannot index WEEK_DAYS
        // directly.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * The date daysAgo days before today as "yyyyMMdd".
     */
    public static String getOldDate(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across months and years, e.g. daysAgo 1 on March 1 gives the last day
        // of February.
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Returns the mask with day index (0 Monday ... 6 Sunday) set to '1' or '0'; a null mask
     * counts as "0000000".
     */
    public static String setDays(String days, int index, boolean enable) {
        // An empty string is also treated as "0000000". An index outside the mask, e.g. 6 on a
        // 3-character mask, throws ArrayIndexOutOfBoundsException.
        char[] chars = (TextUtils.isEmpty(days) ? "0000000" : days).toCharArray();
        chars[index] = enable ? '1' : '0';
        return new String(chars);
    }

    public static String getDaysDescStr(String days) {
        // The four named masks are matched exactly before any day list is built, so "1111100"
        // gives the workday label rather than five day names.
        if (TextUtils.isEmpty(days) || "0000000".equals(days)) {
            return "不重复";
        }
        if ("1111111".equals(days)) {
            return "每天";
        }
        if ("1111100".equals(days)) {
            return "工作日";
        }
        if ("0000011".equals(days)) {
            return "周末";
        }
        StringBuilder builder = new StringBuilder();
        // Extra characters beyond 7 are ignored, and a shorter mask lists only the days it has.
        // "1010000" gives the Monday and Wednesday labels separated by a space, while a mask with
        // no '1' other than "0000000", such as "000", gives "".
        for (int i = 0; i < days.length() && i < WEEK_DAYS.length; i++) {
            if (days.charAt(i) == '1') {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(WEEK_DAYS[i]);
            }
        }
        return builder.toString();
    }

    public static boolean isSameYear(long time1, long time2) {
        // Both times are formatted in the default time zone, so the answer depends on the device
        // zone.
        return formatMillseconds(time1, "yyyy").equals(formatMillseconds(time2, "yyyy"));
    }

    public static boolean isSameDay(long time1, long time2) {
        return formatMillseconds(time1, "yyyyMMdd").equals(formatMillseconds(time2, "yyyyMMdd"));
    }

    public static boolean isSameMin(long time1, long time2) {
        return formatMillseconds(time1, "yyyyMMddHHmm").equals(formatMillseconds(time2, "yyyyMMddHHmm"));
    }

    /**
     * True when time falls on the day before now.
     */
    public static boolean isYesterDay(long now, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // One calendar day is subtracted rather than 24 hours, so a daylight-saving change still
        // lands on the previous date. For example, now at 00:30 on the 5th and time at 23:59 on
        // the 4th gives true.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(calendar.getTimeInMillis(), time);
    }
}
