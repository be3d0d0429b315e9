/*
 * Maps chat messages, per-user unread flags and friend requests between beans and three tables.
 * Every read and write goes through the CacheDateDao instance fetched once in the constructor.
 * Chat rows are keyed by the message id column: addChatInfo checks containChatMsg and then either
 * updates or inserts, so storing the same message again rewrites its row. All chat reads go
 * through queryChat, which orders by stamp, then row id, and skips an offset of rows for paging.
 * Each cursor is closed in a finally block, so rows are copied into beans before the method
 * returns.
 */
package com.alvonia.watch.timo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alvonia.watch.timo.db.TntWatchDBhHelper.TabFriendRequest;
import com.alvonia.watch.timo.db.TntWatchDBhHelper.TabMsgTipRequest;
import com.alvonia.watch.timo.db.TntWatchDBhHelper.TableChat;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatMsgTipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages, friend requests and unread flags in tinnotech.db; goes through CacheDateDao's
 * shared database.
 */
public class TntWatchDao {

    /**
     * Lazily created singleton. The Context passed to the first get call is the one handed to
     * CacheDateDao; contexts from later calls are ignored.
     */
    private static TntWatchDao mInstance;
    private final CacheDateDao mDao;

    private TntWatchDao(Context context) {
        mDao = CacheDateDao.getInstance(context);
    }

    public static TntWatchDao get(Context context) {
        if (mInstance == null) {
            synchronized (TntWatchDao.class) {
                if (mInstance == null) {
                    mInstance = new TntWatchDao(context);
                }
            }
        }
        return mInstance;
    }

    //region 聊天消息

    /**
     * Stores the message; a message whose id is already stored is updated instead.
     */
    public void addChatInfo(ChatInfoBean chatInfo) {
        // Presence is checked on the message id column, the same column updateChatInfo matches, so
        // an existing message is overwritten in place rather than stored twice.
        if (containChatMsg(chatInfo.id)) {
            updateChatInfo(chatInfo);
        } else {
            mDao.insert(TableChat.TABLE_NAME, toValues(chatInfo));
        }
    }

    public void updateChatInfo(ChatInfoBean chatInfo) {
        // Matches on the message id, not the row id, and writes the columns built by toValues.
        // When content is null those columns are not put, so an update keeps their stored values.
        mDao.update(TableChat.TABLE_NAME, toValues(chatInfo), TableChat.COLUMN_MSG_ID + " = ?",
                new String[]{chatInfo.id});
    }

    public boolean containChatMsg(String msgId) {
        // Only the row id column is projected, because just the row count is needed.
        Cursor cursor = mDao.query(TableChat.TABLE_NAME, new String[]{TableChat.COLUMN_ID},
                TableChat.COLUMN_MSG_ID + " = ?", new String[]{String.valueOf(msgId)}, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes the first row of the stamp-ordered result, or null when no row carries that message
     * id.
     */
    public ChatInfoBean getChatInfo(String msgId) {
        List<ChatInfoBean> list = queryChat(TableChat.COLUMN_MSG_ID + " = ?", new String[]{String.valueOf(msgId)}, 0);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Family group messages (chat_type 1 to the family id), oldest first, from row offset on.
     */
    public List<ChatInfoBean> getFamilyChatList(long familyId, int offset) {
        // chat_type 1 is written into the SQL; only the family id is bound as an argument.
        return queryChat(TableChat.COLUMN_CHAT_TYPE + " = 1 AND " + TableChat.COLUMN_TO_UID + " = ?",
                new String[]{String.valueOf(familyId)}, offset);
    }

    /**
     * Messages between mine and other in both directions, oldest first, from row offset on.
     */
    public List<ChatInfoBean> getAppChatList(long mineUid, long otherUid, int offset) {
        // Two bracketed pairs cover both directions. The arguments mine, other, other, mine fill
        // the placeholders left to right, so mine 5 and other 9 match messages from 5 to 9 and
        // from 9 to 5.
        String where = "(" + TableChat.COLUMN_FROM_UID + " = ? AND " + TableChat.COLUMN_TO_UID + " = ?) OR ("
                + TableChat.COLUMN_FROM_UID + " = ? AND " + TableChat.COLUMN_TO_UID + " = ?)";
        String mine = String.valueOf(mineUid);
        String other = String.valueOf(otherUid);
        return queryChat(where, new String[]{mine, other, other, mine}, offset);
    }

    /**
     * Passes a null selection, which under Android's delete convention removes every chat row.
     */
    public void clearChatInfo() {
        mDao.delete(TableChat.TABLE_NAME, null, null);
    }

    /**
     * Passes the table and selection straight through, so this can remove rows from any table, not
     * only chat.
     */
    public void delete(String table, String whereClause, String[] whereArgs) {
        mDao.delete(table, whereClause, whereArgs);
    }

    /**
     * Shared reader for the chat lists. The selection's placeholders must match args in count and
     * order. Ordering by row id after stamp fixes the order of messages with equal stamps.
     */
    private List<ChatInfoBean> queryChat(String selection, String[] args, int offset) {
        List<ChatInfoBean> list = new ArrayList<>();
        Cursor c = mDao.query(TableChat.TABLE_NAME, null, selection, args,
                TableChat.COLUMN_STAMP + " ASC, " + TableChat.COLUMN_ID + " ASC");
        try {
            // Positions one row before the first wanted row so that moveToNext lands on it. Offset
            // 0 gives position -1 and reading starts at row 0; offset 20 gives 19 and reading
            // starts at row 20. A negative offset counts as 0, and an offset past the end leaves
            // the list empty.
            c.moveToPosition(Math.max(offset, 0) - 1);
            while (c.moveToNext()) {
                list.add(toChatInfo(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Builds the column values for both insert and update. The six content columns are put only
     * when content is non-null.
     */
    private static ContentValues toValues(ChatInfoBean chat) {
        ContentValues v = new ContentValues();
        v.put(TableChat.COLUMN_MSG_ID, chat.id);
        v.put(TableChat.COLUMN_CHAT_TYPE, chat.chat_type);
        v.put(TableChat.COLUMN_FROM_UID, chat.from_uid);
        v.put(TableChat.COLUMN_TO_UID, chat.to_uid);
        v.put(TableChat.COLUMN_STAMP, chat.stamp);
        v.put(TableChat.COLUMN_CONTENT_TYPE, chat.content_type);
        if (chat.content != null) {
            v.put(TableChat.COLUMN_VOICE_LENGTH, chat.content.voice_length);
            v.put(TableChat.COLUMN_TEXT, chat.content.text);
            v.put(TableChat.COLUMN_EMOJI_ID, chat.content.id);
            v.put(TableChat.COLUMN_SMALL_URL, chat.content.small_url);
            v.put(TableChat.COLUMN_LARGE_URL, chat.content.large_url);
            v.put(TableChat.COLUMN_RECORD_PATH, chat.content.record_path);
        }
        v.put(TableChat.COLUMN_IMAGE_LOC_URL, chat.image_loc_url);
        v.put(TableChat.COLUMN_STATE_SENDED, chat.state_sended);
        v.put(TableChat.COLUMN_STATE_READED, chat.state_readed);
        v.put(TableChat.COLUMN_EXT1, chat.ext1);
        v.put(TableChat.COLUMN_EXT2, chat.ext2);
        return v;
    }

    /**
     * Reads every column by name, matching the full projection queryChat requests. It writes into
     * chat.content, so it expects a new ChatInfoBean to already hold a content object.
     */
    private static ChatInfoBean toChatInfo(Cursor c) {
        ChatInfoBean chat = new ChatInfoBean();
        chat.id = c.getString(c.getColumnIndex(TableChat.COLUMN_MSG_ID));
        chat.chat_type = c.getInt(c.getColumnIndex(TableChat.COLUMN_CHAT_TYPE));
        chat.from_uid = c.getLong(c.getColumnIndex(TableChat.COLUMN_FROM_UID));
        chat.to_uid = c.getLong(c.getColumnIndex(TableChat.COLUMN_TO_UID));
        chat.stamp = c.getLong(c.getColumnIndex(TableChat.COLUMN_STAMP));
        chat.content_type = c.getInt(c.getColumnIndex(TableChat.COLUMN_CONTENT_TYPE));
        chat.content.voice_length = c.getInt(c.getColumnIndex(TableChat.COLUMN_VOICE_LENGTH));
        chat.content.text = c.getString(c.getColumnIndex(TableChat.COLUMN_TEXT));
        chat.content.id = c.getString(c.getColumnIndex(TableChat.COLUMN_EMOJI_ID));
        chat.content.small_url = c.getString(c.getColumnIndex(TableChat.COLUMN_SMALL_URL));
        chat.content.large_url = c.getString(c.getColumnIndex(TableChat.COLUMN_LARGE_URL));
        chat.content.record_path = c.getString(c.getColumnIndex(TableChat.COLUMN_RECORD_PATH));
        chat.image_loc_url = c.getString(c.getColumnIndex(TableChat.COLUMN_IMAGE_LOC_URL));
        chat.state_sended = c.getInt(c.getColumnIndex(TableChat.COLUMN_STATE_SENDED));
        chat.state_readed = c.getInt(c.getColumnIndex(TableChat.COLUMN_STATE_READED));
        chat.ext1 = c.getString(c.getColumnIndex(TableChat.COLUMN_EXT1));
        chat.ext2 = c.getString(c.getColumnIndex(TableChat.COLUMN_EXT2));
        return chat;
    }
    //endregion

    //region 未读消息标记

    public ChatMsgTipBean getChatMsgTipList(long uid) {
        // Looks up the flag row for uid and reads only its first match. Null means no flag row
        // exists for that user.
        Cursor c = mDao.query(TabMsgTipRequest.TABLE_NAME, new String[]{TabMsgTipRequest.COLUMN_TIP_FLAG},
                TabMsgTipRequest.COLUMN_USER_ID + " = ?", new String[]{String.valueOf(uid)}, null);
        try {
            return c.moveToFirst() ? new ChatMsgTipBean(uid, c.getInt(0)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Inserts without looking for an existing row with the same uid; updateChatMsgTip is the call
     * that changes an existing row.
     */
    public void AddChatMsgTip(ChatMsgTipBean tip) {
        mDao.insert(TabMsgTipRequest.TABLE_NAME, toValues(tip));
    }

    /**
     * Matches rows by the user id column and rewrites both the user id and the flag.
     */
    public void updateChatMsgTip(ChatMsgTipBean tip) {
        mDao.update(TabMsgTipRequest.TABLE_NAME, toValues(tip), TabMsgTipRequest.COLUMN_USER_ID + " = ?",
                new String[]{String.valueOf(tip.uid)});
    }

    private static ContentValues toValues(ChatMsgTipBean tip) {
        ContentValues v = new ContentValues();
        v.put(TabMsgTipRequest.COLUMN_USER_ID, tip.uid);
        v.put(TabMsgTipRequest.COLUMN_TIP_FLAG, tip.msg_tip_flag);
        return v;
    }
    //endregion

    //region 好友请求

    public void saveFriendRequest(String reqId, long userId, long babyId, long friendId) {
        // Each call inserts a new row; nothing here checks whether reqId is already stored.
        ContentValues v = new ContentValues();
        v.put(TabFriendRequest.COLUMN_REQ_ID, reqId);
        v.put(TabFriendRequest.COLUMN_USER_ID, userId);
        v.put(TabFriendRequest.COLUMN_BABY_ID, babyId);
        v.put(TabFriendRequest.COLUMN_FRIEND_ID, friendId);
        mDao.insert(TabFriendRequest.TABLE_NAME, v);
    }

    /**
     * Requests received for this baby (it is their friend_id), oldest first.
     */
    public List<FriendRequestBean> getFriendRequest(long babyId) {
        List<FriendRequestBean> list = new ArrayList<>();
        // The projection order fixes the indexes read below: 0 request id, 1 user id, 2 baby id, 3
        // friend id.
        Cursor c = mDao.query(TabFriendRequest.TABLE_NAME, new String[]{TabFriendRequest.COLUMN_REQ_ID,
                        TabFriendRequest.COLUMN_USER_ID, TabFriendRequest.COLUMN_BABY_ID, TabFriendRequest.COLUMN_FRIEND_ID},
                TabFriendRequest.COLUMN_FRIEND_ID + " = ?", new String[]{String.valueOf(babyId)},
                TabFriendRequest.COLUMN_ID + " ASC");
        try {
            while (c.moveToNext()) {
                FriendRequestBean bean = new FriendRequestBean();
                bean.id = c.getString(0);
                bean.user_id = c.getLong(1);
                bean.baby_id = c.getLong(2);
                bean.friend_id = c.getLong(3);
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Removes every row carrying this request id.
     */
    public void deletFriendRequest(String reqId) {
        mDao.delete(TabFriendRequest.TABLE_NAME, TabFriendRequest.COLUMN_REQ_ID + " = ?", new String[]{reqId});
    }
    //endregion
}
