/*
 * Wraps one FriendRequestBean. toString nests the bean's own toString, so logs show every request
 * field.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.db.bean.FriendRequestBean;

/**
 * 收到加好友请求后发送的消息
 */

public class EventFriendRequest {
    public FriendRequestBean requestBean;
    public EventFriendRequest(FriendRequestBean requestBean) {
       this.requestBean  = requestBean;
    }
    @Override
    public String toString() {
        return "EventFriendRequest{" +
                "requestBean=" + requestBean +
                '}';
    }
}
