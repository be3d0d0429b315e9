/*
 * Response type whose payload parameter is a list of BabyBean entries, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class ResponseSeachBabyByPhoneBean extends TntHttpUtils.ResponseBean<ArrayList<BabyBean>> {
}
