package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * 定位模式：
 * 0：频繁定位
 * 1：一般定位
 * 2：省电定位
 */
public class LocationModeBean implements Serializable {
    /**
     * Modes are sent as string codes, not ints.
     */
    public static final String MODE_FREQUENCY = "0";//频繁定位
    public static final String MODE_NORMAL = "1";//一般定位
    public static final String MODE_LOW = "2";//低功耗定位
    public String mode;
}
