/*
 * Response type whose payload parameter is a getSportTagBean, adding no fields or behaviour of its
 * own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.getSportTagBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponGetTagSportBean extends TntHttpUtils.ResponseBean<getSportTagBean> {
}
