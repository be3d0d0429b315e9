/*
 * Reads and writes a baby's locate mode over TntHttpUtils and reports each result to
 * LocationModeFragment. Both requests capture the numeric id and hand it back with the bean, so
 * the fragment can tell which baby a late reply belongs to. Response beans go to the anonymous
 * listeners, and thrown errors go to onError(Throwable), because the presenter registers itself as
 * the ErrorListener.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponseLocationModeBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.LocationModeFragment;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class LocationModePresenter extends BasePresenter<LocationModeFragment> implements TntHttpUtils.ErrorListener {

    public LocationModePresenter(LocationModeFragment baseView) {
        super(baseView);
    }

    /**
     * The id is sent as text, e.g. 7 becomes "7", and the token is read from the context at call
     * time.
     */
    public void getLocateMode(Context context, final long id) {
        String token = TntUtil.getToken(context);
        String babyId = "" + id;
        TntHttpUtils.babyGetLocateMode(token, babyId, new TntHttpUtils.ResponseListener<ResponseLocationModeBean>(ResponseLocationModeBean.class) {

            @Override
            protected void onResponseSuccess(ResponseLocationModeBean bean) {
                LocationModeFragment view = getView();
                if (view != null) {
                    view.onGetLocateModeSuccess(id, bean);
                }
            }

            @Override
            protected void onError(ResponseLocationModeBean bean) {
                super.onError(bean);
                LocationModeFragment view = getView();
                if (view != null) {
                    view.onGetLocateModeFail(id, bean);
                }
            }
        }, this);
    }

    /**
     * locateMode is passed through unchecked, and the reply is parsed only as the generic
     * TntHttpUtils.ResponseBean, so a success carries no mode data back.
     */
    public void saveLocationMode(Context context, final long id, String locateMode) {
        String token = TntUtil.getToken(context);
        String babyId = "" + id;
        TntHttpUtils.babySaveLocateMode(token, babyId, locateMode, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                LocationModeFragment view = getView();
                if (view != null) {
                    view.onSaveLocateModeSuccess(id, bean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                // super.onError runs before the view callback, as in getLocateMode.
                super.onError(bean);
                LocationModeFragment view = getView();
                if (view != null) {
                    view.onSaveLocateModeFail(id, bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        LocationModeFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
