/*
 * Fetches one day of a baby's location track from the server and asks the AMap RouteSearch for
 * walking routes between consecutive track points, passing both results to AbsBabyTarkActivity.
 * The RouteSearch is created once from the application context and reports every route back
 * through this presenter's OnRouteSearchListener methods. Only walk results reach the view; bus,
 * drive and ride callbacks just log. Track requests use an inline error listener, so Throwable
 * failures also reach the view's onErrorResponse.
 */
package com.alvonia.watch.timo.presenter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyGetTrack;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.AbsBabyTarkActivity;
import com.alvonia.watch.timo.ui.orverlay.TrackOverlay;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.Calendar;
import java.util.List;

public class BabyTrackPresenter extends BasePresenter<AbsBabyTarkActivity> implements RouteSearch.OnRouteSearchListener {
    private static final String TAG = BabyTrackPresenter.class.getSimpleName();
    /**
     * A single search object for this presenter; all walk queries share it, and their replies come
     * back through onWalkRouteSearched.
     */
    private final RouteSearch mRouteSearch;

    public BabyTrackPresenter(AbsBabyTarkActivity baseView) {
        super(baseView);
        mRouteSearch = new RouteSearch(baseView.getApplicationContext());
        mRouteSearch.setRouteSearchListener(this);
    }

    public void getBabyLocationTrack(String token, final long babyId, Calendar calendar) {
        // A null calendar returns at once, with no request and no view callback.
        if (calendar == null){
            return;
        }
        // Works on a clone so the caller's Calendar keeps its original time; only the day of the
        // input matters.
        Calendar calendar_clone = (Calendar) calendar.clone();

        // For example, an input of 14:30 on some day gives startTime at 00:00:00 and stopTime at
        // 23:59:59 of that same day, in the calendar's own time zone.
        calendar_clone.set(Calendar.HOUR_OF_DAY, 0);
        calendar_clone.set(Calendar.MINUTE, 0);
        calendar_clone.set(Calendar.SECOND, 0);
        long startTime = calendar_clone.getTimeInMillis();

        calendar_clone.set(Calendar.HOUR_OF_DAY, 23);
        calendar_clone.set(Calendar.MINUTE, 59);
        calendar_clone.set(Calendar.SECOND, 59);

        long stopTime = calendar_clone.getTimeInMillis();


        // babyId is sent as a decimal string, and the same id is passed back to the view so it can
        // match the track to the baby.
        TntHttpUtils.getTrace(token, babyId + "", startTime, stopTime, new TntHttpUtils.ResponseListener<ResponseBabyGetTrack>(ResponseBabyGetTrack.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyGetTrack bean) {


                if (getView() != null) {
                    getView().onGetBabyLocationTrack(babyId, bean);
                }
            }

            @Override
            protected void onError(ResponseBabyGetTrack bean) {
                // The error path logs the bean's text before it forwards the same bean to the view
                // that the success path uses.
                LogUtils.e(TAG, "onError: " + bean.toString());
                if (getView() != null) {
                    getView().onGetBabyLocationTrack(babyId, bean);
                }
            }
        }, new TntHttpUtils.ErrorListener() {
            @Override
            public void onError(Throwable error) {
                if (getView() != null) {
                    getView().onErrorResponse(error);
                }
            }
        });
    }


    /**
     * Queues one asynchronous walk query per consecutive pair: three points give the queries 0 to
     * 1 and 1 to 2, while an empty or one-point list gives none. Results arrive one by one through
     * onWalkRouteSearched, each as a separate view call.
     */
    public void calculateWalkRouteAsyn(List<TrackOverlay.TrackMarkBean> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size() - 1; i++) {
                TrackOverlay.TrackMarkBean from = data.get(i);
                TrackOverlay.TrackMarkBean to = data.get(i + 1);
                calculateWalkRoute(from, to);
            }
        }
    }

    private void calculateWalkRoute(TrackOverlay.TrackMarkBean from, TrackOverlay.TrackMarkBean to) {
        // Each LatLonPoint is built latitude-first from the mark's LatLng.
        LatLonPoint mStartPoint = new LatLonPoint(from.getLatLng().latitude, from.getLatLng().longitude);

        LatLonPoint mEndPoint = new LatLonPoint(to.getLatLng().latitude, to.getLatLng().longitude);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        mRouteSearch.calculateWalkRouteAsyn(query);

    }


    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        LogUtils.i(TAG, "onBusRouteSearched: result = " + result + " errorCode = " + errorCode);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        LogUtils.i(TAG, "onDriveRouteSearched: result = " + result + " errorCode = " + errorCode);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        LogUtils.i(TAG, "onWalkRouteSearched: result = " + result + " errorCode = " + errorCode);
        // Only code 1000 with at least one path reaches the view; any other code or an empty
        // result is logged and dropped, so the view gets no call for that segment.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {

                if (getView() != null) {
                    getView().onCalculateWalkRoute(result);
                }
            } else {
                LogUtils.e(TAG, "没有搜索到相关数据！");

            }
        } else {
            LogUtils.e(TAG, "路径查询失败");
        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        LogUtils.i(TAG, "onRideRouteSearched: result = " + result + " errorCode = " + errorCode);
    }
}
