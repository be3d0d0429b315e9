/*
 * Holds a task id and a status that takes one of the four STATE codes; nothing here validates the
 * value.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class ReceiveInviteBabay {
    public static final int STATE_NORMAL = 0;//正常邀请，宝贝正常接通
    public static final int STATE_CONFERENCE_ING = 1;//正在和父母视频
    public static final int STATE_BABY_OFFLINE = 2;//宝贝不在线
    public static final int STATE_OTHER_ERROR = 3;//其他异常情况

    public String id; // 任务id
    public int status;
}
