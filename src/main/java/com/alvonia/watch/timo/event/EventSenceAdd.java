/*
 * Holds one SenceBean in a final field, so the reference cannot be replaced after construction.
 * Read it through getSenceBean.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.SenceBean;

public class EventSenceAdd {
    private final SenceBean mSenceBean;

    public EventSenceAdd(SenceBean senceBean) {
        mSenceBean = senceBean;
    }

    public SenceBean getSenceBean() {
        return mSenceBean;
    }
}
