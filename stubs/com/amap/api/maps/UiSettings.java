// Stand-in for the map SDK's map controls settings.
package com.amap.api.maps;

public class UiSettings {
    /**
     * Ignored here.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
