// Stand-in for the map SDK's geocoder, on the main thread: a reverse query gets "lat,lon" from the query's point;
// a place name "lat,lon" gets that point (no geography here, any other name finds nothing).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    /** The SDK's success code. */
    static final int CODE_OK = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Built at once from the query point with no network lookup, unlike the SDK's online
        // geocoder, so the address line is only the coordinates to six decimals.
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(String.format(Locale.US,
                "%.6f,%.6f", query.point.getLatitude(), query.point.getLongitude())));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(result, CODE_OK);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        String[] parts = query.locationName.trim().split("\\s*,\\s*");
        try {
            if (parts.length == 2) {
                LatLonPoint point = new LatLonPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                found.add(new GeocodeAddress(String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude()), point));
            }
        } catch (NumberFormatException e) {
            // not coordinates: nothing found
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // The code is the success code even when the list is empty; the SDK reports
                    // failed searches with other codes.
                    mListener.onGeocodeSearched(new GeocodeResult(found), CODE_OK);
                }
            }
        });
    }
}
