/*
 * Receives connection, send-timeout, kick and incoming-frame events raised by SocketClient's
 * threads.
 */
package com.valmedex.client.tcp;

public interface Callback {
    void onConnected();

    void onConnectError(String message);

    void onSendOverTime(int pduType, String ackId, String json);

    void onKicked();

    void onReceived(int type, String json, byte[] bin);
}
