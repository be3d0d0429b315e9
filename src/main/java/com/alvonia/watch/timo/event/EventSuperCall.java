/*
 * Wraps one SuperCallBean by reference in the public field superCallBean.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.tcp.SuperCallBean;

public class EventSuperCall {
    public SuperCallBean superCallBean;
    public EventSuperCall(SuperCallBean receiveSuperCallBean) {
        this.superCallBean = receiveSuperCallBean;
    }
}
