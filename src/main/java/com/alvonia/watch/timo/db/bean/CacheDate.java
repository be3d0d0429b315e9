/*
 * Describes one key/value cache row with an update time and a validity time, plus helpers that
 * build keys and format times. genKey turns an API path into a key by swapping slashes for
 * underscores and optionally appending an id, so the same path and id always give the same key.
 * Both time fields start at -1, and getUpdateTime replaces any value of zero or less with the
 * current clock in milliseconds.
 */
package com.alvonia.watch.timo.db.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * 必须 key + (babyid) 才能惟一确定一条数据但部分不需要
 * CacheDate.genKey 生产数据库中的key
 * updateTime 毫秒级别
 */
public class CacheDate {

    public final static long DEF_UPATE_TIME = -1;
    public final static long DEF_VALID_TIME = -1;

    public final static String timePattern = "yyyyMMddHHmmssSSS";

    private String key;
    private String value;
    /**
     * Stays -1 until set. Read it through getUpdateTime, which never hands back this default.
     */
    private long updateTime = DEF_UPATE_TIME;
    private long validTime = DEF_VALID_TIME;


    public CacheDate() {
    }

    public CacheDate(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public CacheDate(String key, String value, long updateTime, long validTime) {
        this.key = key;
        this.value = value;
        this.updateTime = updateTime;
        this.validTime = validTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getUpdateTime() {
        return (updateTime > 0) ? updateTime : System.currentTimeMillis();
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @SuppressLint("SimpleDateFormat")
    public String timeFormat(long time) {
        // A new formatter is made on each call, so calls never share SimpleDateFormat state, which
        // is not thread-safe. The pattern gives 17 digits, down to milliseconds.
        SimpleDateFormat format = new SimpleDateFormat(timePattern);
        return format.format(new Date(time));
    }

    public static String genKey(@NotNull String apiKey) {
        return genKey(apiKey, null);
    }

    public static String genKey(@NotNull String apiKey, String id) {
        // For example, apiKey "user/info" with id "42" gives "user_info_42", and with a null or
        // empty id it gives "user_info".
        String reKey = apiKey.replace('/', '_');
        if (!TextUtils.isEmpty(id)) {
            reKey = reKey + "_" + id;
        }
        return reKey;
    }

    @Override
    public String toString() {
        return "CacheDate{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", validTime='" + validTime + '\'' +
                '}';
    }
}
