/*
 * Shows short or long toast messages through one Toast kept in a static field. The first call of
 * any method creates it from the caller's context, and every later call sets new text and duration
 * on that same Toast and shows it again, so repeated calls never build a second Toast.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{

	/**
	 * 复用的Toast实例
	 */
	public static Toast mToast;

	/***
	 * 显示toast提示内容
	 * @param context
	 * @param toastText
	 * @param duration 显示时长,如 Toast.LENGTH_SHORT / Toast.LENGTH_LONG
	 */
	public static void showToast(Context context, String toastText, int duration)
	{
		// The duration is passed to Toast unchanged, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		if (mToast != null)
		{
			mToast.setText(toastText);
			mToast.setDuration(duration);
			mToast.show();
		} else
		{
			mToast = Toast.makeText(context, toastText, duration);
			mToast.show();
		}

	}

	/**
	 * 短暂的显示Toast提示(来自String)
	 * 
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text)
	{
		if (mToast != null)
		{
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.show();
		} else
		{
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	/**
	 * 长时间的显示Toast提示(来自String)
	 * 
	 * @param context
	 * @param text
	 */
	public static void showLongToast(Context context, String text)
	{
		if (mToast != null)
		{
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		} else
		{
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			mToast.show();
		}
	}

	/**
	 * 短暂的显示Toast提示(id)
	 * 
	 * @param context
	 * @param resId
	 */
	public static void showToast(Context context, int resId)
	{
		if (mToast != null)
		{
			// The string resource is resolved through the caller's context on every call, even
			// when the existing Toast is reused.
			mToast.setText(context.getText(resId));
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.show();
		} else
		{
			CharSequence text = context.getText(resId);
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
}
