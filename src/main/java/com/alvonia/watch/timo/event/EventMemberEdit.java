/*
 * Wraps a MemberInfoBean. The field is public and also has a getter and a setter, so both routes
 * read or replace the same reference.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;

public class EventMemberEdit {

    public MemberInfoBean mBean;

    public EventMemberEdit(MemberInfoBean bean) {
        mBean = bean;
    }

    public MemberInfoBean getmBean() {
        return mBean;
    }

    public void setmBean(MemberInfoBean mBean) {
        this.mBean = mBean;
    }

}
