// Stand-in for the map SDK's marker image: keeps the resource id or the view it was made from.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
    private final int resId;
    private final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    public int getResId() {
        return resId;
    }

    public View getView() {
        return view;
    }
}
