/*
 * Keeps the markers and polylines that a route overlay adds to an AMap in two lists. This lets
 * callers remove them together or move the camera to fit the markers. addMark and addPolyLine
 * record only what the map actually returned, and removeFromMap walks both lists.
 */
package com.alvonia.watch.timo.ui.orverlay.base;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了overlay相关的属性和方法
 */
public abstract class BaseRouteOverlay {
    /**
     * Filled by addMark and addPolyLine, and read by the removal and bounds code.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    private List<Polyline> mPolylines = new ArrayList<>();
    private AMap mAMap;
    protected Context mContext;

    public BaseRouteOverlay(AMap amap, Context context) {
        mAMap = amap;
        mContext=context;
    }

    /**
     * 删除所有的标注and轨迹线
     */
    public void removeFromMap() {
        removeMarks();
        removePolylines();
    }

    /**
     * The bounds come from markers only, so polyline points outside them may fall off screen. 50
     * is the padding in pixels. Any failure while building the bounds or animating is caught and
     * printed.
     */
    public void zoomToSpan() {
        if (mAMap != null) {
            try {
                LatLngBounds bounds = getLatLngBounds();
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclasses may override this to change which points the camera fits.
     */
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (Marker marker : mMarkers) {
            b.include(marker.getPosition());
        }
        return b.build();
    }

    /**
     * 添加标注
     */
    public void addMark(MarkerOptions markerOptions) {
        // Null options or a null map are ignored without error.
        if (markerOptions != null && mAMap != null) {
            Marker marker = mAMap.addMarker(markerOptions);
            if (marker != null) {
                mMarkers.add(marker);
            }
        }
    }

    /**
     * 删除所有标注
     */
    protected void removeMarks() {
        for (Marker marker : mMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
    }

    /**
     * 添加轨迹线
     */
    public void addPolyLine(PolylineOptions polyLineOptions) {
        if (polyLineOptions != null && mAMap != null) {
            Polyline polyline = mAMap.addPolyline(polyLineOptions);
            if (polyline != null) {
                mPolylines.add(polyline);
            }
        }
    }

    /**
     * 删除所有轨迹线
     */
    protected void removePolylines() {
        for (Polyline polyline : mPolylines) {
            if (polyline != null) {
                polyline.remove();
            }
        }
    }
}
