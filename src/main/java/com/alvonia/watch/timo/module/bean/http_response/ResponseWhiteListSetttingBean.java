/*
 * Serializable response type whose payload parameter is a single WhiteListSettingBean, with no
 * members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.WhiteListSettingBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseWhiteListSetttingBean extends TntHttpUtils.ResponseBean<WhiteListSettingBean> implements Serializable {
}
