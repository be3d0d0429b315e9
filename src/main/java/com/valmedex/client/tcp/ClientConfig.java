/*
 * Holds the connection settings SocketClient reads: host, port, an optional socket factory that
 * selects TLS, the frame version byte, and timings given in seconds. The static getDefault methods
 * fill only host, port and factory, so every other field keeps its initial value.
 */
package com.valmedex.client.tcp;

import javax.net.SocketFactory;

public class ClientConfig {
    private static final String DEFAULT_HOST = "device.example";
    private static final int DEFAULT_PORT = 9000;
    public String host;
    public int port;
    public SocketFactory factory;
    public int pduVersion = 1;
    /**
     * Seconds; connect() turns 3 into a 3000 ms connect timeout on the plain-socket path.
     */
    public int connectTimeout = 3;
    public int reconnectPeriod = 10;
    public int reSendPeriod = 15;
    /**
     * Seconds a queued command may live, counted from send(), before it is dropped and reported
     * through onSendOverTime.
     */
    public int survival = 90;
    public int receiveBufferSize = 1024;

    public ClientConfig() {
    }

    public static ClientConfig getDefault(String host, int port) {
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.host = host;
        clientConfig.port = port;
        return clientConfig;
    }

    public static ClientConfig getDefault(SocketFactory factory) {
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.host = "device.example";
        clientConfig.port = DEFAULT_PORT;
        clientConfig.factory = factory;
        return clientConfig;
    }

    public static ClientConfig getDefault(String host, int port, SocketFactory factory) {
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.host = host;
        clientConfig.port = port;
        clientConfig.factory = factory;
        return clientConfig;
    }
}
