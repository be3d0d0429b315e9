/*
 * Serializable response type whose payload is a nested DataBean holding one integer status, with
 * no other members.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseMemberExistBean extends TntHttpUtils.ResponseBean<ResponseMemberExistBean.DataBean> implements Serializable {


    public static class DataBean implements Serializable {

        public int status;

    }
}
