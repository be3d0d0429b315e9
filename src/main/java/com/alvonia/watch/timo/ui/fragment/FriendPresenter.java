/*
 * Connects FriendFragment to the sources of a baby's friend data. It fetches the friend list over
 * HTTP, loads pending friend requests from local storage on an RxJava background thread, and fills
 * the baby-info cache for requesters not yet cached. Each fragment callback reads the view through
 * getView() and skips delivery when it returns null, so a result that arrives after the view is
 * gone is dropped. The presenter passes itself as the ErrorListener for the friend-list call.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.content.Context;

import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFriendBean;
import com.alvonia.watch.timo.network.RxJavaUtil;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendPresenter extends BasePresenter<FriendFragment>
    implements TntHttpUtils.ErrorListener{
    public FriendPresenter(FriendFragment baseView) {
        super(baseView);
    }
    
    /**
     * The id goes into the request as a string (42 becomes "42"), while the original long is
     * captured so every callback can report which baby the result belongs to.
     */
    public void getFriendsOfBaby(String token, final long id){
        String baby_id = id + "";
        TntHttpUtils.getFriendsOfBaby(0,token,baby_id,new TntHttpUtils.ResponseListener<ResponseFriendBean>(ResponseFriendBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFriendBean bean) {
                FriendFragment fragment = FriendPresenter.this.getView();
                if (fragment != null) {
                  	 // A null body is forwarded as a null list, so the fragment receives null
                  	 // rather than an empty list.
                  	 if (bean == null) {
                  		 fragment.onGetFriendOfBaby(id,null);
                     }else{
                    	 // The cast assumes bean.data holds an ArrayList of BabyBean; any other
                    	 // List type would throw ClassCastException here.
                    	 fragment.onGetFriendOfBaby(id,(ArrayList<BabyBean>)bean.data);
                     }
                }
            }
            
            @Override
            protected void onError(ResponseFriendBean bean) {
            	// The base handling runs first, then the fragment receives the same error bean
            	// tagged with the baby id.
            	super.onError(bean);
            	 FriendFragment fragment = FriendPresenter.this.getView();
                 if (fragment != null) {
                 	fragment.onGetFriendError(id,bean);
                 }
            }
        },this);
    }
    
    /**
     * Errors reported through the ErrorListener end here and produce no callback to the fragment.
     */
    @Override
    public void onError(Throwable e) {
    }

    /**
     * A null context returns before anything is subscribed. Otherwise the local query runs on the
     * io scheduler and its result is delivered on the main thread, so the fragment is called on
     * the UI thread.
     */
    public void getFriendRequest(Context context,final long baby_id){
        if (context == null) {
            return;
        }
        // An error from the source is ignored here, so the fragment gets no callback for it.
        Observable<List<FriendRequestBean>> requestObserver = RxJavaUtil.getFriendFormLocation(context, baby_id);
        requestObserver
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<FriendRequestBean>>() {
                       @Override
                       public void call(List<FriendRequestBean> friendRequestList) {
                           FriendFragment fragment = getView();
                           if (fragment != null) {
                           	fragment.onGetFriendRequest(baby_id,friendRequestList);
                           }
                       }
                       }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                       }
                       });
    
    }

	/**
	 * For each request whose baby_id has no cached BabyBean, this starts one babyInfo request and
	 * saves a successful reply to the cache. Ids already cached cost nothing. Two requests with
	 * the same uncached id each start their own lookup, because the cache is filled only when a
	 * reply arrives.
	 */
	public void perCacheReuqestFriend(final Context context,
									  List<FriendRequestBean> list) {
   
        if (list == null) {
            return;
        }
        // The token is read once and shared by every lookup in the loop.
        String token = TntUtil.getToken(context);
        for(FriendRequestBean bean:list){
            long baby_id =  bean.baby_id;
            BabyBean baby = TntCacheUtil.get(context).getBabyInfo(baby_id);
            if (baby == null) {
                // No error listener is passed and no failure callback is overridden, so a failed
                // lookup leaves that baby uncached until a later call.
                TntHttpUtils.babyInfo(token,baby_id + "", new TntHttpUtils.ResponseListener<ResponseBabyInfoBean>(ResponseBabyInfoBean.class) {
                    @Override
                    protected void onResponseSuccess(ResponseBabyInfoBean bean) {
                        if(bean != null && bean.data != null){
                            BabyBean babyBean = bean.data;
                            TntCacheUtil.get(context).saveBabyInfo(babyBean);
                        }
                    }
                },null);
                
            }
        }
    }

}
