/*
 * Reads and writes a baby's auto-answer setting on the server, mirrors each successful result into
 * TntCacheUtil, then reports to AutoAnswerFragment. The token is read from the Context through
 * TntUtil on each call. The cache is written before the view is looked up, so it is updated even
 * when the view has already gone. Thrown errors go through onError(Throwable) to onErrorResponse;
 * failure responses go to the per-request fail callbacks.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.AutoAnswerSettingBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAutoAnswerSettingBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.AutoAnswerFragment;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class AutoAnswerPresenter extends BasePresenter<AutoAnswerFragment> implements TntHttpUtils.ErrorListener {

    public AutoAnswerPresenter(AutoAnswerFragment baseView) {
        super(baseView);
    }

    public void getAnswerCallSetting(final Context context, final long babyId) {
        String token = TntUtil.getToken(context);
        String id = "" + babyId;
        TntHttpUtils.babyGetAnswerCallSetting(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, id, new TntHttpUtils.ResponseListener<ResponseAutoAnswerSettingBean>(ResponseAutoAnswerSettingBean.class) {
            @Override
            protected void onResponseSuccess(ResponseAutoAnswerSettingBean bean) {
                // A null response is ignored entirely: nothing is cached and the view gets no
                // callback.
                if (bean != null) {
                    AutoAnswerSettingBean config = bean.data;
                    // When the response carries no data, a default AutoAnswerSettingBean is cached
                    // instead, so this baby's cache entry is overwritten either way.
                    if (config == null) {
                        TntCacheUtil.get(context).saveBabyAutoAnswerConfig(babyId, new AutoAnswerSettingBean());
                    } else {
                        TntCacheUtil.get(context).saveBabyAutoAnswerConfig(babyId, config);
                    }
                    AutoAnswerFragment view = getView();
                    if (view != null) {
                        view.onGetAutoAnswerSettingSuccess(babyId, bean);
                    }
                }
            }

            @Override
            protected void onError(ResponseAutoAnswerSettingBean bean) {
                super.onError(bean);
                AutoAnswerFragment view = getView();
                if (view != null) {
                    view.onGetAutoAnswerSettingFail(babyId, bean);
                }
            }
        }, this);
    }

    public void saveAnswerCallSetting(final Context context, final long babyId, final String isOpen) {
        String token = TntUtil.getToken(context);
        String id = "" + babyId;
        TntHttpUtils.babySaveAnswerCallSetting(token, id, isOpen, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                // Rather than rereading the server, the cache gets a fresh bean with only enabled
                // set from isOpen; its other fields keep their defaults and replace any earlier
                // cached values for this baby.
                AutoAnswerSettingBean config = new AutoAnswerSettingBean();
                config.enabled = isOpen;
                TntCacheUtil.get(context).saveBabyAutoAnswerConfig(babyId, config);
                AutoAnswerFragment view = getView();
                if (view != null) {
                    // isOpen is passed back so the view can show the value that was saved.
                    view.onSaveAutoAnswerSettingSuccess(babyId, bean, isOpen);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                super.onError(bean);
                AutoAnswerFragment view = getView();
                if (view != null) {
                    view.onSaveAutoAnswerSettingFail(babyId, bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        AutoAnswerFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
