/*
 * Wraps one BabyOnOffLineBean in a public field. The bean is held by reference, not copied.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;

public class EventBabyOnOffLine {
    public BabyOnOffLineBean babyOnOffLineBean;

    public EventBabyOnOffLine(BabyOnOffLineBean babyOnOffLineBean) {
        this.babyOnOffLineBean = babyOnOffLineBean;
    }
}
