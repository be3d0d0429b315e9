/*
 * Gives one process-wide entry point to two local stores. Member, baby, family and alias-status
 * data pass through to HttpCacheManager, while locations, call records and per-baby settings are
 * serialized into an ACache rooted at the app's files directory. Per-baby keys append the numeric
 * id to a fixed prefix, so each save and get pair must build the same key. Getters cast whatever
 * is stored under a key, so an object written with another type fails with ClassCastException on
 * read.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.AutoAnswerSettingBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.CallRecordBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.module.bean.LocBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.WhiteListSettingBean;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TntCacheUtil {

    private static TntCacheUtil mInstance = null;
    private ACache mCache = null;
    private final HttpCacheManager mCacheManager;

    private TntCacheUtil(Context context) {
        mCache = ACache.get(context.getFilesDir());
        mCacheManager = HttpCacheManager.getInstance(context);
    }

    /**
     * Double-checked locking builds the instance once. Only the first caller's context is used,
     * and later ones are ignored.
     */
    public static TntCacheUtil get(Context context) {
        if (mInstance == null) {
            synchronized (TntCacheUtil.class) {
                if (mInstance == null) {
                    mInstance = new TntCacheUtil(context);
                }
            }
        }
        return mInstance;
    }

    public MemberInfoBean getMemberInfo() {
        return mCacheManager.getMineInfo();
    }

    public MemberInfoBean getMemberInfo(long id) {
        return mCacheManager.getMemberInfo(id);
    }

    public void saveBabyInfo(BabyBean babyBean) {
        mCacheManager.saveBabyInfo(babyBean);
    }

    public BabyBean getBabyInfo(long babyId) {
        return mCacheManager.getBabyInfo(babyId);
    }

    public void setSelectBaby(BabyBean bean) {
        mCacheManager.saveSelectBaby(bean);
    }

    public BabyBean getSelectBabyInfo() {
        return mCacheManager.getSelectBaby();
    }

    /**
     * The key is an open id; PushUtils writes it after a successful alias registration and treats
     * a non-empty read as already registered.
     */
    public void setAlisaStatus(String key) {
        mCacheManager.setSetAlisaStatus(key);
    }

    public String getsetAlisaStatus(String key) {
        return mCacheManager.getSetAlisaStatus(key);
    }

    /**
     * Writes under the single key my_location, the same key getMyLastLocation reads back.
     */
    public void saveMyLastLocation(double lat, double lon) {
        String tag = "my_location";
        LocBean locBean = new LocBean();
        locBean.lon = lon;
        locBean.lat = lat;
        mCache.put(tag, locBean);
    }
    public void saveFamilyInfo(FamilyBean familyBean) {
        mCacheManager.saveFamily(familyBean);
    }
    public FamilyBean getFamilyInfo() {
        return mCacheManager.getFamily();
    }
    public void saveBabyCallRecord(long id, ArrayList<CallRecordBean> arrayList) {
        // For id 42 the key is call_record42. The cast selects the Serializable form of put, and
        // Java serialization also needs every CallRecordBean in the list to be serializable.
        String tag = "call_record" + id;
        mCache.put(tag, (Serializable)arrayList);
    }

    public List<CallRecordBean> getBabyCallRecord(long id) {
        String tag = "call_record" + id;
        return (List<CallRecordBean>) mCache.getAsObject(tag);
    }

    public LocBean getMyLastLocation() {
        String tag = "my_location";
        return (LocBean) mCache.getAsObject(tag);
    }

    /**
     * In this class only the generic put can write this key, so callers must store a FenceBean
     * under my_Electronic_bar for the cast to succeed.
     */
    public FenceBean getMyLastBabyElectronicBar() {
        String tag = "my_Electronic_bar";
        return (FenceBean) mCache.getAsObject(tag);
    }

    public void saveBabyInterceptcallingConfig(long id, WhiteListSettingBean settingBean) {
        String tag = "intercept_calling_config" + id;
        mCache.put(tag, settingBean);
    }

    public WhiteListSettingBean getBabyInterceptcallingConfig(long id) {
        String tag = "intercept_calling_config" + id;
        return (WhiteListSettingBean) mCache.getAsObject(tag);
    }

    public void saveBabyAutoAnswerConfig(long id, AutoAnswerSettingBean autoAnswerSettingBean) {
        String tag = "auto_answer_config" + id;
        mCache.put(tag, autoAnswerSettingBean);
    }

    public AutoAnswerSettingBean getBabyAutoAnswerConfig(long id) {
        String tag = "auto_answer_config" + id;
        return (AutoAnswerSettingBean) mCache.getAsObject(tag);
    }

    /**
     * The generic pair accepts any key. A tag must not collide with the fixed keys above, or the
     * typed getters will cast the wrong object.
     */
    public Object getObject(String tag) {
        return mCache.getAsObject(tag);
    }

    public void put(String tag, Serializable value) {
        mCache.put(tag, value);
    }

}
