/*
 * Response type whose payload parameter is a LoginResultBean, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.LoginResultBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseLoginBean extends TntHttpUtils.ResponseBean<LoginResultBean> {


}
