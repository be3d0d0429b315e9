/*
 * Callback with a view and a position; RecyclerPager implements and calls it.
 */
package com.alvonia.watch.timo.ui.view.recyclerpager;

import android.view.View;

/**
 * 页面改变监听接口
 */
public interface OnPageChangeListener {
    public void onPageChange(View view, int position);
}
