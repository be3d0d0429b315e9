/*
 * Holds one location fix for a baby: its id, time stamp, longitude, latitude and location type.
 * Each field has a getter and a setter, and toString prints them all for logging.
 */
package com.alvonia.watch.timo.db.bean;

public class BabyElectronicQuestBean {
    private long babyId;
    private long stamp;
    private double lon;
    private double lat;
    private int locType;

    /**
     * The no-argument form leaves the id, stamp, coordinates and type at zero until the setters
     * fill them.
     */
    public BabyElectronicQuestBean() {
    }

    /**
     * Arguments come in the order lon then lat. A caller that swaps them stores the coordinates
     * reversed, because nothing here checks their ranges.
     */
    public BabyElectronicQuestBean(long babyId, long stamp, double lon, double lat, int locType) {
        this.babyId = babyId;
        this.stamp = stamp;
        this.lat = lat;
        this.lon = lon;
        this.locType = locType;
    }

    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public long getStamp() {
        return stamp;
    }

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

    @Override
    public String toString() {
        return "BabyElectronicQuestBean{" +
                "babyId=" + babyId +
                ", stamp=" + stamp +
                ", lon=" + lon +
                ", lat=" + lat +
                ", locType=" + locType +
                '}';
    }
}
