/*
 * Loads, deletes and updates a baby's geofences over HTTP for FenceListActivity, and hands each
 * reply back to that activity. Each request reads the login token from the context saved at
 * construction. Each listener checks that a view is still attached before calling back. Success
 * and error bodies go to the same view callback, so the activity must tell them apart from the
 * bean. Failures reported through the ErrorListener go to onErrorResponse.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeleteFence;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyElectronicBarBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateFence;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.FenceListActivity;
import com.alvonia.watch.timo.utils.AMapUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class FenceListActivityPresenter extends BasePresenter<FenceListActivity> implements TntHttpUtils.ErrorListener {
    /**
     * The activity itself, kept as the Context from which every request reads the token.
     */
    private Context mContext;

    public FenceListActivityPresenter(FenceListActivity baseView) {
        super(baseView);
        mContext = baseView;
    }

    public void getElectrioncFence(long babyId) {
        String token = TntUtil.getToken(mContext);
        // GET_TYPE_CACHE_TO_NET is passed as the fetch mode. The baby id goes as its decimal
        // string, so 42 becomes "42".
        TntHttpUtils.BabysGetGeofence(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, ""+babyId, new TntHttpUtils.ResponseListener<ResponseBabyElectronicBarBean>(ResponseBabyElectronicBarBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyElectronicBarBean bean) {
                if (getView() != null) {
                    getView().onGetElectrioncFence(bean);
                }
            }

            @Override
            protected void onError(ResponseBabyElectronicBarBean bean) {
                // The listener's base error handling runs first, then the error bean reaches the
                // same callback as a success.
                super.onError(bean);
                if (getView() != null) {
                    getView().onGetElectrioncFence(bean);
                }
            }
        }, this);
    }

    public void delFence(final FenceBean fenceBean) {
        // A null fence sends nothing, and no callback fires.
        if (fenceBean != null) {
            String token = TntUtil.getToken(mContext);
            TntHttpUtils.BabysDeleteGeofence(token, ""+fenceBean.getId(), new TntHttpUtils.ResponseListener<ResponseBabyDeleteFence>(ResponseBabyDeleteFence.class){

                @Override
                protected void onResponseSuccess(ResponseBabyDeleteFence bean) {
                    if (getView() != null) {
                        getView().onDelFence(bean);
                    }
                }

                @Override
                protected void onError(ResponseBabyDeleteFence bean) {
                    if (getView() != null) {
                        getView().onDelFence(bean);
                    }
                }
            }, this);
        }
    }

    public void updateFence(final FenceBean fenceBean) {
        if (fenceBean != null) {
            String token = TntUtil.getToken(mContext);
            LatLng latLng = new LatLng(fenceBean.getLatitude(), fenceBean.getLongitude());
            // The fence's stored coordinates go through AMapUtil.transformFromWGSToGCJ, and only
            // the converted pair is sent.
            latLng = AMapUtil.transformFromWGSToGCJ(latLng);
            // Longitude is passed before latitude, the reverse of the LatLng constructor order.
            // Numbers are sent as strings built by concatenation.
            TntHttpUtils.BabysUpdateGeofence(token
                    ,   ""+fenceBean.getId()
                    ,   ""+latLng.longitude
                    ,   ""+latLng.latitude
                    ,   ""+fenceBean.getRadius()
                    ,   ""+fenceBean.getStatus()
                    ,   fenceBean.getFenceName()
                    ,   fenceBean.getStart()
                    ,   fenceBean.getEnd()
                    , new TntHttpUtils.ResponseListener<ResponseBabyUpdateFence>(ResponseBabyUpdateFence.class) {
                        @Override
                        protected void onResponseSuccess(ResponseBabyUpdateFence bean) {
                            if (getView() != null) {
                                // The fenceBean given by the caller, with its unconverted
                                // coordinates, is returned with the reply so the activity knows
                                // which fence it concerns.
                                getView().onUpdateFence(fenceBean, bean);
                            }
                        }

                        @Override
                        protected void onError(ResponseBabyUpdateFence bean) {
                            if (getView() != null) {
                                getView().onUpdateFence(fenceBean, bean);
                            }
                        }
                    }, this);
        }
    }


    /**
     * This is the ErrorListener passed as the last argument of every request here. It forwards the
     * failure only while a view is attached.
     */
    @Override
    public void onError(Throwable e) {
        if (getView() != null) {
            getView().onErrorResponse(e);
        }
    }
}
