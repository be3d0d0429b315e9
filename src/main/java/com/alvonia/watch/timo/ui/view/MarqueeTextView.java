/*
 * Single-line text view set up to scroll its text endlessly as a marquee, with scrolling switched
 * on and off through the selected state.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行文字，可开关跑马灯滚动
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在选中状态下滚动
     */
    public void startMaquee(boolean start) {
        setSelected(start);
    }
}
