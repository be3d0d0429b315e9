/*
 * Reads facts about the running app from the package manager: its label, version name and code,
 * and whether it is debuggable. Each public lookup passes the app's own package name to one of the
 * two private helpers. A failed lookup becomes a fallback value instead of an exception.
 * Foreground state comes from AbsSuperApplication rather than from the package manager.
 */
package com.alvonia.watch.timo.utils.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.alvonia.watch.timo.AbsSuperApplication;

public class AppUtil {

    /**
     * Returns null when the package lookup throws, so callers must handle a missing label.
     */
    public static CharSequence getAppName(Context context){
        PackageManager pm = context.getPackageManager();
        CharSequence cs = null;
        try {
            ApplicationInfo applicationInfo = getApplicationInfo(context, context.getPackageName());
            cs = pm.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Yields null when the lookup fails, as the Nullable annotation warns.
     */
    @Nullable
    public static String getVerionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageInfo(context, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo==null? null : packageInfo.versionName;
    }
    
    /**
     * Yields -1 instead of throwing when the package lookup fails.
     */
    public static int getVerionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageInfo(context, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo==null? -1 : packageInfo.versionCode;
    }

    public static boolean isForeground(Context context) {
        return !AbsSuperApplication.isBackground();
    }

    /**
     * 是否是debug模式
     *
     */
    public static boolean isInDebug(Context context) {
        boolean debug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();

            // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, as debug builds
            // do; any exception while reading counts as not debuggable.
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debug = true;
            } else {
                debug = false;
            }
        } catch (Exception e) {
            debug = false;
        }

        return debug;
    }



    /**
     * Flags 0 asks for the basic package record only, which is enough for versionName and
     * versionCode.
     */
    private static PackageInfo getPackageInfo(Context context,String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getPackageInfo(packageName, 0);
    }

    private static ApplicationInfo getApplicationInfo(Context context,String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationInfo(packageName, 0);
    }
}
