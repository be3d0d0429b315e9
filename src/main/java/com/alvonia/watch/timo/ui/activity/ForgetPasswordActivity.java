/*
 * Resets a forgotten password in two steps on one screen. Both buttons go to onClick, which checks
 * the phone number first. The code button then requests a code; the reset button checks the code
 * and the new password and then calls findPassword. The presenter answers through the success and
 * failure callbacks, and a successful reset returns to the login screen with the phone number.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.activity.ForgetPasswordPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 找回密码: verification code (type 2), then a new password; goes back to login with the phone.
 */
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresenter> implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtVerifyCode;
    private EditText mEtPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public ForgetPasswordPresenter bindPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.account_forget_password));
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mEtPassword = (EditText) findViewById(R.id.et_psw);
        // The caller may pass the phone under "usernum", the same key used when returning to
        // login.
        String phone = getIntent().getStringExtra("usernum");
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
        }
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_reset_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read for either button. The phone checks apply to both buttons; the
        // code and password checks apply only to reset.
        String phone = getText(mEtPhone);
        String code = getText(mEtVerifyCode);
        String password = getText(mEtPassword);
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_can_not_null));
        } else if (!TntUtil.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_number_format_error));
        } else if (v.getId() == R.id.btn_get_code) {
            // A code request needs only a valid phone. No loading dialog is shown for it, so its
            // callbacks do not hide one.
            mPresenter.getVerifyCode(phone);
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.account_code_can_not_null));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.account_psw_can_not_null));
        } else if (!TntUtil.isNewLigalPsw(password)) {
            showToast(getString(R.string.password_format_hint));
        } else {
            // The dialog is hidden again in onFindPasswordSuccess or onFindPasswordFailed.
            showLoadingDialog();
            mPresenter.findPassword(phone, password, code);
        }
    }

    public void onGetVerifyCodeSuccess(TntHttpUtils.ResponseBean bean) {
        showToast(getString(R.string.account_code_sent));
    }

    public void onGetVerifyCodeFailed(TntHttpUtils.ResponseBean bean) {
        // bean must not be null. The member-not-exist errcode gets its own message; every other
        // code gets the generic failure message.
        showToast(getString(bean.errcode == TntHttpUtils.RET_ERROR_MEMBER_NOT_EXIST_1101
                ? R.string.account_user_not_exist : R.string.account_code_fail));
    }

    public void onFindPasswordSuccess(TntHttpUtils.ResponseBean bean) {
        hideLoadingDialog();
        showToast(getString(R.string.account_reset_success));
        Intent intent = new Intent(this, LoginActivity.class);
        // Read from the field again, so login receives the number that was just reset.
        intent.putExtra("usernum", getText(mEtPhone));
        // The login screen below is recreated with the phone filled in.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Closing this screen means back from login does not return here.
        finish();
    }

    public void onFindPasswordFailed(TntHttpUtils.ResponseBean bean) {
        hideLoadingDialog();
        showToast(getString(bean.errcode == TntHttpUtils.RET_ERROR_MEMBER_NOT_EXIST_1101
                ? R.string.account_user_not_exist : R.string.account_reset_fail));
    }
}
