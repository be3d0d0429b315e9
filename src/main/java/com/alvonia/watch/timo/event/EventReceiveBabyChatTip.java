/*
 * Wraps one ChatInfoBean by reference in the public field chatInfo.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;

public class EventReceiveBabyChatTip {
    public ChatInfoBean chatInfo;

    public EventReceiveBabyChatTip(ChatInfoBean information) {
        this.chatInfo = information;
    }

}
