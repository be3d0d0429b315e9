/*
 * Immutable tile description fixed in the constructor. icon is an int holding a drawable resource
 * id, and type stays a string rather than a number.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * A story category tile: title, type ("1".."9") and icon drawable.
 */
public class StoryTypeBean implements Serializable {
    private String title;
    private String type;
    private int icon;

    public StoryTypeBean(String title, String type, int icon) {
        this.title = title;
        this.type = type;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }
}
