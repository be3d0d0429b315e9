package com.alvonia.watch.timo.module.bean;

/**
 * 文字信息
 */
public class ChatMsgBean {

    public static final int ITEM_TYPE_SEND = 0;
    public static final int ITEM_TYPE_RECEIVE = 1;

    public int itemType;//0是发送,1是接收
    public long time;
    public int contentType;
    public CharSequence msg;

    public ChatMsgBean(CharSequence msg) {
        this.itemType = ChatMsgBean.ITEM_TYPE_SEND;
        // Uses wall-clock time, so the value can be shown as a date and
        // compared across threads.
        this.time = System.currentTimeMillis();
        this.msg = msg;
    }

    public ChatMsgBean(int type, CharSequence msg) {
        this.itemType = type;
        this.time = System.currentTimeMillis();
        this.msg = msg;
    }

    /**
     * The only constructor that sets contentType; the others leave it 0.
     */
    public ChatMsgBean(int itemType, long time, int contentType, CharSequence msg) {
        this.itemType = itemType;
        this.time = time;
        this.contentType = contentType;
        this.msg = msg;
    }

}
