/*
 * Keeps process-wide baby state in static fields: the current user's baby list and the selected
 * baby id, which starts at INVALID_BABY_ID. The instance is reached by casting the application
 * context, so the app's Application class must extend this one or get throws ClassCastException.
 */
package com.alvonia.watch.timo;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于宝宝管理的Appliction
 * <p>
 */
public abstract class BabyManageAppliction extends AbsSuperApplication {

    private static List<BabyBean> mBabiesList = new ArrayList<>();//当前用户的宝宝列表
    public static final long INVALID_BABY_ID = -1;//宝宝为空

    private static long mCurBabyId = INVALID_BABY_ID; //当前操作的宝宝

    public static BabyManageAppliction get(Context context) {
        return (BabyManageAppliction) context.getApplicationContext();
    }

    public static List<BabyBean> getmBabiesList() {
        return mBabiesList;
    }

    public void upDateBabyList(List<BabyBean> babyList) {
        LogUtils.d("更新babiesList upDateBabyList: " + babyList);
        // Stores the caller's list reference rather than a copy, so removeBaby and clearAllBaby
        // later change that same list object.
        mBabiesList = babyList;
    }


    public static long getmCurBabyId() {
        return mCurBabyId;
    }

    public static void setCurBabyId(long curBabyId) {
        mCurBabyId = curBabyId;
    }

    /**
     * Get当前操作的宝宝
     */
    public static BabyBean getCurBaby() {
        LogUtils.d("获取当前操作的baby getCurBaby: mCurBabyIndex = " + mCurBabyId);
        // The result comes from the cache utility's stored selection, not from mBabiesList or
        // mCurBabyId; the id is only logged.
        return TntCacheUtil.get(mContext).getSelectBabyInfo();
    }

    public void removeBaby(BabyBean baby) {
        // List.remove(Object) matches by BabyBean.equals and drops only the first equal element.
        mBabiesList.remove(baby);
    }

    public void clearAllBaby() {
        LogUtils.d("清空所有baby数据 clearAllBaby:");
        mBabiesList.clear();
    }
}
