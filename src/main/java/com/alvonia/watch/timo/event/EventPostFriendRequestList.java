/*
 * Carries a whole list of FriendRequestBean by reference, so receivers see any later changes made
 * to that list.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.db.bean.FriendRequestBean;

import java.util.List;

/**
 * 广播通知加好友消息条目
 */

public class EventPostFriendRequestList {
    public List<FriendRequestBean> friendRequestList;

    public EventPostFriendRequestList(List<FriendRequestBean> friendRequestList) {
        this.friendRequestList = friendRequestList;
    }
}
