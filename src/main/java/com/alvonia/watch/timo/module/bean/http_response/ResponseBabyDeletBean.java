/*
 * Response type that gives ResponseBean no payload type, leaving it untyped.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseBabyDeletBean extends TntHttpUtils.ResponseBean {
}
