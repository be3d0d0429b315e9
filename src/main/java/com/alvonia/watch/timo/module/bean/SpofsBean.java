/*
 * Holds an on/off schedule: on and off as integers defaulting to 700 and 2200, a seven-flag day
 * mask and an open or closed state.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

public class SpofsBean implements Serializable {
    public final static int STATE_CLOSE = 0;
    public final static int STATE_OPEN = 1;
    public int id;
    /**
     * 开启时间
     */
    public int on = 700;
    /**
     * 关闭时间
     */
    public int off = 2200;
    /**
     * 重复日期 1表示勾选中 0 表示未勾选中
     */
    public String days = "1111111";
    public int state;
}
