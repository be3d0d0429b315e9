/*
 * Posts notifications, optionally opening an Activity on tap, and drives the vibrator. Each show
 * method builds a NotificationCompat with the app icons, auto-cancel, a single alert and the
 * user's default notification sound. It then wraps the target Intent in a PendingIntent and posts
 * it. The same integer serves as the PendingIntent request code and the notification id, so
 * reusing a value replaces both the earlier notification and its extras. The vibrator helpers
 * start a pattern, then stop it with stopVibrator.
 */
package com.alvonia.watch.timo.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.activity.MainActivity;

public class NotificationUtil {
	public static void showNotification(Context context, int requestCode, String title, String text, Intent intent) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		builder.setLargeIcon(bitmap).setSmallIcon(R.mipmap.ic_notification).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setOnlyAlertOnce(true).setSound(getSystemDefultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));

		if (intent != null) {
			// setFlags replaces any flags the caller set. NEW_TASK is required to start an
			// Activity from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code and
			// matching intent take this intent's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 指定了点击通知时显示内容的Intent
			builder.setContentIntent(contentIntent);
		}
		// 用builder.build()方法生成一个Notification对象后发送此对象给NotificationManager

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already shown updates that notification instead of adding a second
		// one.
		notificationManager.notify(requestCode, builder.build());
	}
	
	public static void showNotificationSos(Context context, int requestCode, String title, String text, double lon, double lat, Intent intent) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		builder.setLargeIcon(bitmap).setSmallIcon(R.mipmap.ic_notification).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setOnlyAlertOnce(true).setSound(getSystemDefultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));

		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Coordinates go into the caller's intent before it is wrapped, so the opened Activity
			// can read them.
			intent.putExtra(MainActivity.SOS_LON, lon);
			intent.putExtra(MainActivity.SOS_LAT, lat);
			PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 指定了点击通知时显示内容的Intent
			builder.setContentIntent(contentIntent);
		}
		// 用builder.build()方法生成一个Notification对象后发送此对象给NotificationManager

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(requestCode, builder.build());
	}

	public static void showNotificationChat(Context context, int chat_type, Long fromid, long toid, String title, String text, Class activityClazz) {
		// The id is the current time in milliseconds, truncated to int, so chats posted in
		// different milliseconds get separate notifications. A null fromid throws when unboxed.
		showNotificationChat(context, (int) System.currentTimeMillis(), chat_type, fromid.longValue(), toid, title, text, activityClazz, false);
	}

	public static void showNotificationChat(Context context, int notiId, int chat_type, long fromid, long toid, String title, String text, Class activityClazz, boolean isFullScreen) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		builder.setSmallIcon(R.mipmap.ic_notification).setLargeIcon(bitmap).setContentTitle(title).setContentText(text).setAutoCancel(true).setOnlyAlertOnce(true)

		.setSound(getSystemDefultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));		

		Intent resultIntent = new Intent(context, activityClazz);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tab 0 plus chat type and both user ids let the opened Activity select the conversation.
		resultIntent.putExtra(MainActivity.KEY_TAB, 0);
		resultIntent.putExtra(MainActivity.CHAT_TYPE_TAB, chat_type);
		resultIntent.putExtra(MainActivity.TOUID_TAB, toid);
		resultIntent.putExtra(MainActivity.FROMUID_TAB, fromid);
		

		// The same notiId serves as the request code, so each chat notification keeps its own
		// extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notiId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotifyMgr.notify(notiId, builder.build());
	}

	private static Uri getSystemDefultRingtoneUri(Context context, int type) {
		// Reads the user's current default sound for the given type, such as the notification
		// sound.
		return RingtoneManager.getActualDefaultRingtoneUri(context, type);
	}

	public static void cancelAllNoti(Context context) {
		try {
			NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyMgr.cancelAll();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
	
	//震动提醒
	public static void startVibrator(Context context) {
		// Vibrator pattern: wait 200 ms, vibrate 150 ms, pause 200 ms, vibrate 150 ms, once.
		startVibrator(context, new long[] { 200, 150, 200, 150 }, false);
	}

	public static void startVibrator(Context context, long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A repeat index of 1 loops from the first vibrate step until stopVibrator; -1 plays the
		// pattern once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

	public static void stopVibrator(Context context) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Stops any ongoing pattern, including a repeating one.
		vib.cancel();
	}
}
