/*
 * Carries an image path string, held as given.
 */
package com.alvonia.watch.timo.event;

/**
 * 编辑宝贝信息头像
 */

public class EventUpDateBabyPortrait {
    public String imagePath;

    public EventUpDateBabyPortrait(String imagePath) {
        this.imagePath = imagePath;
    }
}
