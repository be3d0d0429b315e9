/*
 * Wraps one BabyBean, held by reference in the public field mBean.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

public class EventEditBaby {
    public BabyBean mBean;

    public EventEditBaby(BabyBean babyBean) {
        mBean = babyBean;
    }
}
