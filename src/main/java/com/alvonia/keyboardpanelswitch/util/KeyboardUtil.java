/*
 * Watches every layout pass of the activity's content view and measures how much of the root view
 * lies below the visible frame. More than a quarter of the height counts as a showing keyboard.
 * While it shows, the height goes to the panel target on each pass, but show and hide events reach
 * the target, then the listener, only when the state flips.
 */
package com.alvonia.keyboardpanelswitch.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alvonia.keyboardpanelswitch.IPanelHeightTarget;

/**
 * 监听软键盘的弹起/收起，并把键盘高度交给面板
 */
public class KeyboardUtil {

    public static void attach(Activity activity, final IPanelHeightTarget target,
                              final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first pass with no keyboard reports nothing.
            private boolean mShowing;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int screenHeight = content.getRootView().getHeight();
                // For example, a root height of 1920 with a visible bottom of 1100 gives 820,
                // which is above 480, so the keyboard counts as showing.
                int keyboardHeight = screenHeight - r.bottom;
                // 可见区域被挡住超过屏幕的 1/4 视为键盘弹起
                boolean showing = keyboardHeight > screenHeight / 4;
                if (showing) {
                    target.refreshHeight(keyboardHeight);
                }
                if (showing != mShowing) {
                    mShowing = showing;
                    target.onKeyboardShowing(showing);
                    if (listener != null) {
                        listener.onKeyboardShowing(showing);
                    }
                }
            }
        });
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }
}
