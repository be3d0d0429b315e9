/*
 * Wraps one ReceiveVideoCallOtherState by reference in the public field
 * responseVideoCallOtherState, set by the constructor.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.tcp.ReceiveVideoCallOtherState;

/**
 * 收到视频通话对方状态后发送的消息
 */

public class EventResponseVideoCallOtherState {
    public ReceiveVideoCallOtherState responseVideoCallOtherState;

    public EventResponseVideoCallOtherState(ReceiveVideoCallOtherState responseVideoCallOtherState) {
        this.responseVideoCallOtherState = responseVideoCallOtherState;
    }
}
