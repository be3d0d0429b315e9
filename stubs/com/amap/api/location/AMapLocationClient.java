// Stand-in for the map SDK's location client: reports the position a run sets with setPosition, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    /** Error code reported while no position has been given. */
    public static final int ERROR_NO_POSITION = 12;

    private static final List<AMapLocationClient> sStarted = new ArrayList<>();
    private static double[] sPosition;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    /** Sets the device position; started clients report it at once. */
    public static void setPosition(double latitude, double longitude) {
        sPosition = new double[]{latitude, longitude};
        for (AMapLocationClient client : new ArrayList<>(sStarted)) {
            client.report();
        }
    }

    public static void clearPosition() {
        sPosition = null;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Reports once now, then only when setPosition is called, whereas the AMap SDK keeps
     * delivering fixes at the option's interval until stopped.
     */
    public void startLocation() {
        if (!sStarted.contains(this)) {
            sStarted.add(this);
        }
        report();
    }

    public void stopLocation() {
        sStarted.remove(this);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void report() {
        final AMapLocation location = sPosition == null
                ? new AMapLocation(0, 0, ERROR_NO_POSITION)
                : new AMapLocation(sPosition[0], sPosition[1], 0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sStarted.contains(AMapLocationClient.this) && mListener != null) {
                    if (mOption.onceLocation) {
                        sStarted.remove(AMapLocationClient.this);
                    }
                    mListener.onLocationChanged(location);
                }
            }
        });
    }
}
