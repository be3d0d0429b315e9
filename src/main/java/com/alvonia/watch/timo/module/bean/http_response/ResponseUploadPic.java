/*
 * Serializable response type whose payload is a nested DataBean holding one portrait url string,
 * with no other members.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseUploadPic extends TntHttpUtils.ResponseBean<ResponseUploadPic.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        public String portraitUrl;
    }
}
