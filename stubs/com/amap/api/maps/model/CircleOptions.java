// Stand-in for the map SDK's circle options.
package com.amap.api.maps.model;

/**
 * Every setter ignores its value and just returns this in this stub, unlike the SDK, which keeps
 * each value for the circle it draws.
 */
public class CircleOptions {

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
