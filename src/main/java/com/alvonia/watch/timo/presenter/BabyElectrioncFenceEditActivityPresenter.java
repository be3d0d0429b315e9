/*
 * Creates and edits geofences for one baby, reading the API token from the activity's context and
 * passing each result to BabyElectrioncFenceEditActivity. Each request gets a typed response
 * listener, whose success and error paths call the same view method, and this presenter as the
 * error listener, which hands any Throwable to the view's onErrorResponse. Numbers go to
 * TntHttpUtils as strings, with longitude before latitude.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAddElectronicBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateFence;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.BabyElectrioncFenceEditActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class BabyElectrioncFenceEditActivityPresenter extends BasePresenter<BabyElectrioncFenceEditActivity>implements TntHttpUtils.ErrorListener {

    /**
     * The activity given to the constructor, kept as the Context from which TntUtil.getToken reads
     * the token on every request.
     */
    private Context mContext;
    public BabyElectrioncFenceEditActivityPresenter(BabyElectrioncFenceEditActivity baseView) {
        super(baseView);
        mContext = baseView;
    }


    //添加围栏
    public void addFence(long babyId,FenceBean fenceBean){
        if (fenceBean==null){
            return;
        }

        String apiToken = TntUtil.getToken(mContext);
        double mLatitude = fenceBean.getLatitude();
        double mLongitude = fenceBean.getLongitude();
        int mRadius = fenceBean.getRadius();

        // New fences are always sent with status 1, whatever the bean holds; updateFence sends the
        // bean's own status instead.
        int mStatus = 1;//默认开启围栏
        String mName = fenceBean.getFenceName();
        String mStart = fenceBean.getStart();
        String mEnd = fenceBean.getEnd();

        // Coordinates are sent as stored in the bean, without conversion; for example, longitude
        // 116.4 and latitude 39.9 go out as the strings "116.4" and "39.9".
        TntHttpUtils.BabysAddGeofence(TntHttpUtils.GET_TYPE_ONLY_NET,apiToken, String.valueOf(babyId),String.valueOf(mLongitude), String.valueOf(mLatitude),
                String.valueOf(mRadius), String.valueOf(mStatus),mName,
                mStart,mEnd, new TntHttpUtils.ResponseListener<ResponseAddElectronicBean>(ResponseAddElectronicBean.class) {
                    @Override
                    protected void onResponseSuccess(ResponseAddElectronicBean bean) {

                        if (getView() != null) {
                            getView().onAddFence(bean);
                        }

                    }

                    @Override
                    protected void onError(ResponseAddElectronicBean bean) {


                        if (getView() != null) {
                            getView().onAddFence(bean);
                        }
                    }
                }, this);
    }

    //更新围栏
    public void updateFence(final FenceBean fenceBean){
        if(fenceBean == null){
            return;
        }

        String apiToken = TntUtil.getToken(mContext);

        TntHttpUtils.BabysUpdateGeofence(apiToken, String.valueOf(fenceBean.getId()),
                String.valueOf(fenceBean.getLongitude()),String.valueOf(fenceBean.getLatitude()),
                String.valueOf(fenceBean.getRadius()),String.valueOf(fenceBean.getStatus()),
                fenceBean.getFenceName(),fenceBean.getStart(),fenceBean.getEnd(),
                new TntHttpUtils.ResponseListener<ResponseBabyUpdateFence>(ResponseBabyUpdateFence.class) {
                    @Override
                    protected void onResponseSuccess(ResponseBabyUpdateFence bean) {

                        if (getView() != null) {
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
     * Receives the Throwable form of failures that TntHttpUtils reports for either request,
     * separately from each listener's bean-based onError.
     */
    @Override
    public void onError(Throwable error) {
        if (getView() != null){
            getView().onErrorResponse(error);
        }
    }
}
