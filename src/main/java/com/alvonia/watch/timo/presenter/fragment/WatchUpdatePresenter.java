/*
 * Connects the watch-update screen to two sources. One is HTTP requests that fetch watch update
 * info and start an update for a baby id. The other is an RxBus stream whose "tcp_type_watch_up"
 * events carry download progress. Results reach the WatchUpdateFragment only while getView() is
 * non-null. registTcpRecever opens the one subscription held in mSubscribe and unregistChatRecever
 * ends it, so they should bracket the time progress is expected.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvonia.watch.timo.module.bean.WatchUpdateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponGetWatchUpBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.fragment.WatchUpdateFragment;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import rx.Subscription;
import rx.functions.Action1;

public class WatchUpdatePresenter extends BasePresenter<WatchUpdateFragment> implements TntHttpUtils.ErrorListener {
    /**
     * Bound to the main looper, so the posted Runnable runs on the UI thread. A delay of 0 still
     * defers it to a later pass of the loop instead of running it inline.
     */
    final Handler watchUphandler = new Handler(Looper.getMainLooper());
    private Subscription mSubscribe;
    public WatchUpdatePresenter(WatchUpdateFragment baseView) {
        super(baseView);
    }

    public void registTcpRecever() {
        // toObserveOnMain delivers events on the main thread, and any tag other than
        // "tcp_type_watch_up" falls out of the switch untouched.
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(final RxEvent rxEvent) {
                switch(rxEvent.tag){
                    case "tcp_type_watch_up":
                        watchUphandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For this tag obj must be a WatchUpdateBean, or the cast throws
                                // ClassCastException inside the Runnable.
                                WatchUpdateBean watchUpdateBean = (WatchUpdateBean) rxEvent.obj;
                                // Like the HTTP callbacks, this checks getView() for null.
                                if (getView() != null) {
                                    getView().notifyProgress(watchUpdateBean.getDownload_percent());
                                }

                            }
                        }, 0);
                        break;}}
        });
    }

    public void getNewWatchInfo(Context context, long babyId){
        String token = TntUtil.getToken(context);
        // Concatenation turns the long into its decimal text, so 42 becomes "42".
        String id=""+babyId;
        // The presenter itself is passed as the error listener. A Throwable goes to
        // onError(Throwable) below, while a parsed ResponGetWatchUpBean goes to this listener's
        // success or onError callback.
        TntHttpUtils.getNewWatchInfo(token, id, new TntHttpUtils.ResponseListener<ResponGetWatchUpBean>(ResponGetWatchUpBean.class) {
            @Override
            protected void onResponseSuccess(ResponGetWatchUpBean bean) {
                if(getView()!=null){
                    getView().onGetWatchUpSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponGetWatchUpBean bean) {
                if(getView()!=null){
                    getView().onGetWatchUpFail(bean);
                }
            }
        }, this);
    }
    /**
     * Requests an update to updateVersion. background is forwarded unchanged to getUpWatch, and
     * the outcome reaches onWatchUpSuccess or onWatchUpFail instead of the info callbacks.
     */
    public void getUpdateWatch(Context context, long babyId,String updateVersion,int background){
        String token = TntUtil.getToken(context);
        String id=""+babyId;
        TntHttpUtils.getUpWatch(token, id,updateVersion,background, new TntHttpUtils.ResponseListener<ResponGetWatchUpBean>(ResponGetWatchUpBean.class) {
            @Override
            protected void onResponseSuccess(ResponGetWatchUpBean bean) {
                if(getView()!=null){
                    getView().onWatchUpSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponGetWatchUpBean bean) {
                if(getView()!=null){
                    getView().onWatchUpFail(bean);
                }
            }
        }, this);
    }

    public void unregistChatRecever(){
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }
    @Override
    public void onError(Throwable error) {
        WatchUpdateFragment view = getView();
        if(view != null){
            view.onErrorResponse(error);
        }
    }
}
