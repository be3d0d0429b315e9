/*
 * Carries one online-state change as a plain bean: a babyId plus a status that callers compare
 * against the two STATUS constants below.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class BabyOnOffLineBean {
    public long babyId;
    public int status;//0：离线，1：在线

    public static final int STATUS_OFF_LINE = 0;
    public static final int STATUS_ON_LINE = 1;

    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
