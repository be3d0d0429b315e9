/*
 * Builds the two fixed packets the TCP client needs: a login packet carrying identity and client
 * info, and an empty heartbeat.
 */
package com.alvonia.watch.timo.network;

import com.alibaba.fastjson.JSONObject;
import com.valmedex.client.tcp.Packet;

public class PacketUtil {

    public static Packet getLoginPacket(String openId, String uid) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("openId", openId);
        // Version and OS strings are fixed literals, not read from the device.
        jsonObj.put("sVer", "1.1.0");
        jsonObj.put("os", "android 5.0");
        jsonObj.put("uid", uid);

        Packet packet = new Packet();
        packet.setAckId("login");
        // 1: login request
        packet.setType(1);
        packet.setJsonObject(jsonObj);
        // Marked false here, while the heartbeat packet below is marked true.
        packet.setAfterLogin(false);
        return packet;
    }

    public static Packet getHeartbeatPacket() {
        Packet packet = new Packet();
        // 3: heartbeat
        packet.setType(3);
        packet.setAfterLogin(true);
        return packet;
    }
}
