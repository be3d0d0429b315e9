/*
 * Response type whose payload parameter is a list of CallRecordBean entries, with no members of
 * its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.CallRecordBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class ResponseCallRecord extends TntHttpUtils.ResponseBean<ArrayList<CallRecordBean>> {
}
