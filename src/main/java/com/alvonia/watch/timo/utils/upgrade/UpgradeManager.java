/*
 * Checks the server for a newer app version, downloads the new package through the system
 * DownloadManager and opens the installer once the download succeeds. check asks the server and
 * reports the outcome through the UpgradeListener. The new version's number, description and url
 * are read from the CacheDateDao entry for the getParentAppInfo path, and the download id is kept
 * in the same store under CACHE_KEY_DOWNLOAD_ID. startDownload enqueues the file and registers
 * downloadManagerReceiver, which installAPK unregisters after a successful download and
 * stopDownload unregisters on cancel. The progress, uri and status queries all read the system row
 * of that stored id.
 */
package com.alvonia.watch.timo.utils.upgrade;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.db.CacheDateDao;
import com.alvonia.watch.timo.db.bean.CacheDate;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetParentAppInfo;
import com.alvonia.watch.timo.ui.dialog.ComfirmDialogActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.ToastUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

/**
 * 升级管理类
 */
public class UpgradeManager implements Serializable {
    /**
     * Key of the cache entry holding the current download id as a decimal string; a value of 0
     * there means no download.
     */
    public final static String CACHE_KEY_DOWNLOAD_ID = "cache_key_download_id";


    public static final int DOWNLOAD_NET_TYPE_WIFI = DownloadManager.Request.NETWORK_WIFI;
    public static final int DOWNLOAD_NET_TYPE_MOBILE = DownloadManager.Request.NETWORK_MOBILE;
    /**
     * Both network bits together; startDownload treats this value as no restriction and then sets
     * no allowed network types at all.
     */
    public static final int DOWNLOAD_NET_TYPE_ALL = DOWNLOAD_NET_TYPE_WIFI | DOWNLOAD_NET_TYPE_MOBILE;

    public static final int RESULT_TYPE_SUCCESS = 0;//成功
    public static final int RESULT_TYPE_FAILURE = -1;//失败
    public static final int RESULT_TYPE_NAVER = 1;//没有新版本

    private final String TAG = getClass().getSimpleName();


    @SuppressLint("StaticFieldLeak")
    private static UpgradeManager upgradeManager;
    Context context;

    /**
     * Keeps only the application context, so the shared static instance does not hold on to an
     * activity.
     */
    public UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking creates the instance once; the context passed on any later call is
     * ignored.
     */
    public static UpgradeManager getInstance(Context context) {
        if (upgradeManager == null) {
            synchronized (UpgradeManager.class) {
                if (upgradeManager == null)
                    upgradeManager = new UpgradeManager(context);
            }
        }
        return upgradeManager;
    }

    /**
     * 检查是否有新版本
     */
    public void check() {
        check(null);
    }

    /**
     * 检查是否有新版本
     */
    public void check(UpgradeListener upListener) {
        // The listener field is replaced before the request, and the callbacks read it when they
        // fire, so a later check call also redirects the results of an earlier one still in
        // flight.
        setUpgradeListener(upListener);
        LogUtils.e(TAG, "正在检查更新");
        String token = TntUtil.getToken(context);
        TntHttpUtils.getParentAppInfo(token, new TntHttpUtils.ResponseListener<ResponseGetParentAppInfo>(ResponseGetParentAppInfo.class) {
            @Override
            protected void onResponseSuccess(ResponseGetParentAppInfo bean) {
                // Anything other than errcode RET_SUCCESS_0 with data present is reported as no
                // new version; only an error from the request itself reaches findFailure.
                if (bean.errcode == TntHttpUtils.RET_SUCCESS_0 && bean.data != null) {
                    // Newer means strictly greater than this build's versionCode; for example
                    // server 1203 against installed 1203 reports no new version.
                    if (bean.data.version > getCurrentAppVersionCode()) {
                        LogUtils.e(TAG, "检查到新的版本");
                        if (upgradeListener != null)
                            upgradeListener.findNewVersion();
                    } else {
                        LogUtils.e(TAG, "没有新的版本");
                        if (upgradeListener != null)
                            upgradeListener.neverNewsVersion();
                    }
                } else {
                    LogUtils.e(TAG, "没有新的版本");
                    if (upgradeListener != null)
                        upgradeListener.neverNewsVersion();
                }
            }
        }, new TntHttpUtils.ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                LogUtils.e(TAG, "新版本检查失败");
                LogUtils.e(TAG, "check onError>>>", throwable);
                if (upgradeListener != null)
                    upgradeListener.findFailure();
            }
        });

    }

    /**
     * 获取缓存的新版本号
     */
    public double getNewVisionCode() {
        // Reads the cached getParentAppInfo response and returns 0 when there is no cached entry.
        ResponseGetParentAppInfo responseGetParentAppInfo = CacheDateDao.getInstance(context).get(CacheDate.genKey("/smartwatch/system/getParentAppInfo", null), ResponseGetParentAppInfo.class);
        return responseGetParentAppInfo != null ? responseGetParentAppInfo.data.version : 0;
    }

    /**
     * 获取新版本名称
     */
    public String getNewVisionName() {
        // The version number is shown in thousandths: version 1203 gives the app name followed by
        // " 1.203".
        return context.getResources().getString(R.string.app_name) + " " + String.valueOf(getNewVisionCode() / 1000d);
    }

    /**
     * 获取缓存的新版本描述
     */
    public String getNewVersionDesc() {
        ResponseGetParentAppInfo responseGetParentAppInfo = CacheDateDao.getInstance(context).get(CacheDate.genKey("/smartwatch/system/getParentAppInfo", null), ResponseGetParentAppInfo.class);
        return responseGetParentAppInfo != null ? responseGetParentAppInfo.data.desc : "";
    }

    /**
     * Empty string when nothing is cached; startDownload then rejects it because an empty url has
     * no http or https scheme.
     */
    public String getNewVersionUrl() {
        ResponseGetParentAppInfo responseGetParentAppInfo = CacheDateDao.getInstance(context).get(CacheDate.genKey("/smartwatch/system/getParentAppInfo", null), ResponseGetParentAppInfo.class);
        return responseGetParentAppInfo != null ? responseGetParentAppInfo.data.url : "";
    }

    public ResponseGetParentAppInfo.DataBean getNewVersionInfo() {
        ResponseGetParentAppInfo responseGetParentAppInfo = CacheDateDao.getInstance(context).get(CacheDate.genKey("/smartwatch/system/getParentAppInfo", null), ResponseGetParentAppInfo.class);
        return responseGetParentAppInfo != null ? responseGetParentAppInfo.data : null;
    }


    /**
     * 获取手机APP 当前软件版本号
     */
    public int getCurrentAppVersionCode() {
        // Returns 0 if the package manager cannot find this app's own package.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取手机APP 当前软件版本名
     */
    public String getCurrentAppVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 返回是否有新版本
     */
    public boolean isNewVersion() {
        ResponseGetParentAppInfo responseGetParentAppInfo = CacheDateDao.getInstance(context).get(CacheDate.genKey("/smartwatch/system/getParentAppInfo", null), ResponseGetParentAppInfo.class);
        // Same comparison as in check, but made against the cached response, so it needs no
        // network call.
        return responseGetParentAppInfo != null && responseGetParentAppInfo.data.version > getCurrentAppVersionCode();
    }


    /**
     * 保存下载downloadId
     */
    public boolean setDownloadId(long downloadId) {
        // Overwrites the single cached entry; storing 0 is how stopDownload marks that no download
        // is in progress.
        CacheDate cacheDate = new CacheDate();
        cacheDate.setKey(CACHE_KEY_DOWNLOAD_ID);
        cacheDate.setValue(String.valueOf(downloadId));
        return CacheDateDao.getInstance(context).set(cacheDate);
    }

    /**
     * 获取下载downloadId
     */
    public long getDownloadId() {
        // Falls back to 0, meaning no download, when the entry is missing, empty or not a valid
        // long.
        long downloadId = 0;
        CacheDate cacheDate = CacheDateDao.getInstance(context).get(CACHE_KEY_DOWNLOAD_ID);
        if (cacheDate != null) {
            if (!TextUtils.isEmpty(cacheDate.getValue())) {
                try {
                    downloadId = Long.parseLong(cacheDate.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return downloadId;
    }

    /**
     * 启动下载,使用默认下载类型,默认允许wifi下载和手机下载
     */
    public void startDownload() {
        startDownload(DOWNLOAD_NET_TYPE_ALL);
    }

    /**
     * 启动下载
     *
     * @param download_type 下载网络环境类型
     */
    public void startDownload(int download_type) {
        // With the system download provider disabled the request cannot be enqueued, so the user
        // is shown a dialog that leads to its settings instead.
        int downloadManagerSettingStatus = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (downloadManagerSettingStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || downloadManagerSettingStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || downloadManagerSettingStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            MyDialog.show(context, "系统下载管理器被禁止，需手动打开", null, null);
        } else {
            Uri newVersionUri = Uri.parse(getNewVersionUrl());
            if (!isLegalUrl(newVersionUri)) {
                LogUtils.e(TAG, "下载Url不合法" + newVersionUri.toString());
                ToastUtil.showToast(context, R.string.download_fail_please_try_again_later);
                return;
            }

            // When the new url equals the url of the stored download, a pending or running job is
            // left alone; any other status, including the 1000 returned when no row exists, falls
            // through and a new download starts.
            if (newVersionUri.toString().equals(getDownloadUri())) {//版本一致
                switch (getDownloadStatus()) {
                    case DownloadManager.STATUS_PENDING://等待
                        ToastUtil.showToast(context, R.string.download_add_to_system_wite);
                        return;
                    case DownloadManager.STATUS_RUNNING://下载中
                        ToastUtil.showToast(context, R.string.upgrading);
                        return;
                    default://其他状态重新下载
                        break;
                }

            }

            DownloadManager.Request request = new DownloadManager.Request(newVersionUri);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//显示下载通知

            request.setTitle(context.getResources().getString(R.string.app_name));//通知标题
            // Description parts separated by # become space separated, e.g. "a#b" turns into "a b
            // " with a trailing space.
            String[] descs = getNewVersionDesc().split("#");//按#拆分版本描述
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < descs.length; i++) {
                sb.append(descs[i] + " ");
            }
            request.setDescription(sb.toString()); //通知描述信息

            // Only a single network type is applied; passing DOWNLOAD_NET_TYPE_ALL keeps the
            // system default.
            if (download_type != DOWNLOAD_NET_TYPE_ALL)//限制允许下载的网络类型
                request.setAllowedNetworkTypes(download_type);

            //下载路径
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, context.getResources().getString(R.string.app_name));

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                Long downloadId = downloadManager.enqueue(request);//将下载请求加入下载队列

                // The new id is cached before the receiver is registered, because the receiver
                // compares each incoming id against the cached one.
                if (downloadId != 0) {
                    setDownloadId(downloadId);//缓存下载id

                    //注册广播接收者，监听下载状态
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    context.registerReceiver(downloadManagerReceiver, intentFilter);
                    ToastUtil.showToast(context, R.string.download_add_to_system_wite);

                }
            }
        }
    }


    /**
     * 测试uri是否合法
     */
    private boolean isLegalUrl(Uri uri) {
        // Only http and https schemes pass; a url without a scheme, or an empty one, gives a null
        // scheme and fails.
        String schem = uri.getScheme();
        return schem != null && (schem.equals("http") || schem.equals("https"));
    }

    /**
     * 停止
     */
    public void stopDownload() {
        // Does nothing when no id is cached; otherwise removes the job, resets the id to 0 and
        // unregisters the receiver, swallowing the exception raised when it was not registered.
        long downLoadId = getDownloadId();
        if (downLoadId != 0) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null)
                downloadManager.remove(downLoadId);
            //清除下载id
            setDownloadId(0);
            //注销下载状态监听
            try {
                context.unregisterReceiver(downloadManagerReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载进度,-1为未下载
     */
    public long getDownloadPregeess() {
        // Returns a whole percentage, e.g. 512 of 2048 bytes gives 25; -1 when no id is cached or
        // no row matches, and 0 while the total size is not yet positive.
        long pregeess = -1;
        long downloadId = getDownloadId();
        if (downloadId != 0) {

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);//按id过滤
            Cursor c = downloadManager.query(query);
            if (!c.moveToFirst()) {
                c.close();//关闭游标，释放资源
                return pregeess;
            }

            long downloadSoFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long downloadTotalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            pregeess = downloadTotalSize > 0 ? downloadSoFar * 100 / downloadTotalSize : 0;
            c.close();//关闭游标，释放资源
        }

        return pregeess;
    }

    /**
     * 获取当前下载任务的uri
     */
    public String getDownloadUri() {
        // Returns null when no id is cached or the system has no row for it.
        String downloadUri = null;
        long downloadId = getDownloadId();
        if (downloadId != 0) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);//按id过滤
            Cursor c = downloadManager.query(query);
            if (!c.moveToFirst()) {
                c.close();//关闭游标，释放资源
                return null;
            }
            downloadUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
            c.close();//关闭游标，释放资源
        }
        return downloadUri;
    }

    /**
     * 下载状态
     */
    public int getDownloadStatus() {
        // 1000 is returned when no id is cached or no row matches; it equals none of the
        // DownloadManager status values.
        int downloadSatus = 1000;
        long downloadId = getDownloadId();
        if (downloadId != 0) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);//按id过滤
            Cursor c = downloadManager.query(query);
            if (!c.moveToFirst()) {
                c.close();//关闭游标，释放资源
                return downloadSatus;
            }
            downloadSatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();//关闭游标，释放资源
        }
        return downloadSatus;
    }

    private BroadcastReceiver downloadManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are dropped before the id is read.
            if (intent == null || intent.getExtras() == null)
                return;

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long download_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // Completions of any other download are ignored, because only the cached id
                // matches.
                if (download_id == getDownloadId()) {
                    // The listener hears every matching completion, failed ones included, while
                    // the installer opens only on STATUS_SUCCESSFUL.
                    if (upgradeListener != null)
                        upgradeListener.downloadComplete(getDownloadStatus());
                    if (getDownloadStatus() == DownloadManager.STATUS_SUCCESSFUL) {//成功才安装
                        installAPK(download_id);
                    }
                }
            }
        }
    };

    /**
     * 下载完成，开始安装app
     */
    private void installAPK(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Null when the download has no file; then nothing is started and the receiver stays
        // registered.
        Uri fileUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (fileUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
            // and the read grant lets the installer open the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加新活动进入新任务栈
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取uri权限
            context.startActivity(intent);

            context.unregisterReceiver(downloadManagerReceiver);//注销下载完成广播接收者
        }
    }

    /**
     * Single listener shared by check results and download completion; while it is null no one is
     * told of either.
     */
    private UpgradeListener upgradeListener;

    public void setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    public interface UpgradeListener {
        /**
         * 下载状态发生变化时的回调
         *
         * @param status 下载状态 {@link DownloadManager#COLUMN_STATUS}
         */
        void downloadComplete(int status);

        /**
         * 找到一个新版本
         */
        void findNewVersion();

        /**
         * 没有新版本
         */
        void neverNewsVersion();

        /**
         * 查找新版本失败
         */
        void findFailure();
    }


    /**
     * 如果系统的Download应用设置为关闭状态时，由于系统不会将前台界面强制切换到相关设置界面，
     * 这里需要对下载过程进行一下对下载应用的状态检测，如果遇到用户关闭系统Download时，给予提示提醒用户点击相关权限后开启
     */
    public static class MyDialog extends ComfirmDialogActivity {


        /**
         * Starts the dialog activity from the application context, hence NEW_TASK; the text and
         * the two optional intents travel as extras under content, positive_intent and
         * negtive_intent.
         */
        public static void show(Context context, String textContent, Intent positiveIntent, Intent negtiveIntent) {
            Context applicationContext = context.getApplicationContext();
            Intent intent = new Intent(context, MyDialog.class);
            intent.putExtra("content", textContent);
            intent.putExtra("positive_intent", positiveIntent);
            intent.putExtra("negtive_intent", negtiveIntent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加新活动进入新任务栈
            applicationContext.startActivity(intent);
        }

        @Override
        protected void onCLickOk(View v) {
            try {
                LogUtils.d("MyDialog", "直接打开下载设置");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:com.android.providers.downloads"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException localActivityNotFoundException) {
                LogUtils.d("MyDialog", "打开应用列表");
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }


}
