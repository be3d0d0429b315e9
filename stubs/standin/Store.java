// Stand-in for the watch platform's server: the in-memory state behind HttpStandIn and TcpStandIn.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Accounts, families, children, their settings lists, contacts, fences, friends and files, kept as
 * the JSON the app reads (MemberInfoBean, BabyBean, ...). What the watches report comes from the
 * data file ({@code watches}, {@code stories}, {@code app}). All access is under the store's lock.
 */
public class Store implements TcpStandIn.Directory {
    final AtomicLong ids = new AtomicLong(1000);
    final Map<Long, JsonObject> members = new LinkedHashMap<>();      // MemberInfoBean
    final Map<Long, String> passwords = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();                 // login token (= TCP openId)
    final Map<Long, Long> familyOf = new HashMap<>();                 // member -> family
    final Set<Long> guests = new HashSet<>();                         // members invited as "group"
    final Map<Long, String> families = new LinkedHashMap<>();         // family id -> name
    final Map<Long, JsonObject> babies = new LinkedHashMap<>();       // BabyBean
    final Map<Long, Long> babyFamily = new HashMap<>();
    final Map<Long, JsonObject> settings = new HashMap<>();           // babyId -> {Alarms:[..], ...}
    final Map<Long, JsonObject> contacts = new LinkedHashMap<>();     // ContactBean + babyId
    final Map<Long, JsonObject> fences = new LinkedHashMap<>();       // FenceBean + babyId
    final Set<String> friends = new HashSet<>();                      // "babyId:friendId", both ways
    final Map<String, JsonObject> friendRequests = new LinkedHashMap<>();
    final Map<String, long[]> joinCodes = new HashMap<>();            // code -> {familyId, guest 0/1}
    final Map<String, byte[]> files = new HashMap<>();                // uploaded pictures
    final Map<String, String> verifyCodes = new HashMap<>();          // phone -> last code sent
    final Map<Long, String> rooms = new HashMap<>();                  // member -> video call room made
    JsonObject data;
    final Path dataDir;
    private final Path dataFile;

    public Store(String dataFile) throws IOException {
        this.dataFile = Paths.get(dataFile).toAbsolutePath();
        dataDir = this.dataFile.getParent();
        reset();
    }

    /** Forgets everything the app sent and reads the data file again. */
    public synchronized void reset() throws IOException {
        for (Map<?, ?> m : Arrays.asList(members, passwords, tokens, familyOf, families, babies, babyFamily, settings,
                contacts, fences, friendRequests, joinCodes, files, verifyCodes, rooms)) {
            m.clear();
        }
        guests.clear();
        friends.clear();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement w : data.getAsJsonArray("watches")) {
            stamp(w.getAsJsonObject().getAsJsonObject("loc"), now);
        }
    }

    /** Last verification code printed for a phone. */
    public synchronized String lastCode(String phone) {
        return verifyCodes.get(phone);
    }

    static void stamp(JsonObject loc, long seconds) {
        loc.addProperty("stamp", seconds);
        loc.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000)));
    }

    /** The data file's watch with that qrCode or SN, or null. */
    JsonObject watchByCode(String code) {
        for (JsonElement e : data.getAsJsonArray("watches")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("qrCode").getAsString().equals(code) || w.get("sn").getAsString().equals(code)) {
                return w;
            }
        }
        return null;
    }

    /** The watch bound to the child, or null. */
    JsonObject watchOf(long babyId) {
        JsonObject b = babies.get(babyId);
        String sn = b == null || !b.has("deviceId") ? "" : b.get("deviceId").getAsString();
        return sn.isEmpty() ? null : watchByCode(sn);
    }

    /** The child holding the watch, or null. */
    JsonObject babyOfWatch(JsonObject watch) {
        for (JsonObject b : babies.values()) {
            if (b.get("deviceId").getAsString().equals(watch.get("sn").getAsString())) {
                return b;
            }
        }
        return null;
    }

    JsonObject settingsOf(long babyId) {
        return settings.computeIfAbsent(babyId, k -> new JsonObject());
    }

    /** FamilyBean of a family, or null. */
    JsonObject familyJson(Long familyId) {
        if (familyId == null || !families.containsKey(familyId)) {
            return null;
        }
        JsonObject f = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("id", familyId);
        info.addProperty("name", families.get(familyId));
        f.add("familyInfo", info);
        JsonArray ms = new JsonArray();
        JsonArray gs = new JsonArray();
        for (long m : membersOfFamily(familyId)) {
            (guests.contains(m) ? gs : ms).add(members.get(m));
        }
        JsonArray bs = new JsonArray();
        for (Map.Entry<Long, Long> e : babyFamily.entrySet()) {
            if (e.getValue().equals(familyId)) {
                bs.add(babies.get(e.getKey()));
            }
        }
        f.add("members", ms);
        f.add("babies", bs);
        f.add("guest", gs);
        return f;
    }

    @Override
    public synchronized Long memberOfOpenId(String openId) {
        return tokens.get(openId);
    }

    @Override
    public synchronized Collection<Long> membersOfFamily(long familyId) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : familyOf.entrySet()) {
            if (e.getValue() == familyId) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    @Override
    public synchronized Collection<Long> membersOfBaby(long babyId) {
        Long f = babyFamily.get(babyId);
        return f == null ? new ArrayList<Long>() : membersOfFamily(f);
    }

    @Override
    public synchronized void toWatch(long babyId, int pduType, String json) {
        JsonObject w = watchOf(babyId);
        if (w != null) {
            w.add("tcp" + pduType, JsonParser.parseString(json));
        }
    }
}
