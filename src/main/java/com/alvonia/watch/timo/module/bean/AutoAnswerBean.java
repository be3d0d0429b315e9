/*
 * Immutable after construction: the constructor sets both strings, and the class has getters but
 * no setters.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * One auto-answer row: number and time.
 */
public class AutoAnswerBean implements Serializable {
    private String num;
    private String time;

    public AutoAnswerBean(String num, String time) {
        this.num = num;
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }
}
