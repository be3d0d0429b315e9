// Stand-in for the SlideSwitch widget: an on/off switch; a tap flips it and tells the listener.
package com.leaking.slideswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SlideSwitch extends View {

    public interface SlideListener {
        void open();

        void close();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsOpen;
    private SlideListener mListener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        // This stub reads none of the library's custom XML attributes, such as the colour or the
        // starting state, so the switch always starts closed.
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsOpen = !mIsOpen;
                invalidate();
                if (mListener != null) {
                    if (mIsOpen) {
                        mListener.open();
                    } else {
                        mListener.close();
                    }
                }
            }
        });
    }

    /** Sets the state without telling the listener. */
    public void setState(boolean isOpen) {
        mIsOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mPaint.setColor(mIsOpen ? Color.rgb(76, 175, 80) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mIsOpen ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }
}
