package com.alvonia.watch.timo.module;

import android.text.TextUtils;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 登入页面请求的处理
 */
public class LoginModule {

    /**
     * 登入方法的请求处理
     *
     * @param phone    登入账号
     * @param psw      登入密码
     * @param listener 回调接口
     */
    public void Login(String phone, String psw, TntHttpUtils.ResponseListener listener, TntHttpUtils.ErrorListener errorListener) {
        // Nothing is sent and neither listener is called when phone or password is empty.
        if (!TextUtils.isEmpty(psw) && !TextUtils.isEmpty(phone)) {
            TntHttpUtils.login(phone, psw, listener, errorListener);
        }
    }

}
