/*
 * Carries a new socket state as a plain int. The meaning of each value is set by the code that
 * posts it.
 */
package com.alvonia.watch.timo.event;

/**
 * 接收服务器socket状态发生变化，
 */

public class EvenReceiveSocketState {
    private int socketState;

    public EvenReceiveSocketState(int socketState) {
        this.socketState = socketState;
    }

    public int getSocketState() {
        return socketState;
    }

    public void setSocketState(int socketState) {
        this.socketState = socketState;
    }
}
