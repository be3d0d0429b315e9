/*
 * A text view that, when clicked, disables itself and counts down in whole seconds, then returns
 * to its label. A CountDownTimer posts tick and finish messages to a Handler. The Handler updates
 * the text from currentLength and calls reset when the count runs out. Clicks reach the view
 * itself first; a listener set from outside is stored and called after the countdown starts.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时的控件
 */
public class CountdownTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Countdown length in milliseconds; currentLength is set back to it on each reset.
     */
    private int length = 60000;
    private String beforeText = "获取验证码";
    private String afterText = "s";

    private static final int MSG_TICK = 1;
    private static final int MSG_FINISH = 2;
    private MyCountdownTimer mTimer;
    private View.OnClickListener onClickListener;
    private int currentLength;
    /**
     * Each tick shows currentLength in seconds and then subtracts 1000. With 60000 the text runs
     * 60s, 59s, down to 0s; then currentLength is -1000 and reset runs. A finish message also
     * resets.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_TICK) {
                setText(currentLength / 1000 + afterText);
                currentLength -= 1000;
                if (currentLength < 0) {
                    reset();
                }
            } else {
                reset();
            }
        }
    };

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Text given in the layout replaces the default label.
        if (!TextUtils.isEmpty(getText())) {
            beforeText = getText().toString().trim();
        }
        setText(beforeText);
        // Passing this goes through the override below to the base view's listener.
        setOnClickListener(this);

        currentLength = length;
    }

    /**
     * Also resets the remaining time, so the new length applies to the next countdown.
     */
    public void setCountdownLength(int length) {
        this.length = length;
        currentLength=length;
    }

    /**
     * The new label is shown on the next reset, not right away.
     */
    public void setBeforeText(String beforeText) {
        this.beforeText = beforeText;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Only a CountdownTextView is registered with the base view. Any other listener, including
        // null, is kept for onClick to call.
        if (l instanceof CountdownTextView) {
            super.setOnClickListener(l);
        } else {
            this.onClickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        startCountdown();

        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    private void startCountdown() {
        // The timer runs 50 ms past length at 1000 ms intervals. The text follows currentLength,
        // not the timer's remaining time.
        mTimer = new MyCountdownTimer(length + 50, 1000);
        mTimer.start();

        // Shows the first value at once, before any tick message arrives. Disabling the view
        // blocks further clicks until reset.
        setText(currentLength / 1000 + afterText);
        setEnabled(false);
    }

    public void reset() {
        setText(beforeText);
        setEnabled(true);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        currentLength=length;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    class MyCountdownTimer extends CountDownTimer {

        public MyCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CountdownTextView.this.mHandler.sendEmptyMessage(MSG_TICK);
        }

        @Override
        public void onFinish() {
            CountdownTextView.this.mHandler.sendEmptyMessage(MSG_FINISH);
        }
    }
}
