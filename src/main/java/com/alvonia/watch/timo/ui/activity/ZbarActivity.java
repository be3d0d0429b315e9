/*
 * Starts a scan on first creation and sends each scanned text to ZbarPresenter for a QR check. The
 * callbacks then chain into either a lookup of the family's children or a direct child creation.
 * mFrom, set from a sticky event, chooses the branch, and mQrCode holds the checked code between
 * callbacks. The loading dialog shown after a scan stays up until a branch ends. An RxBus tag
 * closes the screen from elsewhere, and onDestroy releases the EventBus registration, the RxBus
 * subscription and the presenter's receiver.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventBabyAdd;
import com.alvonia.watch.timo.event.EventMainToZxing;
import com.alvonia.watch.timo.event.EventZxing;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseQrCode;
import com.alvonia.watch.timo.presenter.ZbarPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.fragment.BabyBindFragment;
import com.alvonia.watch.timo.ui.fragment.JoinFamilyFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Scans a watch's QR code and binds it: a legal code goes to BabyBindFragment when the family has
 * children without a watch, otherwise a child is created for it. A watch SN or an invitation code
 * can be typed instead. From "main" the family's children are fetched first; from "first" there is
 * no family yet.
 */
public class ZbarActivity extends BaseActivity<ZbarPresenter> implements View.OnClickListener {

    public static final String ZBARDESTORY = "zbardestory";
    private static final String FROM_MAIN = "main";

    /**
     * Null until the sticky event arrives; any value other than "main" takes the direct creation
     * branch.
     */
    private String mFrom;
    private String mQrCode;
    private Subscription mSubscribe;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zbar;
    }

    @Override
    public ZbarPresenter bindPresenter() {
        return new ZbarPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.bind_watch));
        // A sticky EventMainToZxing that was already posted is delivered on this registration and
        // sets mFrom.
        TntUtil.registerEventBus(this);
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                if (ZBARDESTORY.equals(rxEvent.tag)) {
                    finish();
                }
            }
        });
        // Scans only on a fresh start; after a recreate the scanner is not launched again.
        if (savedInstanceState == null) {
            startScan();
        }
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.tv_input_sn).setOnClickListener(this);
        findViewById(R.id.tv_input_code).setOnClickListener(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainToZxing(EventMainToZxing event) {
        mFrom = event.from;
        // Removed once read, so a later opening of this screen does not take an old origin.
        TntUtil.removeStickyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                startScan();
                break;
            case R.id.tv_input_sn:
                jump2Activity(BabyBindBySNActivity.class);
                break;
            case R.id.tv_input_code:
                jump2FunctionDetailActivity(JoinFamilyFragment.class);
                break;
        }
    }

    private void startScan() {
        // Launches the scanner for a result, which comes back in onActivityResult.
        new IntentIntegrator(this).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan gives null contents, and nothing is sent.
        if (result != null && result.getContents() != null) {
            showLoadingDialog();
            mPresenter.checkQrCode(TntUtil.getToken(mContext), result.getContents());
        }
    }

    public void onCheckQrCode(ResponseQrCode bean, String qrCode) {
        // All four conditions must hold; for example, errcode 0 with isLegalQrCode false still
        // shows the invalid-code message.
        if (bean != null && bean.getErrcode() == 0 && bean.getData() != null && bean.getData().isLegalQrCode()) {
            mQrCode = qrCode;
            // From "main" the family's children are looked up first; from anywhere else a child is
            // created directly.
            if (FROM_MAIN.equals(mFrom)) {
                mPresenter.getBabies(mContext, TntUtil.getToken(mContext));
            } else {
                mPresenter.createBaby(TntUtil.getToken(mContext), mQrCode);
            }
        } else {
            hideLoadingDialog();
            showToast(getString(R.string.qr_code_invalid));
        }
    }

    public void onGetBabies(int errcode, List<BabyBean> bindBabies, List<BabyBean> unbindBabies) {
        // With no unbound children, a new child is created for the code; otherwise the code and
        // the unbound list go to BabyBindFragment.
        if (unbindBabies.isEmpty()) {
            mPresenter.createBaby(TntUtil.getToken(mContext), mQrCode);
        } else {
            hideLoadingDialog();
            // The event is sticky, so BabyBindFragment receives it after it opens.
            TntUtil.postStickyEvent(new EventZxing(mQrCode, unbindBabies));
            jump2FunctionDetailActivity(BabyBindFragment.class);
        }
    }

    public void onGetBabiesFail(ResponseFamilyInfoBean bean) {
        hideLoadingDialog();
        showToast(getString(R.string.load_family_fail));
    }

    /**
     * id > 0: the watch already had a child, now in the family; otherwise the child is filled in
     * on BabyAddActivity.
     */
    public void onCreateBaby(ResponseBindBaby bean) {
        hideLoadingDialog();
        // A null response only hides the dialog, with no message.
        if (bean == null) {
            return;
        }
        if (bean.errcode == 0 && bean.data != null) {
            // This branch finishes the screen; the other leaves it open behind BabyAddActivity.
            if (bean.data.id > 0) {
                jump2Activity(MainActivity.class);
                RxBus.getInst().post("http_family_bind_baby");
                RxBus.getInst().post("forcebinddestory");
                finish();
            } else {
                LogUtils.w(TAG, "jump2Activity(BabyAddActivity.class);", null);
                jump2Activity(BabyAddActivity.class);
                // Sticky, so BabyAddActivity receives the new data even though it is posted after
                // the jump.
                TntUtil.postStickyEvent(new EventBabyAdd(bean.data));
            }
        } else if (TntHttpUtils.RET_ERROR_THIS_BABY_HAS_BIND_1104 == bean.errcode) {
            showToast(getString(R.string.bind_baby_has_bind));
        } else if (TntHttpUtils.RET_ERROR_DEVICE_HAS_BIND_1103 == bean.errcode) {
            showToast(getString(R.string.bind_device_has_bind));
        } else if (TntHttpUtils.RET_ERROR_QR_CODE_INVALID_1102 == bean.errcode) {
            showToast(getString(R.string.bind_device_not_exist));
        } else {
            showToast(getString(R.string.bind_create_baby_fail));
        }
    }

    @Override
    protected void onDestroy() {
        TntUtil.unregisterEventBus(this);
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
        // The presenter's receiver is released here as well, before super.
        mPresenter.unregistRecever();
        super.onDestroy();
    }
}
