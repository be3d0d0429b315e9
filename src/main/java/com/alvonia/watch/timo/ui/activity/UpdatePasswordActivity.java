/*
 * Validates the old, new and confirmation password fields and asks the presenter to change the
 * password using the stored login token. On success, it clears cached login and family data, stops
 * push, closes the socket service, cancels notifications and opens the login screen in a fresh
 * task, prefilled with the phone number and the new password. onUpdatePasswordSuccess and
 * successExit run the same logout sequence. failsExit reports that the password changed but logout
 * failed. The view fields are filled by the generated binding class.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.presenter.UpdatePasswordPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.NotificationUtil;
import com.alvonia.watch.timo.utils.PushUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class UpdatePasswordActivity extends BaseActivity<UpdatePasswordPresenter>
        implements View.OnClickListener {

    @BindView(R.id.et_phone)
    TextView mTvPhone;

    @BindView(R.id.et_psw)
    EditText mEtPassword;

    @BindView(R.id.et_new_psw)
    EditText mEtNewPassword;

    @BindView(R.id.et_psw_comfirm)
    EditText mEtNewPswComfirm;

    @BindView(R.id.btn_update_password)
    Button mBtnUpdatePassword;

    /**
     * Read from the "phone" intent extra and used only for display.
     */
    private String phone;

    @BindView(R.id.toolbar)
    TntToolbar mTntToolbar;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public UpdatePasswordPresenter bindPresenter() {
        return new UpdatePasswordPresenter(this);
    }

    @Override
    protected void onInit() {
        super.onInit();
        if (getIntent() != null) {
            // onInitListener later shows this value only when it is non-empty.
            phone = getIntent().getStringExtra("phone");
        }

    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);

        ImageView ivLeft = mTntToolbar.getIvLeft();
        // Makes this activity the listener for the toolbar's OK action. onClick sends
        // toolbar_tx_ok to the same check as the update button.
        mTntToolbar.setTextOk("保存",this);
        if (ivLeft != null) {
            ivLeft.setImageResource(R.mipmap.icon_back);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();

        TntToolbar tntToolbar = setMyTitle("修改密码");

        TextView save = tntToolbar.getTvRight();
        // The right toolbar text is set to picker_sure and gets the same click listener as the
        // button.
        save.setText(getString(R.string.picker_sure));

        if (!TextUtils.isEmpty(phone)) {
            mTvPhone.setText(phone);
        }

        mBtnUpdatePassword.setOnClickListener(this);
        save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The update button and the toolbar OK both run the same validation and request.
        switch (v.getId()) {
            case R.id.btn_update_password:
                checkUpdatePassword();
                break;
            case R.id.toolbar_tx_ok:
                checkUpdatePassword();
                break;
            default:
                break;
        }
    }

    /**
     * 验证数据并且提交给服务器修改
     */
    private void checkUpdatePassword() {
        String password = mEtPassword.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();
        String newPasswordConfirm = mEtNewPswComfirm.getText().toString();

        // The checks run in order and stop at the first failure: old password format, new password
        // format, then confirmation match. For example, two valid passwords with a mismatched
        // confirmation show only the mismatch toast.
        if (!TntUtil.isNewLigalPsw(password)) {
            showToast("原密码格式不正确");
        } else if (!TntUtil.isNewLigalPsw(newPassword) ) {
            showToast(getString(R.string.password_format_hint));
        } else if (!newPassword.equals(newPasswordConfirm)) {
            showToast(getString(R.string.two_psw_inconsistency));
        } else {
            loadingDialog.show();
            // The stored token is sent with the old and new passwords, and the presenter's
            // callbacks handle the result.
            String token = TntUtil.getToken(this);
            // 从服务器修改密码
            mPresenter.update(token, password, newPassword);

        }
    }


    public void onUpdatePasswordSuccess(TntHttpUtils.ResponseBean responseBean) {
        showToast("修改密码成功,请重新登录");
        //修改密码后需要清除登录信息
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        HttpCacheManager.getInstance(mContext).clearFamily();

        PushUtils.stopPush(mContext);//停止推送
        TntApplication.setLogin(false);//标记为未登录


        HttpCacheManager.getInstance(mContext).setIslogin("exitlogin");
        SocketService.closeSocketService(mContext);//退出监听服务
        NotificationUtil.cancelAllNoti(mContext);

        String minePhone = TntUtil.getMinePhone(mContext);


        Intent intent = new Intent(this, LoginActivity.class);
        if (!TextUtils.isEmpty(minePhone)) {
            intent.putExtra("usernum", minePhone);
        }
        // Passes the new password, so the user logs in again with it.
        intent.putExtra("password", mEtNewPassword.getText().toString());
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to screens from
        // the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    public void onUpdatePasswordFailed(TntHttpUtils.ResponseBean responseBean) {
        loadingDialog.dismiss();
        // A null response only closes the dialog. A wrong old password gets its own message.
        if (responseBean != null) {
            // An invalid token shows no toast, and any other code shows the generic failure.
            if (responseBean.errcode == TntHttpUtils.RET_ERROR_PASSWORD_ERROR_1117) {
                showToast(getString(R.string.old_psw_error));
            } else if(responseBean.errcode!= TntHttpUtils.RET_ERROR_TOKEN_INVALID_1004){
                showToast(getString(R.string.update_psw_fail));
            }
        }
    }

    /**
     * Closes the dialog first, then runs the same logout and login-screen sequence as a successful
     * update.
     */
    public void successExit(ResponseExitBean bean) {
        loadingDialog.dismiss();
        //修改密码后需要清除登录信息
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        HttpCacheManager.getInstance(mContext).clearFamily();

        PushUtils.stopPush(mContext);//停止推送
        TntApplication.setLogin(false);//标记为未登录


        HttpCacheManager.getInstance(mContext).setIslogin("exitlogin");
        SocketService.closeSocketService(mContext);//退出监听服务
        NotificationUtil.cancelAllNoti(mContext);


        String minePhone = TntUtil.getMinePhone(mContext);


        Intent intent = new Intent(this, LoginActivity.class);
        if (!TextUtils.isEmpty(minePhone)) {
            intent.putExtra("usernum", minePhone);
        }
        intent.putExtra("password", mEtNewPassword.getText().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Reached when the password change was accepted but the logout call failed.
     */
    public void failsExit(ResponseExitBean bean) {
        loadingDialog.dismiss();
        showToast("修改密码成功,退出登录失败!!");
    }
}
