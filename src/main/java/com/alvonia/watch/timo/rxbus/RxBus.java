/*
 * Process-wide event bus: post wraps a tag and an optional payload in an RxEvent and pushes it
 * into one shared subject. Subscribers get the stream delivered on either the IO scheduler or the
 * Android main thread. A subscriber receives only events posted after it subscribes.
 */
package com.alvonia.watch.timo.rxbus;

import android.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    /**
     * Volatile so that a thread seeing a non-null value on the unlocked first check also sees the
     * fully built instance.
     */
    private static volatile RxBus inst;
    private final Subject<Object, Object> bus;

    private RxBus() {
        // The serialized wrapper lets post be called from several threads at once without breaking
        // the subject's one-at-a-time emission rule.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInst() {
        if (null == inst) {
            synchronized (RxBus.class) {
                if (null == inst) {
                    inst = new RxBus();
                }
            }
        }
        return inst;
    }

    public void post(String tag) {
        post(tag, null);
    }

    public void post(String tag, Object obj) {
        // Every post is logged at error level with its tag, whether or not anyone is subscribed.
        Log.e("RxBus", "post tag:" + tag);
        post(new RxEvent(tag, obj));
    }

    private void post(RxEvent rxEvent) {
        bus.onNext(rxEvent);
    }

    public Observable<RxEvent> toObserveOnIO() {
        // A slow subscriber keeps only the newest pending event. ofType passes every event, since
        // post only ever emits RxEvent.
        return bus.onBackpressureLatest().observeOn(Schedulers.io()).ofType(RxEvent.class);
    }

    public Observable<RxEvent> toObserveOnMain() {
        return bus.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).ofType(RxEvent.class);
    }
}
