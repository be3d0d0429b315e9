/*
 * Carries the phone and psw strings given to the constructor.
 */
package com.alvonia.watch.timo.event;

public class EventRegistSuccess {
    public String mPhone;
    public String mPsw;
    public EventRegistSuccess(String phone,String psw) {
        mPhone=phone;
        mPsw=psw;
    }
}
