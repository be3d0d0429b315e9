/*
 * Presenter for the geofence edit screen. Deleting a fence sends a request through TntHttpUtils
 * and reports success or failure to the activity. Transport failures reach this presenter's
 * onError, which only writes a log line while a view is attached.
 */
package com.alvonia.watch.timo.presenter;

import android.util.Log;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.ElectronicBarEditActivity;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ElectronicBarEditPresenter extends BasePresenter<ElectronicBarEditActivity> implements TntHttpUtils.ErrorListener {
    public ElectronicBarEditPresenter(ElectronicBarEditActivity baseView) {
        super(baseView);
    }

    @Override
    public void onError(Throwable e) {
        if (getView() != null) {
            Log.e("TAG", "老虎=eooror=");
        }

    }

    public void UpdateGeofence(String token, String id,
                               String longitude,
                               String latitude,
                               String radius,
                               String status
    ) {
    }

    /**
     * Token and id are not checked here, and the request goes out even with no view attached. Each
     * callback checks for a view before reporting back.
     */
    public void DeleteGeofence(String token, String fenceId) {//删除地蓝
        TntHttpUtils.BabysDeleteGeofence(token, fenceId, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                Log.e("TAG", "老虎=DeleteGeofencesuccess=" + bean.toString());
                if (getView() != null) {
                    getView().onDeleteGeofenceSuccess(bean);
                }
            }


            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                // super.onError runs before the activity's error handler is called.
                super.onError(bean);
                Log.e("TAG", "老虎=DeleteGeofenceerror=" + bean.toString());
                if (getView() != null) {
                    getView().onDeleteGeofenceError(bean);
                }
            }
        }, this);
    }

    public void AddGeofence(String token, String babyId,
                            String longitude,
                            String latitude,
                            String radius,
                            String status) {
        Log.e("TAG", "老虎=AddGeofence=babyId=" + babyId);
        Log.e("TAG", "老虎=AddGeofence=longitude=" + longitude);
        Log.e("TAG", "老虎=AddGeofence=latitude=" + latitude);
        Log.e("TAG", "老虎=AddGeofence=radius=" + radius);
        Log.e("TAG", "老虎=AddGeofence=status=" + status);

    }
}
