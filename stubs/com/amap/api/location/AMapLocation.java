// Stand-in for the map SDK's location fix: the coordinates a run gave, with an address line made of them.
package com.amap.api.location;

import android.location.Location;

import java.util.Locale;

public class AMapLocation extends Location {
    private final int errorCode;

    AMapLocation(double latitude, double longitude, int errorCode) {
        super("standin");
        setLatitude(latitude);
        setLongitude(longitude);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    // No geography here: province, city and district are empty, the address is "lat,lon".
    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAddress() {
        return String.format(Locale.US, "%.6f,%.6f", getLatitude(), getLongitude());
    }
}
