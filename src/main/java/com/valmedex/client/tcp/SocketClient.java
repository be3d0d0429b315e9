/*
 * Keeps one TCP or TLS connection and exchanges frames made of an 8-byte header, UTF-8 JSON and
 * optional binary data. send() encodes each Packet into a Command. Login (type 1) is written by
 * its own executor; the others enter a priority queue drained by a single send thread, which
 * writes commands carrying an ackId again every reSendPeriod until the receive thread records a
 * matching reply id or survival runs out. The receive thread sleeps on the instance monitor until
 * connect() notifies it, then splits incoming bytes into frames for Callback. An incoming type 1
 * frame sets the logged-in flag that gates afterLogin commands.
 */
package com.valmedex.client.tcp;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valmedex.client.util.BytesConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

public class SocketClient {
    private static final boolean DEBUG = true;
    private static final String TAG = "SocketClient";
    private static final int MSG_RESEND_COMMAND_CODE = 10000;
    /**
     * Single shared instance created by getDefault and cleared by destroy(); the config passed on
     * the first call is the one used.
     */
    private static SocketClient inst;
    private ClientConfig clientConfig;
    /**
     * Set by connect() on success and cleared by close(); the send and receive threads read it
     * from their own threads, hence volatile.
     */
    private volatile boolean isConnected = false;
    /**
     * Monitor the send thread waits on between commands; send() notifies it so a newly queued
     * command ends the wait early.
     */
    private Object lockObj = new Object();
    /**
     * Holds every non-login command, ordered by Command.compareTo; take() blocks the send thread
     * while it is empty.
     */
    private PriorityBlockingQueue<SocketClient.Command> commandQueue;
    /**
     * Only one of socket and sslSocket is used, chosen by whether clientConfig.factory is null;
     * getSocket() picks the same way.
     */
    private volatile Socket socket;
    private volatile SSLSocket sslSocket;
    /**
     * Replaced on each successful connect() and set to null by close(), which can run on another
     * thread.
     */
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;
    /**
     * Each is a single thread: delayed login writes, the long-running send loop and the
     * long-running receive loop.
     */
    private ExecutorService loginExecutor;
    private ExecutorService sendExecutor;
    private ExecutorService receiveExecutor;
    /**
     * Ids taken from the JSON "id" field of received frames. When the send thread dequeues a
     * command whose ackId is here, it removes the id and stops resending that command. close()
     * clears the map.
     */
    private ConcurrentHashMap<String, Boolean> replyCommands;
    /**
     * Set when a type 1 frame arrives and cleared by close(); commands marked afterLogin wait
     * until it is true.
     */
    private volatile boolean isLogged = false;
    private volatile boolean isDestroy = false;
    /**
     * Milliseconds of the last reconnect() that was accepted, used to ignore calls made within 10
     * s of it.
     */
    private long reconnect_time = 0L;
    private Callback callback;

    /**
     * Starts the send and receive loops at once; they block on the empty queue and on this
     * object's monitor until commands arrive or connect() succeeds.
     */
    private SocketClient(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
        this.commandQueue = new PriorityBlockingQueue();
        this.replyCommands = new ConcurrentHashMap();
        this.loginExecutor = Executors.newSingleThreadExecutor();
        this.sendExecutor = Executors.newSingleThreadExecutor();
        this.sendExecutor.execute(new SocketClient.SendCommandTask(clientConfig.reSendPeriod, clientConfig.survival));
        this.receiveExecutor = Executors.newSingleThreadExecutor();
        this.receiveExecutor.execute(new SocketClient.ReceiveCommandTask(clientConfig.receiveBufferSize));
    }

    /**
     * Double-checked lazy creation; later calls return the existing instance and ignore their
     * clientConfig argument until destroy() clears it.
     */
    public static SocketClient getDefault(ClientConfig clientConfig) {
        if (inst == null) {
            synchronized (SocketClient.class) {
                if (inst == null) {
                    inst = new SocketClient(clientConfig);
                }
            }
        }

        return inst;
    }

    /**
     * Synchronized on this so the notifyAll() below can wake the receive thread waiting in
     * ReceiveCommandTask.run(). Any failure, including a hostname mismatch, leaves isConnected
     * false and reports onConnectError instead of throwing.
     */
    public synchronized void connect() {
        try {
            if (this.clientConfig.factory == null) {
                this.socket = new Socket();
                this.socket.setKeepAlive(true);
                // Zero disables the read timeout, so the receive thread blocks in read() until
                // data, end of stream or an error.
                this.socket.setSoTimeout(0);
                SocketAddress remoteAddr = new InetSocketAddress(this.clientConfig.host, this.clientConfig.port);
                // connectTimeout is in seconds; the multiplication gives milliseconds, e.g. 3
                // becomes 3000.
                this.socket.connect(remoteAddr, this.clientConfig.connectTimeout * 1000);
            } else {
                // createSocket(host, port) returns an already connected socket; the cast requires
                // the factory to produce SSLSockets.
                this.sslSocket = (SSLSocket) this.clientConfig.factory.createSocket(this.clientConfig.host, this.clientConfig.port);
                this.sslSocket.setKeepAlive(true);
                this.sslSocket.setSoTimeout(0);
                // Forces the handshake now so the session exists for the hostname check that
                // follows.
                this.sslSocket.startHandshake();
                // Checks the peer certificate against the configured host with the platform's
                // default HTTPS verifier; on a mismatch the socket is closed and the exception
                // reaches the catch below, which reports it through onConnectError.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(this.clientConfig.host, this.sslSocket.getSession())) {
                    this.sslSocket.close();
                    throw new SSLPeerUnverifiedException("hostname mismatch: " + this.clientConfig.host);
                }
            }

            // Streams come from whichever socket getSocket() picks for the current config.
            this.outputStream = this.getSocket().getOutputStream();
            this.inputStream = this.getSocket().getInputStream();
            // The flag is set before notifyAll() so that the woken receive thread reads from the
            // freshly assigned inputStream.
            this.isConnected = true;
            this.notifyAll();
            Log.e("SocketClient", "connect");
            if (this.callback != null) {
                this.callback.onConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.isConnected = false;
            if (this.callback != null) {
                this.callback.onConnectError(e.getMessage());
            }
        }

    }

    private Socket getSocket() {
        return this.clientConfig.factory == null ? this.socket : this.sslSocket;
    }

    /**
     * Resets the login and connection flags and drops recorded replies, then closes each stream
     * and socket, logging IOExceptions rather than propagating them. Being synchronized like
     * connect(), it never interleaves with a connect. The socket fields keep their closed sockets
     * until the next connect() replaces them.
     */
    private synchronized void close() {
        Log.e("SocketClient", "close----");
        this.isLogged = false;
        this.isConnected = false;
        // Replies from the old connection are forgotten, so commands still queued with those
        // ackIds are sent again on the next connection.
        this.replyCommands.clear();
        if (this.outputStream != null) {
            try {
                this.outputStream.close();
                this.outputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.inputStream != null) {
            try {
                this.inputStream.close();
                this.inputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.sslSocket != null) {
            try {
                this.sslSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Accepts at most one call per 10000 ms and runs close() followed by connect() on a new
     * thread, so the caller does not block. For example, with calls at 0 s, 4 s and 12 s, only the
     * first and third run.
     */
    public synchronized void reconnect() {
        Log.e("SocketClient", "reconnect");
        if (System.currentTimeMillis() - this.reconnect_time >= 10000L) {
            this.reconnect_time = System.currentTimeMillis();
            (new Thread(new Runnable() {
                public void run() {
                    SocketClient.this.close();

                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    SocketClient.this.connect();
                }
            })).start();
        }

    }

    public void setConnected(boolean connected) {
        this.isConnected = connected;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    /**
     * Null packets are ignored. The frame is encoded once here. createTime equals nextSendTime, so
     * getSendPeriod() reports 0, meaning the command can go at once. Login commands (type 1) skip
     * the queue, the connection check and the afterLogin check; all others wait for the send
     * thread.
     */
    public void send(Packet packet) {
        if (packet != null) {
            Log.e("SocketClient", "put:type=" + packet.getType() + ",json=" + (packet.getJsonObject() == null ? "null" : packet.getJsonObject().toJSONString()) + ",ackId=" + packet.getAckId());
            SocketClient.Command command = new SocketClient.Command();
            command.setPduType(packet.getType());
            command.setJson(packet.getJsonObject());
            command.setBin(packet.getBin());
            Date now = new Date();
            command.setCreateTime(now);
            command.setNextSendTime(now);
            command.setAfterLogin(packet.isAfterLogin());
            command.setAckId(packet.getAckId());
            command.encode();
            //如果是登录命令，直接执行发送
            if (command.getPduType() == 1) {
                this.loginExecutor.execute(new SocketClient.LoginCommandTask(command));
            } else {
                commandQueue.put(command);
                Arrays.sort(commandQueue.toArray());
            }
            // Wakes the send thread if it is waiting out a deferred head command, so that it looks
            // at the queue again.
            synchronized (this.lockObj) {
                this.lockObj.notifyAll();
            }
        }

    }

    /**
     * Clears the singleton at once, so the next getDefault builds a new client. The old client is
     * shut down on a background thread: isDestroy stops both loops at their next check, close()
     * ends blocking reads, and shutdownNow interrupts their waits.
     */
    public synchronized void destroy() {
        (new Thread(new Runnable() {
            public void run() {
                SocketClient.this.isDestroy = true;
                SocketClient.this.close();
                SocketClient.this.loginExecutor.shutdownNow();
                SocketClient.this.sendExecutor.shutdownNow();
                SocketClient.this.receiveExecutor.shutdownNow();
            }
        })).start();
        inst = null;
    }

    public boolean isDestroy() {
        return this.isDestroy;
    }

    /**
     * Called from the receive thread when an incoming frame's JSON has an "id"; putting the same
     * id again just overwrites it.
     */
    public void addReply(String ackId) {
        this.replyCommands.put(ackId, true);
    }

    public boolean hasReply(String ackId) {
        return this.replyCommands.containsKey(ackId);
    }

    public void deleteReply(String ackId) {
        this.replyCommands.remove(ackId);
    }

    /**
     * A destroyed client always reports not logged in, whatever the flag holds.
     */
    public boolean isLogged() {
        return this.isDestroy() ? false : this.isLogged;
    }

    public void setLogged(boolean isLogged) {
        this.isLogged = isLogged;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receive loop. It waits until connected, reads into a 1024-byte scratch array, appends to a
     * growable direct buffer and dispatches each complete frame. End of stream or any read error
     * closes the connection, clears the buffer and reports onKicked; the loop then waits for the
     * next connect().
     */
    private class ReceiveCommandTask implements Runnable {
        private static final int DEFAULT_BUFFER_SIZE = 1024;
        private byte[] defaultBuffer;
        private int bufferSize;
        /**
         * Number of buffered bytes not yet consumed as frames. Between calls the buffer stays in
         * write mode, with its position equal to this value.
         */
        private int position;
        private ByteBuffer buffer;

        public ReceiveCommandTask(int bufferSize) {
            // Configured sizes below 1024 are raised to 1024, e.g. 512 becomes 1024 and 4096 stays
            // 4096, so capacity is never below one scratch read.
            this.bufferSize = Math.max(bufferSize, DEFAULT_BUFFER_SIZE);
            this.buffer = ByteBuffer.allocateDirect(this.bufferSize);
            this.defaultBuffer = new byte[DEFAULT_BUFFER_SIZE];
            this.position = 0;
        }

        public void run() {
            while (!SocketClient.this.isDestroy()) {
                // Waits on the client monitor, which connect() notifies after setting isConnected.
                // An interrupt from destroy's shutdownNow restarts the loop, which then sees
                // isDestroy and exits.
                synchronized (SocketClient.this) {
                    try {
                        if (!SocketClient.this.isConnected()) {
                            SocketClient.this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                //处理tcp粘包问题：持续读取到临时缓冲区（大小为1k）并拼接，
                //读到流结束或出错时关闭socket并通知被踢下线

                try {
                    while (true) {
                        // Each positive read is appended, and every frame it completes is
                        // dispatched before the next read.
                        int bytes = SocketClient.this.inputStream.read(this.defaultBuffer);
                        Log.e("SocketClient", "read bytes:" + bytes);
                        if (bytes > 0) {
                            this.put(this.defaultBuffer, bytes);
                            continue;
                        }
                        // -1 means the peer closed the stream, which is handled the same way as a
                        // read error.
                        if (bytes < 0) {
                            SocketClient.this.close();
                            this.reset();
                            if (SocketClient.this.callback != null) {
                                SocketClient.this.callback.onKicked();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e("SocketClient", "inputStream.read.err");
                    e.printStackTrace();
                    SocketClient.this.close();
                    this.reset();
                    if (SocketClient.this.callback != null) {
                        SocketClient.this.callback.onKicked();
                    }
                }
            }

        }

        /**
         * Drops partial data so that parsing on the next connection starts at a frame boundary.
         */
        public void reset() {
            this.buffer = ByteBuffer.allocateDirect(this.bufferSize);
            this.defaultBuffer = new byte[DEFAULT_BUFFER_SIZE];
            this.position = 0;
        }

        /**
         * Appends len bytes and grows the buffer if needed. If fewer than 1024 bytes are buffered
         * in a buffer of 2048 or more, it shrinks back to 2048. Then it parses.
         */
        private void put(byte[] bytes, int len) {
            Log.e("SocketClient", "put:" + this.buffer.remaining() + "," + this.buffer.limit());
            ByteBuffer newBuffer;
            int newSize;
            //如果缓冲区剩余空间不足，则扩容为两倍，copy数据
            if (this.buffer.remaining() < len) {
                newSize = this.buffer.capacity() * 2;
                newBuffer = ByteBuffer.allocateDirect(newSize);
                this.position = this.buffer.position();
                // flip() limits the copy to the buffered bytes; the new buffer is then left in
                // write mode at the same position.
                this.buffer.flip();
                newBuffer.put(this.buffer);
                newBuffer.position(this.position);
                newBuffer.limit(newSize);
                this.buffer = newBuffer;
            }

            this.buffer.put(bytes, 0, len);
            this.position = this.buffer.position();
            //数据较少时缩小缓冲区
            if (this.position < 1024 && this.buffer.capacity() >= 2048) {
                newBuffer = ByteBuffer.allocateDirect(2048);
                this.buffer.flip();
                newBuffer.put(this.buffer);
                newBuffer.limit(newBuffer.capacity());
                this.buffer = newBuffer;
            }

            this.process();
        }

        /**
         * Peeks at the 3-byte size at the start of the buffered data without consuming it. If a
         * whole frame is present, it copies the frame out, moves the remainder to the front of a
         * new buffer of the same capacity, decodes the frame and recurses for the next one. With
         * fewer than 8 bytes buffered or only part of a frame, it waits for the next read.
         */
        private void process() {
            //如果缓冲区长度小于8，直接返回
            if (this.position >= 8) {
                // flip() exposes bytes 0 to position for the peek; position and limit are then
                // restored to write mode.
                this.buffer.flip();
                //读取报文数据大小
                byte[] bytes = new byte[3];
                this.buffer.get(bytes, 0, 3);
                this.buffer.position(this.position);
                this.buffer.limit(this.buffer.capacity());
                int packetSize = BytesConverter.bytes2Int(bytes);
                Log.e("SocketClient", "packetSize=" + packetSize);
                //如果数据小于报文头大小，关闭连接
                if (packetSize < 8) {
                    SocketClient.this.close();
                    this.reset();
                } else {
                    //缓冲区中已有完整报文
                    if (packetSize <= this.position) {
                        this.position = this.buffer.position();
                        this.buffer.flip();
                        byte[] packetData = new byte[packetSize];
                        //读取data
                        this.buffer.get(packetData, 0, packetSize);
                        ByteBuffer newBuffer = ByteBuffer.allocateDirect(this.buffer.capacity());
                        newBuffer.put(this.buffer);
                        //重置buffer
                        newBuffer.position(this.position - packetSize);
                        newBuffer.limit(newBuffer.capacity());
                        this.buffer = newBuffer;
                        this.position = this.buffer.position();
                        //处理数据
                        try {
                            // A decoding failure is only logged; the frame is already consumed, so
                            // parsing goes on with the next one.
                            this.decode(packetData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Recursion handles several frames arriving in one read, one frame per
                        // level.
                        this.process();
                    }
                }
            }
        }

        /**
         * Splits a whole frame: the type from bytes 4 to 6, the JSON length from bytes 6 to 8, the
         * JSON from offset 8, and any bytes after the JSON as bin. The callback sees each frame
         * before the login flag or reply set is updated.
         */
        private void decode(byte[] bytes) throws UnsupportedEncodingException {
            //解析pduType 4-6
            int type = BytesConverter.bytes2Int(bytes, 4, 6);
            Log.e("SocketClient", "decode:" + type);

            //解析json长度 6-8，json数据从8开始
            int jsonLength = BytesConverter.bytes2Int(bytes, 6, 8);
            //json长度超出报文长度，关闭连接
            if (jsonLength < 0 || jsonLength > bytes.length - 8) {
                SocketClient.this.close();
                this.reset();
                return;
            }
            String jsonStr = null;
            // A zero JSON length hands null, not an empty string, to the callback.
            if (jsonLength != 0) {
                jsonStr = new String(bytes, 8, jsonLength, "UTF-8");
            }

            //如果bytes还有剩余数据,则解析bin
            byte[] bin = null;
            // E.g. a 20-byte frame with 5 JSON bytes yields a 7-byte bin copied from offset 13.
            if (bytes.length > jsonLength + 8) {
                bin = new byte[bytes.length - jsonLength - 8];
                System.arraycopy(bytes, jsonLength + 8, bin, 0, bin.length);
            }

            if (SocketClient.this.callback != null) {
                SocketClient.this.callback.onReceived(type, jsonStr, bin);
            }
            //登录成功,设置登录标识，允许发送
            if (type == 1) {
                SocketClient.this.isLogged = true;
            } else if (!TextUtils.isEmpty(jsonStr)) {
                //获取id
                String id = JSON.parseObject(jsonStr).getString("id");
                if (!TextUtils.isEmpty(id)) {
                    //数据回执后应从队列中删除
                    SocketClient.this.addReply(id);
                }
            }

        }
    }

    /**
     * Writes an encoded login frame straight to the current output stream after 500 ms, on the
     * login executor. It is not queued, resent or checked against survival, and a write failure is
     * only logged.
     */
    private class LoginCommandTask implements Runnable {
        private SocketClient.Command loginCommand;

        public LoginCommandTask(SocketClient.Command command) {
            this.loginCommand = command;
        }

        public void run() {
            try {
                Thread.sleep(500L);
                SocketClient.this.outputStream.write(this.loginCommand.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Send loop. It takes the queue head and drops it if its ackId has been replied to. If the
     * head is older than survival it is reported through onSendOverTime; otherwise it is written
     * when canSend allows, or put back. Between commands the loop waits on lockObj for the next
     * head's remaining delay.
     */
    private class SendCommandTask implements Runnable {
        /**
         * Milliseconds; the constructor replaces both defaults with the configured seconds times
         * 1000, e.g. 15 becomes 15000.
         */
        private int reSendPeriod = 15000;
        private int survival = 60000;

        public SendCommandTask(int reSendPeriod, int survival) {
            this.reSendPeriod = reSendPeriod * 1000;
            this.survival = survival * 1000;
        }

        public void run() {
            while (!SocketClient.this.isDestroy()) {
                SocketClient.Command command;
                try {
                    command = (SocketClient.Command) SocketClient.this.commandQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }

                Date now = new Date();
                String ackId = command.getAckId();
                Log.e("SocketClient", "dbg=sclient=SendCommandTask=ackId=" + ackId);
                // A reply consumes its ackId: the command is dropped without being written or
                // queued again, and the id is forgotten.
                if (!TextUtils.isEmpty(ackId) && SocketClient.this.hasReply(ackId)) {
                    SocketClient.this.deleteReply(ackId);
                } else {
                    // E.g. with survival 90 s, a command created 91000 ms ago is reported here and
                    // not put back.
                    long span = now.getTime() - command.getCreateTime().getTime();
                    if (span > (long) this.survival) {
                        Log.e("SocketClient", "span > this.survival");
                        if (SocketClient.this.callback != null) {
                            SocketClient.this.callback.onSendOverTime(command.getPduType(), command.getAckId(), JSON.toJSONString(command.getJson()));
                        }
                        Log.e("SocketClient", "dbg=sclient=SendCommandTask=发送消息超时");
                    } else {
                        if (this.canSend(command)) {
                            try {
                                Log.e("SocketClient", "write:" + command.getContent().length);
                                // Local copy, so a concurrent close() that nulls the field cannot
                                // change the stream between the check and the write.
                                OutputStream out = SocketClient.this.outputStream;
                                if (out == null) {
                                    throw new IOException("output stream closed");
                                }
                                out.write(command.getContent());
                                //需要回执的命令在重发周期后重新入队
                                if (!TextUtils.isEmpty(ackId)) {
                                    (new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                Thread.sleep((long) SendCommandTask.this.reSendPeriod);
                                                SocketClient.this.commandQueue.put(command);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    })).start();
                                }
                            } catch (IOException e) {
                                // The command goes back into the queue and the connection is
                                // closed, so it is retried once a later connect() succeeds.
                                e.printStackTrace();
                                Log.e("SocketClient", "ackId:" + ackId);
                                SocketClient.this.commandQueue.put(command);
                                SocketClient.this.close();
                                Log.e("SocketClient", "write err:" + e.getMessage());
                            }
                        } else {
                            // Not sendable yet: back into the queue, with any nextSendTime that
                            // canSend set.
                            SocketClient.this.commandQueue.put(command);
                        }

                        // Waits for the head's remaining delay, e.g. 1000 ms for an afterLogin
                        // command that canSend deferred; send() notifies lockObj to cut the wait
                        // short. A head with delay 0 or less is taken at once.
                        if (SocketClient.this.commandQueue.size() > 0) {
                            synchronized (SocketClient.this.lockObj) {
                                SocketClient.Command nextSendCommand = (SocketClient.Command) SocketClient.this.commandQueue.peek();
                                int sendPeriod = nextSendCommand.getSendPeriod();
                                if (sendPeriod > 0) {
                                    try {
                                        SocketClient.this.lockObj.wait((long) sendPeriod);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        /**
         * Returns true only when connected, the command's nextSendTime has arrived, and either
         * login is not needed or has succeeded. While disconnected it first sleeps 1500 ms so the
         * loop does not spin. A command still waiting for login is pushed 1 s into the future.
         */
        private boolean canSend(SocketClient.Command command) {
            boolean result = false;
            Log.e("SocketClient", "canSend:" + command.toString() + "," + SocketClient.this.commandQueue.size());
            if (!SocketClient.this.isConnected()) {
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                if (command.getSendPeriod() > 0) {
                    Log.e("SocketClient", "未到发送时间");
                    Log.e("SocketClient", "dbg=sclient=SendCommandTask=未到发送时间");
                    return result;
                }

                if (!command.isAfterLogin() || SocketClient.this.isLogged()) {
                    result = true;
                    return result;
                }

                // Moving nextSendTime away from createTime makes getSendPeriod() report the
                // remaining milliseconds instead of 0.
                Date nextSendTime = new Date();
                nextSendTime.setTime(nextSendTime.getTime() + 1000L);
                command.setNextSendTime(nextSendTime);
                Log.e("SocketClient", "如果该命令需在登录成功后发送");
                Log.e("SocketClient", "dbg=sclient=SendCommandTask=登入成功才可发送");
            }

            return result;
        }
    }

    /**
     * One outgoing frame with its scheduling data: createTime fixes its age for expiry and
     * ordering, nextSendTime its earliest send, and content the bytes built once by encode() and
     * reused on every write.
     */
    private class Command implements Comparable<SocketClient.Command> {
        private int pduType;
        private int jsonLength;
        private int totalLength;
        private JSONObject json;
        private Date createTime;
        private Date nextSendTime;
        private boolean isAfterLogin;
        private String ackId;
        private byte[] content;
        private byte[] bin;

        Command() {
        }

        public int getPduType() {
            return this.pduType;
        }

        public void setPduType(int pduType) {
            this.pduType = pduType;
        }

        public int getJsonLength() {
            return this.jsonLength;
        }

        public void setJsonLength(int jsonLength) {
            this.jsonLength = jsonLength;
        }

        public int getTotalLength() {
            return this.totalLength;
        }

        public void setTotalLength(int totalLength) {
            this.totalLength = totalLength;
        }

        public JSONObject getJson() {
            return this.json;
        }

        public void setJson(JSONObject json) {
            this.json = json;
        }

        public void setBin(byte[] bin) {
            this.bin = bin;
        }

        public Date getCreateTime() {
            return this.createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        private Date getNextSendTime() {
            return this.nextSendTime;
        }

        private void setNextSendTime(Date sendTime) {
            this.nextSendTime = sendTime;
        }

        public byte[] getContent() {
            return this.content;
        }

        public String getAckId() {
            return this.ackId;
        }

        public void setAckId(String ackId) {
            this.ackId = ackId;
        }

        /**
         * Lays out the header at offsets 0 (total length, 3 bytes), 3 (version, 1 byte), 4 (type,
         * 2 bytes) and 6 (JSON length, 2 bytes), then JSON from offset 8 and bin after it. A null
         * json gives zero JSON bytes. E.g. 12 JSON bytes and a 4-byte bin make a 24-byte frame
         * with bin at offset 20.
         */
        public void encode() {
            byte[] jsonBytes;
            if (this.getJson() == null) {
                jsonBytes = new byte[0];
            } else {
                jsonBytes = this.getJson().toJSONString().getBytes(Charset.forName("utf-8"));
            }

            this.setJsonLength(jsonBytes.length);
            Log.e("SocketClient", "json.length=" + jsonBytes.length);
            //初始化data数据，长度是报文头数据长度+json数据长度+bin长度
            if (this.bin == null) {
                this.content = new byte[jsonBytes.length + 8];
            } else {
                this.content = new byte[jsonBytes.length + 8 + this.bin.length];
            }

            //设置总长度
            this.setTotalLength(this.content.length);
            //转byte[] 报文总长度
            byte[] pduSizeBytes = BytesConverter.int2Bytes(this.content.length, 3);
            System.arraycopy(pduSizeBytes, 0, this.content, 0, pduSizeBytes.length);
            //转byte[] pduVersion
            byte[] pduVersionBytes = BytesConverter.int2Bytes(SocketClient.this.clientConfig.pduVersion, 1);
            System.arraycopy(pduVersionBytes, 0, this.content, 3, pduVersionBytes.length);
            //转byte[] pduType
            byte[] pduTypeBytes = BytesConverter.int2Bytes(this.pduType, 2);
            System.arraycopy(pduTypeBytes, 0, this.content, 4, pduTypeBytes.length);
            //转byte[] jsonLength
            byte[] jsonLengthBytes = BytesConverter.int2Bytes(jsonBytes.length, 2);
            System.arraycopy(jsonLengthBytes, 0, this.content, 6, jsonLengthBytes.length);
            //拷贝json
            System.arraycopy(jsonBytes, 0, this.content, 8, jsonBytes.length);
            //拷贝bin
            if (this.bin != null) {
                System.arraycopy(this.bin, 0, this.content, jsonBytes.length + 8, this.bin.length);
            }

        }

        public boolean isAfterLogin() {
            return this.isAfterLogin;
        }

        public void setAfterLogin(boolean afterLogin) {
            this.isAfterLogin = afterLogin;
        }

        /**
         * Returns 0 while nextSendTime still equals createTime, meaning never deferred. Otherwise
         * it returns the milliseconds until nextSendTime, which turn negative once that time has
         * passed. E.g. deferred 1000 ms ahead, it returns 600 after 400 ms.
         */
        public int getSendPeriod() {
            return this.getNextSendTime().getTime() == this.getCreateTime().getTime() ? 0 : (int) (this.getNextSendTime().getTime() - (new Date()).getTime());
        }

        /**
         * Orders by createTime, earliest first, and breaks ties with getSendPeriod(), smallest
         * first. When this command is type 1 it returns -1 unconditionally, even against itself,
         * though send() never queues type 1.
         */
        public int compareTo(SocketClient.Command another) {
            int result = -1;
            if (this.getPduType() == 1) {
                return result;
            } else {
                if (this.getCreateTime().getTime() > another.getCreateTime().getTime()) {
                    result = 1;
                } else if (this.getCreateTime().getTime() >= another.getCreateTime().getTime()) {
                    if (this.getSendPeriod() > another.getSendPeriod()) {
                        result = 1;
                    } else if (this.getSendPeriod() >= another.getSendPeriod()) {
                        result = 0;
                    }
                }

                return result;
            }
        }

        public String toString() {
            return "Command{pduType=" + this.pduType + ", json=" + this.json + ", createTime=" + this.createTime + ", nextSendTime=" + this.nextSendTime + ", isAfterLogin=" + this.isAfterLogin + ", ackId='" + this.ackId + '\'' + '}';
        }
    }
}
