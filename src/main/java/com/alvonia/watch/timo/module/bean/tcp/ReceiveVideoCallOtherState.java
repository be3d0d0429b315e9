/*
 * Reports one user_id's cause code for a room, using one of the three CAUSE constants.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class ReceiveVideoCallOtherState {
    public static final int CAUSE_NOMARL_EXIT = 0;
    public static final int CAUSE_JOIN_ROOM = 1;
    public static final int CAUSE_NO_ACCESS_EXIT = 2;

    public int cause; // 取值见上面的 CAUSE_* 常量
    public long user_id;
    public String room_name; // 房间号
}
