/*
 * Loads the step ranking among friends for the current baby and passes the response to the
 * fragment. Both a success response and a server error response go to the same view callback, so
 * the fragment has to check the bean itself. Thrown transport errors end in a listener with an
 * empty body and produce no view callback.
 */
package com.alvonia.watch.timo.presenter;

import com.alvonia.watch.timo.module.bean.http_response.ResponseStepRankOfFriend;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.StepRankOfFriendFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 好友排名的处理类
 */
public class StepRankOfFriendPresenter extends BasePresenter<StepRankOfFriendFragment> {
    public StepRankOfFriendPresenter(StepRankOfFriendFragment baseView) {
        super(baseView);
    }

    public void getStepRankOfFriends(String token, long currentBabyId) {
        // The baby id is sent as a string built by concatenation, for example 7 becomes "7".
        TntHttpUtils.getStepRankOfFriends(token, currentBabyId + "",
                new TntHttpUtils.ResponseListener<ResponseStepRankOfFriend>(
                        ResponseStepRankOfFriend.class
                ) {
                    @Override
                    protected void onResponseSuccess(ResponseStepRankOfFriend bean) {
                        if (getView() != null) {
                            getView().onGetStepRankOfFriend(bean);
                        }
                    }

                    @Override
                    protected void onError(ResponseStepRankOfFriend bean) {
                        // The error bean takes the same path as a success.
                        if (getView() != null) {
                            getView().onGetStepRankOfFriend(bean);
                        }
                    }
                }, new TntHttpUtils.ErrorListener() {
                    @Override
                    public void onError(Throwable e) {

                    }
                }
        );
    }
}
