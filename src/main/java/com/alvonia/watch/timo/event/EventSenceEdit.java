/*
 * Carries a list position and a SenceBean, both public and mutable.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.SenceBean;

public class EventSenceEdit {
    public int mPosition;
    public SenceBean mSenceBean;
    public EventSenceEdit(int position,SenceBean bean) {
        mPosition = position;
        mSenceBean = bean;
    }
}
