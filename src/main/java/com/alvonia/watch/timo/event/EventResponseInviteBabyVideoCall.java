/*
 * Unlike the empty EventRequestVidoChat, this message carries one ReceiveInviteBabay by reference
 * in a public field.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.tcp.ReceiveInviteBabay;

/**
 * 发送http和视频请求信息成功后  通知chatActivity 启动视频or语音通话
 */

public class EventResponseInviteBabyVideoCall {
    public ReceiveInviteBabay responseInviteBaby;
    public EventResponseInviteBabyVideoCall(ReceiveInviteBabay responseInviteBaby) {
        this.responseInviteBaby = responseInviteBaby;
    }
}
