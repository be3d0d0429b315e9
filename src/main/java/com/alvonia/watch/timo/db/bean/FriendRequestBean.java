/*
 * Plain record of one friend request: its string id, the requesting user, the baby and the friend,
 * all public and all printed by toString.
 */
package com.alvonia.watch.timo.db.bean;

public class FriendRequestBean {
    public String id;
    public long user_id; //请求的用户id
    public long baby_id;
    public long friend_id;

    @Override
    public String toString() {
        return "FriendRequestBean{" +
                "id='" + id + '\'' +
                ", user_id=" + user_id +
                ", baby_id=" + baby_id +
                ", friend_id=" + friend_id +
                '}';
    }
}
