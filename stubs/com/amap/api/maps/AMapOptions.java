// Stand-in for the map SDK's map view options (gestures and controls mean nothing here: no drawing, no touch).
package com.amap.api.maps;

public class AMapOptions {
    boolean zoomControlsEnabled = true;

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public AMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }
}
