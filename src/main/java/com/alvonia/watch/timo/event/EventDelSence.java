/*
 * Carries one int position in a public field.
 */
package com.alvonia.watch.timo.event;

public class EventDelSence {
    public int mPostion;

    public EventDelSence(int postion) {
        mPostion = postion;
    }
}
