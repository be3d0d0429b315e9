// Stand-in for MPAndroidChart's LineChart: keeps the data and settings it is given and draws the lines.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws a plain form of the chart: only the left axis maximum is read, and neither y axis labels
 * nor the legend are drawn, unlike MPAndroidChart, which draws both.
 */
public class LineChart extends ViewGroup {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = true;
    private float mExtraBottomOffset;
    private float mExtraRightOffset;
    private float mPhaseY = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * Ignored in this stub, so no marker pops up on a touched value, unlike MPAndroidChart.
     */
    public void setMarkerView(MarkerView markerView) {
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Ignored, like setScaleEnabled: this stub handles no touch, while MPAndroidChart drags and
     * pinch-zooms when these are on.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    /** Grows the lines from the bottom over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Child views are never laid out here, unlike MPAndroidChart, which lays each child over the
     * whole chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getDataSets().isEmpty()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(dp(12));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        if (mDrawGridBackground) {
            canvas.drawColor(Color.rgb(240, 240, 240));
        }
        float left = getPaddingLeft() + dp(15);
        float right = getWidth() - getPaddingRight() - dp(15 + mExtraRightOffset);
        float top = getPaddingTop() + dp(15);
        float labelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize() + mXAxis.getYOffset()) : 0;
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottomOffset) - labelHeight;
        float step = (right - left) / Math.max(1, mData.getXVals().size() - 1);
        float max = mAxisLeft.getAxisMaximum();
        if (Float.isNaN(max)) {
            max = 0;
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    max = Math.max(max, e.getVal());
                }
            }
        }
        float scale = (bottom - top) / Math.max(1f, max) * mPhaseY;

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        for (int i = 0; i < mData.getXVals().size(); i++) {
            float x = left + i * step;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            if (mXAxis.isEnabled()) {
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(mData.getXVals().get(i), x, getHeight() - getPaddingBottom() - dp(mExtraBottomOffset), mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, mPaint);
        }
        for (LimitLine line : mXAxis.getLimitLines()) {
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            float x = left + line.getLimit() * step;
            canvas.drawLine(x, top, x, bottom, mPaint);
        }

        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntries().isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + e.getXIndex() * step;
                float y = bottom - e.getVal() * scale;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(left + set.getEntries().get(set.getEntries().size() - 1).getXIndex() * step, bottom);
                fill.lineTo(left + set.getEntries().get(0).getXIndex() * step, bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getEntries()) {
                float x = left + e.getXIndex() * step;
                float y = bottom - e.getVal() * scale;
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleSize()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(set.getFillColor());
                    canvas.drawCircle(x, y, dp(set.getCircleSize()) / 2, mPaint);
                }
            }
        }
        if (!mDescription.isEmpty()) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setTextSize(dp(9));
            canvas.drawText(mDescription, right, bottom - dp(5), mPaint);
        }
    }
}
