/*
 * Caches Serializable values as files under one folder, one file per key, with one shared instance
 * per absolute folder path. Each file starts with a long expiry time in epoch milliseconds, -1
 * meaning none, followed by the serialized object; getAsObject reads the time first and deletes
 * the file once it has passed. Reads and writes lock the instance, so within one process they do
 * not interleave for the same folder.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache: one serialized object per key in a folder, with an optional lifetime.
 */
public class ACache {
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    /**
     * The folder "ACache" in the app's cache dir.
     */
    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), "ACache"));
    }

    public static synchronized ACache get(File dir) {
        // Keyed by absolute path so two File objects for the same folder share one instance and so
        // one lock.
        ACache cache = sInstances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            sInstances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, Serializable value) {
        write(key, value, -1);
    }

    /**
     * @param saveTime lifetime in seconds
     */
    public void put(String key, Serializable value, int saveTime) {
        // Seconds are widened to long before multiplying, so large lifetimes do not overflow int;
        // e.g. 3600 expires one hour from now.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * Returns null when the key is missing, expired or unreadable.
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expireAt = in.readLong();
            // Only positive times expire, so -1 keeps the entry forever.
            if (expireAt > 0 && System.currentTimeMillis() > expireAt) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            // Any failure, including an object that no longer deserializes, reads as a miss.
            LogUtils.e("ACache", "read " + key + " failed: " + e);
            return null;
        }
    }

    private synchronized void write(String key, Serializable value, long expireAt) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeLong(expireAt);
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e("ACache", "write " + key + " failed: " + e);
        }
    }

    private File fileOf(String key) {
        // The file name is the key's hash code, e.g. key "a" maps to file 97, so keys with equal
        // hash codes share one file and overwrite each other.
        return new File(mDir, String.valueOf(key.hashCode()));
    }
}
