/*
 * Wraps one FenceBean given at construction. The getter and setter, despite their BarBean names,
 * read and replace that same fence field.
 */
package com.alvonia.watch.timo.module.bean;

/**
 * 发送修改宝贝电子围栏
 *
 */
public class EditBabyElectronicBarBean {
    private FenceBean mBabyElectronicFenceBean;

    public EditBabyElectronicBarBean(FenceBean mBabyElectronicFenceBean) {
        this.mBabyElectronicFenceBean = mBabyElectronicFenceBean;
    }

    public FenceBean getmBabyElectronicBarBean() {
        return mBabyElectronicFenceBean;
    }

    public void setmBabyElectronicBarBean(FenceBean mBabyElectronicFenceBean) {
        this.mBabyElectronicFenceBean = mBabyElectronicFenceBean;
    }
}
