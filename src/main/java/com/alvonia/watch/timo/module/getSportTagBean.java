package com.alvonia.watch.timo.module;

import java.io.Serializable;

/**
 * data of /baby/getSportTarget: {target} (step goal as a string).
 */
public class getSportTagBean implements Serializable {
    public String target;

    public String getTarget() {
        return target;
    }
}
