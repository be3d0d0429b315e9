/*
 * Carries a position and a SenceBean, the same data as EventSenceEdit, under the names mPosition
 * and mBean.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.SenceBean;

public class EventSenceModifySence {
    public  SenceBean      mBean;
    public  int            mPosition;
    public EventSenceModifySence(int modifyPosition, SenceBean bean) {
        mPosition = modifyPosition;
        mBean     = bean;
    }
}
