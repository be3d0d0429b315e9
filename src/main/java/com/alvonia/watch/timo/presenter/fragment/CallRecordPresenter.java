/*
 * Loads a baby's call log for the call-record fragment and keeps the local cache in step with the
 * server. A server reply is stored before the view is updated. A transport failure falls back to
 * the cached records, so the view still gets onBabyCallRecord with the last saved list.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.CallRecordBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseCallRecord;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.CallRecordFragment;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

public class CallRecordPresenter extends BasePresenter<CallRecordFragment> {

    public CallRecordPresenter(CallRecordFragment view) {
        super(view);
    }

    public void getBabyCallRecord(final Context ctx, String token, final long babyId) {
        String param = babyId + "";
        TntHttpUtils.babyGetCallLog(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, param, new TntHttpUtils.ResponseListener<ResponseCallRecord>(ResponseCallRecord.class) {
            @Override
            protected void onResponseSuccess(ResponseCallRecord response) {
                // A null response bean updates neither the cache nor the view.
                if (response != null) {
                    // The cache is saved even when no view is attached.
                    TntCacheUtil.get(ctx).saveBabyCallRecord(babyId, response.data);

                    CallRecordFragment view = getView();
                    if (view != null) {
                        view.onBabyCallRecord(babyId, response.data);
                    }
                }
            }

            @Override
            protected void onError(ResponseCallRecord error) {
                super.onError(error);
                CallRecordFragment view = getView();
                if (view != null) {
                    view.onBabyCallRecordFail(babyId, error);
                }
            }
        }, new TntHttpUtils.ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                // Reached only on transport failure; a server error bean goes to
                // onBabyCallRecordFail instead. The cache is read only while a view is attached.
                if (getView() != null) {
                    List<CallRecordBean> cacheDatas = TntCacheUtil.get(ctx).getBabyCallRecord(babyId);
                    getView().onBabyCallRecord(babyId, cacheDatas);
                }
            }
        });

    }
}
