package com.valmedex.client.tcp;

import com.alibaba.fastjson.JSONObject;

/**
 * One frame to send: pduType, optional JSON and binary tail. A non-null ackId makes SocketClient
 * resend the frame until a reply with the same "id" arrives; afterLogin holds it until login.
 */
public class Packet {
    private int type;
    private JSONObject jsonObject;
    private byte[] bin;
    /**
     * Leave null for frames that need no reply. Otherwise it must equal the "id" of the reply, or
     * the frame keeps being resent.
     */
    private String ackId;
    private boolean afterLogin;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getJsonObject() {
        return this.jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public byte[] getBin() {
        return this.bin;
    }

    public void setBin(byte[] bin) {
        this.bin = bin;
    }

    public String getAckId() {
        return this.ackId;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public boolean isAfterLogin() {
        return this.afterLogin;
    }

    public void setAfterLogin(boolean afterLogin) {
        this.afterLogin = afterLogin;
    }
}
