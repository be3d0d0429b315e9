/*
 * Private fields with getters only and no setters or constructor arguments, so only code that
 * writes the fields directly can fill it. step is a string and rank an int.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * One step-ranking entry: {name, step, rank, portraitUrl}.
 */
public class TopsBean implements Serializable {
    private String name;
    private String step;
    private int rank;
    private String portraitUrl;

    public String getName() {
        return name;
    }

    public String getStep() {
        return step;
    }

    public int getRank() {
        return rank;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
