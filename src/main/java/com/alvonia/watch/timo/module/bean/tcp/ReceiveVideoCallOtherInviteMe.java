/*
 * Holds a task id, a user_id and a room name, all public fields.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class ReceiveVideoCallOtherInviteMe {
    public String id; // 任务id
    public long user_id;
    public String room_name; // 房间号
}
