/*
 * Response type whose payload is a serializable DataBean holding one room name string, with no
 * other members.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseCreateMeetingRoom extends TntHttpUtils.ResponseBean<ResponseCreateMeetingRoom.DataBean> {

    public static class DataBean implements Serializable {
        public String roomName;
    }
}
