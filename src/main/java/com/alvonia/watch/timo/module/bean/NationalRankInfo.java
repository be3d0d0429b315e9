/*
 * Carries a ranking response. owner holds the current user's own entry and tops holds the leading
 * entries, both as TopsBean, and the class comment shows the JSON shape. The class only stores and
 * prints these values.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;
import java.util.List;

public class NationalRankInfo implements Serializable {


    /**
     * owner : {"rank_num":0,"user_id":115,"calorie":0,"mood":0,"sport_time":0,"distance":0,"step":0}
     * tops : [{"baby_id":31350197,"birthday":201611210000,"user_id":122,"calorie":1546,"sex":240,"mood":100,"distance":3.66666666666667,"step":1717}]
     */

    private TopsBean owner;
    private List<TopsBean> tops;

    public TopsBean getOwner() {
        return owner;
    }

    public void setOwner(TopsBean owner) {
        this.owner = owner;
    }

    public List<TopsBean> getTops() {
        return tops;
    }

    public void setTops(List<TopsBean> tops) {
        this.tops = tops;
    }

    @Override
    public String toString() {
        return "NationalRankInfo{" +
                "owner=" + owner +
                ", tops=" + tops +
                '}';
    }
}
