/*
 * Shares one lazily created Gson for converting between JSON and objects. The Class-based fromJson
 * catches any exception, logs it and returns null. The Type-based overload lets parse errors reach
 * the caller, and also throws NullPointerException when the result is null.
 */
package com.alvonia.watch.timo.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * gson类库助手
 * <br/>======================================================================<br/>
 */
public class GsonUtils {

    private static Gson mGson;

    // JSON to JavaBean
    public static <T> T fromJson(String json, Class<T> object) {
        T t = null;
        try {
            Gson gosn = getGson();
            t = gosn.fromJson(json, object);
            // Gson returns null for empty input, so that case is turned into an exception here and
            // ends up logged as a failure.
            if (t == null)
                throw new NullPointerException("解析json数据失败");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        return t;
    }

    public static <T> T fromJson(String json, Type type){
        Gson gosn = getGson();
        T t = gosn.fromJson(json, type);
        if (t == null) throw new NullPointerException("解析json数据失败");
        return t;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

    public static Gson getGson() {
        // The check is repeated inside the lock so that two first callers cannot both create an
        // instance.
        if (mGson == null) {
            synchronized (GsonUtils.class) {
                if (mGson == null) {
                    mGson = new Gson();
                }
            }
        }
        return mGson;
    }

}
