/*
 * Records one device event for a baby as three strings, module, event and detail, and offers
 * string constants for the charge module and its events. The fields are public and can also be
 * reached through getters and setters.
 */
package com.alvonia.watch.timo.db.bean;

/**
 * 设备事件（如充电状态）记录
 */

public class TcpDeviceEventBean {

    public interface Module {
        String CHARGE = "charge";
    }

    /**
     * These event strings contain spaces, so compare them with equals against these constants
     * rather than building them by hand.
     */
    public interface ChargeModleEvent {
        String CHARGE_ON = "charge on";
        String CHARGE_OFF = "charge off";
        String CHARGE_FULL = "charge full";
    }

    public long babyId;
    public String module;
    public String event;
    public String detail;

    public TcpDeviceEventBean() {
    }

    public TcpDeviceEventBean(long babyId, String module, String event, String detail) {
        this.babyId = babyId;
        this.module = module;
        this.event = event;
        this.detail = detail;
    }

    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // babyId is quoted while the string fields are not, so a null module prints as a bare
        // null.
        return "TcpDeviceEventBean{" +
                "babyId='" + babyId + '\'' +
                ", module=" + module +
                ", event=" + event +
                ", detail=" + detail +
                '}';
    }
}
