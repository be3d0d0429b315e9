/*
 * Serializable wrapper around a list of fences, filled only through its package-private
 * constructor, which stores the given list reference.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电子围栏列表
 */
public class BabyElectronicBarListBean implements Serializable {

    List<FenceBean> mElectronicList;

    BabyElectronicBarListBean(List<FenceBean> electronicList) {
        mElectronicList = electronicList;
    }

}
