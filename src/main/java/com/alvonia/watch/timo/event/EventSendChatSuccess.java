/*
 * Wraps one ChatAckBean by reference in the public field chatAckBean.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.tcp.ChatAckBean;

/**
 * 发送http和聊天信息成功后  通知chatActivity 更新本地聊天列表
 */

public class EventSendChatSuccess {
    public ChatAckBean chatAckBean;
    public EventSendChatSuccess(ChatAckBean chatAckBean) {
        this.chatAckBean = chatAckBean;
    }
}
