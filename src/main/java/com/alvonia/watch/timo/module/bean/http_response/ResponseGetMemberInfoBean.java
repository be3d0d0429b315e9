/*
 * Response type whose payload parameter is a MemberInfoBean, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseGetMemberInfoBean extends TntHttpUtils.ResponseBean<MemberInfoBean> {
}
