/*
 * Application entry point that sets up services once at process start: sharing, the HTTP helper, a
 * crash handler, push, Glide fetching over OkHttp, and Universal Image Loader with an
 * authenticating downloader. It also keeps static login state and builds shared display options
 * for baby and member avatars. All setup runs in onCreate after the base class has done its own.
 */
package com.alvonia.watch.timo;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.leakcanary.RefWatcher;
import com.alvonia.watch.timo.glidehttps.AuthImageDownloader;
import com.alvonia.watch.timo.glidehttps.OkHttpUrlLoader;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.utils.CrashHandler;
import com.alvonia.watch.timo.utils.SoundUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;

public class TntApplication extends BabyManageAppliction {
    private static final String TAG = TntApplication.class.getSimpleName();

    // 在Application中保存登录状态
    private static Boolean isLogin = false;

    public static Boolean isLife = true;

    @Override
    public void onCreate() {
        // super runs first so the base application's setup is finished before any library is
        // initialised.
        super.onCreate();
        // Leak watching is turned off; getRefWatcher hands this DISABLED watcher to callers.
        refWatcher = RefWatcher.DISABLED;
        SoundUtils.init(getApplicationContext());
        initShare();
        initHttpClient();
        initCrashHandler();
        initJPush();
        initGlide();
        initImageLoader(getApplicationContext());
    }

    private void initShare() {
        // Creates the share API instance; the platform keys that follow go into the static
        // PlatformConfig.
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
    }

    private void initHttpClient() {
        TntHttpUtils.init(this);
    }

    private void initSocketServier() {
        SocketService.openSocketService(this);
    }

    private void initCrashHandler() {
        CrashHandler.getInstance().init(this);
    }

    private RefWatcher refWatcher;

    private void initGlide() {
        // Registers an OkHttp-backed loader for GlideUrl to InputStream, so Glide's network
        // fetches go through the glidehttps factory instead of Glide's default.
        Glide.get(this).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory());
    }

    private void initJPush() {
        // Turns on JPush debug logging, then starts the push service for this application.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

    @Override
    protected String getAppNameFromSub() {
        // Returns null, so the base class receives no app name from this subclass.
        return null;
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The cast requires the process's Application to be TntApplication, otherwise
        // ClassCastException.
        TntApplication application = (TntApplication) context
                .getApplicationContext();
        return application.refWatcher;
    }

    public static Boolean getLogin() {
        return isLogin;
    }

    public static void setLogin(Boolean login) {
        // Static, so login state lasts only for the process and is false again after a restart.
        isLogin = login;
    }


    public static Boolean getIsLife() {
        return isLife;
    }

    public static Context getContext() {
        return mContext;
    }


    private void initImageLoader(Context context) {

        StorageUtils.getCacheDirectory(getApplicationContext());
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // LIFO runs the newest queued request first, the disc cache keeps at most 100 files,
        // loader threads run at priority 4, and memory holds one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .discCacheFileCount(100)
                .writeDebugLogs()
                .imageDownloader(new AuthImageDownloader(getApplicationContext()))
                .build();

        // Must run before any displayImage call, since Universal Image Loader throws
        // IllegalStateException when used uninitialised.
        ImageLoader.getInstance().init(config);

    }

    /**
     * Builds a new options object on each call; the boy avatar drawable covers loading, empty URI
     * and failure alike.
     */
    public static DisplayImageOptions getBabyImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.friend_baby_boy)//图片在下载过程中显示的图像
                .showImageForEmptyUri(R.drawable.friend_baby_boy)//图片路径为空时，显示的图像
                .showImageOnFail(R.drawable.friend_baby_boy)//下载文件和解码过程中出错时，显示的图像
                .cacheInMemory(true)// 启用内存缓存
                .cacheOnDisc(true)// 启用外部缓存
                .considerExifParams(true)// 设置是否考虑Exif参数
                .build();
    }

    /**
     * Same as getBabyImageOptions but with the member head drawable for all three placeholder
     * cases.
     */
    public static DisplayImageOptions getMemberImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_me_head)//图片在下载过程中显示的图像
                .showImageForEmptyUri(R.drawable.user_me_head)//图片路径为空时，显示的图像
                .showImageOnFail(R.drawable.user_me_head)//下载文件和解码过程中出错时，显示的图像
                .cacheInMemory(true)// 启用内存缓存
                .cacheOnDisc(true)// 启用外部缓存
                .considerExifParams(true)// 设置是否考虑Exif参数
                .build();
    }
}
