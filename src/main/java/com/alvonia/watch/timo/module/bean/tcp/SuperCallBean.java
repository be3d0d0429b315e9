/*
 * Carries only a babyId, the whole content of this message.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class SuperCallBean {
    public long babyId;
}
