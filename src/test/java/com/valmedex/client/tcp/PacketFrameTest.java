/*
 * Tests SocketClient's frame writing and decoding, and a TLS login. In the first test the test
 * itself plays the server on a loopback ServerSocket: it reads the two frames the client wrote and
 * checks one header. It then writes both frames back, the first split after five bytes and the
 * rest joined to the second, and expects both to be decoded in order. The second test logs in to
 * TcpStandIn with a trust manager built from the app's BKS store, then checks the login answer and
 * a pushed message. Both tests collect results in received through the callback installed by
 * connect.
 */
package com.valmedex.client.tcp;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvonia.watch.timo.network.PacketUtil;
import com.valmedex.client.util.BytesConverter;
import com.valmedex.client.util.EasyX509TrushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import standin.TcpStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Frames as SocketClient writes them, echoed back (split, and back to back) for SocketClient to
 * decode; and a TLS login to the TCP stand-in with the app's BKS trust store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketFrameTest {
    /**
     * Each onReceived call adds {type, json, bin}; tests poll it with a 5 s limit, so a frame that
     * never arrives fails as null instead of hanging the test.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    private SocketClient client;

    @After
    public void tearDown() {
        client.destroy();
    }

    @Test
    public void framesRoundTripThroughSocketClient() throws Exception {
        // Port 0 takes any free port, and the backlog of 1 is enough because only one client
        // connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            connect(ClientConfig.getDefault("127.0.0.1", server.getLocalPort()));
            Socket peer = server.accept();
            // The 70000 voice bytes are more than 65535, so the frame length needs the 3-byte
            // field; seed 1 gives the same bytes on every run.
            byte[] voice = new byte[70000];
            new Random(1).nextBytes(voice);
            client.send(packet(5, "{\"id\":\"17\",\"chat_type\":1}", voice));
            client.send(packet(6, "{\"id\":\"18\"}", null));

            DataInputStream in = new DataInputStream(peer.getInputStream());
            byte[] chat = readFrame(in);
            byte[] ack = readFrame(in);
            // 3-byte length 8 + 25 + 70000 = 0x011191 big-endian, version 1, type 5, JSON length 25
            assertArrayEquals(new byte[]{0x01, 0x11, (byte) 0x91, 1, 0, 5, 0, 25}, Arrays.copyOf(chat, 8));

            OutputStream out = peer.getOutputStream();
            // Five bytes, a pause, and then the rest make the client rebuild a frame that arrives
            // in parts; appending the second frame to the first one's tail makes it split two
            // frames out of one read.
            out.write(chat, 0, 5);
            out.flush();
            // The pause makes it likely that the client reads the first five bytes on their own.
            Thread.sleep(300);
            ByteArrayOutputStream rest = new ByteArrayOutputStream();
            rest.write(chat, 5, chat.length - 5);
            rest.write(ack);
            out.write(rest.toByteArray());
            out.flush();

            Object[] first = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals(5, first[0]);
            assertEquals(JSON.parseObject("{\"id\":\"17\",\"chat_type\":1}"), JSON.parseObject((String) first[1]));
            assertArrayEquals(voice, (byte[]) first[2]);
            Object[] second = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(second);
            assertEquals(6, second[0]);
            assertEquals("18", JSON.parseObject((String) second[1]).getString("id"));
            // A packet sent with no binary part comes back with a null bin.
            assertNull(second[2]);
        }
    }

    @Test
    public void tlsLoginToStandInIsAcknowledged() throws Exception {
        TcpStandIn server = new TcpStandIn(0, TcpStandIn.sslContext(), new TcpStandIn.Directory() {
            public Long memberOfOpenId(String openId) {
                // Only token-1 maps to member 42; membersOfBaby returns 42 for every baby, so a
                // push to any baby reaches this client.
                return "token-1".equals(openId) ? 42L : null;
            }

            public Collection<Long> membersOfFamily(long familyId) {
                return Collections.emptyList();
            }

            public Collection<Long> membersOfBaby(long babyId) {
                return Collections.singletonList(42L);
            }

            public void toWatch(long babyId, int pduType, String json) {
            }
        });
        server.start();
        KeyStore tks = KeyStore.getInstance("BKS");
        try (InputStream in = new FileInputStream("src/main/res/raw/client_zp")) {
            // The trust store is the BKS file the app ships in res/raw; it must load for the TLS
            // handshake to be accepted.
            tks.load(in, "<keystore-password>".toCharArray());
        }
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[]{new EasyX509TrushManager(tks)}, null);
        connect(ClientConfig.getDefault("127.0.0.1", server.getPort(), ssl.getSocketFactory()));
        client.send(PacketUtil.getLoginPacket("token-1", "android-id"));

        Object[] loginAck = received.poll(5, TimeUnit.SECONDS);
        assertNotNull(loginAck);
        // Type 1 is the login answer, and status 0 means the login was accepted.
        assertEquals(1, loginAck[0]);
        assertEquals(0, JSON.parseObject((String) loginAck[1]).getIntValue("status"));
        // Sends type 2 to baby 7, whose members include 42, so the logged-in client must receive a
        // type 2 frame.
        assertEquals(true, server.command("push 7 2 {\"babyId\":7,\"status\":1}"));
        Object[] online = received.poll(5, TimeUnit.SECONDS);
        assertNotNull(online);
        assertEquals(2, online[0]);
        server.stop();
    }

    private void connect(ClientConfig config) {
        client = SocketClient.getDefault(config);
        client.setCallback(new Callback() {
            public void onConnected() {
            }

            public void onConnectError(String message) {
            }

            public void onSendOverTime(int pduType, String ackId, String json) {
            }

            public void onKicked() {
            }

            public void onReceived(int type, String json, byte[] bin) {
                received.add(new Object[]{type, json, bin});
            }
        });
        client.connect();
    }

    private static Packet packet(int type, String json, byte[] bin) {
        Packet packet = new Packet();
        packet.setType(type);
        packet.setJsonObject(JSONObject.parseObject(json));
        packet.setBin(bin);
        return packet;
    }

    private static byte[] readFrame(DataInputStream in) throws Exception {
        byte[] head = new byte[3];
        in.readFully(head);
        // The 3-byte big-endian length counts the whole frame, header included; for the chat
        // frame, 8 + 25 + 70000 = 70033 = 0x011191. Arrays.copyOf keeps the head and zero-fills up
        // to that length, and the next line fills in everything after byte 3.
        byte[] frame = Arrays.copyOf(head, BytesConverter.bytes2Int(head));
        in.readFully(frame, 3, frame.length - 3);
        return frame;
    }
}
