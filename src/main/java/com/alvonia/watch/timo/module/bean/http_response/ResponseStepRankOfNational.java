/*
 * Response type whose payload parameter is a NationalRankInfo, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.NationalRankInfo;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ResponseStepRankOfNational extends TntHttpUtils.ResponseBean<NationalRankInfo> {

}
