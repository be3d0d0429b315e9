/*
 * Models one chat message: routing fields (chat type, sender and receiver uids, stamp), a
 * content-type code, local send and read states, and a nested Content holding the payload. Each
 * snake_case public field has a camelCase getter and setter that read or write it directly, so the
 * field and its accessors always agree. The int fields take values from the constant groups below,
 * and nothing here checks that a value belongs to its group.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class ChatInfoBean {

    public String id;
    public int chat_type;
    public long from_uid;
    public long to_uid;
    public long stamp;
    public int content_type;
    /**
     * New messages start in the sending state. The codes are not in progress order (ok is 0,
     * sending 1, error 2), so compare against the constants and never with < or >.
     */
    public int state_sended = STATE_SENDEING_1;
    /**
     * Defaults to unread (0), the same value an int field would get anyway; the initializer only
     * makes the starting state explicit.
     */
    public int state_readed = STATE_UNREADED_0;
    public String image_loc_url;
    public String ext1;
    public String ext2;
    /**
     * Starts as an empty Content rather than null, so getContent() on a new bean never returns
     * null unless setContent(null) replaced it.
     */
    public Content content = new Content();

    public static final long SYS_ID_0 = 0;

    /**
     * 广播
     */
    public static final int CHAT_TYPE_BRODCAST_0 = 0;
    /**
     * 家庭
     */
    public static final int CHAT_TYPE_FAMILY_1 = 1;
    /**
     * 聊天室
     */
    public static final int CHAT_TYPE_CHAT_ROOM_2 = 2;
    /**
     * 设备
     */
    public static final int CHAT_TYPE_DEVICE_3 = 3;
    /**
     * app
     */
    public static final int CHAT_TYPE_APP_4 = 4;

    /**
     * 语音
     */
    public static final int CHAT_CONTENT_TYPE_VOICE_1 = 1;
    /**
     * 文本
     */
    public static final int CHAT_CONTENT_TYPE_TEXT_2 = 2;
    /**
     * 图片
     */
    public static final int CHAT_CONTENT_TYPE_PICTURE_3 = 3;
    /**
     * 表情
     */
    public static final int CHAT_CONTENT_TYPE_EMOJI_4 = 4;

    /**
     * 发送中
     */
    public static final int STATE_SENDEING_1 = 1;
    /**
     * 已发送成功
     */
    public static final int STATE_SENDED_OK_0 = 0;
    /**
     * 已发送失败
     */
    public static final int STATE_SENDED_ERROR_2 = 2;

    /**
     * 未读
     */
    public static final int STATE_UNREADED_0 = 0;
    /**
     * 已读
     */
    public static final int STATE_READED_1 = 1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChatType() {
        return chat_type;
    }

    public void setChatType(int chat_type) {
        this.chat_type = chat_type;
    }

    public long getFromUid() {
        return from_uid;
    }

    public void setFromUid(long from_uid) {
        this.from_uid = from_uid;
    }

    public long getToUid() {
        return to_uid;
    }

    public void setToUid(long to_uid) {
        this.to_uid = to_uid;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public int getContentType() {
        return content_type;
    }

    public void setContentType(int content_type) {
        this.content_type = content_type;
    }

    public int getStateSended() {
        return state_sended;
    }

    public void setStateSended(int state_sended) {
        this.state_sended = state_sended;
    }

    public int getStateReaded() {
        return state_readed;
    }

    public void setStateReaded(int state_readed) {
        this.state_readed = state_readed;
    }

    public String getImageLocUrl() {
        return image_loc_url;
    }

    public void setImageLocUrl(String image_loc_url) {
        this.image_loc_url = image_loc_url;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    /**
     * Returns the held instance itself, so edits made through the result change this message's
     * content.
     */
    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists every field except ext1 and ext2; content is appended through Content.toString(),
        // or as null if it was set to null.
        return "ChatInfoBean{" +
                "id='" + id + '\'' +
                ", chat_type=" + chat_type +
                ", from_uid=" + from_uid +
                ", to_uid=" + to_uid +
                ", stamp=" + stamp +
                ", content_type=" + content_type +
                ", state_sended=" + state_sended +
                ", state_readed=" + state_readed +
                ", image_loc_url='" + image_loc_url + '\'' +
                ", content=" + content +
                '}';
    }

    /**
     * Payload holder with one slot per kind of data; nothing here ties a slot to a content_type,
     * so unused slots stay null or 0.
     */
    public static class Content {
        public int voice_length;
        public String text;
        public String id;
        public String small_url;
        public String large_url;
        public String record_path;

        public int getVoiceLength() {
            return voice_length;
        }

        public void setVoiceLength(int voice_length) {
            this.voice_length = voice_length;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSmallUrl() {
            return small_url;
        }

        public void setSmallUrl(String small_url) {
            this.small_url = small_url;
        }

        public String getLargeUrl() {
            return large_url;
        }

        public void setLargeUrl(String large_url) {
            this.large_url = large_url;
        }

        public String getRecordPath() {
            return record_path;
        }

        public void setRecordPath(String record_path) {
            this.record_path = record_path;
        }

        @Override
        public String toString() {
            // Wraps each string field in quotes, so a null string prints as 'null' inside quotes
            // while voice_length prints bare.
            return "Content{" +
                    "voice_length=" + voice_length +
                    ", text='" + text + '\'' +
                    ", id='" + id + '\'' +
                    ", small_url='" + small_url + '\'' +
                    ", large_url='" + large_url + '\'' +
                    ", record_path='" + record_path + '\'' +
                    '}';
        }
    }
}
