/*
 * Message carrying a single BabyBean, stored by reference in a public field.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

public class EventBabyAdd {
    public BabyBean babyBean;
    public EventBabyAdd(BabyBean babyBean) {
        this.babyBean = babyBean;
    }
}
