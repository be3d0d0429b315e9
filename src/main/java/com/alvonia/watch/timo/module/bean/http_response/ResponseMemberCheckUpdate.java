/*
 * Response type whose payload is a list of entries, each pairing a BabyBean with an
 * UpdateInfoBean.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.module.UpdateInfoBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class ResponseMemberCheckUpdate extends TntHttpUtils.ResponseBean<ArrayList<ResponseMemberCheckUpdate.DataBean>> {
    /**
     * Unlike most nested payloads in this package, this entry type does not implement
     * Serializable.
     */
    public static class DataBean{
        public BabyBean baby;
        public UpdateInfoBean updateInfo;
    }
}
