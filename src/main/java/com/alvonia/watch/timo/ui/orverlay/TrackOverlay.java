/*
 * Draws a walking track on an AMap. addStepPolyLine turns the first path of a walk route result
 * into one textured polyline. addStepMark places markers whose icon is an inflated label view.
 * Both go through the base class, which records what it added so it can later remove it or zoom to
 * it. The constructor installs an info window adapter on the map, so a marker's window shows its
 * title and snippet. TrackMarkBean carries the position, title and snippet for one marker.
 */
package com.alvonia.watch.timo.ui.orverlay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.orverlay.base.BaseRouteOverlay;
import com.alvonia.watch.timo.utils.AMapUtil;

import java.util.List;

public class TrackOverlay extends BaseRouteOverlay {

    /**
     * Both callbacks return the same kind of freshly inflated view, filled with the marker's title
     * and snippet.
     */
    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return getInfoWindowView(marker);
        }
    };

    public TrackOverlay(AMap amap, Context context) {
        super(amap, context);

        // The adapter is set on the whole map, so it also serves markers that other code adds to
        // the same AMap.
        amap.setInfoWindowAdapter(infoWindowAdapter);
    }

    /**
     * fromView renders the label view to a bitmap, so later changes to the view do not reach the
     * marker. The bean's position must be set, and its title and snippet feed the info window.
     */
    public void addStepMark(TrackMarkBean trackMark, String des) {
        View markView = LayoutInflater.from(mContext).inflate(R.layout.view_track_step, null, false);
        TextView tv = (TextView) markView.findViewById(R.id.tv_desc);
        tv.setText(des);

        super.addMark(new MarkerOptions()
                .position(trackMark.getLatLng())
                .icon(BitmapDescriptorFactory.fromView(markView))
                .title(trackMark.getTitle())
                .snippet(trackMark.getSnippet()));
    }

    /**
     * A null result draws nothing. The result must hold at least one path, because only path 0 is
     * read. The points go in this order, all in one line: the start position, then each step's
     * polyline, then the target.
     */
    public void addStepPolyLine(WalkRouteResult result) {
        if (result != null) {
            PolylineOptions polylineOptions = getPolylineOptions();
            polylineOptions.add(AMapUtil.convertToLatLng(result.getStartPos()));
            List<WalkStep> steps = result.getPaths().get(0).getSteps();
            for (WalkStep step : steps) {
                polylineOptions.addAll(AMapUtil.convertArrList(step.getPolyline()));
            }
            polylineOptions.add(AMapUtil.convertToLatLng(result.getTargetPos()));
            addPolyLine(polylineOptions);
        }
    }

    /**
     * Each call builds a new style: the base_track texture, width 18 and opaque ARGB colour
     * 0xff6db74d.
     */
    @NonNull
    private PolylineOptions getPolylineOptions() {
        return new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.base_track))
                .width(18)
                .color(0xff6db74d);
    }

    private View getInfoWindowView(Marker marker) {
        View infoWindowView = LayoutInflater.from(mContext).inflate(R.layout.view_track_mark_info_window, null, false);
        TextView tvLocType = (TextView) infoWindowView.findViewById(R.id.tv_loc_type);
        TextView tvDateInfo = (TextView) infoWindowView.findViewById(R.id.tv_date_info);
        tvLocType.setText(marker.getTitle());
        tvDateInfo.setText(marker.getSnippet());
        return infoWindowView;
    }

    /**
     * A plain holder for one marker; the no-argument constructor leaves all three fields null
     * until they are set.
     */
    public static class TrackMarkBean {
        private LatLng latLng;
        private String title;
        private String snippet;

        public TrackMarkBean() {
        }

        public TrackMarkBean(LatLng latLng, String title, String snippet) {
            this.latLng = latLng;
            this.title = title;
            this.snippet = snippet;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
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
    }
}
