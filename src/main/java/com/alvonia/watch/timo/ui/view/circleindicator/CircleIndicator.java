/*
 * Shows one dot per ViewPager page in a centred horizontal row, with the current page's dot in
 * green. setViewPager rebuilds the dots from the adapter's count, selects the current item, then
 * follows later page changes through a listener.
 */
package com.alvonia.watch.timo.ui.view.circleindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager 的圆点指示器：每页一个点，当前页的点为深色
 */
public class CircleIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF4CAF50;
    private static final int COLOR_NORMAL = 0xFFCCCCCC;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // No adapter yields zero dots; the count is read only here, so dots are not added when the
        // adapter grows later.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Dots are 8 dp wide with 4 dp on each side, e.g. 24 px dots with 12 px margins at
            // density 3.
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        select(viewPager.getCurrentItem());
        // Each call adds one more listener to the pager, and earlier ones stay attached.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable per dot keeps one dot's colour from changing the others.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(d);
        }
    }
}
