/*
 * Shows a child's fence on the map and offers an edit button. onInitWidget asks the presenter for
 * the child's geofence. OnGetBabyGeofenceInfo receives it, switches between the empty hint and the
 * edit button, and draws the fence through showFence, which ElectronicBarEditActivity also uses.
 * The edit button passes the child and the last received fence to the edit screen and closes the
 * preview.
 */
package com.alvonia.watch.timo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.presenter.ElectronicPreviewPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.AMapUtil;

/**
 * 旧版电子围栏预览：地图上显示宝贝的第一个围栏，可进入编辑
 */
public class ElectronBarPreviewActivity extends BaseActivity<ElectronicPreviewPresenter> implements View.OnClickListener {
    private static final String KEY_BABY = "key_baby";

    private BabyBean mBabyBean;
    private FenceBean mFenceBean;

    /**
     * Draws the fence (stored WGS-84) as a marker and a circle on the map and centres on it.
     */
    static void showFence(AMap map, FenceBean fenceBean) {
        // The stored point is converted to GCJ-02, the coordinate system AMap draws in. Without
        // this the marker and circle would be drawn away from the real spot.
        LatLng latLng = AMapUtil.transformFromWGSToGCJ(new LatLng(fenceBean.getLatitude(), fenceBean.getLongitude()));
        map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.fence_marker)));
        // The circle radius is the fence radius in metres, as AMap's CircleOptions takes it. A
        // stroke width of 0 draws only the fill.
        map.addCircle(new CircleOptions().center(latLng).radius(fenceBean.getRadius()).strokeWidth(0).fillColor(0x3317b0b0));
        // Animates the camera to zoom level 14, centred on the fence.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }

    @Override
    public ElectronicPreviewPresenter bindPresenter() {
        return new ElectronicPreviewPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electron_bar_preview;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.fence));
        mBabyBean = (BabyBean) getIntent().getSerializableExtra(KEY_BABY);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        // The child id goes to the presenter as a string, and the reply comes back in
        // OnGetBabyGeofenceInfo.
        mPresenter.getBabyGeoFence(String.valueOf(mBabyBean.getId()), mContext);
    }

    public void OnGetBabyGeofenceInfo(FenceBean fenceBean) {
        // Kept for the edit button; it is null when the child has no fence.
        mFenceBean = fenceBean;
        // A null fence shows the empty hint and hides the edit button; a non-null fence does the
        // reverse.
        findViewById(R.id.tv_empty).setVisibility(fenceBean == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_edit).setVisibility(fenceBean == null ? View.GONE : View.VISIBLE);
        if (fenceBean != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(fenceBean.getFenceName());
            showFence(((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap(), fenceBean);
        }
    }

    @Override
    public void onClick(View v) {
        // This screen closes, so going back from the editor returns to the screen before the
        // preview.
        startActivity(ElectronicBarEditActivity.getStartIntent(mContext, mBabyBean, mFenceBean));
        finish();
    }
}
