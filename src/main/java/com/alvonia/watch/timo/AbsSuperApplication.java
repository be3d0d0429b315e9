/*
 * Records the application context and tracks live activities and a started count through lifecycle
 * callbacks registered in onCreate. The activity list keeps the most recently resumed one last,
 * which currentActivity reads; findActivity and appExit finish activities from a copy of it. The
 * started count drives isBackground and a bus event on return from the background. All state is
 * static and filled only once onCreate has run.
 */
package com.alvonia.watch.timo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alvonia.watch.timo.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application: keeps the application context and the stack of live activities, and tells
 * whether the app is in the background.
 */
public abstract class AbsSuperApplication extends Application {

    public static Context mContext;
    private static final List<Activity> mActivities = new ArrayList<>();
    private static int mStartedCount;
    private static boolean mWentBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Coming back from the background lets the socket reconnect at once.
                if (mStartedCount++ == 0 && mWentBackground) {
                    // Fires only when the count rises from zero after a stop had brought it to
                    // zero, so the first launch posts nothing. A switch between activities starts
                    // the next one before the old one stops, so the count never reaches zero.
                    RxBus.getInst().post("pull_to_foreground");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing and then adding moves an already tracked activity to the end.
                mActivities.remove(activity);
                mActivities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A stop that brings the count to zero marks a trip to the background, and a stop
                // that leaves it above zero clears the mark.
                mWentBackground = --mStartedCount == 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    protected abstract String getAppNameFromSub();

    /**
     * The activity most recently resumed, or null when none is alive.
     */
    public static Activity currentActivity() {
        // The last entry is the most recently resumed, because onActivityResumed moves each
        // resumed activity to the end.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Finishes every live activity of the given class.
     */
    public static void findActivity(Class<? extends Activity> cls) {
        // Iterating a copy keeps the loop independent of removals made by lifecycle callbacks.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public static boolean isBackground() {
        // Also true before any activity has started.
        return mStartedCount <= 0;
    }

    public static void appExit() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
