/*
 * Adds a tap-to-clear button to a text field: a grey 16 dp circle goes into the right compound
 * drawable slot whenever the field is focused, not empty and not hidden through setIsHideDelete.
 * Text changes, focus changes and the hide flag each call updateDeleteIcon to recompute that
 * visibility, and onTouchEvent clears the text when a touch ends over the circle's area.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除按钮，点击清空
 */
public class DeleteEditText extends EditText {

    private Drawable mDeleteDrawable;
    private boolean mIsHideDelete;

    public DeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(0xFFBBBBBB);
        // 16 dp in pixels, e.g. 48 px at density 3; the bounds must be set here because
        // setCompoundDrawables uses a drawable's bounds as they are.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        mDeleteDrawable = d;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        // Sets the starting state once the drawable exists.
        updateDeleteIcon();
    }

    public void setIsHideDelete(boolean isHideDelete) {
        mIsHideDelete = isHideDelete;
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        // 构造父类时可能先调到这里
        if (mDeleteDrawable == null) {
            return;
        }
        boolean show = !mIsHideDelete && isFocused() && length() > 0;
        // Keeps the left, top and bottom drawables and replaces only the right slot, index 2.
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], show ? mDeleteDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is shown; the hit zone is the icon's
        // width plus the right padding at the right edge, e.g. width 300, padding 10 and icon 48
        // give x >= 242.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mDeleteDrawable.getBounds().width()) {
            // Emptying the text triggers afterTextChanged, which hides the icon again because the
            // length becomes 0; returning true consumes the release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
