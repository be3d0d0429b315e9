/*
 * Response type whose payload parameter is a single FamilyBean, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseFamilyInfoBean extends TntHttpUtils.ResponseBean<FamilyBean> {
}
