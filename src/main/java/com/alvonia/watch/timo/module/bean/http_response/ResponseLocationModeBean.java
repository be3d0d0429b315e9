/*
 * Serializable response type whose payload parameter is a single LocationModeBean, with no members
 * of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.LocationModeBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseLocationModeBean extends TntHttpUtils.ResponseBean<LocationModeBean> implements Serializable {
}
