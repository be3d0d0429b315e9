/*
 * A distinct response type with no members beyond TntHttpUtils.ResponseBean.
 */
package com.alvonia.watch.timo.module.bean;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponsePushStoreBean extends TntHttpUtils.ResponseBean {
}
