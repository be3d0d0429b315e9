/*
 * Snaps a RecyclerView to one item at a time like LinearSnapHelper and reports the snap target to
 * a listener. Both the fling path and the settle path call the listener, so the same page may be
 * reported more than once.
 */
package com.alvonia.watch.timo.ui.view.recyclerpager;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一次只停在一页的吸附助手，把停靠到的页面位置告诉监听者
 */
public class RecyclerPagerHelper extends LinearSnapHelper {

    private OnPageChangeListener mOnPageChangeListener;

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // After a fling the target position may not be laid out yet, in which case the view passed
        // to the listener is null.
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (position != RecyclerView.NO_POSITION && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(layoutManager.findViewByPosition(position), position);
        }
        return position;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = super.findSnapView(layoutManager);
        if (view != null && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(view, layoutManager.getPosition(view));
        }
        return view;
    }
}
