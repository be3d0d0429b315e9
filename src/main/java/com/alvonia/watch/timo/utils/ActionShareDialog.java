/*
 * Builds a bottom sheet dialog with three share targets and sends content through the Umeng
 * ShareAction API. The constructor records the activity, share type and source view, and reads the
 * default display. builder() must run before show() or mDisMiss(), because it creates the dialog
 * those methods use. Each target's click calls SetShare with its own platform. The about type
 * shares a web link with the app name, a description and the launcher icon. Any other type first
 * renders the source view to a bitmap off the main thread and shares that image. Two static checks
 * look up installed packages by name.
 */
package com.alvonia.watch.timo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.network.RxJavaUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActionShareDialog {
    private Activity mActivity;
    private LinearLayout layout;
    private Display display;
    private Dialog shareDialog;
    private LinearLayout wacth_view, firnd_view, sina_view;
    /**
     * Source view that is rendered to a bitmap for shares that are not the about type.
     */
    private View view;
    private String shareTitle = "", shareContext = "", shareUrl = "";
    /**
     * Share type constants compared in SetShare; only ABOUTSHARE is tested, so any other value,
     * SPORTSHARE included, takes the bitmap path.
     */
    public static int SPORTSHARE = 0, ABOUTSHARE = 1;
    private int shareType;
    /**
     * Created on the first bitmap share and kept on the instance afterwards.
     */
    public LoadingAlertDialog loadingDialog;

    public ActionShareDialog(Activity context, int shareType, View tempView) {
        this.mActivity = context;
        this.shareType = shareType;
        this.view = tempView;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Creates shareDialog and wires the click targets, then returns this so calls can chain, for
     * example new ActionShareDialog(a, ABOUTSHARE, v).builder().show().
     */
    public ActionShareDialog builder() {
        // 获取Dialog布局
        layout = (LinearLayout) View.inflate(mActivity,
                R.layout.share_layout_view, null);
        // 设置Dialog最小宽度为屏幕宽度
        layout.setMinimumWidth(display.getWidth());
        wacth_view = (LinearLayout) layout.findViewById(R.id.wacth_view);
        firnd_view = (LinearLayout) layout.findViewById(R.id.firnd_view);
        sina_view = (LinearLayout) layout.findViewById(R.id.sina_view);
        // 定义Dialog布局和参数
        shareDialog = new Dialog(mActivity,
                R.style.ActionSheetDialogStyle2);
        shareDialog.setContentView(layout);
        shareDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = shareDialog.getWindow();
        // Zero decor padding together with the width set below lets the sheet span the display
        // edge to edge at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 把底部对话框的宽度铺满屏幕
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        sina_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetShare(SHARE_MEDIA.SINA);
            }
        });
        // The install check only shows a toast; both WEIXIN listeners below are still attached, so
        // taps go ahead either way.
        if (!isWeixinAvilible(mActivity)) {
            Toast.makeText(mActivity, "请安装微信!", Toast.LENGTH_SHORT).show();
        }
        firnd_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        wacth_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetShare(SHARE_MEDIA.WEIXIN);
            }
        });
        return this;
    }

    /**
     * Chooses between a link share and a bitmap share by shareType; in both cases shareListener is
     * read at share time, not when the dialog is built.
     */
    private void SetShare(final SHARE_MEDIA share_media) {
        // The about branch overwrites shareContext and shareUrl on every call and never uses the
        // source view.
        if (shareType == ABOUTSHARE) {
            shareContext = "一款非常好的关于儿童的App，想了解更多吗？点击我吧！";
            shareUrl = "http://download.example/appDown/downLoad.htm";
            UMImage imageurl = new UMImage(mActivity, R.mipmap.ic_launcher);
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(mActivity.getResources().getString(R.string.app_name));//标题
            web.setDescription(shareContext);//描述
            web.setThumb(imageurl);
            new ShareAction(mActivity).setPlatform(share_media)
                    .setCallback(shareListener).withMedia(web).share();
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingAlertDialog(mActivity);
            }
            // The loading dialog is reused across shares and is dismissed when a non-null
            // bitmap arrives or the capture fails.
            loadingDialog.show();
            // The bitmap is produced on the io scheduler and the share runs on the main thread; a
            // capture error dismisses the loading dialog.
            RxJavaUtil.getViewBitmap(view, mActivity).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            if (null != bitmap) {
                                loadingDialog.dismiss();
                                // Wraps the captured bitmap as the shared media; unlike the about
                                // branch, no title, description or link is attached.
                                UMImage image = new UMImage(mActivity, bitmap);
                                new ShareAction(mActivity)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .withMedia(image).share();

                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            loadingDialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Closes the dialog made by builder(); no share path closes it, so callers do.
     */
    public void mDisMiss() {
        shareDialog.dismiss();
    }

    /**
     * Callback handed to every ShareAction; it stays null until setShareListener is called.
     */
    private UMShareListener shareListener;

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void show() {
        shareDialog.show();
    }

    /**
     * Scans every installed package for an exact name match; it returns false when the list is
     * null or nothing matches.
     */
    public static boolean isSinaClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Same scan as the check above, with a different package name; builder() uses it only to
     * decide whether to show the toast.
     */
    public static boolean isWeixinAvilible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            // 判断pinfo是否为空
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    // 判断pinfo中是否有微信的包名
                    return true;
                }
            }
        }
        return false;
    }
}
