/*
 * Shows a colored message bar inside a given layout and hides it again, either from its close
 * button or by calling close.
 */
package com.alvonia.watch.timo.utils;

import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

public class TipBarUtil {

    private View mTipBar;
    private TextView mTvTip;

    /**
     * All three views are looked up inside the passed root; tip and close do nothing when tip_bar
     * is not found there.
     */
    public TipBarUtil(View tpildBar) {
        mTipBar = tpildBar.findViewById(R.id.tip_bar);
        mTvTip = (TextView) tpildBar.findViewById(R.id.tip_tv_text);
        mBtnClose = tpildBar.findViewById(R.id.tip_btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private View mBtnClose;

    public void tipError(String tipMsg) {
        // Both preset colors have alpha ff, so the bar background is fully opaque.
        tip(tipMsg, 0xfff6383a);
    }

    public void tipWarm(String tipMsg) {
        tip(tipMsg, 0xffff6600);
    }

    public void tip(String tipMsg, int bgColor) {
        if (mTipBar != null) {
            mTvTip.setText(tipMsg);
            mTipBar.setBackgroundColor(bgColor);
            mTipBar.setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        if (mTipBar != null) {
            mTipBar.setVisibility(View.GONE);
        }
    }
}
