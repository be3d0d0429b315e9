package com.alvonia.watch.timo.event;

/**
 * 加好友请求数据变化后发送的消息
 */

public class EventFriendRequestDataChange {
}
