/*
 * A LinearLayout footer for a RecyclerView that shows one title line from item_footer_view.
 */
package com.alvonia.watch.timo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

/**
 * 自定义RecyclerView的footer
 */
public class FooterView extends LinearLayout {
    private String mTitleStr;
    TextView mTitle;

    /**
     * Chains to the three-argument constructor with no attributes, then inflates the layout into
     * this view and sets the title.
     */
    public FooterView(Context context,String title) {
        this(context,null,0);
        mTitleStr=title;

        LayoutInflater inflater=LayoutInflater.from(context);
        View containView=inflater.inflate(R.layout.item_footer_view,this,true);
        mTitle = (TextView) containView.findViewById(R.id.title);
        mTitle.setText(mTitleStr);
    }

    /**
     * Only builds the base layout; no children are inflated here.
     */
    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
