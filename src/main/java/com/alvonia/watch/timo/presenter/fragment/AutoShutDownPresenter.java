/*
 * Fetches and saves a baby's spofs settings through TntHttpUtils and reports each result to
 * AutoShutDownFragment. getSpofs hands the whole ResponseGetSpofs to the view, while saveSpofs
 * wraps a single SpofsBean into a one-element list before sending. Callbacks carry babyId, and
 * thrown errors reach onErrorResponse through onError(Throwable).
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alvonia.watch.timo.module.bean.SpofsBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetSpofs;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.AutoShutDownFragment;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AutoShutDownPresenter extends BasePresenter<AutoShutDownFragment> implements TntHttpUtils.ErrorListener {

    public AutoShutDownPresenter(AutoShutDownFragment baseView) {
        super(baseView);
    }

    public void getSpofs(Context context, final long babyId) {
        String token = TntUtil.getToken(context);
        String id = "" + babyId;
        // Uses GET_TYPE_CACHE_TO_NET; the token comes from TntUtil for the given Context.
        TntHttpUtils.babyGetSpofs(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, id, new TntHttpUtils.ResponseListener<ResponseGetSpofs>(ResponseGetSpofs.class) {
            @Override
            protected void onResponseSuccess(ResponseGetSpofs bean) {
                AutoShutDownFragment view = getView();
                if (view != null) {
                    view.onGetSpofsSuccess(babyId, bean);
                }
            }

            @Override
            protected void onError(ResponseGetSpofs bean) {
                super.onError(bean);
                AutoShutDownFragment view = getView();
                if (view != null) {
                    view.onGetSpofsFail(babyId, bean);
                }
            }
        }, this);
    }

    /**
     * babyId is captured for the callbacks; the context is used only to read the token.
     */
    public void saveSpofs(final Context context, final long babyId, SpofsBean spofsBean) {
        String token = TntUtil.getToken(context);
        String id = "" + babyId;
        String spofssJson = null;
        // A null spofsBean leaves the payload null, and the save request is still sent.
        if (spofsBean != null) {
            List<SpofsBean> spofs = new ArrayList<>();
            spofs.add(spofsBean);
            // The TypeToken gives Gson the full List<SpofsBean> type, so the bean is serialized
            // with its declared type as an array of one object.
            Type type = new TypeToken<List<SpofsBean>>() {
            }.getType();
            spofssJson = GsonUtils.toJson(spofs, type);
        }
        // Writes the payload, possibly null, through LogUtils.e before the request.
        LogUtils.e(spofssJson);
        TntHttpUtils.babySaveSpofs(token, id, spofssJson, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                AutoShutDownFragment view = getView();
                if (view != null) {
                    view.onSaveSpofsSuccess(babyId, bean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                super.onError(bean);
                AutoShutDownFragment view = getView();
                if (view != null) {
                    // The view's failure callback here is saveSpofsFail, not the onX form the
                    // other callbacks use.
                    view.saveSpofsFail(babyId, bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        AutoShutDownFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }

}
