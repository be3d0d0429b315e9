/*
 * A plain SeekBar subclass that adds no behaviour beyond the two-argument constructor layouts use.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 运动目标步数的拖动条
 */
public class MTextSeekBar extends SeekBar {

    public MTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
