/*
 * A chart marker view that only forwards its context and layout resource to the MarkerView
 * constructor.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * 折线图选中点上方显示的标记
 */
public class CustomMarkerView extends MarkerView {

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
