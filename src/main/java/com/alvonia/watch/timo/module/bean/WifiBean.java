/*
 * Describes one Wi-Fi network as Gson maps it from JSON. Each field is bound to a snake_case key
 * by @SerializedName, so a Java field can be renamed without changing the wire format, but
 * changing an annotation value changes which key is read. Flags such as available, passwdNeeded
 * and isAvailable are ints rather than booleans, and the nested AuthMode holds the auth mode
 * strings as constants.
 */
package com.alvonia.watch.timo.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiBean implements Serializable {
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("bssid")
    private String bssid;
    @SerializedName("auth_mode")
    private String authMode;
    /**
     * Integer signal strength as received; no unit conversion is done here.
     */
    @SerializedName("rssi")
    private int rssi;
    @SerializedName("available")
    private int available;
    @SerializedName("passwd_needed")
    private int passwdNeeded;
    @SerializedName("is_available")
    private int isAvailable;

    @SerializedName("type")
    private int type;
    /**
     * Values for passwdNeeded: 1 means a password is needed and 0 means none.
     */
    public final static int PASSWORD_NEEDED = 1;
    public final static int PASSWORD_NO_NEEDED = 0;

    public final static int WIFI_TYPE_SCAN = 0;
    public final static int WIFI_TYPE_OP_ADD = 0;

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

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getPasswdNeeded() {
        return passwdNeeded;
    }

    public void setPasswdNeeded(int passwdNeeded) {
        this.passwdNeeded = passwdNeeded;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }
    //"OPEN", "WEP", "WPA-PSK", "WPA2-PSK", "WPA", "WPA2", "WAPI-PSK", "WAPI"
    interface AuthMode {
        String OPEN = "OPEN";
        String WEP = "WEP";
        String WPA_PSK = "WPA-PSK";
        String WPA2_PSK = "WPA2-PSK";
        String WPA = "WPA";
        String WPA2 = "WPA2";
        String WAPI_PSK = "WAPI-PSK";
        String WAPI = "WAPI";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
