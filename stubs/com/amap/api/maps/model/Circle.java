// Stand-in for the map SDK's circle overlay.
package com.amap.api.maps.model;

import java.util.List;

public class Circle {
    private final List<Circle> owner;

    /** Made by AMap.addCircle; owner is the map's circle list. */
    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        owner.add(this);
    }

    /**
     * These setters store nothing here.
     */
    public void setCenter(LatLng center) {
    }

    public void setRadius(double radius) {
    }

    public void setVisible(boolean visible) {
    }

    public void remove() {
        owner.remove(this);
    }
}
