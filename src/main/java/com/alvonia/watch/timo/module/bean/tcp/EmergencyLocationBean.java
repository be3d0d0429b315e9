/*
 * Carries one position report for a babyId: a stamp, longitude and latitude, a locType code and a
 * reqType code taken from the constants above.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class EmergencyLocationBean {

    public static final int LOC_TYPE_VILLAGE = 0;
    public static final int LOC_TYPE_WIFI = 1;
    public static final int LOC_TYPE_GPS = 2;

    public static final int REQ_TYPE_SOS = 1;
    public static final int REQ_TYPE_LOC = 2;

    public long babyId;
    public long stamp;
    public double lon;
    public double lat;
    public int locType;
    public int reqType;


    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    /**
     * Scales the stored value by 1000 on the way out, e.g. a stored 1700000000 is returned as
     * 1700000000000, so callers get a value a thousand times the raw field.
     */
    public long getStamp() {
        return stamp * 1000L;
    }

    /**
     * Stores the value unscaled, so set then get does not round-trip: setStamp(5) followed by
     * getStamp() gives 5000.
     */
    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    @Override
    public String toString() {
        // Prints the raw stored stamp, not the scaled value getStamp() returns.
        return "EmergencyLocationBean{" +
                "babyId=" + babyId +
                ", stamp=" + stamp +
                ", lon=" + lon +
                ", lat=" + lat +
                ", locType=" + locType +
                ", reqType=" + reqType +
                '}';
    }

}
