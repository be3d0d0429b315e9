// Stand-in for the map SDK's framework map fragment: an empty view holding an AMap.
package com.amap.api.maps;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TextureMapFragment extends Fragment {
    private final AMap mMap = new AMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap.view = new FrameLayout(inflater.getContext());
        return mMap.view;
    }

    public AMap getMap() {
        return mMap;
    }
}
