/*
 * Describes one contact in a sortable list: its ids, a spell string used as the sort key, an
 * unread count and a latest timestamp. compareTo orders contacts by spell. getHeadBitmap pulls
 * photo bytes from the Android contacts provider through openPhoto and records that the lookup
 * happened.
 */
package com.alvonia.watch.timo.module.bean;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

public class ContactInfo implements Serializable,Comparable<ContactInfo> {

    public int contactId;//联系人id
    private String name;//联系人名称
    private String spell;//联系人拼音字符串
    private long userId;//用户id
    private int groupId;//组id
    private int device_type;//设备类型
    private int unReadCount;//未读数量
    private long lastestStamp;//最新消息时间戳（毫秒）
    /**
     * getHeadBitmap sets this before the lookup, so it stays true even when no photo is found or
     * decoding fails.
     */
    private boolean headQueried;//头像是否查询

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getLastestStamp() {
        return lastestStamp;
    }

    public void setLastestStamp(long lastestStamp) {
        this.lastestStamp = lastestStamp;
    }

    public boolean isHeadQueried() {
        return headQueried;
    }

    public void setHeadQueried(boolean headQueried) {
        this.headQueried = headQueried;
    }

    /**
     * When both spells are non-empty the result is String.compareTo, which compares UTF-16 code
     * units. So "Li" sorts before "li", and "li" before "wang".
     */
    @Override
    public int compareTo(@NonNull ContactInfo o) {
        // Two empty spells compare equal to each other; an empty spell sorts after a non-empty one.
        return TextUtils.isEmpty(spell)?(TextUtils.isEmpty(o.getSpell())?0:1):TextUtils.isEmpty(o.getSpell())?-1:getSpell().compareTo(o.getSpell());
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "contactId=" + contactId +
                ", name='" + name + '\'' +
                ", spell='" + spell + '\'' +
                ", userId=" + userId +
                ", groupId=" + groupId +
                ", device_type=" + device_type +
                ", unReadCount=" + unReadCount +
                ", lastestStamp=" + lastestStamp +
                ", headQueried=" + headQueried +
                '}';
    }

    /**
     * Passes the contactId field to openPhoto. BitmapFactory.decodeStream returns null for bytes
     * that are not a decodable image, so a null result means either no photo or unreadable data.
     */
    public Bitmap getHeadBitmap(Context context){
        setHeadQueried(true);
        InputStream inputStream = openPhoto(context,contactId);
        return inputStream!=null?BitmapFactory.decodeStream(inputStream):null;
    }

    public InputStream openPhoto(Context context,int contactId) {
        // Selects photo-type rows of ContactsContract.Data whose RAW_CONTACT_ID equals the given
        // id and whose PHOTO_FILE_ID is not the text 'null'. The int id is concatenated into the
        // clause, so no selection arguments are passed.
        final String PHOTO_WHERE = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'" +
                                   " and " + ContactsContract.Data.RAW_CONTACT_ID + "=" + contactId+
                                   " and " + ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID + "!='null'";
        // Projects only the PHOTO column, so getBlob(0) below reads it. Only the first matching
        // row is used.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, PHOTO_WHERE, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        // The blob is already a byte array, so wrapping it keeps the stream
                        // readable after the finally block closes the cursor.
                        return new ByteArrayInputStream(data);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Reached when the resolver returns no cursor, when no row matches, or when the blob is
        // null.
        return null;
    }
}
