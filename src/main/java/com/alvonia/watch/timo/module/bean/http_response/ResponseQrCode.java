/*
 * Serializable response type whose payload parameter is a single QrCodeInfoBean, with no members
 * of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.QrCodeInfoBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseQrCode extends TntHttpUtils.ResponseBean<QrCodeInfoBean> implements Serializable {
}
