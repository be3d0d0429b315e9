/*
 * Shows the selected watch's current and available firmware versions and starts an upgrade.
 * onInitWidget registers the presenter's receiver and requests version info. onGetWatchUpSuccess
 * stores oldVersion and updateVersion and switches between the no-new-version layout and the
 * details scroll view. The upgrade button reads the cached battery level from HttpCacheManager and
 * refuses below 20. It refetches when the current version is unknown and requests an upgrade only
 * when both versions are known and differ. notifyProgress shows a progress dialog and closes it at
 * 100, and onDestroy unregisters the receiver.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.WatchUpInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponGetWatchUpBean;
import com.alvonia.watch.timo.presenter.fragment.WatchUpdatePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.upgrade.DialogUtils;

public class WatchUpdateFragment extends BaseFragment<WatchUpdatePresenter> implements View.OnClickListener {


    /**
     * 升级
     */
    @BindView(R.id.update_watch)
    Button mUpdateWatch;
    /**
     * 手表最新消息
     */
    @BindView(R.id.watch_new_message)
    TextView mUpdateNewMessage;
    /**
     * 当前手表版本
     */
    @BindView(R.id.watch_update_currentVesion)
    TextView mUpdateCurrentVesion;
    /**
     * 修改说明
     */
    @BindView(R.id.watch_update_desc)
    TextView mUpdateDesc;
    /**
     * 更新说明
     */
    @BindView(R.id.watch_update_tips)
    TextView mUpdateTips;
    /**
     * 更新时间描述
     */
    @BindView(R.id.watch_update_time)
    TextView mUpdateTime;
    /**
     * 显示升级的scrollview
     */
    @BindView(R.id.watch_update_scrollview)
    ScrollView mScrollview;
    /**
     * 显示没有新版本的layout
     */
    @BindView(R.id.watch_up_unnewversion_layout)
    LinearLayout mUnVersionLayou;
    /**
     * Created on the first notifyProgress call and reused for later ones.
     */
    private Dialog mDialog;
    /**
     * Looked up once from mDialog's layout and kept for later progress updates.
     */
    private ProgressBar mProgress;
    /**
     * Battery level from the cached baby state; it is read again on each upgrade click so the
     * check uses the latest cached value.
     */
    private int babyPower;
    // 旧的手表版本
    private String oldVersion;
    //更新的手表版本
    private String updateVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_watch_up;
    }

    @Override
    public WatchUpdatePresenter bindPresenter() {
        return new WatchUpdatePresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        //初始化toolbar
        initToolbar();
        //注册tcp接收回调
        mPresenter.registTcpRecever();
        //查找新版本提示控件
        mUpdateNewMessage = (TextView) mUpdateNewMessage.findViewById(R.id.watch_new_message);
        //获取手表最新版本信息
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // Without a current baby, no request is made and the loading dialog is not shown.
        if (curBaby != null) {
            // Dismissed by onGetWatchUpSuccess or onGetWatchUpFail.
            loadingDialog.show();
            mPresenter.getNewWatchInfo(mContext, curBaby.id);
            // The power read here is only logged; the upgrade click reads it again.
            BabyStateBean babyState = HttpCacheManager.getInstance(mContext).getBabyState(curBaby.getId());
            //获取手表电量
            babyPower = babyState.getPower();
            LogUtils.e("tracerpower=" + babyPower);
        } else {
            LogUtils.e("拿不到baby");
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        // Only the upgrade button is wired here; the toolbar back button is wired in initToolbar.
        mUpdateWatch.setOnClickListener(this);
    }

    //设置titleBar
    private void initToolbar() {
        FunctionDetailsActivity functionDetailsActivity = getFunctionDetailsActivity();
        if (functionDetailsActivity != null) {
            TextView toolbarTitle = functionDetailsActivity.getToolbarTvTitle();
            functionDetailsActivity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTitle != null) {
                toolbarTitle.setText("手表升级");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //升级
            case R.id.update_watch:
                BabyBean curBaby = BabyManageAppliction.getCurBaby();
                if (null == curBaby) {
                    return;
                }
                BabyStateBean babyStata = HttpCacheManager.getInstance(mContext).getBabyState(curBaby.getId());
                babyPower = babyStata.getPower();
                //手表电量判断


                if (babyPower < 20) {
                    showToast("手表电量过低，请先给手表充满电后再进行升级操作");
                } else {
                    // An empty oldVersion means no successful version response has been stored
                    // yet, so the info is requested again and the user is asked to retry.
                    if (TextUtils.isEmpty(oldVersion)) {
                        mPresenter.getNewWatchInfo(mContext, curBaby.id);
                        showToast("获取手表版本失败,请重试");
                        return;
                    }
                    if (TextUtils.isEmpty(updateVersion)) {
                        // The dialog's click listener does nothing; it only dismisses the notice.
                        showDialog(getString(R.string.reminder), "没有最新版本", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, null);
                        return;
                    }
                    // Equal versions fall through with no request and no message.
                    if (!oldVersion.equals(updateVersion)) {
                        mPresenter.getUpdateWatch(mContext, curBaby.getId(), updateVersion, 0);
                    }
                }

                break;
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }

    }


    public void onGetWatchUpSuccess(ResponGetWatchUpBean bean) {
        loadingDialog.dismiss();
        WatchUpInfoBean watchUpInfo = bean.getData();
        LogUtils.e("tracer" + watchUpInfo.toString());

        //获取旧的手表版本
        oldVersion = watchUpInfo.getCurrentVersion();
        //获取更新的手表版本
        updateVersion = watchUpInfo.getVersion();

        // Empty or equal versions show the no-new-version layout; e.g. current V1.0 with update
        // V1.1 shows the scroll view and names V1.1.
        if (TextUtils.isEmpty(updateVersion) || updateVersion.equals(oldVersion)) {
            mUpdateNewMessage.setText("无最新版本");
            mUnVersionLayou.setVisibility(View.VISIBLE);
            mScrollview.setVisibility(View.GONE);
        } else {
            mUpdateNewMessage.setText("有新版本" + updateVersion + "可升级");
            mUnVersionLayou.setVisibility(View.GONE);
            mScrollview.setVisibility(View.VISIBLE);
        }

        //设置当前固件版本
        mUpdateCurrentVesion.setText("当前版本:" + watchUpInfo.getCurrentVersion());
        // The modify description uses '#' as a line separator and is only replaced when non-empty.
        if (!TextUtils.isEmpty(watchUpInfo.getModifyDesc())) {
            mUpdateDesc.setText(handleTips(watchUpInfo.getModifyDesc()));
        }
        mUpdateTime.setText(watchUpInfo.getUpdateDesc());
        mUpdateTips.setText(watchUpInfo.getUpdatingTip());
        LogUtils.e(bean.toString());
    }

    public void onGetWatchUpFail(ResponGetWatchUpBean bean) {
        loadingDialog.dismiss();
        showToast("获取失败");
    }

    //修改提示#
    private String handleTips(String strs) {
        // "a#b" becomes "a\nb\n"; String.split drops trailing empty parts, so "a#b#" gives the
        // same result, while "#a" gives "\na\n".
        String[] split = strs.split("#");
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            buffer.append(split[i] + "\n");
        }
        return buffer.toString();
    }

    public void onWatchUpSuccess(ResponGetWatchUpBean bean) {
        LogUtils.e("tracer" + bean.toString());
        showToast("请求升级手表成功");
    }

    public void onWatchUpFail(ResponGetWatchUpBean bean) {
        showToast("升级手表失败");
    }

    public void notifyProgress(int download_percent) {
        // Built lazily so repeated progress updates reuse one dialog.
        if (mDialog == null) {
            mDialog = new DialogUtils().getOpenPhoneDialog(mContext);
        }
        if (mProgress == null) {
            mProgress = (ProgressBar) mDialog.findViewById(R.id.progressBar_upwatch);
        }
        // The percentage text view is looked up again on every call.
        TextView ProTx = (TextView) mDialog.findViewById(R.id.progressBar_upwatch_tx);
        // show() is called on every update, so the dialog reappears even if the user dismissed it
        // earlier.
        mDialog.show();
        mProgress.setProgress(download_percent);


        ProTx.setText("升级进度" + download_percent + "%");
        // At 100 the dialog closes and the no-new-version layout is shown without fetching new
        // version info, so oldVersion and updateVersion keep their earlier values.
        if (mProgress.getProgress() >= 100) {
            mDialog.dismiss();
            //更新到最新版本
            mUnVersionLayou.setVisibility(View.VISIBLE);
            mScrollview.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration done in onInitWidget.
        mPresenter.unregistChatRecever();

    }
}
