/*
 * Caches values under string keys in one SQLite table, together with an update time and a valid
 * time, and can parse a stored value from JSON into a given class through GsonUtils. One lazily
 * created instance owns the open helper, while the database handle sits in a static field that the
 * static close() can null out. Each synchronized query, insert, update and delete reopens the
 * handle from the helper when it is null, so calls made after close() still work. get(key) treats
 * missing, expired, unreadable and empty-valued rows alike as null. set() updates by key and
 * inserts only when no row changed, and remove() overwrites a row rather than deleting it.
 */
package com.alvonia.watch.timo.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvonia.watch.timo.db.bean.CacheDate;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.LogUtils;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class CacheDateDao {
    private final String TAG = this.getClass().getSimpleName();

    @SuppressLint("StaticFieldLeak")
    private static CacheDateDao mInstance = null;
    /**
     * Static so that close() can reach it without an instance; it is shared by every method below.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private TntWatchDBhHelper mHelper;
    private Context context;

    private CacheDateDao(@NotNull Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        mHelper = new TntWatchDBhHelper(this.context);
        sqLiteDatabase = mHelper.getWritableDatabase();
    }

    /**
     * Only the context passed on the first call is used; later arguments are ignored once
     * mInstance is set.
     */
    public static CacheDateDao getInstance(@NotNull Context context) {
        if (mInstance == null) {
            synchronized (CacheDateDao.class) {
                if (mInstance == null) {
                    mInstance = new CacheDateDao(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null when get(key) finds nothing usable; otherwise the stored JSON text is parsed
     * into cls.
     */
    public <T> T get(@NotNull String key, Class<T> cls) {
        T result = null;
        CacheDate cacheDate = get(key);
        if (cacheDate != null && !TextUtils.isEmpty(cacheDate.getValue())) {
            result = GsonUtils.fromJson(cacheDate.getValue(), cls);
        }
        return result;
    }

    /**
     * An empty key returns null without touching the database.
     */
    public CacheDate get(@NotNull String key) {
        CacheDate cacheDate = null;
        if (!TextUtils.isEmpty(key)) {
            cacheDate = new CacheDate();

            String[] columns = new String[]{
                    TntWatchDBhHelper.CacheTableMetaData.VALUE,
                    TntWatchDBhHelper.CacheTableMetaData.UPDATE_TIME,
                    TntWatchDBhHelper.CacheTableMetaData.VALID_TIME
            };

            String selection = TntWatchDBhHelper.CacheTableMetaData.KEY + "=?";

            String[] selectionArgs = {key};

            Cursor cursor = query(TntWatchDBhHelper.CacheTableMetaData.TABLE_NAME,
                    columns, selection, selectionArgs, null);

            // If the cursor is null, cacheDate keeps a null value and the check below turns it
            // into null.
            if (cursor != null) {
                cacheDate.setKey(key);
                try {
                    // KEY is a UNIQUE column, so at most one row can match and only the first is
                    // read.
                    if (cursor.moveToFirst()) {
                        cacheDate.setValue(cursor.getString(cursor.getColumnIndex(TntWatchDBhHelper.CacheTableMetaData.VALUE)));
                        cacheDate.setUpdateTime(cursor.getLong(cursor.getColumnIndex(TntWatchDBhHelper.CacheTableMetaData.UPDATE_TIME)));
                        // With updateTime 1000 and validTime 500, the row is valid while now is
                        // below 1500; a validTime of 0 or less never expires.
                        cacheDate.setValidTime(cursor.getLong(cursor.getColumnIndex(TntWatchDBhHelper.CacheTableMetaData.VALID_TIME)));

                        // An entry with a positive valid time expires after updateTime + validTime
                        if (cacheDate.getValidTime() > 0 && System.currentTimeMillis() >= cacheDate.getUpdateTime() + cacheDate.getValidTime()) {
                            LogUtils.e(TAG, String.format("Query [ Date Invalid ] key>>>%s", key));
                            cursor.close();
                            return null;
                        }
                    } else {
                        cursor.close();
                        return null;
                    }

                } catch (Exception e) {
                    LogUtils.e(TAG, String.format("Failed to Query key>>>%s; ErrorMsg:%s", key, e.getLocalizedMessage()));
                    cursor.close();
                    return null;
                }

                cursor.close();
            }

            // Rows blanked by remove() hold a null value, so this step makes them read as absent.
            if (TextUtils.isEmpty(cacheDate.getValue())) {
                cacheDate = null;
            }
        }
        return cacheDate;
    }

    /**
     * A null entry or an empty key returns false without writing.
     */
    public boolean set(@NotNull CacheDate cacheDate) {
        boolean isSeccess = false;
        if (cacheDate != null && !TextUtils.isEmpty(cacheDate.getKey())) {
            ContentValues values = new ContentValues();
            values.put(TntWatchDBhHelper.CacheTableMetaData.KEY, cacheDate.getKey());
            values.put(TntWatchDBhHelper.CacheTableMetaData.VALUE, cacheDate.getValue());
            values.put(TntWatchDBhHelper.CacheTableMetaData.UPDATE_TIME, cacheDate.getUpdateTime());
            values.put(TntWatchDBhHelper.CacheTableMetaData.VALID_TIME, cacheDate.getValidTime());

            String whereClause = TntWatchDBhHelper.CacheTableMetaData.KEY + "=?";
            String[] whereArgs = {cacheDate.getKey()};
            // The update runs first because KEY is UNIQUE, so inserting over an existing key would
            // fail; a count of 0 means no row has this key yet.
            isSeccess = update(TntWatchDBhHelper.CacheTableMetaData.TABLE_NAME,
                    values, whereClause, whereArgs) > 0;
            if (!isSeccess) {
                // insert returns the new row id, or -1 on failure, so any non-negative result
                // counts as success.
                isSeccess = insert(TntWatchDBhHelper.CacheTableMetaData.TABLE_NAME, values) >= 0;
            }
        }
        return isSeccess;
    }

    /**
     * Builds the composite key with CacheDate.genKey and blanks that row.
     */
    public boolean remove(@NotNull String apiKey, String babyId) {
        return remove(CacheDate.genKey(apiKey, babyId));
    }

    /**
     * Null or empty arrays do nothing, and the per-key results are discarded.
     */
    public void remove(String[] removeKeys) {
        if (removeKeys != null && removeKeys.length > 0) {
            for (String key : removeKeys) {
                remove(key);
            }
        }
    }

    public boolean remove(@NotNull String key) {
        LogUtils.e(TAG, String.format("CacheDateDao remove key>>>%s", key));
        // The row is kept but gets a null value and zero times, so get() reports it as absent; if
        // no row exists yet, a blank one is inserted.
        return set(new CacheDate(key, null, 0, 0));
    }

    public boolean clearKeepLoginAck() {
        // The login entry is read before clearing so it can be written back. If it is missing or
        // expired, this is null and the later set() returns false.
        CacheDate loginAck = get(CacheDate.genKey("/smartwatch/member/login", null));
        // Only a clear that removed at least one row goes on to restore the login entry.
        boolean isSuccess = clear();
        if (isSuccess) {
            isSuccess = set(loginAck);
        }
        return isSuccess;
    }

    /**
     * A null where clause deletes every row. An already empty table yields 0 rows, so this returns
     * false.
     */
    public boolean clear() {
        LogUtils.e(TAG, "CacheDateDao clear");
        return delete(TntWatchDBhHelper.CacheTableMetaData.TABLE_NAME,
                null,
                null) > 0;
    }

    /**
     * Like the write methods, this reopens the database after close(). The caller must close the
     * returned cursor.
     */
    public synchronized Cursor query(@NotNull String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogUtils.v(TAG, String.format("query>>>tableName:%s; projection:%s; selection:%s; selectionArgs:%s; sortOrder:%s",
                tableName, Arrays.toString(projection), selection, Arrays.toString(selectionArgs), sortOrder));
        if (sqLiteDatabase == null) {
            sqLiteDatabase = mHelper.getWritableDatabase();
        }
        // No grouping or having clause is passed; the cursor stays open until the caller closes
        // it.
        return sqLiteDatabase.query(tableName,
                projection, selection, selectionArgs, null, null, sortOrder);
    }

    public synchronized long insert(@NotNull String tableName, ContentValues values) {
        LogUtils.i(TAG, String.format("insert>>>tableName:%s; values:%s", tableName, values));
        if (sqLiteDatabase == null) {
            sqLiteDatabase = mHelper.getWritableDatabase();
        }
        long ret = sqLiteDatabase.insert(tableName, null, values);
        // A -1 result, meaning the row was not inserted, is logged as an error.
        if (ret <= 0) {
            LogUtils.e(TAG, String.format("Failed to insert row into" +
                    "%s; values:%s", tableName, values));
        }
        return ret;
    }

    public synchronized int delete(@NotNull String tableName, String selection, String[] selectionArgs) {
        LogUtils.i(TAG, String.format("delete>>>tableName:%s; selection:%s; selectionArgs:%s",
                tableName, selection, Arrays.toString(selectionArgs)));
        if (sqLiteDatabase == null) {
            sqLiteDatabase = mHelper.getWritableDatabase();
        }
        int ret = sqLiteDatabase.delete(tableName, selection, selectionArgs);
        // A count of 0 is logged as a failure even when the selection simply matched no rows.
        if (ret <= 0) {
            LogUtils.e(TAG, String.format("Failed to delete row into" +
                            "%s; selection:%s; selectionArgs:%s",
                    tableName, selection, Arrays.toString(selectionArgs)));
        }
        return ret;
    }

    //在执行写入操作的时候需要进行数据库加锁
    public synchronized int update(@NotNull String tableName, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; set() relies on 0 meaning no row has that key.
        LogUtils.w(TAG, String.format("tableName:%s; selection:%s; selectionArgs:%s",
                tableName, selection, Arrays.toString(selectionArgs)));
        if (sqLiteDatabase == null) {
            sqLiteDatabase = mHelper.getWritableDatabase();
        }
        int ret = sqLiteDatabase.update(tableName, values, selection, selectionArgs);
        if (ret <= 0) {
            LogUtils.e(TAG, String.format("Failed to update row into" +
                            "%s; selection:%s; selectionArgs:%s",
                    tableName, selection, Arrays.toString(selectionArgs)));
        }
        return ret;
    }

    /**
     * Static, so it works without an instance. The field is nulled only when the database was
     * open, and the next DAO call reopens it through the helper.
     */
    public static void close() {
        if (sqLiteDatabase != null) {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
                sqLiteDatabase = null;
            }
        }
    }
}
