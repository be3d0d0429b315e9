/*
 * Backs the story message screen: it fetches the story list, pushes a chosen story to a baby, and
 * forwards on/off-line events from RxBus to the activity. Both HTTP calls use the login token from
 * TntUtil and report through a ResponseListener whose success and failure callbacks each reach the
 * view only when getView() is non-null. Transport-level failures arrive at this presenter's
 * onError(Throwable), because the presenter passes itself as the ErrorListener. openRxBus and
 * closeRxBus bracket the bus subscription held in mSubscribe.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.ResponsePushStoreBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetStoreBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.StoreyMessageActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import rx.Subscription;
import rx.functions.Action1;

public class StoryMessagePresenter extends BasePresenter<StoreyMessageActivity> implements TntHttpUtils.ErrorListener{
    public StoryMessagePresenter(StoreyMessageActivity baseView) {
        super(baseView);
    }

    /**
     * Handle to the RxBus subscription, set by openRxBus and released by closeRxBus.
     */
    private Subscription mSubscribe;

    public void openRxBus() {
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                LogUtils.v(TAG,"call："+rxEvent);
                // Only the "on_off_line" tag is handled, and any other tag is logged and ignored.
                // Publishers of that tag must place a BabyOnOffLineBean in obj, or the cast fails.
                switch(rxEvent.tag){
                    case "on_off_line":
                        BabyOnOffLineBean babyOnOffLineBean = (BabyOnOffLineBean) (rxEvent.obj);
                        getView().WatchIsChangeOnLine(babyOnOffLineBean);
                }
            }
        });
    }
    /**
     * 获取故事列表
     */
    public void getStoreList(Context context, String type) {
        String token = TntUtil.getToken(context);
        TntHttpUtils.getStoreLists(token, type, new TntHttpUtils.ResponseListener<ResponseGetStoreBean>(ResponseGetStoreBean.class) {
            @Override
            protected void onResponseSuccess(ResponseGetStoreBean bean) {
                if (getView()!=null){
                    getView().onGetStoryListSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponseGetStoreBean bean) {
                if (getView()!=null){
                    getView().onGetStoryListFail(bean);
                }
            }
        }, this);
    }
    /**
     * 把故事信息推送给宝贝
     *
     */
    public void pushStore(Context context, long babyId, String id) {
        String token = TntUtil.getToken(context);
        // The push API takes baby ids as a string, so the single id becomes its decimal text: for
        // example, 42 becomes "42".
        String babyIds=babyId+"";
        TntHttpUtils.pushStores(token, babyIds, id, new TntHttpUtils.ResponseListener<ResponsePushStoreBean>(ResponsePushStoreBean.class) {
            @Override
            protected void onResponseSuccess(ResponsePushStoreBean bean) {
                if (getView()!=null){
                    getView().onPushSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponsePushStoreBean bean) {
                if (getView()!=null){
                    getView().onPushFail(bean);
                }
            }
        }, this);
    }
    @Override
    public void onError(Throwable throwable) {
        StoreyMessageActivity view = getView();
        if (view!=null){
            view.onErrorResponse(throwable);
        }
    }

    public void closeRxBus() {
        // Does nothing if openRxBus was never called.
        if (mSubscribe!=null){
            mSubscribe.unsubscribe();
        }
    }
}
