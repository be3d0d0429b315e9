/*
 * Holds one upgrade progress report: the version being installed, a state code string and a
 * download percentage; the class comment shows a sample payload. babyId has no getter or setter
 * and is read only by toString.
 */
package com.alvonia.watch.timo.module.bean;

public class WatchUpdateBean {

    /**
     * update_version : 1.1.4.9
     * update_state : W
     * download_percent : 30
     */

    private long babyId;
    private String update_version;
    private String update_state;
    /**
     * A whole-number percentage, such as 30 in the sample; no range check is applied here.
     */
    private int download_percent;

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getUpdate_state() {
        return update_state;
    }

    public void setUpdate_state(String update_state) {
        this.update_state = update_state;
    }

    public int getDownload_percent() {
        return download_percent;
    }

    public void setDownload_percent(int download_percent) {
        this.download_percent = download_percent;
    }

    @Override
    public String toString() {
        return "WatchUpdateBean{" +
                "babyId=" + babyId +
                ", update_version='" + update_version + '\'' +
                ", update_state='" + update_state + '\'' +
                ", download_percent=" + download_percent +
                '}';
    }
}
