package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * The family record inside FamilyBean: {id, name}.
 */
public class FamilyInfoBean implements Serializable {
    public long id;
    public String name;

    /**
     * Fields are public as well as exposed by getters; there are no setters.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
