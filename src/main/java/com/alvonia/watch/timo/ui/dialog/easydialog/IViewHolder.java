package com.alvonia.watch.timo.ui.dialog.easydialog;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * ViewHolder 的接口
 */
public interface IViewHolder {

	/**
	 * 设置TextView的文本
	 *
	 * @param viewId 目标TextVew的id
	 * @param resId  string资源的id
	 * @return ViewHolder 链式编程
	 */
	IViewHolder setText(int viewId, @StringRes int resId);

	/**
	 * 设置TextView文本
	 *
	 * @param viewId 目标TextVew的id
	 * @param text   显示的文本
	 * @return ViewHolder 链式编程
	 */
	IViewHolder setText(int viewId, CharSequence text);

	/**
	 * 设置ImageView的图片内容
	 *
	 * @param viewId     目标ImagView的id
	 * @param drawableId 目标Drawable的资源id
	 * @return ViewHolder
	 */
	IViewHolder setImage(int viewId, @DrawableRes int drawableId);

	/**
	 * 设置ImageView的图片内容
	 *
	 * @param viewId        目标ImagView的id
	 * @param bitmapDrawable 目标Drawable
	 * @return ViewHolder
	 */
	IViewHolder setImage(int viewId, Drawable bitmapDrawable);

	/**
	 * 设置ImageView的图片内容
	 *
	 * @param viewId     目标ImagView的id
	 * @param bitmap 目标Bitmap
	 * @return ViewHolder
	 */
	IViewHolder setImage(int viewId, Bitmap bitmap);

	/**
	 * 为View设置背景图片
	 *
	 * @param viewId     目标View的id
	 * @param bitmapDrawable 目标Drawable
	 * @return ViewHolder
	 */
	IViewHolder setBackground(int viewId, Drawable bitmapDrawable);

	/**
	 * 为View设置背景的颜色
	 *
	 * @param viewId 目标View的id
	 * @param color  背景的颜色
	 * @return ViewHolder
	 */
	IViewHolder setBackgroundColor(int viewId, int color);

	/**
	 * 为View设置背景的资源
	 *
	 * @param viewId 目标View的id
	 * @param resId  资源id
	 * @return ViewHolder
	 */
	IViewHolder setBackgroundResource(int viewId, @DrawableRes int resId);

	/**
	 * 为TextView设置文本的颜色
	 *
	 * @param viewId 目标View的id
	 * @param color  颜色
	 * @return ViewHolder
	 */
	IViewHolder setTextColor(int viewId, int color);

	/**
	 * 为TextView设置文本的颜色
	 *
	 * @param viewId 目标View的id
	 * @param colors 颜色Color list
	 * @return ViewHolder
	 */
	IViewHolder setTextColor(int viewId, ColorStateList colors);

	/**
	 * 为View设置点击事件
	 *
	 * @param listener 点击时间监听
	 * @param viewIds  多个view的id
	 * @return ViewHolder
	 */
	IViewHolder setOnClickListener(View.OnClickListener listener, int... viewIds);

	/**
	 * 根据id获取View
	 *
	 * @param viewId 目标View的id
	 * @param <T> 具体某个View的类型
	 * @return 目标View。
	 */
	<T extends View> T getView(int viewId);

	/**
	 * 获取ViewHolder的根View
	 *
	 * @return rootView
	 */
	View getRootView();

}
