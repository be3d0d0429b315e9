/*
 * Sends the user's answer to a friend request, identified by its message id, and passes the server
 * reply to FriendRequestFragment. Success and error bodies both reach onSendFriendRequest with the
 * message id, so the fragment reads the bean to tell the outcomes apart. Failures reported through
 * the ErrorListener go to onErrorResponse.
 */
package com.alvonia.watch.timo.presenter;

import com.alvonia.watch.timo.module.bean.http_response.ResponseConfirmFriending;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.FriendRequestFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class FriendRequestPresenter extends BasePresenter<FriendRequestFragment> implements TntHttpUtils.ErrorListener {


    public FriendRequestPresenter(FriendRequestFragment baseView) {
        super(baseView);
    }

    /**
     * The token is not checked here, so whatever the caller passes is sent.
     */
    public void sendFriendRequest(String token, final String message_id, int agree){

        // agree is sent as its decimal string, so 1 becomes "1".
        TntHttpUtils.babyConfirmFriending(token, message_id, agree + "", new TntHttpUtils.ResponseListener<ResponseConfirmFriending>(ResponseConfirmFriending.class) {
            @Override
            protected void onResponseSuccess(ResponseConfirmFriending bean) {
                FriendRequestFragment fragment=getView();
                if(fragment!=null){
                    fragment.onSendFriendRequest(message_id,bean);
                }
            }

            @Override
            protected void onError(ResponseConfirmFriending bean) {
                // Base error handling runs first, then the error bean goes to the same callback
                // used on success.
                super.onError(bean);
                FriendRequestFragment fragment=getView();
                if(fragment!=null){
                    fragment.onSendFriendRequest(message_id,bean);
                }
            }
        },this);

    }

    @Override
    public void onError(Throwable e) {
        FriendRequestFragment fragment=getView();
        if(fragment!=null){
            fragment.onErrorResponse(e);
        }
    }
}
