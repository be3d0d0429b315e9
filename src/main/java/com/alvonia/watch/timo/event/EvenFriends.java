/*
 * Message that carries a list of BabyBean friends. The list reference passed in is stored as is,
 * so later changes to that list show through getmFriends.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

import java.util.ArrayList;

public class EvenFriends {
    private ArrayList<BabyBean> mFriends;

    public EvenFriends(ArrayList<BabyBean> friends) {
        this.mFriends = friends;
    }
    public ArrayList<BabyBean> getmFriends() {
        return mFriends;
    }

    public void setmFriends(ArrayList<BabyBean> mFriends) {
        this.mFriends = mFriends;
    }

    @Override
    public String toString() {
        return "EvenFriends{" +
                "mFriends=" + mFriends +
                '}';
    }
}
