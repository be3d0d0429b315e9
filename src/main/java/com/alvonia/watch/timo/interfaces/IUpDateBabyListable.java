package com.alvonia.watch.timo.interfaces;

import com.alvonia.watch.timo.module.bean.BabyBean;

import java.util.List;

/**
 * 这个接口是表示选择婴儿的UI操作，使用者并不关心数据也不关心其他东西，只为了展示UI
 */
public interface IUpDateBabyListable {

    /**
     * 传入婴儿列表数据进行展示
     *
     */
    void upDateBabiesList(List<BabyBean> babiesList);

}
