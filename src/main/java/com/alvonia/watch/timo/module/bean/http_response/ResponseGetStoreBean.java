/*
 * Serializable response type whose payload parameter is a list of StoryBean entries, with no
 * members of its own.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.StoryBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetStoreBean extends TntHttpUtils.ResponseBean<ArrayList<StoryBean>>implements Serializable {
}
