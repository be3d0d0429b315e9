// Stand-in for the watch platform's TLS push server (the TCP channel of SocketService); see the class comment.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valmedex.client.util.BytesConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the watch platform's TCP push server, the TLS long connection that SocketService
 * keeps (protocol: shared/gaps/jobs.md section 4). Listens on loopback only, with the key pair of
 * stubs/standin/standin.p12, whose certificate is in the app's trust store res/raw/client_zp.
 * Frames: 3-byte total length, 1-byte version, 2-byte pduType, 2-byte JSON length, JSON, bin.
 * Answers login (TCP 1, status 0, or 1 for an unknown openId) and heartbeat (TCP 3); acks a chat
 * (TCP 5) with TCP 6 and relays a family chat (chat_type 1) to the family's other members. A call
 * state change (TCP 11) goes to the child's watch (see "watch &lt;babyId&gt;" in HttpStandIn).
 * Console / data-file lines, see command():
 * <pre>
 *   push &lt;babyId&gt; &lt;pduType&gt; &lt;json&gt;      to every guardian of the child
 *   member &lt;memberId&gt; &lt;pduType&gt; &lt;json&gt;  to that member's live connections
 *   signout &lt;memberId&gt;                   TCP 0 (signed in on another phone)
 *   invite &lt;status&gt;                      status of the answer to later video invites (TCP 9; 0 ringing, 1 busy, 2 offline)
 *   ack on|off                            whether chats (TCP 5) are acked with TCP 6
 * </pre>
 * e.g. {@code push 7 2 {"babyId":7,"status":1}} tells the guardians the watch came online.
 */
public class TcpStandIn {

    public interface Directory {
        /** The app logs in with openId = its HTTP login token; null = unknown. */
        Long memberOfOpenId(String openId);

        Collection<Long> membersOfFamily(long familyId);

        /** Guardians of a child. */
        Collection<Long> membersOfBaby(long babyId);

        /** A frame for the child's watch, which is not modelled: the last one of each type is kept on it. */
        void toWatch(long babyId, int pduType, String json);
    }

    private final int port;
    private final SSLContext ssl;
    private final Directory directory;
    private final Map<Long, Set<Connection>> live = new ConcurrentHashMap<>();
    private final Set<Connection> all = ConcurrentHashMap.newKeySet();
    private volatile ServerSocket server;
    private volatile int inviteStatus;
    private volatile boolean ackOff;

    /** port 0 = any free port. */
    public TcpStandIn(int port, SSLContext ssl, Directory directory) {
        this.port = port;
        this.ssl = ssl;
        this.directory = directory;
    }

    public void start() throws IOException {
        server = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon("tcp-standin-accept", new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Connection c = new Connection(server.accept());
                        all.add(c);
                        daemon("tcp-standin-conn", c);
                    }
                } catch (IOException e) {
                    // server closed
                }
            }
        });
        log("TCP stand-in on 127.0.0.1:" + getPort());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Connection c : all) {
            c.close();
        }
    }

    /** To that member's live connections. */
    public void send(long memberId, int pduType, String json, byte[] bin) {
        Set<Connection> conns = live.get(memberId);
        if (conns == null || conns.isEmpty()) {
            log("-> member " + memberId + " type " + pduType + ": not connected, dropped");
            return;
        }
        for (Connection c : conns) {
            c.write(pduType, json, bin);
        }
    }

    /** Whether that member has a logged-in connection. */
    public boolean isLoggedIn(long memberId) {
        Set<Connection> conns = live.get(memberId);
        return conns != null && !conns.isEmpty();
    }

    /** Closes that member's connections. */
    public void drop(long memberId) {
        Set<Connection> conns = live.get(memberId);
        if (conns != null) {
            for (Connection c : conns) {
                c.close();
            }
        }
    }

    /** To every guardian of the child. */
    public void sendAboutBaby(long babyId, int pduType, String json, byte[] bin) {
        for (Long memberId : directory.membersOfBaby(babyId)) {
            send(memberId, pduType, json, bin);
        }
    }

    /** One console / data-file line (see the class comment); false if not understood. */
    public boolean command(String line) {
        String[] w = line.trim().split("\\s+", 4);
        try {
            if (w[0].equals("push") && w.length == 4) {
                sendAboutBaby(Long.parseLong(w[1]), Integer.parseInt(w[2]), w[3], null);
            } else if (w[0].equals("member") && w.length == 4) {
                send(Long.parseLong(w[1]), Integer.parseInt(w[2]), w[3], null);
            } else if (w[0].equals("invite") && w.length == 2) {
                inviteStatus = Integer.parseInt(w[1]);
            } else if (w[0].equals("ack") && w.length == 2) {
                ackOff = w[1].equals("off");
            } else if (w[0].equals("signout") && w.length == 2) {
                send(Long.parseLong(w[1]), 0, null, null);
            } else {
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** From stubs/standin/standin.p12 (relative to the working dir), or the file named by "standin.keystore". */
    public static SSLContext sslContext() {
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/standin/standin.p12"))) {
            char[] password = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in key store", e);
        }
    }

    static byte[] frame(int pduType, String json, byte[] bin) {
        byte[] j = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        int binLength = bin == null ? 0 : bin.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(8 + j.length + binLength);
        out.write(BytesConverter.int2Bytes(8 + j.length + binLength, 3), 0, 3);
        out.write(1);
        out.write(BytesConverter.int2Bytes(pduType, 2), 0, 2);
        out.write(BytesConverter.int2Bytes(j.length, 2), 0, 2);
        out.write(j, 0, j.length);
        if (bin != null) {
            out.write(bin, 0, bin.length);
        }
        return out.toByteArray();
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void log(String line) {
        System.out.println("[tcp] " + line);
    }

    private static String describe(int pduType, String json, byte[] bin) {
        return "type " + pduType + (json == null ? "" : " " + json) + (bin == null ? "" : " +" + bin.length + " bytes");
    }

    /** One app connection: reads frames, answers them; writes are serialized. */
    private class Connection implements Runnable {
        private final Socket socket;
        private volatile OutputStream out;
        private volatile Long memberId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[8];
                while (true) {
                    in.readFully(head);
                    int total = BytesConverter.bytes2Int(head, 0, 3);
                    int type = BytesConverter.bytes2Int(head, 4, 6);
                    int jsonLength = BytesConverter.bytes2Int(head, 6, 8);
                    byte[] body = new byte[total - 8];
                    in.readFully(body);
                    String json = jsonLength == 0 ? null : new String(body, 0, jsonLength, StandardCharsets.UTF_8);
                    byte[] bin = null;
                    if (body.length > jsonLength) {
                        bin = new byte[body.length - jsonLength];
                        System.arraycopy(body, jsonLength, bin, 0, bin.length);
                    }
                    log("<- member " + memberId + " " + describe(type, json, bin));
                    received(type, json, bin);
                }
            } catch (IOException | RuntimeException e) {
                log("member " + memberId + " disconnected: " + e);
            } finally {
                close();
            }
        }

        private void received(int type, String json, byte[] bin) {
            JSONObject o = json == null ? new JSONObject() : JSON.parseObject(json);
            switch (type) {
                case 1:
                    Long id = directory.memberOfOpenId(o.getString("openId"));
                    if (id != null) {
                        memberId = id;
                        live.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(this);
                    }
                    write(1, "{\"type\":1,\"status\":" + (id == null ? 1 : 0) + "}", null);
                    break;
                case 3:
                    write(3, null, null);
                    break;
                case 5:
                    JSONObject ack = new JSONObject();
                    ack.put("id", o.get("id"));
                    if (!ackOff) {
                        write(6, ack.toJSONString(), null);
                    }
                    if (o.getIntValue("chat_type") == 1) {
                        long from = o.getLongValue("from_uid");
                        for (Long m : directory.membersOfFamily(o.getLongValue("to_uid"))) {
                            if (m != from) {
                                send(m, 5, json, bin);
                            }
                        }
                    }
                    break;
                case 9:
                    write(9, "{\"id\":\"" + o.getString("id") + "\",\"status\":" + inviteStatus + "}", null);
                    break;
                case 11:
                    directory.toWatch(o.getLongValue("user_id"), type, json);
                    break;
                default:
                    break;
            }
        }

        synchronized void write(int pduType, String json, byte[] bin) {
            try {
                out.write(frame(pduType, json, bin));
                out.flush();
                log("-> member " + memberId + " " + describe(pduType, json, bin));
            } catch (IOException | RuntimeException e) {
                log("-> member " + memberId + " write failed: " + e);
                close();
            }
        }

        void close() {
            all.remove(this);
            if (memberId != null) {
                Set<Connection> conns = live.get(memberId);
                if (conns != null) {
                    conns.remove(this);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
