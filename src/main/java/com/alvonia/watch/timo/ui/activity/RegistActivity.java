/*
 * Collects phone, verification code and password, then either requests a code or registers through
 * RegistPresenter. After registering it logs in with the same phone and password and fetches the
 * member before opening the profile screen. Both buttons share onClick: the phone checks apply to
 * both, the code and password checks only to registration. The loading dialog shown at
 * registration stays up through login and the member fetch, and is hidden on each success or
 * failure callback.
 */
package com.alvonia.watch.timo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLoginBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseRegistBean;
import com.alvonia.watch.timo.presenter.activity.RegistPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.activity.loginregist.UserInfoActivity;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 注册界面: verification code (type 1), register, log in, then the first profile.
 */
public class RegistActivity extends BaseActivity<RegistPresenter> implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtVerifyCode;
    private EditText mEtPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public RegistPresenter bindPresenter() {
        return new RegistPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.account_regist));
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mEtPassword = (EditText) findViewById(R.id.et_psw);
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_regist).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = getText(mEtPhone);
        String code = getText(mEtVerifyCode);
        String password = getText(mEtPassword);
        // Phone empty, then phone format, are checked for both buttons; the code button branches
        // off before the code and password checks.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_can_not_null));
        } else if (!TntUtil.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_number_format_error));
        } else if (v.getId() == R.id.btn_get_code) {
            mPresenter.getVerifyCode(phone);
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.account_code_can_not_null));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.account_psw_can_not_null));
        } else if (!TntUtil.isNewLigalPsw(password)) {
            showToast(getString(R.string.password_format_hint));
        } else {
            showLoadingDialog();
            mPresenter.regist(phone, password, code);
        }
    }

    public void onGetVerifyCodeSuccess(TntHttpUtils.ResponseBean bean) {
        showToast(getString(R.string.account_code_sent));
    }

    public void onGetVerifyCodeFailed(TntHttpUtils.ResponseBean bean) {
        // Only the phone-already-registered code gets its own message; any other failure shows the
        // generic one.
        showToast(getString(bean.errcode == TntHttpUtils.RET_ERROR_PHONE_REGISTERED_1100
                ? R.string.account_phone_registered : R.string.account_code_fail));
    }

    public void onRegist(ResponseRegistBean bean) {
        // Reads the fields again, so whatever is in them now is what logs in.
        mPresenter.Login(mContext, getText(mEtPhone), getText(mEtPassword));
    }

    public void registedError(ResponseRegistBean bean) {
        hideLoadingDialog();
        showToast(getString(bean.errcode == TntHttpUtils.RET_ERROR_PHONE_REGISTERED_1100
                ? R.string.account_phone_registered : R.string.account_regist_fail));
    }

    /**
     * UserInfoActivity edits the cached own member, so it is fetched (and cached) first.
     */
    public void onLoginSuccess(String token) {
        // The member is fetched with an inline listener. On success it goes into both caches
        // before UserInfoActivity opens; on error the dialog is hidden and login failure shows.
        TntHttpUtils.getMemberInfo(token, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseGetMemberInfoBean bean) {
                hideLoadingDialog();
                TntCacheUtil.get(mContext).put("member_info", bean.data);
                HttpCacheManager.getInstance(mContext).saveMemberInfo(bean.data);
                // Finishes, so back from the profile screen does not return here.
                jump2ActivityAndFinish(UserInfoActivity.class);
            }

            @Override
            protected void onError(ResponseGetMemberInfoBean bean) {
                hideLoadingDialog();
                showToast(getString(R.string.account_login_fail));
            }
        }, mPresenter);
    }

    public void onLoginFails(ResponseLoginBean bean) {
        hideLoadingDialog();
        showToast(getString(R.string.account_login_fail));
    }
}
