/*
 * Loads and saves the scene list for one baby through TntHttpUtils and reports results to
 * SenceModelFragment. Loading uses GET_TYPE_CACHE_TO_NET and hands the id back with the bean,
 * while saving turns the SenceBean list into JSON first. Thrown errors reach onError(Throwable),
 * which the presenter registers as the ErrorListener for both calls.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.SenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseSenceBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.SenceModelFragment;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

public class SenceModulePresenter extends BasePresenter<SenceModelFragment> implements TntHttpUtils.ErrorListener {
    public SenceModulePresenter(SenceModelFragment baseView) {
        super(baseView);
    }

    /**
     * The id is captured so onGetSence and onGetSenceFail can report which baby the reply is for,
     * e.g. id 3 is sent as "3" and returned as 3.
     */
    public void getSence(Context context, final long id) {
        String token = TntUtil.getToken(context);
        String babyId = "" + id;
        TntHttpUtils.babyGetScenes(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, babyId, new TntHttpUtils.ResponseListener<ResponseSenceBean>(ResponseSenceBean.class) {

            @Override
            protected void onResponseSuccess(ResponseSenceBean obj) {
                SenceModelFragment view = getView();
                if (view != null) {
                    view.onGetSence(id, obj);
                }
            }

            @Override
            protected void onError(ResponseSenceBean obj) {
                super.onError(obj);
                SenceModelFragment view = getView();
                if (view != null) {
                    view.onGetSenceFail(id, obj);
                }
            }
        }, this);
    }

    public void saveScenes(Context context, final long id, List<SenceBean> mDatas) {
        String token = TntUtil.getToken(context);
        String babyId = "" + id;
        String data;
        // A null or empty list sends null rather than a serialized empty list, while a list of two
        // beans goes through GsonUtils.toJson as one string.
        if (mDatas == null || mDatas.size() == 0) {
            data = null;
        } else {
            data = GsonUtils.toJson(mDatas);
        }
        // The payload, possibly null, is logged before the request goes out.
        LogUtils.e(data);
        TntHttpUtils.babySaveScenes(token, babyId, data, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {

            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                SenceModelFragment view = getView();
                if (view != null) {
                    view.onSaveScenesSuccess(bean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                // As in getSence, super.onError runs first, and then onSaveScenesFalis gets the
                // bean.
                super.onError(bean);
                SenceModelFragment view = getView();
                if (view != null) {
                    view.onSaveScenesFalis(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        SenceModelFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
