/*
 * Response type whose payload parameter is a WatchUpInfoBean, adding no fields or behaviour of its
 * own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.WatchUpInfoBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponGetWatchUpBean extends TntHttpUtils.ResponseBean<WatchUpInfoBean> {

}
