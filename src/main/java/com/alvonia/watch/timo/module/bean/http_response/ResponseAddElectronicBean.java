/*
 * Response type whose payload is a FenceIdBean carrying one fence id.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseAddElectronicBean extends TntHttpUtils.ResponseBean<FenceIdBean> {
}
