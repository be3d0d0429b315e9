/*
 * Mutable holder that pairs the string tag subscribers use to tell events apart with an optional
 * payload, which is null when posted by tag alone.
 */
package com.alvonia.watch.timo.rxbus;

public class RxEvent {
    public String tag;
    public Object obj;

    public RxEvent() {
    }

    public RxEvent(String tag, Object obj) {
        this.tag = tag;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "RxEvent{" +
                "tag='" + tag + '\'' +
                ", obj=" + obj +
                '}';
    }
}
