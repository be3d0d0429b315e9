/*
 * Removes a friend from a baby's friend list over HTTP and reports the result to
 * FriendDetailFragment. Both ids are captured by the listener, so the success and failure
 * callbacks tell the fragment which pair the reply concerns. Failures reported through the
 * ErrorListener go to onErrorResponse. Every callback is skipped once the fragment is detached.
 */
package com.alvonia.watch.timo.presenter;

import android.text.TextUtils;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.FriendDetailFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class FriendDetailPersenter extends BasePresenter<FriendDetailFragment> implements TntHttpUtils.ErrorListener {


    public FriendDetailPersenter(FriendDetailFragment baseView) {
        super(baseView);
    }


    public void deletFriend(String token,final long baby_id,final long friend_id){
        // A null or empty token sends nothing, and no callback fires.
        if(!TextUtils.isEmpty(token)){
            // The baby id is sent as the babyId parameter, in decimal form.
            String babyIdStr=baby_id+"";
            // The friend id is sent as its decimal string, so 1001 becomes "1001".
            String friend_id_=friend_id+"";
            TntHttpUtils.babyRemoveFriend(token, babyIdStr, friend_id_, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
                @Override
                protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                    FriendDetailFragment view=getView();
                    if(view!=null){
                        view.onDeletFriendSuccess(baby_id,friend_id,bean);
                    }
                }

                @Override
                protected void onError(TntHttpUtils.ResponseBean bean) {
                    // Base error handling runs before the fragment is told of the failure.
                    super.onError(bean);
                    FriendDetailFragment view=getView();
                    if(view!=null){
                        view.onDeletFriendFail(baby_id,friend_id,bean);
                    }
                }
            },this);
        }
    }

    @Override
    public void onError(Throwable e) {
        FriendDetailFragment view=getView();
        if(view!=null){
            view.onErrorResponse(e);
        }
    }
}
