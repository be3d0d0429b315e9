/*
 * Takes a device SN number and asks the presenter to create a baby from it. Before that request it
 * gets the family's unbound babies, either from TntCacheUtil or, when nothing is cached, through
 * mPresenter.getBabies, whose result arrives in onGetBabies. onCreateBabySuccess then picks the
 * next screen. If unbound babies exist, it posts a sticky EventZxing and opens BabyBindFragment.
 * Otherwise a positive id goes to MainActivity, and any other id goes to BabyAddActivity with a
 * sticky EventBabyAdd. mPresenter.initBus in onInitWidget is paired with
 * mPresenter.unregistRecever in onDestroy.
 */
package com.alvonia.watch.timo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventBabyAdd;
import com.alvonia.watch.timo.event.EventZxing;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseQrCode;
import com.alvonia.watch.timo.presenter.fragment.BabyBindBySnPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.fragment.BabyBindFragment;
import com.alvonia.watch.timo.ui.view.DeleteEditText;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

/**
 * Handles the toolbar text button and the confirm view through one onClick that switches on view
 * id.
 */
public class BabyBindBySNActivity extends BaseActivity<BabyBindBySnPresenter> implements View.OnClickListener {

    private TntToolbar mToolbar;
    private DeleteEditText mEtSnNember;
    private View mBtnComfirm;
    /**
     * Set before each createBaby call, from the cache in initData or from onGetBabies, and read by
     * onCreateBabySuccess to choose the route.
     */
    private List<BabyBean> unbindBabies;


    @Override
    public BabyBindBySnPresenter bindPresenter() {
        return new BabyBindBySnPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_bind_by_sn;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        TextView save = mToolbar.getTvRight();
        mToolbar.setTextOk("提交",this);
        save.setOnClickListener(this);
        mEtSnNember =  findViewById(R.id.et_sn_nember);
        mBtnComfirm = findViewById(R.id.btn_comfirm);

        // The presenter's bus setup is undone in onDestroy through unregistRecever.
        mPresenter.initBus();
    }

    @Override
    protected void onInitListener() {
        mBtnComfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only a click from the view with id toolbar_tx_ok starts submission. Every other id falls
        // to default and does nothing.
        switch (v.getId()) {

            case R.id.toolbar_tx_ok:
                onClickComfirm(v);
                break;
            default:
                break;

        }
    }

    /**
     * An SN that is empty after trimming only shows a toast, and no request is sent.
     */
    private void onClickComfirm(View v) {
        if (TextUtils.isEmpty(mEtSnNember.getText().toString().trim())) {
            showToast(getString(R.string.sn_nember_can_not_null));
        } else {
            initData();
        }
    }


    /**
     * With cached family info, the unbound list comes from the cache and createBaby is called at
     * once. Without it, a loading dialog is shown and getBabies is requested, and onGetBabies
     * makes the same createBaby call.
     */
    private void initData() {
        FamilyBean familyBean = TntCacheUtil.get(mContext).getFamilyInfo();
        if(familyBean == null){
            loadingDialog.show();
            String token = TntUtil.getToken(mContext);
            mPresenter.getBabies(mContext,token);
        }else {
            LogUtils.e("alice从缓冲获取未绑定数据");
            unbindBabies = TntUtil.getUnBindBabyList(familyBean);
            String token = TntUtil.getToken(mContext);
            mPresenter.createBaby(token, mEtSnNember.getText().toString().trim());
        }

    }



    /**
     * Both QR-code callbacks only log the response, and neither changes the screen.
     */
    public void onCkeckQrCodeFali(ResponseQrCode bean) {
        LogUtils.e("alice" + bean.toString());
    }

    public void onCkeckQrCodeSucess(ResponseQrCode bean) {
        LogUtils.e("alice" + String.valueOf(bean.getData()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unregistRecever();
    }


    /**
     * Continues the uncached path of initData: it stores the unbound list, then makes the same
     * createBaby call with the trimmed SN.
     */
    public void onGetBabies(List<BabyBean> bindBabies, List<BabyBean> unbindBabies) {
        this.unbindBabies = unbindBabies;
        String token = TntUtil.getToken(mContext);
        mPresenter.createBaby(token, mEtSnNember.getText().toString().trim());
    }
    /**
     * The user has to tap submit again, which runs initData from the start.
     */
    public void onGetBabiesFail(ResponseFamilyInfoBean bean) {
        LogUtils.e("获取宝贝数据失败");
        showToast("创建宝贝失败,请重新点击创建!");
    }
    /**
     * For example, an empty unbound list and a data.id of 0 lead to BabyAddActivity. The
     * EventBabyAdd is sticky, so it still reaches that activity when it registers in onStart, even
     * though it is posted after the start call.
     */
    public void onCreateBabySuccess(BabyBean data) {
        if (unbindBabies != null && unbindBabies.size() != 0) {
            TntUtil.postStickyEvent(new EventZxing(mEtSnNember.getText().toString().trim(), unbindBabies));
            jump2FunctionDetailActivity(BabyBindFragment.class);
        } else {
            if (data.id > 0) {
                    jump2Activity(MainActivity.class);
                    RxBus.getInst().post("http_family_bind_baby");
                    RxBus.getInst().post("forcebinddestory");
                    RxBus.getInst().post("zbardestory");
                    finish();
            } else {
                LogUtils.w(TAG, "jump2Activity(BabyAddActivity.class);", null);
                jump2Activity(BabyAddActivity.class);
                TntUtil.postStickyEvent(new EventBabyAdd(data));
            }
        }
    }
    /**
     * bean is read without a null check, so callers must pass a response.
     */
    public void onBabyBindError(ResponseBindBaby bean) {
        // Any other code shows a generic failure.
        if (TntHttpUtils.RET_ERROR_THIS_BABY_HAS_BIND_1104 == bean.errcode ) {
            showToast("孩子已绑定");
        } else if( TntHttpUtils.RET_ERROR_DEVICE_HAS_BIND_1103 == bean.errcode ){
            showToast("设备已绑定");
        }else if(TntHttpUtils.RET_ERROR_QR_CODE_INVALID_1102==bean.errcode){
            showToast("该SN号无效，请重新输入");
        }else{
            showToast("创建宝贝失败");
        }
    }

}
