package com.alvonia.watch.timo.module.bean.tcp;

import java.io.Serializable;

/**
 * Data-change notice of TCP type 4; module names the changed data ("family", "friend", ...).
 */
public class DataChangeBean implements Serializable {
    /**
     * A module name as plain text, for example "family", matched as a string.
     */
    private String module;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
