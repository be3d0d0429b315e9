/*
 * Carries a template position and a text string in public fields.
 */
package com.alvonia.watch.timo.event;

public class EventModifyTextTemplate {
    public int     mPosition;
    public String  mText;
    public EventModifyTextTemplate(int position,String text) {
        mPosition = position;
        mText     = text;
    }
}
