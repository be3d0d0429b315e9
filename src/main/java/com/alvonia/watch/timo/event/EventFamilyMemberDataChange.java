/*
 * Carries a MemberInfoBean plus the delectMember flag. The constructor always sets the flag, so
 * its false default is never seen unless the field is reassigned.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;

/**
 * 添加或者修改家庭成员，编辑自己的信息后，发送消息通知
 */

public class EventFamilyMemberDataChange {
    public MemberInfoBean memberInfoBean;
    public boolean delectMember = false;//true的时候是删除

    public EventFamilyMemberDataChange(MemberInfoBean memberInfoBean, boolean delectMember) {
        this.memberInfoBean = memberInfoBean;
        this.delectMember = delectMember;
    }
}
