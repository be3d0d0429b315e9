/*
 * Holds a family guest's id, names, portrait and phone. The only constructor sets name and leaves
 * the rest at defaults.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * 家庭访客信息
 */

public class GuestBean implements Serializable {

    public long id;
    public String nickName;
    public long portraitId;
    public String portraitUrl;
    public String phone;
    public String name;

    public GuestBean(String name) {
        this.name = name;
    }
}
