package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * One weekday row of the alarm day list and whether it is checked.
 */
public class AlarmChooseDayBean implements Serializable {
    private String day;
    private boolean choose;

    public AlarmChooseDayBean(String day, boolean choose) {
        this.day = day;
        this.choose = choose;
    }

    public String getDay() {
        return day;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * Only the checked flag can change; the day label is fixed at construction.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
