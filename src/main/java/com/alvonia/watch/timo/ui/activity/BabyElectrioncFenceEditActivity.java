/*
 * Lets the user create a new geofence for a child, or edit an existing one, on an AMap map, and
 * then save it. onCreate reads the child, the optional fence and the action from the intent. A
 * fence's coordinates go through AMapUtil.transformFromWGSToGCJ before anything is drawn. Every
 * edit writes into the one shared mFenceBean: dragging the marker, searching a location, choosing
 * a radius, naming the area, picking a date or setting a time period. Save hands that bean to the
 * presenter's addFence or updateFence, and onAddFence or onUpdateFence closes the screen with the
 * bean as result when errcode is 0. With no fence extra, mFenceBean is mDefaultFenceBean, which a
 * single device location fix fills in.
 */
package com.alvonia.watch.timo.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAddElectronicBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateFence;
import com.alvonia.watch.timo.presenter.BabyElectrioncFenceEditActivityPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.dialog.easydialog.EasyDialog;
import com.alvonia.watch.timo.ui.dialog.easydialog.IDialogContentListener;
import com.alvonia.watch.timo.ui.dialog.easydialog.IEasyDialog;
import com.alvonia.watch.timo.ui.dialog.easydialog.IViewHolder;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.AMapUtil;
import com.alvonia.watch.timo.utils.LogUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 电子围栏编辑
 */
public class BabyElectrioncFenceEditActivity extends BaseActivity<BabyElectrioncFenceEditActivityPresenter>
        implements
        View.OnClickListener,
        OnDateSetListener,
        LocationSource,
        RadioGroup.OnCheckedChangeListener{
    /**
     * Passed as the action argument of getStartIntent. Any value other than ACRION_ADD is treated
     * as editing, both by the toolbar title and by the save branch.
     */
    public static final int ACRION_ADD = 0;  //0-添加
    public static final int ACTION_EDIT = 1; //1-编辑

    /**
     * Used as keys in the start intent and again in the result intent built by setResultAndFinish,
     * so the caller reads both with the same keys.
     */
    private static final String KEY_BABY = "key_baby";
    private static final String KEY_FENCE = "key_fence";
    private static final String KEY_ACTION = "key_action";

    /**
     * onActivityResult uses these request codes to route returned data to the name handler or the
     * location-search handler.
     */
    private static final int REQ_CODE_INPUT_AREA_NAME = 0X29a;
    private static final int REQ_CODE_SEARCH_LOCATION_999 = 999;

    /**
     * Editing is also the fallback when the intent carries no action extra, because getIntExtra
     * defaults to ACTION_EDIT.
     */
    private int mAction = ACTION_EDIT;
    private BabyBean mBabyBean;

    /**
     * Builds the launch intent. If fenceBean is null, onCreate finds no fence extra and the screen
     * starts from mDefaultFenceBean, which the device location fix positions.
     */
    public static Intent getStartIntent(Context context, @NotNull BabyBean babyBean, @Nullable FenceBean fenceBean, int action){
        Intent intent = new Intent(context,BabyElectrioncFenceEditActivity.class);
        intent.putExtra(KEY_BABY, babyBean);
        intent.putExtra(KEY_FENCE, fenceBean);
        intent.putExtra(KEY_ACTION, action);
        return intent;
    }

    @Override
    public BabyElectrioncFenceEditActivityPresenter bindPresenter(){
        return new BabyElectrioncFenceEditActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_electrionc_fence_edit;
    }

    private TntToolbar mToolbar;
    private ImageView mBtnMapLayoutType;
    private View mBtnMapZoomIn;
    private View mBtnMapZoomOut;
    private View mViewSearchBar;

    private TextView mTvAreaName;
    private TextView mTvData;
    private TextView mTvTime;
    /**
     * Stored by activate and cleared by deactivate.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    private RadioGroup mRg;

    /**
     * mFenceBean and mAction are already set by onCreate here, so the title and the fields show
     * the fence being edited. For example, start "08:00" and end "18:00" display as "08:00 -
     * 18:00".
     */
    @Override
    protected void onInitWidget(@Nullable Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);
        mToolbar = (TntToolbar) findViewById(R.id.toolbar);
        mToolbar.getTitle().setText(mAction == ACRION_ADD?R.string.add_fence:R.string.edit_fence);
        mToolbar.setTextOk(mContext.getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onClickToolbarSave(v);
            }
        });
        mViewSearchBar = findViewById(R.id.view_search_bar);
        mBtnMapLayoutType = (ImageView) findViewById(R.id.btn_map_layout_type);
        mBtnMapZoomIn = findViewById(R.id.btn_map_zoom_in);
        mBtnMapZoomOut = findViewById(R.id.btn_map_zoom_out);

        mTvAreaName = (TextView) findViewById(R.id.tv_area_name);
        mTvData = (TextView) findViewById(R.id.tv_date);
        mTvTime = (TextView) findViewById(R.id.tv_time);

        mRg = (RadioGroup) findViewById(R.id.rg);

        setAreaName(mFenceBean.getFenceName());
        mTvData.setText(mFenceBean.getDate());
        mTvTime.setText(mFenceBean.getStartTime() + " - " + mFenceBean.getEndTime());

        // Maps the stored radius onto a button: RADIUS_200 checks rb_1, RADIUS_1000 checks rb_3,
        // and any other value checks rb_2, which getRadius reads back as RADIUS_500.
        if(mFenceBean.getRadius() == FenceBean.RADIUS_200) {
            mRg.check(R.id.rb_1);
        }else if(mFenceBean.getRadius() == FenceBean.RADIUS_1000) {
            mRg.check(R.id.rb_3);
        }else{
            mRg.check(R.id.rb_2);
        }
    }

    @Override
    protected void onInitListener() {
        mViewSearchBar.setOnClickListener(this);
        mBtnMapLayoutType.setOnClickListener(this);
        mBtnMapZoomIn.setOnClickListener(this);
        mBtnMapZoomOut.setOnClickListener(this);

        mTvAreaName.setOnClickListener(this);
        mTvData.setOnClickListener(this);
        mTvTime.setOnClickListener(this);

        mRg.setOnCheckedChangeListener(this);
    }

    /**
     * mTimeFormat parses bare times onto the same base day, so comparing the resulting
     * milliseconds compares only times of day. For example, "18:00" minus "08:30" is 34,200,000
     * ms, which is 9.5 hours.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm");

    /**
     * mFenceBean starts as this same object, so a location fix written here also changes
     * mFenceBean for a new fence. When a fence extra arrives, mFenceBean is replaced and the fix
     * only updates this unused default.
     */
    private FenceBean mDefaultFenceBean = new FenceBean();
    private FenceBean mFenceBean = mDefaultFenceBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // All extras are read before super.onCreate, so mBabyBean, mFenceBean and mAction are set
        // before the base class's creation runs.
        Intent intent = getIntent();
        if(intent != null){
            Serializable data = intent.getSerializableExtra(KEY_BABY);
            if(data != null && data instanceof BabyBean){
                mBabyBean = (BabyBean) data;
            }

            data = intent.getSerializableExtra(KEY_FENCE);
            if(data != null && data instanceof FenceBean){
                mFenceBean = (FenceBean) data;

                // The incoming coordinates are converted once and written back into the same bean.
                // The converted values are what gets drawn, edited and later passed to the
                // presenter.
                LatLng latLng = new LatLng(mFenceBean.getLatitude(), mFenceBean.getLongitude());
                latLng = AMapUtil.transformFromWGSToGCJ(latLng);
                mFenceBean.setLatitude(latLng.latitude);
                mFenceBean.setLongitude(latLng.longitude);
            }

            mAction = intent.getIntExtra(KEY_ACTION, ACTION_EDIT);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, but setUpMapIfNeeded configures the map only while mMap is still
        // null.
        super.onResume();
        setUpMapIfNeeded();
    }

    private AMap mMap;

    /**
     * Takes the map from the TextureMapFragment and registers the drag listener. It hides the
     * built-in zoom controls, since the layout's own zoom buttons drive changeCamera. Enabling
     * my-location with this activity as LocationSource makes the map call activate.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpMapIfNeeded() {
        if(mMap == null){
            mMap = ((TextureMapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

            mMap.setOnMarkerDragListener(onMarkerDragListener);

            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.setLocationSource(this);
            mMap.setMyLocationEnabled(true);
            mMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
    }

    private Marker mMarker;
    private Circle mCircle;

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        LogUtils.i(TAG, "activate:");
        mOnLocationChangedListener = onLocationChangedListener;
        if(mLocationClient == null){
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //只定位一次。
            mLocationOption.setOnceLocation(true);

            mLocationClient = new AMapLocationClient(mContext);
            mLocationClient.setLocationOption(mLocationOption);
            //设置定位监听
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        if(mLocationClient != null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    public AMapLocationClient mLocationClient = null;

    /**
     * Only a fix with error code 0 is used. Its position goes into mDefaultFenceBean, then
     * mFenceBean is redrawn and the camera moves to it. For a new fence that is the device
     * position; for an edited fence it is the fence's own position.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            LogUtils.i(TAG, "onLocationChanged:");
            if(amapLocation != null) {
                if(amapLocation != null && amapLocation.getErrorCode() == 0){
                    double lat = amapLocation.getLatitude();
                    double lon = amapLocation.getLongitude();
                    LatLng latLng = new LatLng(lat, lon);

                    mDefaultFenceBean.setLatitude(lat);
                    mDefaultFenceBean.setLongitude(lon);

                    updateFence(mFenceBean);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_search_bar:
                onCliclSearchBar(v);
                break;
            case R.id.btn_map_layout_type:
                onCliclBtnMapLayoutType(v);
                break;
            case R.id.btn_map_zoom_in:
                onCliclBtnMapZoomIn(v);
                break;
            case R.id.btn_map_zoom_out:
                onCliclBtnMapZoomOut(v);
                break;
            case R.id.tv_area_name:
                onCliclTvAreaName(v);
                break;
            case R.id.tv_date:
                onCliclTvDate(v);
                break;
            case R.id.tv_time:
                onCliclTvTime(v);
                break;

            case R.id.dialog_time_set_cancel:
                onClickDialogTimeSetCancel(v);
                break;
            case R.id.dialog_time_set_save:
                onClickDialogTimeSetSave(v);
                break;
            case R.id.tv_start_time:
                onClickDialogTvStartTime(v);
                break;
            case R.id.tv_end_time:
                onClickDialogTvEndTime(v);
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if(timePickerView == mDatePickerDialog){
            try {
                String datestr = mDateFormat.format(millseconds);
                mFenceBean.setDate(millseconds);
                mTvData.setText(datestr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(timePickerView == mStartTimePickerDialog){
            try {
                String timestr = mTimeFormat.format(millseconds);
                if( mTimeSetDialogViewHolder != null){
                    mTimeSetDialogViewHolder.setText(R.id.tv_start_time, timestr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(timePickerView == mEndTimePickerDialog){
            try {
                String timestr = mTimeFormat.format(millseconds);
                if( mTimeSetDialogViewHolder != null){
                    mTimeSetDialogViewHolder.setText(R.id.tv_end_time, timestr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Before the first marker and circle exist, only mFenceBean takes the change.
        // addMarkerAndCircle reads getRadius when drawing.
        int radius = getRadius();

        // getRadius reads the checked button rather than checkedId. Both give the same choice, and
        // getRadius also supplies the RADIUS_500 fallback.
        mFenceBean.setRadius(radius);
        if(mCircle != null){
            mCircle.setRadius(radius);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQ_CODE_INPUT_AREA_NAME:
                    onActivityResultEditFenceName(data);
                    break;
                case REQ_CODE_SEARCH_LOCATION_999:
                    onActivityResultSearchLocation(data);
                    break;
            }
        }
    }

    /**
     * The name is trimmed only for the emptiness check and stored untrimmed. "  Home " is kept
     * with its spaces, while "   " is rejected and the old name stays.
     */
    private void onActivityResultEditFenceName(Intent data){
        if(data != null){
            String areaName = FenceAreaNameInputActivity.parseResult(data);
            if(!TextUtils.isEmpty(areaName.trim())){
                mFenceBean.setFenceName(areaName);
                setAreaName(areaName);
            }
        }
    }

    /**
     * The searched coordinates replace the fence position, then updateFence redraws the marker and
     * circle there and animates the camera to them.
     */
    private void onActivityResultSearchLocation(Intent data){
        if(data != null) {
            double lng = LocationSearchActivity.parseLng(data);
            double lat = LocationSearchActivity.parseLat(data);

            mFenceBean.setLatitude(lat);
            mFenceBean.setLongitude(lng);

            updateFence(mFenceBean);
        }
    }

    /**
     * Redraws before moving the camera. Each call replaces the previous marker and circle rather
     * than adding more.
     */
    private void updateFence(FenceBean fenceBean){
        addMarkerAndCircle(fenceBean);
        changeCameraToFence(fenceBean);
    }

    /**
     * Receives the add response. Errcode 0 closes the screen with the result, any other code shows
     * a failure toast, and a null response does nothing.
     */
    public void onAddFence(ResponseAddElectronicBean bean){
        if( bean != null){
            switch (bean.getErrcode()){
                case 0:
                    setResultAndFinish();
                    break;
                default:
                    showToast(getString(R.string.add_fence_fail));
                    break;
            }
        }
    }

    /**
     * Same handling as onAddFence, but for the update response and with the update failure text.
     */
    public void onUpdateFence(FenceBean fenceBean, ResponseBabyUpdateFence bean){
        if(bean != null){
            switch (bean.getErrcode()){
                case 0:
                    setResultAndFinish();
                    break;
                default:
                    showToast(getString(R.string.update_fence_fail));
                    break;
            }
        }
    }

    private void setAreaName(String areaName) {
        mTvAreaName.setText(areaName);
    }

    /**
     * Saving needs mBabyBean. Without it the tap does nothing. Adding sends the child id with the
     * fence, while updating sends only the fence.
     */
    private void onClickToolbarSave(View v) {
        if(mBabyBean != null){
            if(mAction == ACRION_ADD) {
                mPresenter.addFence(mBabyBean.getId(), mFenceBean);
            }else{
                mPresenter.updateFence(mFenceBean);
            }
        }
    }

    private void onCliclSearchBar(View v) {
        Intent intent = new Intent(mContext, LocationSearchActivity.class);
        startActivityForResult(intent, REQ_CODE_SEARCH_LOCATION_999);
    }

    /**
     * Switches between normal and satellite. Any type other than normal switches to normal, and
     * the button icon changes with each switch.
     */
    private void onCliclBtnMapLayoutType(View v) {
        if(mMap != null){
            if(AMap.MAP_TYPE_NORMAL == mMap.getMapType()){
                mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                mBtnMapLayoutType.setImageResource(R.drawable.selector_location_btn_standard_map);
            }else{
                mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                mBtnMapLayoutType.setImageResource(R.drawable.selector_location_btn_satellite_map);
            }
        }
    }

    /**
     * Zooms in one level with the 300 ms animation in changeCamera. Nothing happens before the map
     * is set up.
     */
    private void onCliclBtnMapZoomIn(View v) {
        changeCamera(CameraUpdateFactory.zoomIn(), null);
    }

    private void onCliclBtnMapZoomOut(View v) {
        changeCamera(CameraUpdateFactory.zoomOut(), null);
    }

    /**
     * Opens the name input prefilled with the label's current text. The result returns through
     * REQ_CODE_INPUT_AREA_NAME.
     */
    private void onCliclTvAreaName(View v) {
        Intent intent = FenceAreaNameInputActivity.getStartIntent(mContext, mTvAreaName.getText().toString());
        startActivityForResult(intent, REQ_CODE_INPUT_AREA_NAME);
    }

    /**
     * Each picker is built lazily on first use and then reused. onDateSet relies on these
     * references to know which picker fired.
     */
    TimePickerDialog mStartTimePickerDialog;
    TimePickerDialog mEndTimePickerDialog;
    TimePickerDialog mDatePickerDialog;

    /**
     * The date picker is created once and shown only if not already added.
     */
    private void onCliclTvDate(View v) {
        if(mDatePickerDialog == null){
            mDatePickerDialog = createDatePickerDialog(mContext, this);
        }
        showTimePickerDialog(mDatePickerDialog);
    }

    /**
     * The dialog is built once. Its bindView stores the view holder and fills it from the fence.
     * Before the first bind the holder is null. On later openings the labels are reset from
     * mFenceBean, so times picked in a cancelled dialog are discarded.
     */
    private IEasyDialog mTimeSetDialog;
    private IViewHolder mTimeSetDialogViewHolder;
    private void onCliclTvTime(View v) {
        if(mTimeSetDialog == null) {
            mTimeSetDialog = EasyDialog.newDialog(R.layout.dialog_set_effective_time_period)
                    .setContentListener(new IDialogContentListener() {
                        @Override
                        public void bindView(IEasyDialog dialog, IViewHolder viewHolder) {
                            mTimeSetDialogViewHolder = viewHolder;
                            mTimeSetDialogViewHolder.setText(R.id.tv_start_time, mFenceBean.getStartTime());
                            mTimeSetDialogViewHolder.setText(R.id.tv_end_time, mFenceBean.getEndTime());
                            viewHolder.setOnClickListener(BabyElectrioncFenceEditActivity.this,
                                    R.id.dialog_time_set_cancel,
                                    R.id.dialog_time_set_save,
                                    R.id.tv_start_time,
                                    R.id.tv_end_time);
                        }
                    })
                    .setGravity(Gravity.BOTTOM);
        }

        if(mTimeSetDialogViewHolder != null){
            mTimeSetDialogViewHolder.setText(R.id.tv_start_time, mFenceBean.getStartTime());
            mTimeSetDialogViewHolder.setText(R.id.tv_end_time, mFenceBean.getEndTime());
        }

        mTimeSetDialog.show(getSupportFragmentManager());
    }

    /**
     * Closing the dialog without saving leaves mFenceBean's times untouched.
     */
    private void onClickDialogTimeSetCancel(View v) {
        if(mTimeSetDialog != null){
            mTimeSetDialog.dismiss();
        }
    }

    /**
     * Checks run in order: start not empty, end not empty, then start strictly before end. For
     * example, "22:00" to "06:00" fails as start after end, and "09:00" to "09:00" fails as equal.
     * Only a passing pair updates the label, closes the dialog and is written into the fence. A
     * ParseException is only logged and the dialog stays open.
     */
    private void onClickDialogTimeSetSave(View v) {
        if(mTimeSetDialogViewHolder != null) {
            TextView tvStartTime = (TextView) mTimeSetDialogViewHolder.getView(R.id.tv_start_time);
            TextView tvEndTime = (TextView) mTimeSetDialogViewHolder.getView(R.id.tv_end_time);
            String startTimeStr = tvStartTime.getText().toString().trim();
            if (TextUtils.isEmpty(startTimeStr)) {
                showToast(mContext.getString(R.string.start_time_can_not_null));
            } else {
                String endTimeStr = tvEndTime.getText().toString().trim();
                if (TextUtils.isEmpty(endTimeStr)) {
                    showToast(mContext.getString(R.string.end_time_can_not_null));
                } else {
                    try {
                        long startTime = mTimeFormat.parse(startTimeStr).getTime();
                        long endTime = mTimeFormat.parse(endTimeStr).getTime();
                        if(startTime > endTime){
                            showToast(mContext.getString(R.string.start_time_biger_than_end_time));
                        }
                        else if(startTime == endTime) {
                            showToast(mContext.getString(R.string.start_time_equals_end_time));
                        }else{
                            mTvTime.setText(String.format(Locale.US, "%s - %s", startTimeStr, endTimeStr));
                            mTimeSetDialog.dismiss();
                            mFenceBean.setStartTime(startTimeStr);
                            mFenceBean.setEndTime(endTimeStr);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens a picker whose chosen time onDateSet writes into the dialog's start label.
     */
    private void onClickDialogTvStartTime(View v) {
        if(mStartTimePickerDialog == null){
            mStartTimePickerDialog = createStartTimePickerDialog(mContext, mContext.getString(R.string.start_time), this);
        }
        showTimePickerDialog(mStartTimePickerDialog);
    }

    /**
     * Built with the same factory as the start picker but as a separate instance with its own
     * title, so onDateSet's identity check can tell the two apart.
     */
    private void onClickDialogTvEndTime(View v) {
        if(mEndTimePickerDialog == null){
            mEndTimePickerDialog = createStartTimePickerDialog(mContext, mContext.getString(R.string.end_time), this);
        }
        showTimePickerDialog(mEndTimePickerDialog);
    }

    /**
     * Animates over 300 ms. Calls made before setUpMapIfNeeded has set mMap are ignored.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        if(mMap != null){
            mMap.animateCamera(update, 300, callback);
        }
    }

    /**
     * The isAdded check keeps a picker that is already showing from being added a second time,
     * which a fragment does not allow.
     */
    private void showTimePickerDialog(TimePickerDialog timePickerDialog){
        if(timePickerDialog != null && !timePickerDialog.isAdded()){
            timePickerDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Gives RADIUS_500 for rb_2 and also when no button is checked, because
     * getCheckedRadioButtonId then returns -1 and matches no case.
     */
    private int getRadius(){
        int radius = FenceBean.RADIUS_500;
        switch (mRg.getCheckedRadioButtonId()){
            case R.id.rb_1:
                radius = FenceBean.RADIUS_200;
                break;
            case R.id.rb_3:
                radius = FenceBean.RADIUS_1000;
                break;
        }
        return radius;
    }

    /**
     * Removes the old marker and circle first, so at most one pair is on the map, and only then
     * bails out if there is no map or fence. The circle is drawn with no stroke, and the fill's
     * 0x33 alpha is about 20% opacity.
     */
    private void addMarkerAndCircle(FenceBean fenceBean){
        removeMarkerAndCircle();
        if(  fenceBean == null || mMap == null) {
            return;
        }
        LatLng latLng = new LatLng(fenceBean.getLatitude(), fenceBean.getLongitude());
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fence_marker))
                .position(latLng)
                .draggable(true);
        mMarker = mMap.addMarker(options);

        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .strokeWidth(0)
                .fillColor(0X3317B0B0)
                .radius(getRadius());
        mCircle = mMap.addCircle(circleOptions);
    }

    /**
     * The camera target is read from mFenceBean; both callers pass mFenceBean, so it matches the
     * parameter. Zoom level 14 is used.
     */
    private void changeCameraToFence(FenceBean fenceBean){
        if(fenceBean != null){
            changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mFenceBean.getLatitude(), mFenceBean.getLongitude()), 14), null);
        }
    }

    /**
     * Removes the drawn objects from the map.
     */
    private void removeMarkerAndCircle(){
        if(mCircle != null){
            mCircle.remove();
        }
        if(mMarker != null){
            mMarker.remove();
        }
    }

    private void showCircle(boolean show){
        if(mCircle!=null)
            mCircle.setVisible(show);
    }

    /**
     * The circle is hidden while dragging and re-centred on the drop point. The fence coordinates
     * are updated only at drag end, so a drag reaches the fence only once it finishes.
     */
    AMap.OnMarkerDragListener onMarkerDragListener = new AMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
            showCircle(false);
        }

        @Override
        public void onMarkerDrag(Marker marker) {

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            mCircle.setCenter(marker.getPosition());
            showCircle(true);
            LatLng latLng = marker.getPosition();
            mFenceBean.setLatitude(latLng.latitude);
            mFenceBean.setLongitude(latLng.longitude);
        }
    };

    /**
     * Returns the edited bean, the child and the action under the same keys as the start intent,
     * then closes the screen.
     */
    private void setResultAndFinish(){
        Intent date = new Intent();
        date.putExtra(KEY_BABY, mBabyBean);
        date.putExtra(KEY_FENCE, mFenceBean);
        date.putExtra(KEY_ACTION, mAction);
        setResult(RESULT_OK, date);
        finish();
    }

    /**
     * Both the minimum and the initial value are the current time, so only today or later dates
     * can be picked, on wheels that do not wrap around.
     */
    private TimePickerDialog createDatePickerDialog(Context context, OnDateSetListener listener){
        long minTime = System.currentTimeMillis();
        long curTime = System.currentTimeMillis();
        return new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId(mContext.getString(R.string.cancel))
                .setSureStringId(mContext.getString(R.string.save))
                .setTitleStringId(mContext.getString(R.string.availability_date))
                .setThemeColor(context.getResources().getColor(R.color.theme_color))
                .setType(Type.YEAR_MONTH_DAY)
                .setCyclic(false)
                .setMinMillseconds(minTime)
                .setCurrentMillseconds(curTime)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.text_color_gray))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.text_color_black))
                .setWheelItemTextSize(14)
                .build();

    }

    /**
     * Builds an hour-and-minute picker with the given title. It serves both the start and the end
     * time.
     */
    private TimePickerDialog createStartTimePickerDialog(Context context, String tile, OnDateSetListener listener){
        return new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId(mContext.getString(R.string.cancel))
                .setSureStringId(mContext.getString(R.string.save))
                .setTitleStringId(tile)
                .setThemeColor(context.getResources().getColor(R.color.theme_color))
                .setType(Type.HOURS_MINS)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.text_color_gray))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.text_color_black))
                .setWheelItemTextSize(14)
                .build();

    }
}
