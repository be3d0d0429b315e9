/*
 * Holds the shared callback type for alarm list switch changes.
 */
package com.alvonia.watch.timo.adapter;

import android.view.View;

/**
 * 闹钟列表的公共回调定义
 */
public class AlarmAdapter {

    /**
     * 列表中开关状态变化的监听
     */
    public interface OnItemSwitchToggleChangeListener {
        void onToggleStateChange(View parent, int position, boolean open);
    }
}
