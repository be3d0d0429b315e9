/*
 * Carries a chat room's name, uid and chat type between Android components, either as a Parcelable
 * or through Java serialization. CREATOR lets the framework rebuild an instance from a Parcel.
 */
package com.alvonia.watch.timo.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChatRoomBean implements Parcelable, Serializable {
    public String name;//名称
    public long uid;//uid
    public int chatType;//聊天类别

    public ChatRoomBean(String name, long uid, int chatType) {
        this.name = name;
        this.uid = uid;
        this.chatType = chatType;
    }

    /**
     * Reads the fields back in the order writeToParcel writes them: string, then long, then int. A
     * Parcel stores no field names, so reordering either side corrupts the values.
     */
    protected ChatRoomBean(Parcel in) {
        name = in.readString();
        uid = in.readLong();
        chatType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(uid);
        dest.writeInt(chatType);
    }

    public static final Creator<ChatRoomBean> CREATOR = new Creator<ChatRoomBean>() {
        @Override
        public ChatRoomBean createFromParcel(Parcel in) {
            return new ChatRoomBean(in);
        }

        @Override
        public ChatRoomBean[] newArray(int size) {
            return new ChatRoomBean[size];
        }
    };

}
