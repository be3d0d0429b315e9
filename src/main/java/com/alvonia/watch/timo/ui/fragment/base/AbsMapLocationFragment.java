package com.alvonia.watch.timo.ui.fragment.base;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * A fragment that follows the phone's own position: startMyLocation starts the location client,
 * and every fix arrives in onMyLocationChanged.
 */
public abstract class AbsMapLocationFragment<P extends BasePresenter> extends BaseFragment<P> implements AMapLocationListener {

    private AMapLocationClient mLocationClient;

    protected abstract void onMyLocationChanged(AMapLocation aMapLocation);

    protected void startMyLocation() {
        // The client is built once and reused, so later calls only restart it.
        if (mLocationClient == null) {
            // The application context keeps the client from holding the fragment's activity.
            mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    protected void stopMyLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes and fixes with a nonzero error code are dropped, so subclasses see only
        // successful ones.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            onMyLocationChanged(aMapLocation);
        }
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            // Releases the client; nulling it lets a later startMyLocation build a fresh one.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
