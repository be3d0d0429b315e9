/*
 * Posts the send_heartbeat event with a wake-lock id whose lock times out after 10 seconds unless
 * stopWakeLock releases it sooner.
 */
package com.alvonia.watch.timo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvonia.watch.timo.rxbus.RxBus;

public class HeartbeatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int mWakeLockId = WakeLockHelper.startWakeLock(context, 10);
        RxBus.getInst().post("send_heartbeat", mWakeLockId);
    }
}
