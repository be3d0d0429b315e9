/*
 * Serializable response type whose payload is a nested DataBean holding one numeric contact id,
 * with no other members.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseContactAddBean extends TntHttpUtils.ResponseBean<ResponseContactAddBean.DataBean> implements Serializable {


    public static class DataBean implements Serializable {

        public long contactId;

    }
}
