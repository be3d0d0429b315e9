/*
 * Carries the text of a watch upgrade offer: the target version, the current version, change
 * descriptions, and the messages shown before an update, during it and after it fails. It only
 * stores and prints these values; nothing here compares version with currentVersion.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

public class WatchUpInfoBean implements Serializable {


    /**
     * 升级版本号
     */
    private String version;
    /**
     * 说明
     */
    private String modifyDesc;
    /**
     * 更新说明
     */
    private String updateDesc;
    /**
     * 更新前提示
     */
    private String updatePreTip;
    /**
     * 更新中提示
     */
    private String updatingTip;
    /**
     * 更新失败提示
     */
    private String failureTip;
    /**
     * Read and written through getCurrentVersion and setCurrentVersion. Java serialization records
     * this field under its own name, currentVesion, not under the accessor spelling.
     */
    private String currentVesion;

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

    public String getCurrentVersion() {
        return currentVesion;
    }

    public void setCurrentVersion(String currentVesion) {
        this.currentVesion = currentVesion;
    }

    @Override
    public String toString() {
        // Lists the current version first, under the accessor spelling rather than the field name.
        return "WatchUpInfoBean{" +
                "currentVersion='" + currentVesion + '\'' +
                ", version='" + version + '\'' +
                ", modifyDesc='" + modifyDesc + '\'' +
                ", updateDesc='" + updateDesc + '\'' +
                ", updatePreTip='" + updatePreTip + '\'' +
                ", updatingTip='" + updatingTip + '\'' +
                ", failureTip='" + failureTip + '\'' +
                '}';
    }
}
