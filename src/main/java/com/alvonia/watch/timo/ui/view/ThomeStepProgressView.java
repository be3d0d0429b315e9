/*
 * Draws a circular progress ring with its percentage in the middle: a grey full circle, then a
 * green arc running clockwise from 12 o'clock and sized by the value given to setPercent. Ring and
 * text fit the smaller side of the view, anchored at its top-left corner.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上画出完成的百分比（超过 100 按满圈画），中间显示百分数
 */
public class ThomeStepProgressView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;

    public ThomeStepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(8 * d);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextSize(20 * d);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF333333);
    }

    public void setPercent(float percent) {
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Insets the oval by half the stroke width so the stroke stays inside the view.
        mRect.set(half, half, size - half, size - half);
        mRingPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(0xFF4CAF50);
        // The sweep is clamped to 0..360 degrees; e.g. 37.5% sweeps 135 degrees, while 150% sweeps
        // the full 360.
        canvas.drawArc(mRect, -90, 3.6f * Math.max(0, Math.min(100, mPercent)), false, mRingPaint);
        // The label shows the unclamped value truncated to an int; subtracting half of ascent plus
        // descent centres the text vertically.
        canvas.drawText((int) mPercent + "%", size / 2, size / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
