/*
 * Chooses a placeholder background color and initial for a head image keyed by babyId. Both
 * helpers resolve a display name through getName. It returns "我" for the current user's own id and
 * otherwise the cached baby's name. The color index comes from the name's hash, so the same name
 * always gets the same color.
 */
package com.alvonia.watch.timo.module.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;

public class HeadBean {
    public long babyId;
    public Bitmap bitmap;

    public static ColorDrawable getColorDrawable(Context context, HeadBean headBean) {
        // A null context or bean short-circuits to a fixed fallback color.
        if (context == null || headBean == null) return new ColorDrawable(0xFFCC0000);
        String name = null;
        try {
            name = getName(context, headBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] colorArray = context.getResources().getIntArray(R.array.contacts_list_photo_bg_color_array);
        // An empty or unresolved name uses index 0. Otherwise the index is |hashCode| mod the
        // array length, so a hash of -7 with five colors picks index 2.
        int defaultIndex = TextUtils.isEmpty(name) ? 0 : Math.abs(name.hashCode()) % colorArray.length;
        return new ColorDrawable(colorArray[defaultIndex]);
    }

    /**
     * Makes the same choice keyed directly by id. With no early return here, context must be
     * non-null for getResources.
     */
    public static ColorDrawable getColorDrawable(Context context, long babyId) {
        String name = null;
        try {
            name = getName(context, babyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] colorArray = context.getResources().getIntArray(R.array.contacts_list_photo_bg_color_array);
        int defaultIndex = TextUtils.isEmpty(name) ? 0 : Math.abs(name.hashCode()) % colorArray.length;
        return new ColorDrawable(colorArray[defaultIndex]);
    }

    public static String getFirstNameLetter(Context context, HeadBean headBean) {
        try {
            String name = getName(context, headBean);
            // An empty name makes charAt throw, and a null name throws too; both are caught and
            // yield "".
            return String.valueOf(name.charAt(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getFirstNameLetter(Context context, long babyId) {
        try {
            String name = getName(context, babyId);
            return String.valueOf(name.charAt(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getName(Context context, HeadBean headBean) throws Exception {
        return getName(context, headBean.babyId);
    }

    private static String getName(Context context, long babyId) throws Exception {
        // A null result from getBabyInfo throws on .name, and the public callers catch it.
        return babyId == TntUtil.getMineId(context) ? "我" : TntCacheUtil.get(context).getBabyInfo(babyId).name;
    }
}
