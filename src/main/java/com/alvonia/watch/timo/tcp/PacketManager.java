/*
 * Stateless static builders that turn chat and call data into Packet objects with a numeric type,
 * a JSON body and an optional binary part. Stamp-based chat builders put one content key in a JSON
 * object, pass it to a helper that derives the ack id from the stamp, and then hand off to a
 * shared envelope builder that sets type 5. Two bean-based builders produce the same type 5
 * envelope from a ChatInfoBean. Ack, friend-request and video-call builders each set their own
 * type with no binary data.
 */
package com.alvonia.watch.timo.tcp;

import com.alibaba.fastjson.JSONObject;
import com.valmedex.client.tcp.Packet;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;
import com.alvonia.watch.timo.utils.LogUtils;

public class PacketManager {
    private final static String TAG = PacketManager.class.getSimpleName();

    /**
     * The voice JSON content carries only the clip length, while the audio bytes travel separately
     * as the packet's binary part.
     */
    public static Packet getChatPacketAsVoice(long stamp, int useSatellite, long from_uid, long to_uid, int voiceLenth, byte[] toByteArray) {

        JSONObject json = new JSONObject();
        json.put("voice_length", voiceLenth);

        return getChatPacket(stamp, useSatellite, from_uid, to_uid, 1, json, toByteArray);
    }

    /**
     * Text chat uses content_type 2 and has no binary part. The emotion and image builders differ
     * only in their content key and type number.
     */
    public static Packet getChatPacketAsText(long stamp, int useSatellite, long from_uid, long to_uid, String text) {

        JSONObject json = new JSONObject();
        json.put("text", text);
        return getChatPacket(stamp, useSatellite, from_uid, to_uid, 2, json, null);
    }

    public static Packet getChatPacketAsEmotion(long stamp, int useSatellite, long from_uid, long to_uid, String id) {

        JSONObject json = new JSONObject();
        json.put("id", id);
        return getChatPacket(stamp, useSatellite, from_uid, to_uid, 4, json, null);
    }

    public static Packet getChatPacketAsImage(long stamp, int useSatellite, long from_uid, long to_uid, String imageId) {

        JSONObject json = new JSONObject();
        json.put("image_id", imageId);
        return getChatPacket(stamp, useSatellite, from_uid, to_uid, 3, json, null);
    }

    /**
     * Derives the ack id from the timestamp as its decimal string: for example, stamp 42 gives
     * ackId "42", so two messages built with the same stamp share an ack id.
     */
    private static Packet getChatPacket(long stamp, int useSatellite, long from_uid, long to_uid, int content_type, JSONObject content, byte[] toByteArray) {

        String ackId = stamp + "";
        return getChatPacket(ackId, useSatellite, from_uid, to_uid, stamp, content_type, content, toByteArray);
    }

    /**
     * A chat ack has type 6 and carries only the id, with no ack id set on the packet and no
     * binary part.
     */
    public static Packet getChatAckPacket(String ackId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", ackId);
        Packet packet = new Packet();
        packet.setType(6);
        packet.setJsonObject(jsonObject);
        return packet;
    }

    /**
     * Builds the type 5 envelope from a ChatInfoBean by reading its fields directly. A null bean
     * returns null instead of throwing.
     */
    public static Packet getChatPacket(ChatInfoBean chatInfo, byte[] toByteArray) {
        if (chatInfo == null)
            return null;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", chatInfo.id);
        jsonObject.put("chat_type", chatInfo.chat_type);
        jsonObject.put("from_uid", chatInfo.from_uid);
        jsonObject.put("to_uid", chatInfo.to_uid);
        jsonObject.put("stamp", chatInfo.stamp);
        jsonObject.put("content_type", chatInfo.content_type);
        JSONObject content = new JSONObject();
        // A content_type outside 1 to 4 leaves content as an empty object. Types 1, 2 and 4
        // dereference chatInfo.content, so it must be non-null for them.
        switch (chatInfo.content_type) {
            case 1:
                content.put("voice_length", chatInfo.content.voice_length);
                break;
            case 2:
                content.put("text", chatInfo.content.text);
                break;
            case 3:
                // Image content is read from ext1, not from the content object.
                content.put("image_id", chatInfo.ext1);
                break;
            case 4:
                content.put("id", chatInfo.content.id);
                break;
        }
        jsonObject.put("content", content);
        // Both the bean and the built JSON are logged at error level on every call.
        LogUtils.e(TAG, chatInfo.toString());
        LogUtils.e(TAG, jsonObject.toString());
        Packet packet = new Packet();
        packet.setAckId(chatInfo.id);
        packet.setType(5);
        packet.setJsonObject(jsonObject);
        packet.setBin(toByteArray);
        return packet;
    }

    /**
     * 新的聊天数据
     */
    public static Packet newChatPacket(ChatInfoBean chatInfo, byte[] toByteArray) {
        // Produces the same envelope as the field-based builder but reads through getters, and its
        // content mapping is done in getContentJsonObject.
        if (chatInfo == null)
            return null;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", chatInfo.getId());
        jsonObject.put("chat_type", chatInfo.getChatType());
        jsonObject.put("from_uid", chatInfo.getFromUid());
        jsonObject.put("to_uid", chatInfo.getToUid());
        jsonObject.put("stamp", chatInfo.getStamp());
        jsonObject.put("content_type", chatInfo.getContentType());

        jsonObject.put("content", getContentJsonObject(chatInfo));
        Packet packet = new Packet();
        packet.setAckId(chatInfo.getId());
        packet.setType(5);
        packet.setJsonObject(jsonObject);
        packet.setBin(toByteArray);
        return packet;
    }

    /**
     * Maps content_type to its single content key. Unmatched types give an empty object, and a
     * null bean gives null, which newChatPacket never passes because it checks first.
     */
    private static JSONObject getContentJsonObject(ChatInfoBean chatInfo) {
        if (chatInfo == null)
            return null;
        JSONObject content = new JSONObject();
        switch (chatInfo.getContentType()) {
            case 1:
                content.put("voice_length", chatInfo.getContent().getVoiceLength());
                break;
            case 2:
                content.put("text", chatInfo.getContent().getText());
                break;
            case 3:
                content.put("image_id", chatInfo.getExt1());
                break;
            case 4:
                content.put("id", chatInfo.getContent().getId());//其实是情绪包id
                break;
        }
        return content;
    }


    /**
     * Shared envelope for the stamp-based builders. useSatellite is written as chat_type, and the
     * same ack id is used both as the JSON id and as the packet's ack id.
     */
    private static Packet getChatPacket(String ackId, int useSatellite, long from_uid, long to_uid, long stamp, int content_type, JSONObject content, byte[] toByteArray) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", ackId);
        jsonObject.put("chat_type", useSatellite);
        jsonObject.put("from_uid", from_uid);
        jsonObject.put("to_uid", to_uid);
        jsonObject.put("stamp", stamp);
        jsonObject.put("content_type", content_type);
        jsonObject.put("content", content);
        Packet packet = new Packet();
        packet.setAckId(ackId);
        packet.setType(5);
        packet.setJsonObject(jsonObject);
        packet.setBin(toByteArray);
        return packet;
    }

    /**
     * A friend-request ack has type 13 and carries only the id.
     */
    public static Packet getFriendRequestAckPacket(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        Packet packet = new Packet();
        packet.setType(13);
        packet.setJsonObject(jsonObject);
        return packet;
    }

    /**
     * A video call state change has type 11 and no binary part. cause is passed through unchanged.
     */
    public static Packet getVideoCallStateChange(long user_id, int user_type, String room_name, int cause) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", user_id);
        jsonObject.put("user_type", user_type);
        jsonObject.put("room_name", room_name);
        jsonObject.put("cause", cause);

        Packet packet = new Packet();
        packet.setType(11);
        packet.setJsonObject(jsonObject);
        packet.setBin(null);
        return packet;
    }

    /**
     * A video call invite has type 9, and the caller supplies its id rather than having it derived
     * from a stamp.
     */
    public static Packet getVideoCallInvited(String id, long user_id, int user_type, String room_name) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("user_id", user_id);
        jsonObject.put("user_type", user_type);
        jsonObject.put("room_name", room_name);

        Packet packet = new Packet();
        packet.setType(9);
        packet.setJsonObject(jsonObject);
        packet.setBin(null);
        return packet;
    }

    /**
     * This type 10 packet writes room_name under the id key, alongside status.
     */
    public static Packet getOtherInviteMePacket(String room_name, int status) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", room_name);
        jsonObject.put("status", status);

        Packet packet = new Packet();
        packet.setType(10);
        packet.setJsonObject(jsonObject);
        packet.setBin(null);
        return packet;
    }
}
