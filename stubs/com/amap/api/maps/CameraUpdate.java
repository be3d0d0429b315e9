// Stand-in for the map SDK's camera move: what CameraUpdateFactory asked for, applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    float zoomBy;
    LatLngBounds bounds;
    int padding;
}
