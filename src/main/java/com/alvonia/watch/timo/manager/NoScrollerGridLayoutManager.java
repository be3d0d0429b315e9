/*
 * A GridLayoutManager subclass that changes only whether it may scroll vertically; layout and span
 * handling are inherited unchanged.
 */
package com.alvonia.watch.timo.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不能纵向滚动的网格布局，用于嵌在可滚动页面中的列表
 */
public class NoScrollerGridLayoutManager extends GridLayoutManager {

    public NoScrollerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
