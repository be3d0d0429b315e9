/*
 * Wraps one BabyBean by reference in a public field.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

/**
 * 朋友之间的数据交流
 */

public class EventFriendDetial {
    public BabyBean babyBean;

    public EventFriendDetial(BabyBean babyBean) {
        this.babyBean = babyBean;
    }
}
