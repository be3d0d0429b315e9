/*
 * Carries only the id of the baby, not any friend data itself.
 */
package com.alvonia.watch.timo.event;

/**
 * 服务器返回朋友数据成功后，发送消息用来删除数据库中所有无效的朋友数据
 */

public class EventFriendOfBabyChange {
    public long babyId;

    public EventFriendOfBabyChange(long babyId) {
        this.babyId = babyId;
    }
}
