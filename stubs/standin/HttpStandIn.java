// Stand-in for the watch platform's server: the HTTPS API that TntHttpUtils calls (shared/gaps/jobs.md section 3).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1: POST /smartwatch/... (form or multipart "file"), each answer the wrapper
 * {errcode, errmsg, data}; GET /pic/NAME (uploaded pictures) and /story/ID (story audio).
 * State lives in the {@link Store}; what the watch answers goes out through the TCP stand-in.
 */
public class HttpStandIn {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String API_KEY = "YOUR_API_KEY", API_SECRET = "YOUR_API_SECRET";
    static final String[][] SETTINGS = {{"Alarms", "alarms", "[]"}, {"Scenes", "scenes", "[]"},
            {"Spofs", "spofs", "[{\"id\":1,\"on\":700,\"off\":2200,\"days\":\"1111111\",\"state\":0}]"},
            {"Phrases", "phrases", "[]"}, {"WhiteListSetting", "enabled", "0"}, {"AnswerCallSetting", "enabled", "0"},
            {"LocateMode", "mode", "1"}, {"SportTarget", "target", "8000"}};

    interface H {
        Object run(Req r);
    }

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        String host;
        byte[] file;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                throw new Err(1001, "missing " + k);
            }
        }
    }

    final Store s;
    final Map<String, H> routes = new HashMap<>();
    final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "http-standin-later");
        t.setDaemon(true);
        return t;
    });
    final Random random = new Random();
    volatile TcpStandIn tcp;
    private HttpsServer server;

    public HttpStandIn(Store store) {
        s = store;
        accounts();
        family();
        babies();
        watch();
    }

    public void setTcp(TcpStandIn tcp) {
        this.tcp = tcp;
    }

    /** port 0 = any free port. */
    public void start(int port, SSLContext ssl) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("[http] HTTPS stand-in on 127.0.0.1:" + getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        later.shutdownNow();
    }

    // ---------------------------------------------------------------- transport

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (ex.getRequestMethod().equals("GET")) {
            byte[] f = download(path);
            ex.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : f.length);
            if (f != null) {
                ex.getResponseBody().write(f);
            }
            ex.close();
            return;
        }
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), r.p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        H h = routes.get(path.replaceFirst("^/smartwatch/", ""));
        JsonObject out = new JsonObject();
        try {
            if (h == null) {
                throw new Err(1005, "no such endpoint");
            } else if (!API_KEY.equals(r.s("apikey"))) {
                throw new Err(1002, "bad apikey");
            } else if (!md5(API_KEY + "," + API_SECRET + "," + r.s("timestamp")).equals(r.s("sign"))) {
                throw new Err(1003, "bad sign");
            }
            Object data;
            synchronized (s) {
                data = h.run(r);
            }
            out.addProperty("errcode", 0);
            out.addProperty("errmsg", "sucess");
            out.add("data", G.toJsonTree(data));
        } catch (Err e) {
            out.addProperty("errcode", e.code);
            out.addProperty("errmsg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("errcode", 1000);
            out.addProperty("errmsg", String.valueOf(e));
        }
        System.out.println("[http] " + path + " -> " + out.get("errcode"));
        byte[] bytes = G.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    byte[] download(String path) throws IOException {
        synchronized (s) {
            if (path.startsWith("/pic/")) {
                return s.files.get(path.substring(5));
            }
            JsonObject story = path.startsWith("/story/") ? story(path.substring(7)) : null;
            return story == null ? null : Files.readAllBytes(s.dataDir.resolve(story.get("file").getAsString()));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** Text parts into the params, the file part into r.file (ISO-8859-1 keeps the bytes as they are). */
    static void multipart(byte[] body, String boundary, Req r) {
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            byte[] content = part.substring(h + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                r.file = content;
            } else {
                r.p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    void on(String path, H h) {
        routes.put(path, h);
    }

    /** A child's birthday is kept as a date: "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" in, "yyyy-MM-dd HH:mm:ss" out. */
    static void birthday(Req r) {
        String v = r.p.get("birthday");
        if (v != null && !v.isEmpty()) {
            try {
                Date d = new SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(v);
                r.p.put("birthday", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d));
            } catch (java.text.ParseException e) {
                throw new Err(1001, "bad birthday");
            }
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** Copies the given form params into o; numbers as numbers. */
    static void put(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            String v = r.p.get(k);
            if (v == null) {
                continue;
            }
            try {
                if (o.has(k) && o.get(k).getAsJsonPrimitive().isNumber()) {
                    o.addProperty(k, new BigDecimal(v));
                    continue;
                }
            } catch (NumberFormatException e) {
                // not a number after all: kept as text
            }
            o.addProperty(k, v);
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    long me(Req r) {
        Long m = s.tokens.get(r.s("token"));
        if (m == null) {
            throw new Err(1004, "invalid token");
        }
        return m;
    }

    Long fam(long member) {
        return s.familyOf.get(member);
    }

    /** A child of the caller's family. */
    JsonObject myBaby(Req r, String key) {
        long id = r.l(key);
        JsonObject b = s.babies.get(id);
        if (b == null || !Objects.equals(s.babyFamily.get(id), fam(me(r)))) {
            throw new Err(1005, "no such child");
        }
        return b;
    }

    /** The watch of the caller's child "babyId" (1113 if none is bound). */
    JsonObject watch(Req r) {
        JsonObject w = s.watchOf(id(myBaby(r, "babyId")));
        if (w == null) {
            throw new Err(1113, "child has no watch");
        }
        return w;
    }

    long watchBaby(Req r) {
        watch(r);
        return r.l("babyId");
    }

    /** An entry of map (contacts, fences) that belongs to a child of the caller's family. */
    JsonObject mine(Req r, Map<Long, JsonObject> map, String key) {
        JsonObject o = map.get(r.l(key));
        if (o == null || !Objects.equals(s.babyFamily.get(o.get("babyId").getAsLong()), fam(me(r)))) {
            throw new Err(1005, "no such entry");
        }
        return o;
    }

    Long phoneUser(String phone) {
        for (JsonObject m : s.members.values()) {
            if (str(m, "phone").equals(phone)) {
                return id(m);
            }
        }
        return null;
    }

    void checkBabyPhone(String phone, long exceptBaby) {
        for (JsonObject b : s.babies.values()) {
            if (!phone.isEmpty() && str(b, "phone").equals(phone) && id(b) != exceptBaby) {
                throw new Err(1110, "phone already used");
            }
        }
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- TCP out (after the answer, off the lock)

    void toMember(long member, int type, JsonObject json, long ms) {
        later.schedule(() -> {
            if (tcp != null) {
                tcp.send(member, type, json == null ? null : G.toJson(json), null);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    void toBaby(long babyId, int type, JsonObject json, long ms) {
        later.schedule(() -> {
            if (tcp != null) {
                tcp.sendAboutBaby(babyId, type, G.toJson(json), null);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** TCP 4 module "family" to everyone in the family now. */
    void notifyFamily(Long familyId) {
        if (familyId != null) {
            for (long m : s.membersOfFamily(familyId)) {
                toMember(m, 4, obj("module", "family", "params", new JsonObject()), 100);
            }
        }
    }

    void notifyFriend(long babyId) {
        toBaby(babyId, 4, obj("module", "friend", "params", obj("babyId", babyId)), 100);
    }

    // ---------------------------------------------------------------- accounts

    void accounts() {
        on("member/getVerifyCode", r -> {
            String phone = r.s("phone");
            if (r.s("type").equals("1") && phoneUser(phone) != null) {
                throw new Err(1100, "phone registered");
            } else if (r.s("type").equals("2") && phoneUser(phone) == null) {
                throw new Err(1101, "no such user");
            }
            s.verifyCodes.put(phone, digits(6));
            System.out.println("[http] verification code for " + phone + ": " + s.verifyCodes.get(phone));
            return null;
        });
        on("member/register", r -> {
            String phone = r.s("phone");
            if (phoneUser(phone) != null) {
                throw new Err(1100, "phone registered");
            } else if (!r.s("verifyCode").equals(s.verifyCodes.get(phone))) {
                throw new Err(1106, "wrong verification code");
            }
            long id = s.ids.incrementAndGet();
            s.members.put(id, obj("id", id, "name", r.s("name"), "phone", phone, "portraitId", 0, "portraitUrl", "",
                    "nickName", "", "otherPhone", ""));
            s.passwords.put(id, r.s("password"));
            return null;
        });
        on("member/login", r -> {
            Long m = phoneUser(r.s("phone"));
            if (m == null) {
                throw new Err(1101, "no such user");
            } else if (!s.passwords.get(m).equals(r.s("password"))) {
                throw new Err(1117, "wrong password");
            }
            if (s.tokens.values().removeIf(m::equals)) {
                toMember(m, 0, null, 0); // the old session: signed in on another phone
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, m);
            return obj("token", token, "id", m);
        });
        on("member/exit", r -> {
            me(r);
            s.tokens.remove(r.s("token"));
            return null;
        });
        on("member/info", r -> {
            long m = me(r);
            JsonObject info = s.members.get(r.s("id").isEmpty() ? m : r.l("id"));
            if (info == null) {
                throw new Err(1101, "no such user");
            }
            return info;
        });
        on("member/update", r -> {
            long m = me(r);
            put(s.members.get(m), r, "name", "nickName", "portraitUrl", "otherPhone");
            notifyFamily(fam(m));
            return null;
        });
        on("member/findPassword", r -> {
            Long m = phoneUser(r.s("phone"));
            if (m == null) {
                throw new Err(1101, "no such user");
            } else if (!r.s("verifyCode").equals(s.verifyCodes.get(r.s("phone")))) {
                throw new Err(1106, "wrong verification code");
            }
            s.passwords.put(m, r.s("password"));
            return null;
        });
        on("member/updatePassword", r -> {
            long m = me(r);
            if (!s.passwords.get(m).equals(r.s("oldPassword"))) {
                throw new Err(1117, "wrong password");
            }
            s.passwords.put(m, r.s("newPassword"));
            return null;
        });
        on("member/checkUpdate", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.babies.values()) {
                JsonObject w = s.watchOf(id(b));
                if (w != null && Objects.equals(s.babyFamily.get(id(b)), fam(me(r))) && !firmware(w).get("version").equals(firmware(w).get("currentVesion"))) {
                    JsonObject info = firmware(w);
                    info.remove("currentVesion");
                    out.add(obj("baby", b, "updateInfo", info));
                }
            }
            return out;
        });
        on("system/getParentAppInfo", r -> {
            me(r);
            return s.data.get("app");
        });
    }

    // ---------------------------------------------------------------- families

    void family() {
        on("family/info", r -> s.familyJson(fam(me(r))));
        on("family/getJoinUrlOfFamily", r -> invite(r, 0));
        on("family/getJoinUrlOfGroup", r -> invite(r, 1));
        on("family/joinFamily", r -> {
            long m = me(r);
            long[] code = s.joinCodes.get(r.s("joinCode"));
            if (code == null) {
                throw new Err(1105, "invalid joinCode");
            } else if (fam(m) != null) {
                throw fam(m) == code[0] ? new Err(1107, "already in the family") : new Err(1108, "only one family");
            }
            s.familyOf.put(m, code[0]);
            if (code[1] == 1) {
                s.guests.add(m);
            }
            put(s.members.get(m), r, "nickName");
            notifyFamily(code[0]);
            return null;
        });
        on("family/removeFamily", r -> {
            Long f = fam(me(r));
            long target = r.l("memberId");
            if (f == null || !f.equals(fam(target))) {
                throw new Err(1005, "not in your family");
            }
            Collection<Long> all = s.membersOfFamily(f);
            long supervisors = all.stream().filter(x -> !s.guests.contains(x)).count();
            if (!s.guests.contains(target) && supervisors == 1 && all.size() > 1) {
                throw new Err(1112, "last supervisor");
            }
            notifyFamily(f);
            s.familyOf.remove(target);
            s.guests.remove(target);
            if (all.size() == 1) { // the last one leaves: the family and its children go
                s.families.remove(f);
                s.babies.keySet().removeIf(b -> f.equals(s.babyFamily.get(b)));
                s.babyFamily.values().removeIf(f::equals);
            }
            return null;
        });
    }

    JsonObject invite(Req r, int guest) {
        Long f = fam(me(r));
        if (f == null) {
            throw new Err(1005, "no family");
        }
        String code = digits(6);
        s.joinCodes.put(code, new long[]{f, guest});
        return obj("url", "https://" + r.host + "/join?code=" + code, "code", code);
    }

    // ---------------------------------------------------------------- children, watches, lists

    void babies() {
        on("baby/getDevice", r -> {
            me(r);
            return obj("legalQrCode", s.watchByCode(r.s("qrCode")) != null, "qrCode", r.s("qrCode"));
        });
        on("baby/create", r -> {
            long m = me(r);
            JsonObject w = s.watchByCode(r.s("qrCode"));
            if (w == null) {
                throw new Err(1102, "invalid qrCode");
            }
            JsonObject b = s.babyOfWatch(w);
            if (b == null) { // a new child to fill in via baby/add
                return obj("id", 0, "name", "", "gender", 0, "deviceId", str(w, "sn"));
            } else if (fam(m) != null) {
                throw new Err(1103, "device already bound");
            }
            s.familyOf.put(m, s.babyFamily.get(id(b))); // the watch's family takes the caller in
            s.guests.add(m);
            notifyFamily(fam(m));
            return b;
        });
        on("baby/bind", r -> {
            JsonObject b = myBaby(r, "babyId");
            JsonObject w = s.watchByCode(r.s("qrCode"));
            if (w == null) {
                throw new Err(1102, "invalid qrCode");
            } else if (!str(b, "deviceId").isEmpty()) {
                throw new Err(1104, "child already bound");
            } else if (s.babyOfWatch(w) != null) {
                throw new Err(1103, "device already bound");
            }
            b.addProperty("deviceId", str(w, "sn"));
            notifyFamily(fam(me(r)));
            return b;
        });
        on("baby/unBind", r -> {
            myBaby(r, "babyId").addProperty("deviceId", "");
            notifyFamily(fam(me(r)));
            return null;
        });
        on("baby/add", r -> {
            long m = me(r);
            JsonObject w = s.watchByCode(r.s("deviceId"));
            if (!r.s("deviceId").isEmpty() && w == null) {
                throw new Err(1102, "invalid deviceId");
            } else if (w != null && s.babyOfWatch(w) != null) {
                throw new Err(1103, "device already bound");
            }
            checkBabyPhone(r.s("phone"), 0);
            if (fam(m) == null) {
                long f = s.ids.incrementAndGet();
                s.families.put(f, str(s.members.get(m), "name") + "的家庭");
                s.familyOf.put(m, f);
                s.guests.remove(m);
            }
            long id = s.ids.incrementAndGet();
            JsonObject b = obj("id", id, "name", "", "gender", 0, "birthday", "", "phone", "", "portraitId", 0,
                    "portraitUrl", "", "weight", 0, "height", 0, "otherPhone", "", "deviceId", w == null ? "" : str(w, "sn"));
            birthday(r);
            put(b, r, "name", "gender", "birthday", "phone", "portraitId", "portraitUrl", "height", "weight");
            s.babies.put(id, b);
            s.babyFamily.put(id, fam(m));
            notifyFamily(fam(m));
            return obj("babyId", id);
        });
        on("baby/update", r -> {
            JsonObject b = myBaby(r, "id");
            checkBabyPhone(r.s("phone"), id(b));
            birthday(r);
            put(b, r, "name", "gender", "birthday", "phone", "portraitUrl", "otherPhone");
            notifyFamily(fam(me(r)));
            return null;
        });
        on("baby/delete", r -> {
            JsonObject b = myBaby(r, "babyId");
            if (!str(b, "deviceId").isEmpty()) {
                throw new Err(1104, "child still bound");
            }
            notifyFamily(fam(me(r)));
            s.babies.remove(id(b));
            s.babyFamily.remove(id(b));
            return null;
        });
        on("baby/info", r -> {
            me(r);
            JsonObject b = s.babies.get(r.l("id"));
            if (b == null) {
                throw new Err(1005, "no such child");
            }
            return b;
        });
        on("baby/infoByPhone", r -> {
            me(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.babies.values()) {
                if (str(b, "phone").equals(r.s("phone")) && s.watchOf(id(b)) != null) {
                    out.add(b);
                }
            }
            return out;
        });
        for (String[] d : SETTINGS) {
            on("baby/get" + d[0], r -> {
                JsonElement v = s.settingsOf(watchBaby(r)).get(d[0]);
                return v != null ? v : d[2].startsWith("[") ? JsonParser.parseString(d[2]) : obj(d[1], d[2]);
            });
            on("baby/save" + d[0], r -> {
                JsonElement v = d[2].startsWith("[") ? JsonParser.parseString(r.p.getOrDefault(d[1], "[]")) : obj(d[1], r.s(d[1]));
                s.settingsOf(watchBaby(r)).add(d[0], v);
                return d[0].equals("SportTarget") ? v : null;
            });
        }
        on("baby/getFunctionState", r -> {
            long b = id(myBaby(r, "babyId"));
            JsonObject set = s.settingsOf(b);
            return obj("answerCall", set.has("AnswerCallSetting") ? str(set.getAsJsonObject("AnswerCallSetting"), "enabled") : "0",
                    "whiteList", set.has("WhiteListSetting") ? str(set.getAsJsonObject("WhiteListSetting"), "enabled") : "0",
                    "scenes", set.has("Scenes") && set.get("Scenes").toString().contains("\"state\":1") ? "1" : "0",
                    "spof", set.has("Spofs") && set.get("Spofs").toString().contains("\"state\":1") ? "1" : "0");
        });
        on("baby/getFencesOfBaby", r -> {
            long b = id(myBaby(r, "babyId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.fences.values()) {
                if (f.get("babyId").getAsLong() == b) {
                    out.add(f);
                }
            }
            return out;
        });
        on("baby/addFence", r -> {
            long id = s.ids.incrementAndGet();
            JsonObject f = obj("id", id, "babyId", id(myBaby(r, "babyId")), "latitude", 0, "longitude", 0, "radius", 500,
                    "status", 1, "fenceName", "", "start", "", "end", "");
            put(f, r, "longitude", "latitude", "radius", "status", "fenceName", "start", "end");
            s.fences.put(id, f);
            return obj("fenceId", id);
        });
        on("baby/updateFence", r -> {
            put(mine(r, s.fences, "id"), r, "longitude", "latitude", "radius", "status", "fenceName", "start", "end");
            return null;
        });
        on("baby/deleteFence", r -> {
            s.fences.remove(id(mine(r, s.fences, "fenceId")));
            return null;
        });
        on("baby/getContactsOfBaby", r -> {
            long b = watchBaby(r);
            List<JsonObject> out = new ArrayList<>();
            for (long m : s.membersOfBaby(b)) { // the guardians, not editable
                JsonObject g = s.members.get(m);
                out.add(obj("id", m, "nickName", str(g, "nickName").isEmpty() ? str(g, "name") : str(g, "nickName"),
                        "portraitId", g.get("portraitId"), "portraitUrl", str(g, "portraitUrl"), "phone", str(g, "phone"),
                        "otherPhone", str(g, "otherPhone"), "isEdit", 0));
            }
            for (JsonObject c : s.contacts.values()) {
                if (c.get("babyId").getAsLong() == b) {
                    out.add(c);
                }
            }
            return out;
        });
        on("baby/addContact", r -> {
            long b = watchBaby(r);
            checkContactPhone(b, r.s("phone"), 0);
            long id = s.ids.incrementAndGet();
            JsonObject c = obj("id", id, "babyId", b, "nickName", "", "portraitId", 0, "portraitUrl", "", "phone", "",
                    "otherPhone", "", "isEdit", 1);
            put(c, r, "phone", "portraitId", "nickName", "otherPhone");
            s.contacts.put(id, c);
            return obj("contactId", id);
        });
        on("baby/updateContact", r -> {
            JsonObject c = mine(r, s.contacts, "id");
            checkContactPhone(c.get("babyId").getAsLong(), r.s("phone"), id(c));
            put(c, r, "phone", "portraitId", "nickName", "otherPhone");
            return null;
        });
        on("baby/deleteContact", r -> {
            s.contacts.remove(id(mine(r, s.contacts, "contactId")));
            return null;
        });
        on("baby/getFriendsOfBaby", r -> {
            long b = watchBaby(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.babies.values()) {
                if (s.friends.contains(b + ":" + id(f))) {
                    out.add(f);
                }
            }
            return out;
        });
        on("baby/requestFriending", r -> {
            long b = watchBaby(r);
            long friend = r.l("friendId");
            if (s.watchOf(friend) == null) {
                throw new Err(1005, "no such child");
            } else if (Objects.equals(s.babyFamily.get(friend), s.babyFamily.get(b))) {
                throw new Err(1107, "same family");
            } else if (s.friends.contains(b + ":" + friend)) {
                throw new Err(1114, "already friends");
            }
            JsonObject req = obj("id", "fr" + s.ids.incrementAndGet(), "user_id", me(r), "baby_id", b, "friend_id", friend);
            s.friendRequests.put(str(req, "id"), req);
            toBaby(friend, 13, req, 100);
            return null;
        });
        on("baby/confirmFriending", r -> {
            me(r);
            JsonObject req = s.friendRequests.get(r.s("messageId"));
            if (req == null) {
                throw new Err(1116, "request already handled");
            }
            long b = req.get("baby_id").getAsLong(), friend = req.get("friend_id").getAsLong();
            if (!Objects.equals(s.babyFamily.get(friend), fam(me(r)))) {
                throw new Err(1005, "not your child's request");
            } else if (s.watchOf(friend) == null) {
                throw new Err(1113, "child has no watch");
            }
            s.friendRequests.remove(r.s("messageId"));
            if (s.friends.contains(b + ":" + friend)) {
                throw new Err(1114, "already friends");
            } else if (r.s("agree").equals("1")) {
                s.friends.add(b + ":" + friend);
                s.friends.add(friend + ":" + b);
                notifyFriend(b);
                notifyFriend(friend);
            }
            return obj("memberId", req.get("user_id"), "agree", r.s("agree").equals("1") ? 1 : 0);
        });
        on("baby/removeFriend", r -> {
            long b = id(myBaby(r, "babyId")), friend = r.l("friendId");
            s.friends.remove(b + ":" + friend);
            s.friends.remove(friend + ":" + b);
            notifyFriend(b);
            notifyFriend(friend);
            return null;
        });
        on("system/uploadPic", r -> obj("portraitUrl", upload(r)));
        on("system/uploadChatPic", r -> obj("imageId", upload(r)));
        on("system/createMeetingRoom", r -> {
            long me = me(r);
            String room = "room" + me + "_" + s.ids.incrementAndGet();
            s.rooms.put(me, room);
            return obj("roomName", room);
        });
        on("system/deleteMeetingRoom", r -> {
            s.rooms.remove(me(r));
            return null;
        });
        on("system/getMeetingRoomToken", r -> obj("roomToken", "standin:" + r.s("roomName") + ":" + r.s("perm") + ":" + me(r)));
    }

    void checkContactPhone(long baby, String phone, long except) {
        for (JsonObject c : s.contacts.values()) {
            if (c.get("babyId").getAsLong() == baby && str(c, "phone").equals(phone) && id(c) != except) {
                throw new Err(1111, "already a contact");
            }
        }
        for (long m : s.membersOfBaby(baby)) {
            if (str(s.members.get(m), "phone").equals(phone)) {
                throw new Err(1111, "already a contact");
            }
        }
        checkBabyPhone(phone, -1);
    }

    /** Stores the uploaded file; its URL. */
    String upload(Req r) {
        me(r);
        if (r.file == null) {
            throw new Err(1001, "no file");
        }
        String name = "p" + s.ids.incrementAndGet() + ".jpg";
        s.files.put(name, r.file);
        return "https://" + r.host + "/pic/" + name;
    }

    // ---------------------------------------------------------------- what the watch reports (data file)

    void watch() {
        on("baby/getStates", r -> {
            long m = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.s("babyIds").split(",")) {
                JsonObject b = s.babies.get(id.isEmpty() ? -1 : Long.parseLong(id.trim()));
                JsonObject w = b == null ? null : s.watchOf(id(b));
                if (w != null && Objects.equals(s.babyFamily.get(id(b)), fam(m))) {
                    out.add(obj("babyId", id(b), "online", w.get("online"), "power", w.get("power"),
                            "chargeState", w.get("chargeState"), "loc", w.get("loc")));
                }
            }
            return out;
        });
        on("baby/getCallLog", r -> watch(r).get("callLog"));
        on("baby/getUnfamiliarCallLog", r -> watch(r).get("unknownCalls"));
        on("baby/getBabyFlow", r -> obj("month", Integer.parseInt(r.s("month").isEmpty() ? "0" : r.s("month")), "flow", watch(r).get("flow")));
        on("baby/getSteps", r -> {
            JsonArray steps = watch(r).getAsJsonArray("steps");
            List<JsonObject> out = new ArrayList<>();
            for (int d = 6; d >= 0; d--) {
                int i = steps.size() - 1 - d;
                out.add(obj("date", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - d * 86400000L)),
                        "step", i >= 0 ? steps.get(i).getAsInt() : -1));
            }
            return out;
        });
        on("system/getStepRank", r -> rank(watchBaby(r), false));
        on("system/getStepRankOfFriends", r -> rank(watchBaby(r), true));
        on("baby/getTrace", r -> {
            String day = r.s("startDate").length() >= 10 ? r.s("startDate").substring(0, 10) : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : watch(r).getAsJsonArray("trace")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                try {
                    Store.stamp(p, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day + " " + str(p, "time")).getTime() / 1000);
                } catch (java.text.ParseException ex) {
                    throw new Err(1001, "bad startDate");
                }
                out.add(p);
            }
            return out;
        });
        on("baby/getUpdateInfo", r -> firmware(watch(r)));
        on("baby/updateWatch", r -> {
            JsonObject w = watch(r);
            long b = r.l("babyId");
            JsonObject info = firmware(w);
            String version = r.s("updateVersion").isEmpty() ? str(info, "version") : r.s("updateVersion");
            if (w.get("online").getAsInt() != 1) { // an offline watch does not upgrade
                return info;
            }
            for (int percent : new int[]{30, 60, 100}) {
                toBaby(b, 17, obj("babyId", b, "update_version", version, "update_state", percent < 100 ? "downloading" : "done",
                        "download_percent", percent), percent * 20);
            }
            w.getAsJsonObject("firmware").addProperty("current", version);
            return info;
        });
        on("baby/scanWifi", r -> {
            JsonObject w = watch(r);
            List<JsonObject> wifis = new ArrayList<>();
            for (JsonElement e : w.getAsJsonArray("wifis")) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.remove("passwd");
                wifis.add(x);
            }
            if (w.get("online").getAsInt() == 1) { // an offline watch does not scan
                toBaby(r.l("babyId"), 18, obj("instruction", "scan_cnf", "params", obj("babyId", r.s("babyId"), "wifis", wifis)), 500);
            }
            return null;
        });
        on("baby/addWifi", r -> {
            JsonObject wifi = wifi(watch(r), r);
            int auth = wifi == null ? 2 : r.s("passwd_needed").equals("1") && !str(wifi, "passwd").equals(r.s("passwd")) ? 3
                    : !r.s("auth_mode").isEmpty() && !str(wifi, "auth_mode").equals(r.s("auth_mode")) ? 4 : 1;
            if (auth == 1) {
                wifi.addProperty("is_available", 1);
            }
            wifiCnf(r, "add_cnf", wifi, 0, 1, 300);
            wifiCnf(r, "auth_cnf", wifi, auth, auth == 1 ? 1 : 2, 1000);
            return null;
        });
        on("baby/deleteWifi", r -> {
            JsonObject wifi = wifi(watch(r), r);
            if (wifi != null) {
                wifi.addProperty("is_available", 0);
            }
            wifiCnf(r, "del_cnf", wifi, 0, wifi == null ? 2 : 1, 300);
            return null;
        });
        on("baby/shutdown", r -> {
            watch(r).addProperty("online", 0);
            toBaby(r.l("babyId"), 2, obj("babyId", r.l("babyId"), "status", 0), 500);
            return null;
        });
        on("baby/beep", r -> {
            JsonObject w = watch(r); // the watch beeps: counted, for "watch <babyId|sn>"
            w.addProperty("beeps", (w.has("beeps") ? w.get("beeps").getAsInt() : 0) + 1);
            return null;
        });
        on("baby/superCall", r -> {
            JsonObject w = watch(r);
            if (w.get("answersSuperCall").getAsBoolean() && w.get("online").getAsInt() == 1) {
                toMember(me(r), 7, obj("babyId", r.l("babyId")), 1000);
            }
            return null;
        });
        on("baby/urgentLocate", r -> {
            JsonObject w = watch(r);
            if (r.s("enabled").equals("1") && w.get("online").getAsInt() == 1) {
                toMember(me(r), 8, location(r.l("babyId"), w, 2), 500);
            }
            return null;
        });
        on("baby/getStory", r -> {
            me(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("stories")) {
                JsonObject st = e.getAsJsonObject().deepCopy();
                if (str(st, "type").equals(r.s("type"))) {
                    st.addProperty("hq_size", String.valueOf(s.dataDir.resolve(str(st, "file")).toFile().length()));
                    st.addProperty("hq_url", "https://" + r.host + "/story/" + str(st, "id"));
                    st.addProperty("cover_url", "");
                    st.remove("file");
                    out.add(st);
                }
            }
            return out;
        });
        on("baby/pushStory", r -> {
            watch(r);
            if (story(r.s("id")) == null) {
                throw new Err(1005, "no such story");
            }
            toBaby(r.l("babyId"), 19, obj("op", "received", "babyId", r.l("babyId"), "id", r.s("id")), 500);
            return null;
        });
    }

    JsonObject story(String id) {
        for (JsonElement e : s.data.getAsJsonArray("stories")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** WatchUpInfoBean from the watch's firmware entry. */
    static JsonObject firmware(JsonObject w) {
        JsonObject f = w.getAsJsonObject("firmware");
        return obj("version", str(f, "version"), "modifyDesc", str(f, "desc"), "updateDesc", str(f, "desc"),
                "updatePreTip", "升级时请保持手表电量充足", "updatingTip", "正在升级", "failureTip", "升级失败",
                "currentVesion", str(f, "current"));
    }

    /** NationalRankInfo: all children with a watch, or the child and its friends. */
    JsonObject rank(long baby, boolean friendsOnly) {
        List<JsonObject> kids = new ArrayList<>();
        for (JsonObject b : s.babies.values()) {
            if (s.watchOf(id(b)) != null && (!friendsOnly || id(b) == baby || s.friends.contains(baby + ":" + id(b)))) {
                kids.add(b);
            }
        }
        kids.sort((a, b) -> todaySteps(id(b)) - todaySteps(id(a)));
        JsonObject owner = null;
        JsonArray tops = new JsonArray();
        for (int i = 0; i < kids.size(); i++) {
            JsonObject b = kids.get(i);
            JsonObject t = obj("name", str(b, "name"), "step", String.valueOf(todaySteps(id(b))), "rank", i + 1,
                    "portraitUrl", str(b, "portraitUrl"));
            tops.add(t);
            owner = id(b) == baby ? t : owner;
        }
        return obj("owner", owner, "tops", tops);
    }

    int todaySteps(long baby) {
        JsonArray steps = s.watchOf(baby).getAsJsonArray("steps");
        return steps.size() == 0 ? 0 : steps.get(steps.size() - 1).getAsInt();
    }

    /** The scanned network named by ssid (and bssid when given), or null. */
    static JsonObject wifi(JsonObject w, Req r) {
        for (JsonElement e : w.getAsJsonArray("wifis")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "ssid").equals(r.s("ssid")) && (r.s("bssid").isEmpty() || str(x, "bssid").equals(r.s("bssid")))) {
                return x;
            }
        }
        return null;
    }

    void wifiCnf(Req r, String instruction, JsonObject wifi, int auth, int op, long ms) {
        toBaby(r.l("babyId"), 18, obj("instruction", instruction, "babyId", r.s("babyId"), "ssid", r.s("ssid"),
                "bssid", wifi == null ? r.s("bssid") : str(wifi, "bssid"), "auth_res", auth, "op_res", op), ms);
    }

    /** EmergencyLocationBean of the watch's position now. */
    static JsonObject location(long baby, JsonObject w, int reqType) {
        JsonObject loc = w.getAsJsonObject("loc");
        return obj("babyId", baby, "stamp", loc.get("stamp"), "lon", loc.get("lon"), "lat", loc.get("lat"),
                "locType", loc.get("locType"), "reqType", reqType);
    }

    // ---------------------------------------------------------------- console

    /** One console line; what it did. */
    public String command(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].equals("tcp")) {
            return tcp != null && tcp.command(line.trim().substring(3).trim()) ? "sent" : "tcp: not understood";
        }
        synchronized (s) {
            try {
                return consoleLine(w, line);
            } catch (RuntimeException e) {
                return "? " + e + "\n" + HELP;
            }
        }
    }

    static final String HELP = "commands: online <babyId|sn> 0|1 | pos <babyId|sn> <lat> <lon> [locType] | sos <babyId|sn> | fence <babyId|sn>\n"
            + "  | power <babyId|sn> <percent> | charge <babyId|sn> on|off|full | set <babyId|sn> <field> <json> | watch <babyId|sn> | app <version>\n"
            + "  | codes | state | expire <memberId> | tcp <line for TcpStandIn.command>";

    String consoleLine(String[] w, String line) {
        if (w[0].equals("codes")) {
            return s.verifyCodes.toString();
        } else if (w[0].equals("state")) {
            return "members " + s.members.values() + "\nfamilies " + s.families + " " + s.familyOf + "\nbabies " + s.babies.values() + "\nrooms " + s.rooms;
        } else if (w.length < 2) {
            return HELP;
        } else if (w[0].equals("app")) {
            s.data.getAsJsonObject("app").addProperty("version", Double.parseDouble(w[1]));
            return "app version " + w[1];
        } else if (w[0].equals("expire")) {
            Long m = Long.valueOf(w[1]); // the session ends without a push: token gone, TCP dropped
            s.tokens.values().removeIf(m::equals);
            tcp.drop(m);
            return "expired member " + m;
        }
        JsonObject watch = w[1].matches("\\d+") && s.babies.containsKey(Long.parseLong(w[1])) ? s.watchOf(Long.parseLong(w[1])) : s.watchByCode(w[1]);
        JsonObject b = watch == null ? null : s.babyOfWatch(watch);
        long baby = b == null ? -1 : id(b);
        JsonObject loc = watch.getAsJsonObject("loc");
        switch (w[0]) {
            case "online":
                watch.addProperty("online", Integer.parseInt(w[2]));
                toBaby(baby, 2, obj("babyId", baby, "status", Integer.parseInt(w[2])), 0);
                break;
            case "pos":
                loc.addProperty("lat", Double.parseDouble(w[2]));
                loc.addProperty("lon", Double.parseDouble(w[3]));
                loc.addProperty("locType", w.length > 4 ? Integer.parseInt(w[4]) : 2);
                Store.stamp(loc, System.currentTimeMillis() / 1000);
                toBaby(baby, 8, location(baby, watch, 2), 0);
                break;
            case "sos":
                toBaby(baby, 8, location(baby, watch, 1), 0);
                break;
            case "fence":
                JsonObject f = location(baby, watch, 0);
                f.remove("reqType");
                toBaby(baby, 16, f, 0);
                break;
            case "power":
                watch.addProperty("power", Integer.parseInt(w[2]));
                toBaby(baby, 15, obj("babyId", baby, "power", Integer.parseInt(w[2])), 0);
                break;
            case "charge":
                watch.addProperty("chargeState", "charge " + w[2]);
                toBaby(baby, 14, obj("babyId", baby, "module", "charge", "event", "charge " + w[2], "detail", ""), 0);
                break;
            case "set":
                watch.add(w[2], JsonParser.parseString(line.trim().split("\\s+", 4)[3]));
                break;
            case "watch":
                return watch.toString();
            default:
                return HELP;
        }
        return "ok" + (baby < 0 ? " (watch not bound: nothing sent)" : "");
    }
}
