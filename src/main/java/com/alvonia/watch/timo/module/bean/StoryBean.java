/*
 * Every field is a public string without a setter. Numeric values such as duration and hq_size
 * have to be parsed by callers before any arithmetic; the getter names keep the underscored field
 * names.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * A story of /baby/getStory; duration in seconds and hq_size in bytes, both as strings.
 */
public class StoryBean implements Serializable {
    public String id;
    public String title;
    public String duration;
    public String hq_size;
    public String createTime;
    public String cover_url;
    public String hq_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getHq_size() {
        return hq_size;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getHq_url() {
        return hq_url;
    }
}
