/*
 * Starts binding a watch by scanning a code. Tapping the scan button shows a loading dialog and
 * asks the presenter for the baby lists using the stored token. onGetBabies then posts an
 * EventMainToZxing("first") event and opens ZbarActivity, while onGetBabiesFail only logs. The
 * presenter's bus is registered in onInitWidget and unregistered in onDestroy. The tip icon opens
 * a help dialog that is built once and reused.
 */
package com.alvonia.watch.timo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventMainToZxing;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.fragment.ForceBindPresenter;
import com.alvonia.watch.timo.ui.activity.base.PassBackActivity;
import com.alvonia.watch.timo.ui.dialog.DialogOnLayout;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.upgrade.UpgradeManager;

import java.util.List;

/**
 * 强制绑定界面
 */
public class ForceBindActivity extends PassBackActivity<ForceBindPresenter> implements View.OnClickListener {

    public static final String FORCEDESTORY = "forcebinddestory";
    @BindView(R.id.btn_zxing)
    ImageView mBtnZxing;
    @BindView(R.id.toolbar_iv_left)
    ImageView mToolbarIvLeft;
    @BindView(R.id.toolbar_tv_title)
    TextView mToolbarTvTitle;
    @BindView(R.id.bind_watch_tip_ig)
    ImageView mTipsIg;
    private Dialog dialog;
    private List<BabyBean> unbindBabies;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_froce_bind;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        mToolbarTvTitle.setText(getString(R.string.bind_watch));
        // RegisterBus;
        mPresenter.initBus();
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mBtnZxing.setOnClickListener(this);
        mToolbarIvLeft.setOnClickListener(this);
        mTipsIg.setOnClickListener(this);
    }

    @Override
    public ForceBindPresenter bindPresenter() {
        return new ForceBindPresenter(this);
    }

    @Override
    public void onClick(View v) {
        debugLog("onClick");
        switch (v.getId()) {
            case (R.id.btn_zxing):
                debugLog("onClickZxing");
                onClickZxing();
                break;
            case (R.id.toolbar_iv_left):
                //接管返回键，点击返回按钮其实相当于点击了返回健
                LogUtils.i(TAG, "点击返回键", null);
                onClickKeyBack();
                break;
            case (R.id.bind_watch_tip_ig):

                // The tip dialog is built on the first tap and then kept. Its close button is
                // routed back into this same onClick, which is why bind_watch_close_tips is
                // handled below.
                if (dialog == null) {
                    dialog = DialogOnLayout.getLayoutDialog(mContext, R.layout.dialog_bind_tips);
                    dialog.findViewById(R.id.bind_watch_close_tips).setOnClickListener(this);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;

            case (R.id.bind_watch_close_tips):
                // dialog is non-null here because the close button exists only inside it, and its
                // listener is attached when the dialog is built.
                dialog.dismiss();
                break;
        }
    }


    /**
     * 点击二维码扫描跳转
     */
    private void onClickZxing() {
        loadingDialog.show();
        String token = TntUtil.getToken(mContext);
        mPresenter.getBabies(mContext, token);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码的跳转不回调
    }


    /**
     * 执行子类自己登出操作
     */
    @Override
    public void onExit() {
        // Logging out from this screen clears the stored login information in the HTTP cache.
        HttpCacheManager.getInstance(mContext).clearLoginInfo();

    }

    /*
     * 检查是否有更新
     * */
    public void onChechUpgradeResult(boolean canUpgrade) {
        // true starts the download at once; false only tells the user that no newer version
        // exists.
        if (canUpgrade) {
            UpgradeManager.getInstance(mContext).startDownload();
        } else {
            showToast(getString(R.string.has_no_new_version_to_upgrade));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister bus
        mPresenter.unregistRecever();
    }

    public void onGetBabies(List<BabyBean> bindBabies, List<BabyBean> unbindBabies) {
        loadingDialog.dismiss();

        // 信息准备完毕，跳转至zbar界面
        TntUtil.postStickyEvent(new EventMainToZxing("first"));
        // The event is posted before the jump, so it is already sent when ZbarActivity opens.
        jump2Activity(ZbarActivity.class);
    }

    public void onGetBabiesFail(ResponseFamilyInfoBean bean) {
        // A failure only closes the loading dialog and logs; the user stays on this screen.
        loadingDialog.dismiss();
        LogUtils.e("获取宝贝数据失败");
    }
}
