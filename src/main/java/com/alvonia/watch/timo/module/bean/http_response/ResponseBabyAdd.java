/*
 * Response type whose payload is a small serializable DataBean holding one numeric baby id.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseBabyAdd extends TntHttpUtils.ResponseBean<ResponseBabyAdd.DataBean> implements Serializable {


    public static class DataBean implements Serializable {
        public long babyId;
    }
}
