/*
 * Maps a Wi-Fi operation confirmation: Gson's SerializedName ties each private field to its JSON
 * key, and public accessors read and write those fields. authRes is read against the AUTH_RES
 * codes and opRes against the OP_RES codes. Both code sets start at 1, so a value of 0 means Gson
 * found no such key and left the int at its default.
 */
package com.alvonia.watch.timo.module.bean.tcp;

import com.google.gson.annotations.SerializedName;

public class WifiOpCnfBean {
    public static final String INSTRUCTION_AUTH_CNF = "auth_cnf";
    public static final String INSTRUCTION_ADD_CNF = "add_cnf";
    public static final String INSTRUCTION_DEL_CNF = "del_cnf";

    public static final int AUTH_RES_OK = 1;
    public static final int AUTH_RES_NOT_FOUND = 2;
    public static final int AUTH_RES_PASSWORD_ERROR = 3;
    public static final int AUTH_RES_AUTHENTICATION_FAILED = 4;

    public static final int OP_RES_OK = 1;
    public static final int OP_RES_FAILED = 2;

    /**
     * Expected to hold one of the three INSTRUCTION strings; compare with equals, not ==, because
     * a parsed string is a new object.
     */
    @SerializedName("instruction")
    private String instruction;//授权指令
    /**
     * Kept as a String here, unlike the long babyId in the other beans, so a numeric id must be
     * converted before comparing.
     */
    @SerializedName("babyId")
    private String babyId;//babay Id
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("bssid")
    private String bssid;//wifi bssid
    /**
     * A 0 here is none of the four AUTH_RES codes; it means the key was absent.
     */
    @SerializedName("auth_res")
    private int authRes;// 取值见 AUTH_RES_* 常量
    /**
     * A 0 here is neither OP_RES code; it means the key was absent.
     */
    @SerializedName("op_res")
    private int opRes;// 取值见 OP_RES_* 常量

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getAuthRes() {
        return authRes;
    }

    public void setAuthRes(int authRes) {
        this.authRes = authRes;
    }

    public int getOpRes() {
        return opRes;
    }

    public void setOpRes(int opRes) {
        this.opRes = opRes;
    }

    @Override
    public String toString() {
        return "WifiOpCnfBean{" +
                "instruction='" + instruction + '\'' +
                ", babyId='" + babyId + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", authRes=" + authRes +
                ", opRes=" + opRes +
                '}';
    }
}
