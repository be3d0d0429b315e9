/*
 * Response type whose payload parameter is a list of LocBean points, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.LocBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class ResponseBabyGetTrack extends TntHttpUtils.ResponseBean<ArrayList<LocBean>> {
}
