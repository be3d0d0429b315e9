/*
 * Loads the national step ranking for one baby and hands the response to the ranking fragment. A
 * server error response goes to the same view callback as a success, after the base listener's own
 * error handling has run. Thrown transport errors are not routed back here, because the error
 * listener passed is null.
 */
package com.alvonia.watch.timo.presenter;

import com.alvonia.watch.timo.module.bean.http_response.ResponseStepRankOfNational;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.NationalRankFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 全国排名详情的业务处理类
 */
public class NationalRankPresenter extends BasePresenter<NationalRankFragment> {
    public NationalRankPresenter(NationalRankFragment baseView) {
        super(baseView);
    }

    public void getNationalRank(String token, long mCurrentBabyId){
        // The baby id is sent as its decimal string.
        TntHttpUtils.getStepRank(token, String.valueOf(mCurrentBabyId),
                new TntHttpUtils.ResponseListener<ResponseStepRankOfNational>(
                        ResponseStepRankOfNational.class
                ) {
                    @Override
                    protected void onResponseSuccess(ResponseStepRankOfNational bean) {
                        if (getView() != null) {
                            getView().onGetNationalRank(bean);
                        }
                    }

                    @Override
                    protected void onError(ResponseStepRankOfNational bean) {
                        // The base class's error handling runs first, and then the error bean is
                        // passed on like a success.
                        super.onError(bean);
                        if (getView() != null) {
                            getView().onGetNationalRank(bean);
                        }
                    }
                }, null);
    }

}
