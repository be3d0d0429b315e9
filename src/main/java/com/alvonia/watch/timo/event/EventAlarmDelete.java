/*
 * Carries one int position in a public field.
 */
package com.alvonia.watch.timo.event;

public class EventAlarmDelete {
    public int position;

    public EventAlarmDelete(int position) {
        this.position = position;
    }
}
