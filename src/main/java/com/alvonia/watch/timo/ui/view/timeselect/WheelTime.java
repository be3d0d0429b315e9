/*
 * Builds an hour picker (0 to 23) and a minute picker (0 to 59) with two-digit labels and adds
 * them side by side to the given view, which must be a ViewGroup. setPicker sets both wheels and
 * getHHmmTime reads them back as HH:mm.
 */
package com.alvonia.watch.timo.ui.view.timeselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * 时、分两个滚轮，放进给定的容器中
 */
public class WheelTime {

    private final NumberPicker mHour;
    private final NumberPicker mMinute;

    public WheelTime(View view, TimePickerView.Type type) {
        mHour = newPicker(view, 23);
        mMinute = newPicker(view, 59);
        ViewGroup parent = (ViewGroup) view;
        // Width 0 with weight 1 splits the width evenly, which works when the parent is a
        // LinearLayout.
        parent.addView(mHour, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(mMinute, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private static NumberPicker newPicker(View view, int max) {
        NumberPicker picker = new NumberPicker(view.getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // e.g. 7 is shown as 07.
                return String.format(Locale.US, "%02d", value);
            }
        });
        return picker;
    }

    /**
     * 只用到时、分，年月日参数不使用
     */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        mHour.setValue(hour);
        mMinute.setValue(minute);
    }

    public String getHHmmTime() {
        // e.g. hour 9 and minute 5 give 09:05.
        return String.format(Locale.US, "%02d:%02d", mHour.getValue(), mMinute.getValue());
    }
}
