/*
 * Chat message type implementing IChatMsg, with sender codes 100 and 200 and content codes 1 to 4;
 * both getters return the fixed value 0.
 */
package com.alvonia.watch.timo.adapter.data;

import com.valmedex.client.tcp.Packet;

public class ChatMsgBean implements IChatMsg{
    //消息发送类型 100:发送人 200:接受人
    public static final int SENDER_TYPE_SEND = 100;
    public static final int SENDER_TYPE_RECEIVE = 200;
    //消息内容类型
    public static final int CONTENT_TYPE_VOICE = 1;
    public static final int CONTENT_TYPE_TEXT = 2;
    public static final int CONTENT_TYPE_IMG = 3;
    public static final int CONTENT_TYPE_EMOJI = 4;

    private Packet packet;
    public ChatMsgBean(){

    }

    @Override
    public int getSenderType() {
        return 0;
    }

    @Override
    public int getContentType() {
        return 0;
    }
}
