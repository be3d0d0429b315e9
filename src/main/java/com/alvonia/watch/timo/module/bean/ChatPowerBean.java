/*
 * Serializable record of a baby's current and historical battery readings, filled by its
 * three-argument constructor and changed through setters.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * 历史电池
 */
public class ChatPowerBean implements Serializable {

    /**
     * 婴儿的id
     */
    public long babyId;
    /**
     * 婴儿的power
     */
    public int power;
    /**
     * 婴儿的历史数据
     */
    public int historyPower;

    /**
     * The only constructor, so every instance starts with all three values given explicitly;
     * nothing checks their ranges.
     */
    public ChatPowerBean(long babyId, int power, int historyPower) {
        this.babyId = babyId;
        this.power = power;
        this.historyPower = historyPower;
    }

    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getHistoryPower() {
        return historyPower;
    }

    public void setHistoryPower(int historyPower) {
        this.historyPower = historyPower;
    }

    /**
     * Prints all three fields unquoted, for example babyId=7, power=80, historyPower=65.
     */
    @Override
    public String toString() {
        return "ChatPowerBean{" +
                "babyId=" + babyId +
                ", power=" + power +
                ", historyPower=" + historyPower +
                '}';
    }
}
