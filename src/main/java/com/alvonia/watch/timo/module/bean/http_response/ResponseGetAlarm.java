/*
 * Serializable response type whose payload parameter is a list of AlarmBean entries, with no
 * members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.AlarmBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetAlarm extends TntHttpUtils.ResponseBean<ArrayList<AlarmBean>> implements Serializable{
}
