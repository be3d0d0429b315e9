/*
 * Stores and reads string values in a private SharedPreferences file named gallery_config, through
 * one lazily created singleton guarded by a synchronized getter.
 */
package com.alvonia.watch.timo.ui.view.Gallery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 相册选择结果的本地保存
 */
public class ConfigUtil {

    public static final String C_SELECTED_IMAGES = "selected_images";
    private static ConfigUtil sInstance;
    private final SharedPreferences mPrefs;

    private ConfigUtil(Context context) {
        // Keeps only the application context, so the singleton does not hold a reference to the
        // caller's activity.
        mPrefs = context.getApplicationContext().getSharedPreferences("gallery_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigUtil(context);
        }
        return sInstance;
    }

    public String get(String key) {
        // A missing key yields an empty string, not null.
        return mPrefs.getString(key, "");
    }

    public void save(String key, String value) {
        // apply writes to disk in the background, while the new value is readable at once.
        mPrefs.edit().putString(key, value).apply();
    }
}
