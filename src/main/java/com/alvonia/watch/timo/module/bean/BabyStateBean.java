/*
 * Serializable watch status for one baby: online flag, battery level, charge state text and a
 * location object, with getters, setters and a toString.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * 手表状态的描述
 */
public class BabyStateBean implements Serializable {

    //手表在线或者离线
    public static final int OFFLINE = 0;
    public static final int ONLINE = 1;

    //充电状态
    public static final String CHANGE_STATE_CHANGE_ON = "charge on";//充电器已插入
    public static final String CHANGE_STATE_CHANGE_OFF = "charge off";//充电器已拔出
    public static final String CHANGE_STATE_CHANGE_FULL = "charge full";//充电器已经充满

    public long babyId;
    /**
     * Compare against OFFLINE and ONLINE; the default 0 equals OFFLINE, so a fresh instance reads
     * as offline.
     */
    public int online;//"online":"1"
    public int power;//"power":"90"
    /**
     * Compare with the CHANGE_STATE_* constants by string equality; the field starts null.
     */
    public String chargeState;
    /**
     * Created eagerly so getLoc returns an object by default, but setLoc accepts null and replaces
     * it.
     */
    public LocBean loc = new LocBean();

    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getChargeState() {
        return chargeState;
    }

    public void setChargeState(String chargeState) {
        this.chargeState = chargeState;
    }

    public LocBean getLoc() {
        return loc;
    }

    public void setLoc(LocBean loc) {
        this.loc = loc;
    }

    @Override
    public String toString() {
        return "BabyStateBean{" +
                "babyId=" + babyId +
                ", online=" + online +
                ", power=" + power +
                ", chargeState='" + chargeState + '\'' +
                ", loc=" + loc +
                '}';
    }
}
