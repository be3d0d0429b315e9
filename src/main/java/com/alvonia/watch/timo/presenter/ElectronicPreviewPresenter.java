/*
 * Presenter for the geofence preview screen: it fetches a baby's fences and gives the first one to
 * the activity, or null when there are none. Errors of either kind are received but not passed on
 * to the view.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyElectronicBarBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.ElectronBarPreviewActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ElectronicPreviewPresenter extends BasePresenter<ElectronBarPreviewActivity> implements TntHttpUtils.ErrorListener {
    public ElectronicPreviewPresenter(ElectronBarPreviewActivity baseView) {
        super(baseView);
    }

    @Override
    public void onError(Throwable e) {

    }


    /**
     * Does nothing for a null babyId. The token is read from the given context, not from the view.
     */
    public void getBabyGeoFence(String babyId, Context mContext) {
        if (babyId != null) {
            String token = TntUtil.getToken(mContext);
            // The first argument is passed as GET_TYPE_CACHE_TO_NET. Only the first fence in the
            // response is shown.
            TntHttpUtils.BabysGetGeofence(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, babyId, new TntHttpUtils.ResponseListener<ResponseBabyElectronicBarBean>(ResponseBabyElectronicBarBean.class) {
                @Override
                protected void onResponseSuccess(ResponseBabyElectronicBarBean bean) {
                    // A null bean or a detached view skips the callback. A non-null bean whose
                    // data is null or an empty list gives the view null.
                    if (bean != null && getView() != null) {
                        if (bean.data != null && bean.data.size() > 0) {
                            getView().OnGetBabyGeofenceInfo(bean.data.get(0));
                        } else
                            getView().OnGetBabyGeofenceInfo(null);
                    }
                }

                @Override
                protected void onError(ResponseBabyElectronicBarBean bean) {
                    super.onError(bean);
                }
            }, new TntHttpUtils.ErrorListener() {
                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    public void UpdateGeofence(String token, String id,
                               String longitude,
                               String latitude,
                               String radius,
                               String status
    ) {
    }

}
