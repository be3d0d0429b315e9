/*
 * Same position-and-text pair as EventModifyTextTemplate, told apart only by its class.
 */
package com.alvonia.watch.timo.event;

public class EventTextTemplateModifyComplete {
    public int     mPosition;
    public String  mText;


    public EventTextTemplateModifyComplete(int modifyPosition, String text) {

        mPosition = modifyPosition;
        mText     = text;
    }
}
