// Stand-in for the map SDK's map view: an empty FrameLayout holding an AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap();

    public MapView(Context context, AMapOptions options) {
        super(context);
        mMap.view = this;
        mMap.getUiSettings().setZoomControlsEnabled(options.zoomControlsEnabled);
    }

    public AMap getMap() {
        return mMap;
    }

    // Lifecycle: nothing to start or stop here.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
