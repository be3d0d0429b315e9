/*
 * Carries one friend as a BabyBean, held by reference in the public field mFriendBean.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

/**
 * 朋友信息修改或者删除后，发送事件给圈子通讯录
 */

public class EventFriendDataRemoveChange {
    public BabyBean mFriendBean;

    public EventFriendDataRemoveChange(BabyBean friendBean) {
        this.mFriendBean = friendBean;
    }
}
