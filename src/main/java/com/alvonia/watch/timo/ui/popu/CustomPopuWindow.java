/*
 * A PopupWindow built from either a layout id or a ready view. It is sized to five twelfths of the
 * screen width with wrap-content height, and touches outside it are accepted.
 */
package com.alvonia.watch.timo.ui.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopuWindow extends PopupWindow {
    private static final String TAG = "CustomPopuWindow";
    /**
     * Set only by the layout-id constructor; it stays null when a View is passed in.
     */
    private View mRootView;

    private Context mContext;

    public CustomPopuWindow(Context context, int layoutId) {
        this.mContext = context;
        setContentView(getView(layoutId));
        init();
    }

    public CustomPopuWindow(Context context, View rootView) {
        this.mContext = context;
        setContentView(rootView);
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Integer math: a 1080 px wide screen gives 1080*5/12 = 450 px.
        setWidth(screenWidth * 5 / 12);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // The transparent background leaves only the content view visible, alongside the
        // outside-touch and focus settings above.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View getView(int layoutId) {
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }
}
