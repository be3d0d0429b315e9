/*
 * Mutable holder for upgrade information: a version string plus description and tip strings, each
 * read and written through its own getter and setter with no validation.
 */
package com.alvonia.watch.timo.module;

/**
 * 升级信息
 */
public class UpdateInfoBean {
    /**
     * All fields start null until set, so readers should expect null for anything the producer
     * left out.
     */
    private String    version;
    private String    modifyDesc;
    private String    updateDesc;
    private String    updatePreTip;
    private String    updatingTip;
    private String    failureTip;

    /**
     * Version is kept as text, so any comparison of versions is left to callers.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModifyDesc() {
        return modifyDesc;
    }

    public void setModifyDesc(String modifyDesc) {
        this.modifyDesc = modifyDesc;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getUpdatePreTip() {
        return updatePreTip;
    }

    public void setUpdatePreTip(String updatePreTip) {
        this.updatePreTip = updatePreTip;
    }

    public String getUpdatingTip() {
        return updatingTip;
    }

    public void setUpdatingTip(String updatingTip) {
        this.updatingTip = updatingTip;
    }

    public String getFailureTip() {
        return failureTip;
    }

    public void setFailureTip(String failureTip) {
        this.failureTip = failureTip;
    }

}
