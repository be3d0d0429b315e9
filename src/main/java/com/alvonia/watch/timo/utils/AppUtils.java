/*
 * Static helpers for app state: foreground comes from the application class's background flag, and
 * debug mode from the debuggable flag in ApplicationInfo.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alvonia.watch.timo.AbsSuperApplication;

/**
 * App相关依赖的配置相关工具
 */

public final class AppUtils {

    /**
     * 判断App是否处于前台
     */
    public static boolean isForeground(Context context) {
        return !AbsSuperApplication.isBackground();
    }

    /**
     * 判断App是否处于Debug状态
     */
    public static boolean isInDebug(Context context) {
        boolean isDebug = false;
        // Any exception keeps the false default, so a failure reads as not debuggable.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return isDebug;
    }
}
