// Stand-in for the map SDK's marker options.
package com.amap.api.maps.model;

/**
 * Only the position, title and snippet are kept in this stub; icon and draggable ignore their
 * arguments, unlike the SDK, which keeps both for the marker.
 */
public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
