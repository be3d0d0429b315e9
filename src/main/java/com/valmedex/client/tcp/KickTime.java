/*
 * Plain mutable holder pairing a long time value with an int signal time, each read and replaced
 * through its own getter and setter.
 */
package com.valmedex.client.tcp;

public class KickTime {
    private long time;
    private int signalTime;

    public KickTime(long time, int signalTime) {
        this.time = time;
        this.signalTime = signalTime;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSignalTime() {
        return this.signalTime;
    }

    public void setSignalTime(int signalTime) {
        this.signalTime = signalTime;
    }
}
