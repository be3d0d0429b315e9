/*
 * Reads contacts that belong to given groups from a content provider and looks one up by user id.
 * getContactsGroupMember builds a group-membership selection, maps each cursor row into a
 * ContactInfo, then sorts the list. The first getContactsInfo runs that query for groups 3 and 4
 * and hands the result to the list-scanning overload.
 */
package com.alvonia.watch.timo.manager;

import android.content.Context;
import android.database.Cursor;

import com.alvonia.watch.timo.constant.ContactsConst;
import com.alvonia.watch.timo.module.bean.ContactInfo;
import com.alvonia.watch.timo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsManager {

    private static final String TAG = "ContactsManager";

    public static ContactInfo getContactsInfo(Context context, long userId) {
        // Runs a fresh provider query on every call, so repeated lookups each pay for a full
        // query.
        return getContactsInfo(getContactsGroupMember(context, new int[]{3, 4}), userId);
    }

    /**
     * Linear scan that returns the first entry whose user id matches, or null when none does or
     * the list is empty.
     */
    public static ContactInfo getContactsInfo(List<ContactInfo> contactInfoList, long userId) {

        for (ContactInfo contactInfo : contactInfoList) {
            if (contactInfo.getUserId() == userId) {
                return contactInfo;
            }
        }

        return null;
    }

    /**
     * 查询属于指定分组的所有联系人
     */
    public static List<ContactInfo> getContactsGroupMember(Context context, int[] groups) {

        final List<ContactInfo> contactInfoList = new ArrayList<>();

        // A null or empty group array returns the empty list without touching the provider, which
        // also keeps groups[0] below from being read out of range.
        if (groups == null || groups.length < 1) {
            return contactInfoList;
        }

        // Column order fixes the indexes read below: 0 raw contact id, 1 name, 2 user id, 3 group
        // id, 4 spell, 5 device type.
        final String[] RAW_PROJECTION = new String[]{
                "raw_contact_id",
                "data2",
                "data3",
                "data1",
                "data5",
                "data4",
        };

        // For groups {3, 4} the finished selection is the mimetype test and (data1=3 or data1=4),
        // with every group id joined by or inside one parenthesised clause closed after the loop.
        final String RAW_CONTACTS_WHERE = "mimetype='vnd.android.cursor.item/group_membership' and (data1=" + groups[0];

        StringBuilder builder = new StringBuilder();
        builder.append(RAW_CONTACTS_WHERE);
        for (int i = 1; i < groups.length; i++) {
            builder.append(" or ");
            builder.append("data1");
            builder.append("=");
            builder.append(groups[i]);
        }
        builder.append(")");

        //进行一次排序，使得，最后的列表是有序的
        final Cursor c = context.getContentResolver().query(ContactsConst.DATA_URI,
                RAW_PROJECTION, builder.toString(), null, "data2 COLLATE LOCALIZED asc");

        // A null cursor leaves the list empty.
        if (c != null) {
            while (c.moveToNext()) {

                int contactId = c.getInt(0);
                String name = c.getString(1);
                long userId = c.getLong(2);
                int groupId = c.getInt(3);
                String spell = c.getString(4);
                int device_type = c.getInt(5);

                ContactInfo info = new ContactInfo();

                info.setContactId(contactId);
                info.setName(name);
                info.setUserId(userId);
                info.setGroupId(groupId);
                info.setSpell(spell);
                info.setDevice_type(device_type);
                LogUtils.i(TAG + " info", "name=" + name + ",device_type=" + device_type, null);
                contactInfoList.add(info);

            }
            c.close();
        }
        // Sorts by ContactInfo's natural ordering, applied on top of the provider's name ordering.
        Collections.sort(contactInfoList);

        return contactInfoList;
    }

}
