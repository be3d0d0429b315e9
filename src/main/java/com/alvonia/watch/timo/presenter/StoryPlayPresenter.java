/*
 * Drives the story playback screen: it loads the story list, pushes a story to a baby, and relays
 * playback and watch-status events from RxBus to the activity. HTTP results come back through
 * ResponseListener callbacks that call the view only when getView() is non-null. Transport
 * failures land in onError(Throwable), because the presenter registers itself as the
 * ErrorListener. initProgress opens the bus subscription kept in mSubscribe, and unregistRecever
 * releases it.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.ResponsePushStoreBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetStoreBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.StoreyPlayActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import rx.Subscription;
import rx.functions.Action1;

public class StoryPlayPresenter extends BasePresenter<StoreyPlayActivity> implements TntHttpUtils.ErrorListener {
    public StoryPlayPresenter(StoreyPlayActivity baseView) {
        super(baseView);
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
     * Handles the Throwable path for both HTTP calls, since each call passes this presenter as the
     * ErrorListener.
     */
    @Override
    public void onError(Throwable throwable) {
        StoreyPlayActivity view = getView();
        if (view!=null){
            view.onErrorResponse(throwable);
        }
    }
    /**
     * Bus subscription created by initProgress, and null until then.
     */
    private Subscription mSubscribe;
    public void initProgress() {
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                LogUtils.e(TAG,"call："+rxEvent);
                // Events are routed by tag string, and tags not listed here are ignored. "progres"
                // and "druatime" must carry an Integer in obj, and "on_off_line" must carry a
                // BabyOnOffLineBean, since each payload is cast before use.
                switch(rxEvent.tag){
                    case "progres":
                        Integer prtime = (Integer) rxEvent.obj;
                        getView().upProgreTime(prtime);
                        LogUtils.e("zexiong"+prtime);
                        break;
                    case "druatime":
                        Integer druaTime = (Integer) rxEvent.obj;
                        getView().setDruaTime(druaTime);
                        LogUtils.e("zexiong"+druaTime);
                        break;
                    // The end and restart events carry no payload, so only the tag matters.
                    case "end":
                        getView().changePlay(2);
                        break;
                    case "restart":
                        getView().autoPlayMusic();
                        break;
                    case "on_off_line":
                        BabyOnOffLineBean babyOnOffLineBean = (BabyOnOffLineBean) (rxEvent.obj);
                        getView().WatchIsChangeOnLine(babyOnOffLineBean);
                }
            }
        });    }
    /**
     * 把故事信息推送给宝贝
     *
     */
    public void pushStore(Context context, long babyId, String id) {
        String token = TntUtil.getToken(context);
        // pushStores expects the baby id as text, so 7 becomes "7" before the call.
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

    public void  unregistRecever(){
        // Skips the unsubscribe when initProgress has not run, since there is nothing to release.
        if (mSubscribe!=null){
            mSubscribe.unsubscribe();
        }
    }
}
