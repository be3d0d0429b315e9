/*
 * Opens the app's SQLite database file at version 1 and, the first time the file is created, runs
 * the CREATE TABLE statements of the four nested table definitions in a fixed order. The nested
 * types keep each table's name, column names and creation SQL in one place, and CacheDateDao reads
 * its table and column names from CacheTableMetaData. onUpgrade has an empty body, so raising
 * DB_VERSION leaves the tables of an existing file as they are.
 */
package com.alvonia.watch.timo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.alvonia.watch.timo.utils.LogUtils;

public class TntWatchDBhHelper extends SQLiteOpenHelper {
    private static final String TAG = TntWatchDBhHelper.class.getSimpleName();
    private static final String DB_NAME = "tinnotech.db";
    /**
     * onCreate runs only for a new file, so edits to any CREATE_TABLE string reach existing
     * installs only through onUpgrade.
     */
    private static final int DB_VERSION = 1;

    public TntWatchDBhHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction on first open; if any statement throws,
     * creation fails and the database is not marked as created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG, "onCreate: 创建 聊天数据表" + TableChat.CREATE_TABLE);
        db.execSQL(TableChat.CREATE_TABLE);

        LogUtils.d(TAG, "onCreate: 创建 好友请求消息表" + TabFriendRequest.CREATE_TABLE);
        db.execSQL(TabFriendRequest.CREATE_TABLE);

        LogUtils.d(TAG, "onCreate: 创建 缓存数据表" + CacheTableMetaData.CREATE_TABLE);
        db.execSQL(CacheTableMetaData.CREATE_TABLE);

        LogUtils.d(TAG, "onCreate: 创建 缓存数据表" + TabMsgTipRequest.CREATE_TABLE);
        db.execSQL(TabMsgTipRequest.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //消息表
    public interface TableChat {
        String TABLE_NAME = "chat_table";

        /**
         * BaseColumns._ID, used below as the autoincrement primary key.
         */
        String COLUMN_ID = BaseColumns._ID;
        String COLUMN_MSG_ID = "msg_id";
        String COLUMN_CHAT_TYPE = "chat_type";
        String COLUMN_FROM_UID = "from_uid";
        String COLUMN_TO_UID = "to_uid";
        String COLUMN_STAMP = "stamp";

        String COLUMN_CONTENT_TYPE = "content_type";

        String COLUMN_VOICE_LENGTH = "voice_length";
        String COLUMN_TEXT = "text";
        String COLUMN_EMOJI_ID = "emoji_id";
        String COLUMN_SMALL_URL = "small_url";
        String COLUMN_LARGE_URL = "large_url";
        /**
         * The stored column name is exactly this string, so queries should use the constant rather
         * than retyping it.
         */
        String COLUMN_IMAGE_LOC_URL = "iamge_loc_url";
        String COLUMN_RECORD_PATH = "record_path";

        String COLUMN_STATE_SENDED = "state_sended";
        String COLUMN_STATE_READED = "state_readed";
        String COLUMN_EXT1 = "ext1";
        String COLUMN_EXT2 = "ext2";


        /**
         * Text fields, including the sent and read state flags, are declared VARCHAR, and ids,
         * type codes and the stamp are INTEGER.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_MSG_ID + " VARCHAR, "
                + COLUMN_CHAT_TYPE + " INTEGER, "
                + COLUMN_FROM_UID + " INTEGER, "
                + COLUMN_TO_UID + " INTEGER,"
                + COLUMN_STAMP + " INTEGER, "
                + COLUMN_CONTENT_TYPE + " INTEGER, "
                + COLUMN_VOICE_LENGTH + " INTEGER, "
                + COLUMN_TEXT + " VARCHAR, "
                + COLUMN_EMOJI_ID + " VARCHAR, "
                + COLUMN_SMALL_URL + " VARCHAR, "
                + COLUMN_LARGE_URL + " VARCHAR, "
                + COLUMN_IMAGE_LOC_URL + " VARCHAR, "
                + COLUMN_RECORD_PATH + " VARCHAR, "
                + COLUMN_STATE_SENDED + " VARCHAR, "
                + COLUMN_STATE_READED + " VARCHAR, "
                + COLUMN_EXT1 + " VARCHAR, "
                + COLUMN_EXT2 + " VARCHAR "
                + ")";
    }

    //好友请求表
    public interface TabFriendRequest {
        String TABLE_NAME = "friend_request_table";

        /**
         * Same _ID primary key pattern as the chat table.
         */
        String COLUMN_ID = BaseColumns._ID;
        String COLUMN_REQ_ID = "req_id";
        String COLUMN_USER_ID = "user_id";
        String COLUMN_BABY_ID = "baby_id";
        String COLUMN_FRIEND_ID = "friend_id";

        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_REQ_ID + " VARCHAR, "
                + COLUMN_USER_ID + " INTEGER, "
                + COLUMN_BABY_ID + " INTEGER, "
                + COLUMN_FRIEND_ID + " INTEGER"
                + ")";
    }

    //缓存数据表
    public class CacheTableMetaData implements BaseColumns {
        /**
         * Implements BaseColumns to get _ID; the constants are static, so callers read them
         * through the class name without an instance.
         */
        public static final String TABLE_NAME = "cache_data_table";
        public static final String KEY = "key";
        public static final String VALUE = "value";
        public static final String UPDATE_TIME = "update_time";
        public static final String VALID_TIME = "valid_time";

        /**
         * KEY is UNIQUE, so a key appears at most once. The DAO writes longs into the TEXT time
         * columns and reads them back with getLong.
         */
        public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY + " TEXT UNIQUE, "
                + VALUE + " TEXT, "
                + UPDATE_TIME + " TEXT, "
                + VALID_TIME + " TEXT "
                + ")";
    }

    //收到消息提示标记-记录表
    public interface TabMsgTipRequest {
        String TABLE_NAME = "msg_tip_request_table";

        String COLUMN_ID = BaseColumns._ID;
        String COLUMN_USER_ID = "uid";
        String COLUMN_TIP_FLAG = "msg_tip_flag";

        /**
         * Holds one tip flag per user id row, stored as INTEGER.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_USER_ID + " INTEGER, "
                + COLUMN_TIP_FLAG + " INTEGER "
                + ")";
    }
}
