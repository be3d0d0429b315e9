/*
 * Response type whose payload parameter is an AutoAnswerSettingBean, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.AutoAnswerSettingBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseAutoAnswerSettingBean extends TntHttpUtils.ResponseBean<AutoAnswerSettingBean> {
}
