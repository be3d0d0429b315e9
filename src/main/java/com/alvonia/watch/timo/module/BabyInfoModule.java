/*
 * Flattens a BabyBean into string fields and forwards them, with a token, to the HTTP helper's
 * baby-update call.
 */
package com.alvonia.watch.timo.module;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 婴儿信息请求的处理
 */
public class BabyInfoModule {

    /**
     * 婴儿信息更新请求
     *
     * @param babyBean 婴儿信息
     */
    public void babyUpdate(String token, BabyBean babyBean, TntHttpUtils.ResponseListener listener, TntHttpUtils.ErrorListener errorListener) {

        // Numeric id and gender become strings by concatenation, so id 42 is sent as "42"; a null
        // babyBean throws here before any request is made.
        String id = babyBean.id + "";
        String name = babyBean.name;
        String gender = babyBean.gender + "";
        String birthday = babyBean.birthday;
        String phone = babyBean.phone;
        String portraitUrl = babyBean.portraitUrl;
        String otherPhone = babyBean.otherPhone;

        TntHttpUtils.babyUpdate(token, id, name, gender, birthday, phone, otherPhone, portraitUrl, listener, errorListener);
    }

}
