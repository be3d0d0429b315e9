package com.alvonia.watch.timo.ui.dialog.easydialog;

import java.io.Serializable;

/**
 * 创建对话框的View，回调进行UI适配
 */
public interface IDialogContentListener extends Serializable {

	/**
	 * 设置View住内容
	 *
	 * @param dialog   IEasyDialog子类
	 * @param viewHolder  DialogView的ViewHolder
	 */
	void bindView(IEasyDialog dialog, IViewHolder viewHolder);
}
