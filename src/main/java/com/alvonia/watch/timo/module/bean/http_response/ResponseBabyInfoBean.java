/*
 * Response type whose payload parameter is a single BabyBean, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseBabyInfoBean extends TntHttpUtils.ResponseBean<BabyBean> {

}
