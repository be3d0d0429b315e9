/*
 * Wraps blocking or callback-based work in RxJava 1 Observables meant to emit one item and then
 * complete. The cache, database and bitmap work runs inside create or fromCallable bodies at
 * subscription time, so it runs on whatever thread the subscriber picks with subscribeOn.
 * getBabyInfo bridges the callback-based HTTP API through deliver, which sends onNext and
 * onCompleted together and is called on every branch, so a failure arrives as a null item.
 */
package com.alvonia.watch.timo.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyInfoBean;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

/**
 * Observables for work the callers run off the main thread. Callers subscribe without an error
 * action, so a failure is delivered as a null item.
 */
public class RxJavaUtil {

    /**
     * The cached child, else /baby/info (delivered on the HTTP callback's thread); null if both fail.
     */
    public static Observable<BabyBean> getBabyInfo(final Context context, final long babyId) {
        return Observable.create(new Observable.OnSubscribe<BabyBean>() {
            @Override
            public void call(final Subscriber<? super BabyBean> subscriber) {
                // The cache is tried first. On a hit the item is delivered synchronously on the
                // subscribing thread and no request is made.
                BabyBean cached = TntCacheUtil.get(context).getBabyInfo(babyId);
                if (cached != null) {
                    deliver(subscriber, cached);
                    return;
                }
                // The id is sent as a decimal string. The final subscriber is captured so the
                // callback can finish the stream later.
                TntHttpUtils.babyInfo(TntUtil.getToken(context), babyId + "", new TntHttpUtils.ResponseListener<ResponseBabyInfoBean>(ResponseBabyInfoBean.class) {
                    @Override
                    protected void onResponseSuccess(ResponseBabyInfoBean bean) {
                        // Only the data payload is forwarded; the response is not written to the
                        // cache here.
                        deliver(subscriber, bean.data);
                    }

                    // Parse errors, server error responses and transport failures all become a
                    // null item, so a subscriber cannot tell them apart from one another.
                    @Override
                    protected void onParserError() {
                        deliver(subscriber, null);
                    }

                    @Override
                    protected void onError(ResponseBabyInfoBean response) {
                        deliver(subscriber, null);
                    }
                }, new TntHttpUtils.ErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        deliver(subscriber, null);
                    }
                });
            }
        });
    }

    /**
     * The picture at url through Glide (and its caches); call it off the main thread.
     */
    public static Observable<Bitmap> getBitmap(final Context context, final String url) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                try {
                    // get() waits on Glide's future. SIZE_ORIGINAL keeps the source dimensions,
                    // and the application context keeps the request out of any activity's
                    // lifecycle.
                    return Glide.with(context.getApplicationContext()).load(url).asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /**
     * Delegates unchanged to getBitmap and adds no cache lookup of its own.
     */
    public static Observable<Bitmap> getGildCacheBitmap(Context context, String url) {
        return getBitmap(context, url);
    }

    public static Observable<List<FriendRequestBean>> getFriendFormLocation(final Context context, final long babyId) {
        // The database query runs when the Observable is subscribed, on the subscription thread.
        return Observable.fromCallable(new Callable<List<FriendRequestBean>>() {
            @Override
            public List<FriendRequestBean> call() {
                return TntWatchDao.get(context).getFriendRequest(babyId);
            }
        });
    }

    /**
     * The view as drawn on screen, on a white background.
     */
    public static Observable<Bitmap> getViewBitmap(final View view, Activity activity) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                // A view that has not been measured or has zero size yields null, because
                // Bitmap.createBitmap rejects zero dimensions.
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    return null;
                }
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Filling with white first gives transparent parts of the view a white background
                // in the result.
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
                return bitmap;
            }
        });
    }

    /**
     * Skips both calls if the subscriber has already unsubscribed, so a late HTTP callback does
     * not reach a finished subscriber.
     */
    private static <T> void deliver(Subscriber<? super T> subscriber, T item) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(item);
            subscriber.onCompleted();
        }
    }
}
