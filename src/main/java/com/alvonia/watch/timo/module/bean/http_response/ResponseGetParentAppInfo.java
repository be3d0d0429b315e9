/*
 * Serializable response type whose payload holds a url, a description and a numeric version.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseGetParentAppInfo extends TntHttpUtils.ResponseBean<ResponseGetParentAppInfo.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        public String url;
        public String desc;
        /**
         * Starts at 0 and stays there unless a value is assigned.
         */
        public double version = 0;
    }
}
