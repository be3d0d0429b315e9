/*
 * Hands out integer ids for timed partial wake locks, so callers can pass a plain int around (for
 * example on an event bus) and release the lock later. A static id-to-lock map, guarded by its own
 * monitor, is shared by the start and stop methods.
 */
package com.alvonia.watch.timo.network;

import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;

public class WakeLockHelper {
    private static int mNextId = 1;
    private static final SparseArray<PowerManager.WakeLock> mActiveWakeLocks
            = new SparseArray<PowerManager.WakeLock>();

    public static int startWakeLock(Context context) {
        synchronized (mActiveWakeLocks) {
            int id = mNextId;
            mNextId++;
            // When the counter passes Integer.MAX_VALUE it wraps negative; resetting it to 1 keeps
            // ids positive, so after MAX_VALUE is handed out the next id is 1.
            if (mNextId <= 0) {
                mNextId = 1;
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:helper");
            // Non-reference-counted, so the single release() in stopWakeLock fully frees it.
            wl.setReferenceCounted(false);
            wl.acquire(30000);

            mActiveWakeLocks.put(id, wl);

            return id;
        }
    }

    public static int startWakeLock(Context context, int durSecond) {
        synchronized (mActiveWakeLocks) {
            int id = mNextId;
            mNextId++;
            if (mNextId <= 0) {
                mNextId = 1;
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:helper");
            wl.setReferenceCounted(false);
            wl.acquire(durSecond * 1000);

            mActiveWakeLocks.put(id, wl);

            return id;
        }
    }

    public static void stopWakeLock(int id) {
        synchronized (mActiveWakeLocks) {
            PowerManager.WakeLock wl = mActiveWakeLocks.get(id);
            // Unknown or already-stopped ids are ignored, so a second stop call does nothing.
            if (wl != null) {
                wl.release();
                mActiveWakeLocks.remove(id);
            }
        }
    }
}
