// Stand-in for the map SDK's marker: holds its options; its info window is the view the map's adapter gives.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

import java.util.List;

public class Marker {
    // Transient like the SDK's native handles: beans that hold a Marker (FenceBean) still go through Gson.
    private final transient AMap map;
    private final transient List<Marker> owner;
    private LatLng position;
    private String title;
    private String snippet;
    private transient View infoWindow;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(AMap map, List<Marker> owner, MarkerOptions options) {
        this.map = map;
        this.owner = owner;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        owner.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /**
     * Icon is dropped; the marker keeps no image here.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
    }

    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        infoWindow = null;
        if (adapter != null) {
            infoWindow = adapter.getInfoWindow(this);
            if (infoWindow == null) {
                infoWindow = adapter.getInfoContents(this);
            }
        }
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindow = null;
    }

    public void remove() {
        owner.remove(this);
        hideInfoWindow();
    }
}
