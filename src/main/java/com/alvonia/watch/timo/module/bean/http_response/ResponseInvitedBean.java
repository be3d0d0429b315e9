/*
 * Serializable response type whose payload parameter is a single InvitedBean, with no members of
 * its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.InvitedBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseInvitedBean extends TntHttpUtils.ResponseBean<InvitedBean> implements Serializable {
}
