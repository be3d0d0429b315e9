/*
 * Carries a BabyBean by reference. Receivers read it from the public field.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

/**
 * 宝贝信息变化后，发送消息通知
 */

public class EventFamilyBabyInfoChange {
    public BabyBean babyBean;

    public EventFamilyBabyInfoChange(BabyBean babyBean) {
        this.babyBean = babyBean;
    }
}
