/*
 * Serializable response type whose payload parameter is a single BabyKgStatusBean, with no members
 * of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.BabyKgStatusBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseGetKgStatusCode extends TntHttpUtils.ResponseBean<BabyKgStatusBean> implements Serializable {
}
