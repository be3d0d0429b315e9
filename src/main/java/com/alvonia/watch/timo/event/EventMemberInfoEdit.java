/*
 * Carries a MemberInfoBean plus the lastMemberInFamily flag, both set by the constructor, which
 * overwrites the flag's false default. The getter returns the same bean reference.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;

public class EventMemberInfoEdit {

    public boolean lastMemberInFamily = false; // 最后一个可编辑的成员

    public MemberInfoBean mMemberInfoBean;


    public EventMemberInfoEdit(MemberInfoBean information, boolean isLastMemberInFamily) {
        mMemberInfoBean = information;
        this.lastMemberInFamily = isLastMemberInFamily;
    }

    public MemberInfoBean getMemberInfoBean() {
        return mMemberInfoBean;
    }
}
