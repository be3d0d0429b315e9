/*
 * Validates phone and password, logs in through LoginPresenter, then follows a chain of presenter
 * callbacks to the next screen. onLoginSuccess asks for the member, onGetMemberSuccess or
 * onTokenLegal hand it to onMemberInfo, and onGetFamilyInfo opens the socket and picks the screen.
 * The loading dialog shown before login stays up across the whole chain and is hidden at each end
 * point, success or failure. mToken carries the token from whichever entry point into the family
 * request.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLoginBean;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.presenter.activity.LoginPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.activity.loginregist.UserInfoActivity;
import com.alvonia.watch.timo.utils.PushUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 登录界面: phone and password, links to register and to a forgotten password. After login the
 * member info is cached, then the user goes on as from SplashActivity.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtPassword;
    /**
     * Set by onLoginSuccess or onTokenLegal and read by onMemberInfo for the family request.
     */
    private String mToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter bindPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_psw);
        // MemberEditActivity puts "usernum" as an Editable, the others as a String.
        CharSequence phone = getIntent().getCharSequenceExtra("usernum");
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
        }
        // A password passed in by the caller is prefilled, the same way as the phone.
        String password = getIntent().getStringExtra("password");
        if (!TextUtils.isEmpty(password)) {
            mEtPassword.setText(password);
        }
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                checkLogin();
                break;
            case R.id.tv_regist:
                jump2Activity(RegistActivity.class);
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                // Passes the phone as typed so far so the next screen can prefill it, even if it
                // is empty or not yet valid.
                intent.putExtra("usernum", getText(mEtPhone));
                startActivity(intent);
                break;
        }
    }

    private void checkLogin() {
        String phone = getText(mEtPhone);
        String password = getText(mEtPassword);
        // Checks run in this order and the first failure wins; with both fields empty, only the
        // phone message shows.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_can_not_null));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.account_psw_can_not_null));
        } else if (!TntUtil.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_number_format_error));
        } else if (!TntUtil.isNewLigalPsw(password)) {
            showToast(getString(R.string.account_psw_format_error));
        } else {
            // The dialog stays up until one of the callbacks below ends the chain.
            showLoadingDialog();
            mPresenter.Login(mContext, phone, password);
        }
    }

    /**
     * The login response (token, login_phone) is already cached by HttpCacheManager here.
     */
    public void onLoginSuccess(String openId, String token) {
        // Kept for onMemberInfo, which sends it with the family request.
        mToken = token;
        mPresenter.cacheMemberInfo(mContext, token);
    }

    public void onLoginFails(ResponseLoginBean bean) {
        hideLoadingDialog();
        // Only the member-not-found and wrong-password codes get their own messages; every other
        // code shows the generic login failure.
        if (bean.errcode == TntHttpUtils.RET_ERROR_MEMBER_NOT_EXIST_1101) {
            showToast(getString(R.string.account_user_not_exist));
        } else if (bean.errcode == TntHttpUtils.RET_ERROR_PASSWORD_ERROR_1117) {
            showToast(getString(R.string.account_psw_error));
        } else {
            showToast(getString(R.string.account_login_fail));
        }
    }

    public void onGetMemberSuccess(ResponseGetMemberInfoBean bean) {
        onMemberInfo(bean.data);
    }

    public void onGetMemberFails(ResponseGetMemberInfoBean bean) {
        hideLoadingDialog();
        showToast(getString(R.string.account_login_fail));
    }

    public void onTokenLegal(MemberInfoBean data) {
        // On this path the token comes from the cache, not from a login response.
        mToken = TntUtil.getToken(mContext);
        onMemberInfo(data);
    }

    public void onTokenIllegal() {
        // Only the dialog is hidden; no message shows and the user stays on this screen.
        hideLoadingDialog();
    }

    /**
     * Caches the member as SplashActivity does; an empty nickname goes to the first profile,
     * otherwise the family decides where the user goes.
     */
    private void onMemberInfo(MemberInfoBean data) {
        // Both caches are written before the branch, so the profile screen and the family path
        // both see this member.
        TntCacheUtil.get(this).put("member_info", data);
        HttpCacheManager.getInstance(mContext).saveMemberInfo(data);
        // An empty nickname ends the chain here, without the family request.
        if (TextUtils.isEmpty(data.getNickName())) {
            hideLoadingDialog();
            jump2ActivityAndFinish(UserInfoActivity.class);
        } else {
            mPresenter.getfamilyInfo(mContext, mToken);
        }
    }

    public void onGetFamilyInfo(ResponseFamilyInfoBean bean) {
        hideLoadingDialog();
        // The stop message is posted before the socket service is opened again for this login.
        RxBus.getInst().post("stop_socket");
        SocketService.openSocketService(mContext);
        // The login flag and push alias are set before the branch, so both destinations see them.
        TntApplication.setLogin(true);
        new PushUtils().setAlias(mContext, TntUtil.getOpenId(mContext));
        // No family data means the user belongs to no family yet and must bind a watch first.
        if (bean.getData() == null) {
            jump2ActivityAndFinish(ForceBindActivity.class);
        } else {
            // Posts the own member id under http_login before MainActivity opens.
            RxBus.getInst().post("http_login", TntUtil.getMineId(mContext));
            jump2ActivityAndFinish(MainActivity.class);
        }
    }

    public void onGetFamilyInfoFail(ResponseFamilyInfoBean bean) {
        hideLoadingDialog();
        showToast(getString(R.string.account_login_fail));
    }
}
