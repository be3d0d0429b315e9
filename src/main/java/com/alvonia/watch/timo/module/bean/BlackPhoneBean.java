/*
 * Fields are public and have no setters, so whatever fills the bean writes them directly; the
 * getters only read.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * A blocked incoming call: {phone, callTime}.
 */
public class BlackPhoneBean implements Serializable {
    public String phone;
    public String callTime;

    public String getPhone() {
        return phone;
    }

    public String getCallTime() {
        return callTime;
    }
}
