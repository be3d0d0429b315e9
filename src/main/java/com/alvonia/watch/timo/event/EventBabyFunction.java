/*
 * Message wrapping one BabyBean in a public field set by the constructor.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

public class EventBabyFunction {
    public BabyBean mBabyBean;

    public EventBabyFunction(BabyBean babyBean) {
        mBabyBean = babyBean;
    }
}
