/*
 * Same shape as EventBabyFunction: one BabyBean in a public field, told apart only by its class.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

public class EventBabyFunctionEdit {
    public BabyBean mBabyBean;

    public EventBabyFunctionEdit(BabyBean babyBean) {
        mBabyBean = babyBean;
    }
}
