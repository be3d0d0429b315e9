/*
 * Draws a chart of seven daily step counts: weekday labels along the bottom, dashed 5k and 10k
 * guide lines, one round-capped bar per day in its own color, and the count above each bar.
 * setSteps stores the week and asks for a redraw. onDraw scales every value against a ceiling of
 * at least 15000, rounded up to whole ten-thousands, and lays out the geometry from the size of
 * the first draw.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alvonia.watch.timo.R;

public class WeekStepView extends View {
    private Paint mPaint;
    private int textColorLight;
    /**
     * Exactly seven counts, Monday first to match weekArr; nothing is drawn until setSteps is
     * called.
     */
    private int[] stepArr;
    private int maxRefer;
    private String[] weekArr = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * One color per day, read by day index, so the array resource must hold at least seven
     * entries.
     */
    private int[] stepLineColors;

    private int width;
    private int height;
    private int textLength;
    private int leaveNoteLen;
    private Path basePath;
/**
 * Pixel width of one weekday label, used to centre each bar over its label.
 */
private int oneTextLen;
    private int startY;
    private int useHeight;
    //5k
    private Path path5;
    //10k
    private Path path10;
    public WeekStepView(Context context) {
        this(context,null);
    }

    public WeekStepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeekStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        mPaint = new Paint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textColorLight = getResources().getColor(R.color.grey600,null);
        } else {
            textColorLight = getResources().getColor(R.color.grey600);
        }
        stepLineColors = getResources().getIntArray(R.array.sport_color_array);
    }

    public void setSteps(int[] steps) {
        if (steps == null || steps.length != 7) {
            throw new IllegalArgumentException("WeekStepView argument err");
        }
        this.stepArr = steps;
        // Clearing path5 forces both guide lines to be rebuilt, since a new week can change
        // maxRefer.
        path5=null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (stepArr != null) {
            //周
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(textColorLight);
            mPaint.setStrokeWidth(1);
            mPaint.setTextSize(56);
            // Geometry is computed on the first draw only and kept afterwards; e.g. width 1000 and
            // height 600 give a label span of 800, side margin 100, usable bar height 420 and
            // baseline y 500.
            if (width == 0) {
                width = getWidth();
                height = getHeight();
                basePath = new Path();
                basePath.moveTo(0, height);
                basePath.lineTo(width, height);
                textLength = width * 8 / 10;
                useHeight = height - 180;
                startY=height-100;
                leaveNoteLen = (width - textLength) / 2;
                  oneTextLen = (int) mPaint.measureText(weekArr[0]);
            }
            for (int i = 0; i < weekArr.length; i++) {
                // Spreads the seven labels over the span: i 0 starts at the margin and i 6 ends at
                // width minus margin, e.g. at 900 for width 1000.
                int hOffset = (textLength - oneTextLen) * i / 6 + leaveNoteLen;
                // vOffset −20 on the bottom-edge path draws the labels 20 px above the bottom.
                canvas.drawTextOnPath(weekArr[i], basePath, hOffset, -20, mPaint);
            }
            //5k与10k
            maxRefer = getMaxRefer();
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(textColorLight);
            mPaint.setStrokeWidth(1);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));

            // The guide lines depend on maxRefer and stay cached until setSteps clears path5.
            if (path5==null)
            {
                path5 = new Path();
                // E.g. with maxRefer 15000 and usable height 420, the 5k line sits at 500 − 140 =
                // 360 and the 10k line at 500 − 280 = 220.
                path5.moveTo(leaveNoteLen, startY - (useHeight * 5000 / maxRefer));
                path5.lineTo(width - leaveNoteLen, startY - (useHeight * 5000 / maxRefer));
                path10 = new Path();
                path10.moveTo(leaveNoteLen, startY - (useHeight * 10000 / maxRefer));
                path10.lineTo(width - leaveNoteLen, startY - (useHeight * 10000 / maxRefer));
            }
            canvas.drawPath(path5, mPaint);
            canvas.drawPath(path10, mPaint);
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(textColorLight);
            mPaint.setTextSize(32);

            // Each label starts at the right end of its guide line, on the same y.
            canvas.drawText("5k", width - leaveNoteLen, startY - (useHeight * 5000 / maxRefer), mPaint);
            canvas.drawText("10k", width - leaveNoteLen, startY - (useHeight * 10000 / maxRefer), mPaint);

            mPaint.reset();
            mPaint.setAntiAlias(true);
            // Bar width is one fifteenth of the label span, e.g. 53 px for 800.
            mPaint.setStrokeWidth(textLength / 15);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            for (int i = 0; i < stepArr.length; i++) {
                int step=stepArr[i];
                if (step>0){
                    // E.g. 7500 steps with maxRefer 15000 and height 420 puts the top at 500 − 210
                    // = 290; 50 steps gives 499, which is raised to 497 so the bar is at least 3
                    // px tall.
                    int endY= startY - (useHeight * step / maxRefer);
                    if ( startY-endY<3){
                        endY= startY-3;
                    }
                    mPaint.setColor(stepLineColors[i]);
                    // Same x as the label plus half a label width, so the bar sits over its
                    // weekday.
                    int hOffset = (textLength - oneTextLen) * i / 6 + leaveNoteLen+oneTextLen/2;
                    canvas.drawLine(hOffset, startY, hOffset,endY, mPaint);
                }
            }

            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(textColorLight);
            mPaint.setTextSize(36);
            mPaint.setTextAlign(Paint.Align.CENTER);

            for (int i = 0; i < stepArr.length; i++) {
                if (stepArr[i]!=0) {
                    // The count is centred 40 px above the unadjusted bar top; days with zero
                    // steps get no number.
                    canvas.drawText(String.valueOf(stepArr[i]), (textLength - oneTextLen) * i / 6 + leaveNoteLen + oneTextLen / 2, startY - stepArr[i] * useHeight / maxRefer - 40, mPaint);
                }
            }
        }
    }

    /**
     * E.g. max 12000 gives 15000, max 20000 gives (2 + 1) × 10000 = 30000, and max 23456 also
     * gives 30000.
     */
    private int getMaxRefer() {
        int max = getMaxStep();
        if (max > 15000) {
            return (max / 10000 + 1) * 10000;
        }
        return 15000;
    }

    /**
     * Returns the first index holding the largest count.
     */
    private int getMaxIndex() {
        int max = getMaxStep();
        for (int i = 0; i < stepArr.length; i++) {
            if (max == stepArr[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Needs a non-empty stepArr; setSteps ensures seven entries.
     */
    private int getMaxStep() {
        int max = stepArr[0];
        for (int i : stepArr) {
            max = Math.max(max, i);
        }
        return max;
    }
}
