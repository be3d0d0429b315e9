/*
 * Wraps one FenceBean so it can be passed around as a preview object; the getter and setter read
 * and replace that same reference.
 */
package com.alvonia.watch.timo.module.bean;

/**
 * 预览电子围栏 bean
 */
public class PreviewBabyElectronicBarBean {
    private FenceBean mBabyElectronicFenceBean;

    public PreviewBabyElectronicBarBean(FenceBean babyElectronicFenceBean) {
        mBabyElectronicFenceBean = babyElectronicFenceBean;
    }

    public FenceBean getmBabyElectronicBarBean() {
        return mBabyElectronicFenceBean;
    }

    public void setmBabyElectronicBarBean(FenceBean babyElectronicFenceBean) {
        mBabyElectronicFenceBean = babyElectronicFenceBean;
    }
}
