/*
 * Carries a member id and an agree value; AGREE defines 1.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

public class FriendConfirmBean implements Serializable {
    public static final int AGREE = 1;
    public long memberId;
    public int agree;
}
