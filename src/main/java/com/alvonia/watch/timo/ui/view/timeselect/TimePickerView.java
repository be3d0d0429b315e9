/*
 * Holds the picker type enum; only hours and minutes are defined.
 */
package com.alvonia.watch.timo.ui.view.timeselect;

/**
 * 时间选择器的显示类型
 */
public class TimePickerView {

    public enum Type {
        HOURS_MINS
    }
}
