/*
 * Keeps the auto-answer flag as a string rather than a boolean, matching the textual JSON value;
 * nothing restricts the field to the two constants.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * 自动接听的标志位：{"enabled":"1"}，字符串"1"代表打开，"0"代表关闭。默认是打开。
 */
public class AutoAnswerSettingBean implements Serializable {

    /**
     * 0代表关闭，1代表打开
     */
    public static final String DISENABLED = "0";
    public static final String ENABLED = "1";

    public String enabled = ENABLED;//默认是打开的

    @Override
    public String toString() {
        return "AutoAnswerSettingBean{" +
                "enabled='" + enabled + '\'' +
                '}';
    }
}
