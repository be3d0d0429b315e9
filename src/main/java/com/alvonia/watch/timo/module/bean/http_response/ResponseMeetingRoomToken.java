/*
 * Response type whose payload is a serializable DataBean holding one room token string, with no
 * other members.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseMeetingRoomToken extends TntHttpUtils.ResponseBean<ResponseMeetingRoomToken.DataBean> {

    public static class DataBean implements Serializable {
        public String roomToken;
    }
}
