/*
 * Pairs a uid with a message-tip flag; both are set by the constructor and stay public and
 * mutable.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class ChatMsgTipBean {
    public ChatMsgTipBean(long uid, int msg_tip_flag) {
        this.uid = uid;
        this.msg_tip_flag = msg_tip_flag;
    }

    public long uid;// 家庭UId 或者设备ID
    public int msg_tip_flag;// 1有新消息 0所有消息已读
}
