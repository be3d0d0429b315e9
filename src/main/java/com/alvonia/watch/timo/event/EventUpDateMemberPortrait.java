/*
 * Carries an image path string, the same shape as EventUpDateBabyPortrait.
 */
package com.alvonia.watch.timo.event;

/**
 * 编辑用户信息头像
 */

public class EventUpDateMemberPortrait {
    public String imagePath;

    public EventUpDateMemberPortrait(String imagePath) {
        this.imagePath = imagePath;
    }
}
