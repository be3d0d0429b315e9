/*
 * Serves FriendSeachFragment with two calls: a lookup of babies by phone number, and a friend
 * request from one baby to another. Each call runs only when its required strings are non-empty.
 * Each reply is parsed into a typed response bean and reported only while the fragment is
 * attached. Search replies go to onSeachBabyByPhoneSuccess or onSeachBabyByPhoneError. Friend
 * requests go to onFriendRequestSuccess or onFriendRequestFail. Failures from the ErrorListener go
 * to onErrorResponse.
 */
package com.alvonia.watch.timo.presenter;

import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.http_response.ResponseSeachBabyByPhoneBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.FriendSeachFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class FriendSeachPersenter extends BasePresenter<FriendSeachFragment> implements TntHttpUtils.ErrorListener {


    public FriendSeachPersenter(FriendSeachFragment baseView) {
        super(baseView);
    }


    public void sceachBabyByPhone(String token, String phone){
        // Both token and phone must be non-empty. Otherwise no request is made and the fragment
        // hears nothing.
        if(!TextUtils.isEmpty(token)&&!TextUtils.isEmpty(phone)){
            TntHttpUtils.babyInfoByPhone(token, phone, new TntHttpUtils.ResponseListener<ResponseSeachBabyByPhoneBean>(ResponseSeachBabyByPhoneBean.class) {
                @Override
                protected void onResponseSuccess(ResponseSeachBabyByPhoneBean bean) {
                    FriendSeachFragment view=getView();
                    if(view!=null){
                        // A null bean is not dropped. It reaches the fragment as a null list.
                        if(bean==null){
                            view.onSeachBabyByPhoneSuccess(null);
                        }else{
                            // bean.data is cast to a raw ArrayList, which holds only when the
                            // parsed data is an ArrayList instance.
                            view.onSeachBabyByPhoneSuccess((ArrayList)bean.data);
                        }
                    }
                }

                @Override
                protected void onError(ResponseSeachBabyByPhoneBean bean) {
                    // Base error handling runs before the whole error bean is handed to the
                    // fragment.
                    super.onError(bean);
                   FriendSeachFragment view=getView();
                   if(view!=null){
                       view.onSeachBabyByPhoneError(bean);
                   }
                }
            },this);
        }
    }

    /**
     * The baby id is sent as the babyId parameter. Both ids are returned in either callback so
     * the view can match the reply.
     */
    public void sendFriendRequest(String token,final long baby_id,final long friend_id){
        // A null or empty token sends nothing, and neither callback fires.
        if(!TextUtils.isEmpty(token)){
            String babyIdStr=baby_id+"";
            String friend_id_=friend_id+"";
            TntHttpUtils.babyRequestFriending(token, babyIdStr, friend_id_, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
                @Override
                protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                    FriendSeachFragment view=getView();
                    if(view!=null){
                        view.onFriendRequestSuccess(baby_id,friend_id,bean);
                    }
                }

                @Override
                protected void onError(TntHttpUtils.ResponseBean bean) {
                    super.onError(bean);
                    FriendSeachFragment view=getView();
                    if(view!=null){
                        view.onFriendRequestFail(baby_id,friend_id,bean);
                    }
                }
            },this);
        }
    }

    /**
     * This is the ErrorListener passed to both requests above. The failure is forwarded only while
     * the fragment is attached.
     */
    @Override
    public void onError(Throwable e) {
        FriendSeachFragment view=getView();
        if(view!=null){
            view.onErrorResponse(e);
        }
    }
}
