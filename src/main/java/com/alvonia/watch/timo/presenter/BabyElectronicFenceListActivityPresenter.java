/*
 * Loads, deletes and updates a baby's geofences for BabyElectronicFenceListActivity, taking the
 * API token from the activity context on each call. Each request registers a response listener
 * whose success and error paths report to the same view method, plus this presenter as the error
 * listener that forwards any Throwable to onErrorResponse. Only the update path reworks the
 * coordinates before sending them, and it returns the untouched bean to the view alongside the
 * reply.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeleteFence;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyElectronicBarBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateFence;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.BabyElectronicFenceListActivity;
import com.alvonia.watch.timo.utils.AMapUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class BabyElectronicFenceListActivityPresenter extends BasePresenter<BabyElectronicFenceListActivity>implements TntHttpUtils.ErrorListener {
    /**
     * The activity passed to the constructor, used as the Context from which the token is read for
     * every request.
     */
    private Context mContext;

    public BabyElectronicFenceListActivityPresenter(BabyElectronicFenceListActivity baseView) {
        super(baseView);
        mContext = baseView;
    }

    //获取电子栅栏
    public void getElectrioncFence(long babyId){
        String apiToken = TntUtil.getToken(mContext);
        // The leading GET_TYPE_CACHE_TO_NET is passed through to the request unchanged; the
        // add-fence call passes GET_TYPE_ONLY_NET in the same position.
        TntHttpUtils.BabysGetGeofence(TntHttpUtils.GET_TYPE_CACHE_TO_NET,apiToken, String.valueOf(babyId),new TntHttpUtils.ResponseListener<ResponseBabyElectronicBarBean>(ResponseBabyElectronicBarBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyElectronicBarBean bean) {

                if (getView() != null){
                    getView().onGetElectrioncFence(bean);
                }
            }

            @Override
            protected void onError(ResponseBabyElectronicBarBean bean) {
                // Unlike the delete and update paths, this error path also runs the base
                // listener's onError before it notifies the view.
                super.onError(bean);


                if (getView() != null){
                    getView().onGetElectrioncFence(bean);
                }

            }
        },this);
    }

    //删除围栏
    public void delFence(final FenceBean fenceBean){
        // Only the fence id is sent; a null bean returns with no request and no view callback.
        if (fenceBean==null){
            return;
        }

        String apiToken = TntUtil.getToken(mContext);
        TntHttpUtils.BabysDeleteGeofence(apiToken, String.valueOf(fenceBean.getId()), new TntHttpUtils.ResponseListener<ResponseBabyDeleteFence>(ResponseBabyDeleteFence.class) {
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

    //更新围栏
    public void updateFence(final FenceBean fenceBean){
        if (fenceBean==null){
            return;
        }

        String apiToken = TntUtil.getToken(mContext);
        // LatLng is built latitude-first, but BabysUpdateGeofence takes longitude before latitude,
        // so the converted point's fields are read out in that order below.
        LatLng preFenceLatlng = new LatLng(fenceBean.getLatitude(),fenceBean.getLongitude());
        //上传前由 WGS-84 转为 GCJ-02 坐标
        preFenceLatlng = AMapUtil.transformFromWGSToGCJ(preFenceLatlng);
        TntHttpUtils.BabysUpdateGeofence(apiToken, String.valueOf(fenceBean.getId()),
                String.valueOf(preFenceLatlng.longitude),String.valueOf(preFenceLatlng.latitude),
                String.valueOf(fenceBean.getRadius()),String.valueOf(fenceBean.getStatus()),
                fenceBean.getFenceName(),fenceBean.getStart(),fenceBean.getEnd(),
                new TntHttpUtils.ResponseListener<ResponseBabyUpdateFence>(ResponseBabyUpdateFence.class) {
                    @Override
                    protected void onResponseSuccess(ResponseBabyUpdateFence bean) {

                    if (getView() != null) {
                        // The view gets the original bean, which still holds the unconverted
                        // coordinates, together with the server reply.
                        getView().onUpdateFence(fenceBean,bean);
                    }
                    }

                    @Override
                    protected void onError(ResponseBabyUpdateFence bean) {

                    if (getView() != null) {
                        getView().onUpdateFence(fenceBean,bean);
                    }
                    }
                }, this);

    }

    /**
     * Shared by all three requests, so the view cannot tell from this call which request failed.
     */
    @Override
    public void onError(Throwable error) {
        if (getView() != null){
            getView().onErrorResponse(error);
        }
    }
}
