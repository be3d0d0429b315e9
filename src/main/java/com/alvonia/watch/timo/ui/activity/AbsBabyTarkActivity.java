/*
 * Keeps one Calendar day. Each change of day clears the map, shows a loading dialog and asks
 * BabyTrackPresenter for that day's track. The presenter answers through onGetBabyLocationTrack,
 * which converts the points, places numbered marks and then asks for walking routes. The routes
 * come back through onCalculateWalkRoute and are drawn as polylines. The child is read from the
 * extra written by getStartIntent, so the activity needs that intent to start.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.WalkRouteResult;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.LocBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyGetTrack;
import com.alvonia.watch.timo.presenter.BabyTrackPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.orverlay.TrackOverlay;
import com.alvonia.watch.timo.utils.AMapUtil;
import com.alvonia.watch.timo.utils.TntUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 宝贝一天的轨迹：当天的定位点按顺序标号，相邻两点之间画步行路线；前一天/后一天切换日期
 */
public class AbsBabyTarkActivity extends BaseActivity<BabyTrackPresenter> implements View.OnClickListener {
    private static final String KEY_BABY = "key_baby";

    private BabyBean mBabyBean;
    /**
     * Starts at the current moment; the two buttons move it by whole days.
     */
    private Calendar mDay = Calendar.getInstance();
    private TextView mTvDate;
    private TextView mTvEmpty;
    private TrackOverlay mTrackOverlay;
    /**
     * Formats the day label shown in tv_date.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static Intent getStartIntent(Context context, BabyBean babyBean) {
        Intent intent = new Intent(context, AbsBabyTarkActivity.class);
        intent.putExtra(KEY_BABY, babyBean);
        return intent;
    }

    @Override
    public BabyTrackPresenter bindPresenter() {
        return new BabyTrackPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_track;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        // Requires the BabyBean extra set by getStartIntent; the title and every load use it.
        mBabyBean = (BabyBean) getIntent().getSerializableExtra(KEY_BABY);
        setMyTitle(getString(R.string.track_title, mBabyBean.getName()));
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        // The overlay draws on the map fragment declared in the layout.
        mTrackOverlay = new TrackOverlay(((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap(), mContext);
        loadDay();
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.btn_prev_day).setOnClickListener(this);
        findViewById(R.id.btn_next_day).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two day buttons are registered, so any id other than the previous-day button
        // means next day. Calendar.add carries over month and year ends.
        mDay.add(Calendar.DAY_OF_MONTH, v.getId() == R.id.btn_prev_day ? -1 : 1);
        loadDay();
    }

    private void loadDay() {
        mTvDate.setText(mDateFormat.format(mDay.getTime()));
        // Clearing first keeps the previous day's marks and routes off the map while the new day
        // loads.
        mTrackOverlay.removeFromMap();
        mTvEmpty.setVisibility(View.GONE);
        showLoadingDialog();
        mPresenter.getBabyLocationTrack(TntUtil.getToken(mContext), mBabyBean.getId(), mDay);
    }

    public void onGetBabyLocationTrack(long babyId, ResponseBabyGetTrack bean) {
        hideLoadingDialog();
        // A non-zero errcode, missing data or an empty list each show the empty text and leave the
        // map cleared.
        if (bean.getErrcode() != 0 || bean.getData() == null || bean.getData().isEmpty()) {
            mTvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        List<TrackOverlay.TrackMarkBean> marks = new ArrayList<>();
        for (LocBean loc : bean.getData()) {
            // Points arrive as WGS-84 and are converted to GCJ-02 before they are placed on the
            // AMap map.
            LatLng latLng = AMapUtil.transformFromWGSToGCJ(new LatLng(loc.getLat(), loc.getLon()));
            TrackOverlay.TrackMarkBean mark = new TrackOverlay.TrackMarkBean(latLng, getLocTypeName(loc.getLocType()), loc.time);
            // Labels count from 1 in server order. marks.size() is read before the add, so the
            // third point is labelled "3".
            mTrackOverlay.addStepMark(mark, String.valueOf(marks.size() + 1));
            marks.add(mark);
        }
        // Fits the camera to the marks before any route arrives.
        mTrackOverlay.zoomToSpan();
        // Routes are requested only after every mark is placed; the results return through
        // onCalculateWalkRoute.
        mPresenter.calculateWalkRouteAsyn(marks);
    }

    public void onCalculateWalkRoute(WalkRouteResult result) {
        mTrackOverlay.addStepPolyLine(result);
    }

    private String getLocTypeName(int locType) {
        String[] names = getResources().getStringArray(R.array.track_loc_types);
        // locType indexes the track_loc_types array. A negative or too-large value, such as 5
        // against a three-entry array, shows the unknown string instead.
        return locType >= 0 && locType < names.length ? names[locType] : getString(R.string.unknown);
    }
}
