/*
 * Response type carrying a list of baby states, which can also be built locally from one state or
 * from an existing list.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class ResponseBabyStateBean extends TntHttpUtils.ResponseBean<ArrayList<BabyStateBean>> {
    public ResponseBabyStateBean() {
    }

    public ResponseBabyStateBean(BabyStateBean babyStateBean) {
        data = new ArrayList<BabyStateBean>();
        data.add(babyStateBean);
    }

    /**
     * Keeps the given list itself, so later changes to it show in data.
     */
    public ResponseBabyStateBean(ArrayList<BabyStateBean> babyStateList) {
        data = babyStateList;
    }
}
