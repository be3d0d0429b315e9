/*
 * Serializable response type whose payload parameter is a list of SpofsBean entries, with no
 * members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.SpofsBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetSpofs extends TntHttpUtils.ResponseBean<ArrayList<SpofsBean>> implements Serializable {
}
