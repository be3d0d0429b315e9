/*
 * Holds one electronic fence: centre coordinates, radius, open or closed status, name, and a
 * period kept as two strings, start and end. Date and time of day are edited separately. The
 * millis setters write a bare date, setDate replaces the date part, and setStartTime and
 * setEndTime set hour and minute on the stored date, all through three shared SimpleDateFormat
 * instances. The Circle and Marker fields hold map objects attached to this fence.
 */
package com.alvonia.watch.timo.module.bean;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 宝贝电子围栏信息（家庭信息中也有）
 *
 */
public class FenceBean implements Serializable {
    /**
     * Values for status; a new fence starts closed.
     */
    public static final int STATE_CLOSE_0 = 0;
    public static final int STATE_OPEN_1 = 1;

    /**
     * Preset radii. New fences default to RADIUS_500, but setRadius accepts any int.
     */
    public static final int RADIUS_1000 = 1000;
    public static final int RADIUS_500 = 500;
    public static final int RADIUS_200 = 200;

    /**
     * getDate returns this when start is null or shorter than ten characters.
     */
    public static final String ERROR_DATE = "0000-00-00";
    private long id;
    private double latitude;
    private double longitude;
    private int radius = RADIUS_500;
    private int status = STATE_CLOSE_0;
    private String fenceName = "default";//进入离开后续自定义
    /**
     * After the time setters these read "yyyy-MM-dd HH:mm:ss", but setStartInMillis and
     * setEndInMillis leave a bare "yyyy-MM-dd". Both stay null after the five-argument
     * constructor.
     */
    public String start;
    public String end;
    /************************************************AMAP获取数据自动生成*************************************************************/
    private Circle ci;
    private Marker marker;
    /************************************************AMAP获取数据自动生成*************************************************************/

    private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final String HH_MM = "HH:mm";
    /**
     * FORMAT writes full timestamps, FORMAT_DATE reads and writes dates, and FORMAT_TIME parses
     * hour:minute input, all in the default time zone.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat(YYYY_MM_DD);
    private static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat(HH_MM);

    /**
     * Order matters. setDate first gives start and end today's date, with the time of day of epoch
     * 0 because both are still null. setStartTime and setEndTime then re-read only that date and
     * set 07:30 and 17:30, so start ends in " 07:30:00".
     */
    public FenceBean() {
        this.setDate(System.currentTimeMillis());
        this.setStartTime("7:30");
        this.setEndTime("17:30");
    }

    /**
     * Leaves start and end null, so getStartTime and getEndTime return "00:00" and getDate returns
     * ERROR_DATE until they are set. fenceName still takes its "default" initializer.
     */
    public FenceBean(long id, double latitude, double longitude, int radius, int status) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Circle getCi() {
        return ci;
    }

    public void setCi(Circle ci) {
        this.ci = ci;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
    /**
     * FORMAT_DATE.parse reads only the leading date, so a full timestamp gives midnight of that
     * day. A null or unparseable start yields 0.
     */
    public long getStartInMillis() {
        try {
            return FORMAT_DATE.parse(start).getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Writes only the date and drops any time, so getStartTime returns "00:00" until setStartTime
     * adds one.
     */
    public void setStartInMillis(long millisecond){
        try {
            start = FORMAT_DATE.format(millisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HH accepts a single digit here, so "7:30" parses. The method keeps the date from
     * getStartInMillis and sets hour and minute, with seconds 0. A null start falls back to the
     * date of epoch 0, and unparseable input leaves start unchanged.
     */
    public void setStartTime(String time) {
        try {
            Calendar tempCalendar = Calendar.getInstance();
            Date tempDate = FORMAT_TIME.parse(time);
            tempCalendar.setTime(tempDate);
            int hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = tempCalendar.get(Calendar.MINUTE);
            tempCalendar.setTimeInMillis(getStartInMillis());
            tempCalendar.set(Calendar.HOUR_OF_DAY,hour);
            tempCalendar.set(Calendar.MINUTE,minute);
            long millisecond = tempCalendar.getTimeInMillis();
            start = FORMAT.format(millisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * substring(11,16) of "yyyy-MM-dd HH:mm:ss" is the HH:mm part. A null or bare-date start
     * throws here and yields "00:00".
     */
    public String getStartTime(){
        try {
            return start.substring(11,16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";
    }

    /**
     * Same parsing as getStartInMillis, applied to end.
     */
    public long getEndInMillis(){
        try {
            return FORMAT_DATE.parse(end).getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    public void setEndInMillis(long millisecond){
        try {
            end = FORMAT_DATE.format(millisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setStartTime for end, keeping end's date.
     */
    public void setEndTime(String time) {
        try {
            Calendar tempCalendar = Calendar.getInstance();
            Date tempDate = FORMAT_TIME.parse(time);
            tempCalendar.setTime(tempDate);
            int hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = tempCalendar.get(Calendar.MINUTE);
            tempCalendar.setTimeInMillis(getEndInMillis());
            tempCalendar.set(Calendar.HOUR_OF_DAY,hour);
            tempCalendar.set(Calendar.MINUTE,minute);
            long millisecond = tempCalendar.getTimeInMillis();
            end = FORMAT.format(millisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEndTime(){
        try {
            return end.substring(11,16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";
    }

    /**
     * Copies year, month and day from millisecond onto both start and end. Because
     * getStartInMillis and getEndInMillis read only the date, each result is rewritten at
     * 00:00:00, so setStartTime and setEndTime must follow to keep a time. A null or unparseable
     * value instead keeps the time of day of epoch 0.
     */
    public void setDate(long millisecond){
        try {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(millisecond);
            int year = tempCalendar.get(Calendar.YEAR);
            int month = tempCalendar.get(Calendar.MONTH);
            int day = tempCalendar.get(Calendar.DAY_OF_MONTH);

            tempCalendar.setTimeInMillis(getStartInMillis());
            tempCalendar.set(Calendar.YEAR,year);
            tempCalendar.set(Calendar.MONTH,month);
            tempCalendar.set(Calendar.DAY_OF_MONTH,day);
            setStart(FORMAT.format(tempCalendar.getTime()));

            tempCalendar.setTimeInMillis(getEndInMillis());
            tempCalendar.set(Calendar.YEAR,year);
            tempCalendar.set(Calendar.MONTH,month);
            tempCalendar.set(Calendar.DAY_OF_MONTH,day);
            setEnd(FORMAT.format(tempCalendar.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the yyyy-MM-dd prefix of start; end's date is not consulted.
     */
    public String getDate(){
        try {
            return start.substring(0,10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_DATE;
    }

    @Override
    public String toString() {
        return "FenceBean{" +
                "id=" + id +
                ", fenceName='" + fenceName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", status=" + status +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", ci=" + ci +
                ", marker=" + marker +
                '}';
    }
}
