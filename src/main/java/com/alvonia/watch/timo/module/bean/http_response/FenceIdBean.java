/*
 * Serializable holder for one fence id, set and read through its accessors, with toString
 * rendering it as FenceIdBean{fenceId=...}.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import java.io.Serializable;

public class FenceIdBean implements Serializable {

    private long fenceId;

    public long getFenceId() {
        return fenceId;
    }

    public void setFenceId(long fenceId) {
        this.fenceId = fenceId;
    }

    @Override
    public String toString() {
        return "FenceIdBean{" +
                "fenceId=" + fenceId +
                '}';
    }
}
