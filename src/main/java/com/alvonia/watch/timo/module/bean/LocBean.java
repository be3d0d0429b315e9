/*
 * Plain serializable holder for one position fix. It has a no-argument constructor and a
 * getter/setter pair for every field except time, which callers such as AbsBabyTarkActivity read
 * directly as loc.time.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * A watch position: locType 0 cell / 1 Wi-Fi / 2 GPS, WGS-84 lat/lon, stamp in seconds,
 * time "yyyy-MM-dd HH:mm:ss".
 */
public class LocBean implements Serializable {
    public int locType;
    public double lat;
    public double lon;
    public long stamp;
    public String time;

    public LocBean() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }
}
