/*
 * Panel container that takes the reported keyboard height as its own height. It hides itself when
 * the keyboard appears and records whether the keyboard is showing. Callers show or hide it
 * through handleShow and handleHide.
 */
package com.alvonia.keyboardpanelswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvonia.keyboardpanelswitch.IPanelConflictLayout;
import com.alvonia.keyboardpanelswitch.IPanelHeightTarget;

/**
 * 面板容器：高度跟随软键盘高度，显示/隐藏由 KPSwitchConflictUtil 控制
 */
public class KPSwitchPanelLinearLayout extends LinearLayout implements IPanelHeightTarget, IPanelConflictLayout {

    private boolean mKeyboardShowing;
    private boolean mIgnoreRecommendHeight;

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshHeight(int softKeyboardHeight) {
        // While the flag is set, or for a height of zero or less, the last size is kept.
        if (mIgnoreRecommendHeight || softKeyboardHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Layout is requested only when the height actually changes, and nothing happens before
        // layout params exist.
        if (lp != null && lp.height != softKeyboardHeight) {
            lp.height = softKeyboardHeight;
            requestLayout();
        }
    }

    @Override
    public void onKeyboardShowing(boolean showing) {
        mKeyboardShowing = showing;
        // 键盘弹出时面板让位
        if (showing) {
            // Hiding the keyboard does not bring the panel back; the caller does that.
            handleHide();
        }
    }

    @Override
    public void handleShow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void handleHide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setIgnoreRecommendHeight(boolean isIgnoreRecommendHeight) {
        mIgnoreRecommendHeight = isIgnoreRecommendHeight;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isKeyboardShowing() {
        return mKeyboardShowing;
    }
}
