// Stand-in for the map SDK's map: keeps the markers, circles, polylines and camera it is given, draws nothing.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int LOCATION_TYPE_LOCATE = 1;
    static final float MIN_ZOOM = 3, MAX_ZOOM = 20;
    // Screen size assumed for newLatLngBounds while the map view is not laid out.
    private static final int DEFAULT_WIDTH = 1080, DEFAULT_HEIGHT = 1920;

    /** The view showing this map (MapView or a map fragment's view); its size frames bounds. */
    View view;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private LatLng mTarget;
    private float mZoom = 10;
    private int mMapType = MAP_TYPE_NORMAL;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnMarkerClickListener mOnMarkerClickListener;
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;

    AMap() {
    }

    public interface CancelableCallback {
        void onFinish();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, mMarkers, options);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(mCircles, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(mPolylines, options);
    }

    /**
     * Returns every added marker, on screen or not, whereas the SDK lists only the markers inside
     * the visible screen area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    /** Moves the camera at once; the callback hears onFinish on the main thread. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        if (update.bounds != null) {
            frame(update.bounds, update.padding);
        } else {
            if (update.target != null) {
                mTarget = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                mZoom = update.zoom;
            }
            mZoom += update.zoomBy;
        }
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom));
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    // Web Mercator with 256 px tiles: the largest zoom at which the box fits the view less padding.
    private void frame(LatLngBounds bounds, int padding) {
        boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        double width = Math.max(1, (laidOut ? view.getWidth() : DEFAULT_WIDTH) - 2 * padding);
        double height = Math.max(1, (laidOut ? view.getHeight() : DEFAULT_HEIGHT) - 2 * padding);
        double south = mercatorY(bounds.southwest.latitude), north = mercatorY(bounds.northeast.latitude);
        double lonFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double latFraction = (north - south) / (2 * Math.PI);
        double zoom = Math.min(log2(width / 256 / lonFraction), log2(height / 256 / latFraction));
        mZoom = (float) Math.min(zoom, MAX_ZOOM);
        mTarget = new LatLng(Math.toDegrees(Math.atan(Math.sinh((south + north) / 2))),
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * The listener is dropped, so map taps reach nothing; the SDK calls it when the map is tapped.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * Also dropped: drag callbacks never fire here, unlike the SDK, which reports marker drags to
     * this listener.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    /** Enabling activates the location source, disabling deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (mLocationSource != null && enabled != mMyLocationEnabled) {
            if (enabled) {
                mLocationSource.activate(new LocationSource.OnLocationChangedListener() {
                });
            } else {
                mLocationSource.deactivate();
            }
        }
        mMyLocationEnabled = enabled;
    }

    /**
     * The type is ignored; in the SDK it sets how the my-location point is shown and followed.
     */
    public void setMyLocationType(int type) {
    }

    // What a run reads back and the user's touches, for tests.

    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /** Camera centre, null until the camera was moved there. */
    public LatLng getCameraTarget() {
        return mTarget;
    }

    /** As the SDK: without a listener that consumes the click, the marker shows its info window. */
    public void performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }
}
