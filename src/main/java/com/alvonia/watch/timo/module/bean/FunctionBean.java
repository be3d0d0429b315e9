/*
 * Describes one function entry: a name, an icon id, a Class, a switch flag, visibility and
 * openness codes, an unread counter and an optional Bundle. The two constructors fill different
 * subsets, so which fields hold set values depends on the constructor used.
 */
package com.alvonia.watch.timo.module.bean;

import android.os.Bundle;

/**
 * @describe 功能模块Bean
 */
public class FunctionBean {
    public String name;
    public int iconId;
    public Class clazz;
    public boolean is_switch;
    public int is_show;//,0 普通，1仅自己能使用,2仅好友能使用
    public int newInfoCount;
    /**
     * Set only by the six-argument constructor or setIsOut; otherwise it stays 0.
     */
    private int isOut;//是否对外公开：0，公开，1不公开
    private Bundle bundle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public boolean is_switch() {
        return is_switch;
    }

    public void setIs_switch(boolean is_switch) {
        this.is_switch = is_switch;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getNewInfoCount() {
        return newInfoCount;
    }

    public void setNewInfoCount(int newInfoCount) {
        this.newInfoCount = newInfoCount;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    /**
     * Leaves newInfoCount at 0 and bundle null.
     */
    public FunctionBean(String name, int iconId, Class clazz, boolean is_switch, int is_show, int isOut) {
        this.name = name;
        this.iconId = iconId;
        this.clazz = clazz;
        this.is_show = is_show;
        this.is_switch = is_switch;
        this.isOut = isOut;
    }

    /**
     * Leaves isOut at 0; setIsOut changes it afterwards.
     */
    public FunctionBean(String name, int iconId, Class clazz, boolean is_switch, int is_show, int newInfoCount, Bundle bundle) {
        this.name = name;
        this.iconId = iconId;
        this.clazz = clazz;
        this.is_switch = is_switch;
        this.is_show = is_show;
        this.newInfoCount = newInfoCount;
        this.bundle = bundle;
    }
}
