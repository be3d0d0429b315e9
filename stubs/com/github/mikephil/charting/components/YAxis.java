// Stand-in for MPAndroidChart's YAxis: value axis with an optional fixed maximum.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float mAxisMaximum = Float.NaN;

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setAxisMaxValue(float max) {
        mAxisMaximum = max;
    }

    /** NaN when no maximum was set. */
    public float getAxisMaximum() {
        return mAxisMaximum;
    }
}
