/*
 * Response type whose payload parameter is a FriendConfirmBean, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.FriendConfirmBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseConfirmFriending extends TntHttpUtils.ResponseBean<FriendConfirmBean> {
}
