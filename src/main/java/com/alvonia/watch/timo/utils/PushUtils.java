/*
 * Registers the device's push alias with the JPush SDK once per open id, and records success in
 * the shared cache so later calls skip the request. setAlias resumes a stopped push service,
 * checks the cached flag and hands the alias to mHandler. The handler calls setAliasAndTags, and
 * its result arrives in mAliasCallback, which either posts a success message that stores the flag
 * or reposts the request after a timeout. mContext is set only in setAlias and is read by both
 * handler paths, so setAlias must run before any message is handled.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushUtils {
    private static final String TAG = PushUtils.class.getSimpleName();
    private Context mContext;

    private static final int MSG_SET_ALIAS_OK = 1000;
    private static final int MSG_SET_ALIAS = 1001;

    public PushUtils() {
    }

    public static void startPush(Context context, String alias){

    }

    public static void stopPush(Context context){
        JPushInterface.stopPush(context);
    }

    /**
     * An empty alias is only logged. Otherwise the request is skipped whenever the cache already
     * holds a non-empty status for the current open id.
     */
    public void setAlias(Context context, String alisa) {
        if (TextUtils.isEmpty(alisa)) {
            LogUtils.e("设置alisa失败");
        } else {
            mContext = context;
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
            String opID = TntUtil.getOpenId(context);
            String setAlisa = TntCacheUtil.get(context).getsetAlisaStatus(opID);
            LogUtils.e("tester极光Alisa==" + setAlisa);
            if (TextUtils.isEmpty(setAlisa)) {
                mHandler.sendMessage(
                        mHandler.obtainMessage(MSG_SET_ALIAS, alisa));
            }
        }
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    // Uptime 0 is already in the past, so the success message is queued for
                    // immediate delivery and the flag is written on the handler's thread.
                    mHandler.sendEmptyMessageAtTime(MSG_SET_ALIAS_OK, 0);
                    break;
                // Code 6002 retries the same alias after 1000 * 60 = 60000 ms; any other non-zero
                // code is logged and never retried.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                            1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PushUtils, so
     * instances must be created on a thread that has one, such as the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS_OK:
                    setAlisaStatus();
                    break;
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private void setAlisaStatus() {
        LogUtils.e("tester设置极光Alisa成功");
        String openID = TntUtil.getOpenId(mContext);
        TntCacheUtil.get(mContext).setAlisaStatus(openID);
    }
}
