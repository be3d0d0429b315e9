/*
 * Serializable holder of four string settings with plain getters and setters and a toString that
 * prints each value quoted.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

public class BabyKgStatusBean implements Serializable {

    /**
     * All four start null, and values are kept as text, so what their contents mean is decided by
     * whoever reads them.
     */
    private String answerCall;
    private String whiteList;
    private String scenes;
    private String spof;

    public String getAnswerCall() {
        return answerCall;
    }

    public void setAnswerCall(String answerCall) {
        this.answerCall = answerCall;
    }

    public String getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getSpof() {
        return spof;
    }

    public void setSpof(String spof) {
        this.spof = spof;
    }

    /**
     * Null fields are concatenated as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "BabyKgStatusBean{" +
                "answerCall='" + answerCall + '\'' +
                ", whiteList='" + whiteList + '\'' +
                ", scenes='" + scenes + '\'' +
                ", spof='" + spof + '\'' +
                '}';
    }
}
