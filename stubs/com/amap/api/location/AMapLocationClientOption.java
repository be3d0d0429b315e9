// Stand-in for the map SDK's location client options.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * Mode is ignored here.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }
}
