/*
 * Response type whose payload parameter is a list of FenceBean entries, with no members of its
 * own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class ResponseBabyElectronicBarBean extends TntHttpUtils.ResponseBean<ArrayList<FenceBean>> {
}
