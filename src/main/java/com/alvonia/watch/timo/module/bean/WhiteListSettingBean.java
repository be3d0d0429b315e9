/*
 * Holds the whitelist on/off flag as the string "1" or "0" and starts enabled.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * 白名单bean
 */

public class WhiteListSettingBean implements Serializable {
    public static String DISENABLED = "0";
    public static String ENABLED = "1";
    /**
     * Holds a string, so compare it with equals against ENABLED or DISENABLED.
     */
    public String enabled = ENABLED;

    @Override
    public String toString() {
        return "WhiteListSettingBean{" +
                "enabled='" + enabled + '\'' +
                '}';
    }
}
