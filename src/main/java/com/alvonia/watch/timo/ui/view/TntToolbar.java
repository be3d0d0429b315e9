/*
 * Toolbar row that inflates its layout into itself, hands out its title, icons, OK text and slide
 * switch through getters, and reads a title and an optional show-OK flag from XML attributes. The
 * left icon closes the host activity when the view's context is an Activity, and setTextOk swaps
 * the right side to a clickable text.
 */
package com.alvonia.watch.timo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leaking.slideswitch.SlideSwitch;
import com.alvonia.watch.timo.R;

public class TntToolbar extends LinearLayout implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private ImageView mIvRightSetting;
    private SlideSwitch mSlideSwitch;
    private TextView mTextOk;
    private View mToolbar;
    private TextView mNikename;

    public TntToolbar(Context context) {
        this(context, null);
    }

    public TntToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflater returns the root, so mToolbar is this layout itself,
        // and the children are then found on it.
        mToolbar = LayoutInflater.from(context).inflate(R.layout.layout_tool_bar, this, true);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        mTitle = (TextView) findViewById(R.id.toolbar_tv_title);
        mIvLeft = (ImageView) findViewById(R.id.toolbar_iv_left);
        mIvRight = (ImageView) findViewById(R.id.toolbar_iv_right);
        mIvRightSetting = (ImageView) findViewById(R.id.toolbar_iv_setting);
        mSlideSwitch = (SlideSwitch)findViewById(R.id.ss_toggle);
        mTextOk = (TextView) findViewById(R.id.toolbar_tx_ok);
        mNikename =(TextView) findViewById(R.id.toolbar_tv_nikename);
        // A missing tt_title sets null text; the OK text is only made visible here, never hidden,
        // so the layout's default applies when tt_show_ok is false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TntToolbar);
        String titleText = typedArray.getString(R.styleable.TntToolbar_tt_title);
        mTitle.setText(titleText);
        boolean isShowOk = typedArray.getBoolean(R.styleable.TntToolbar_tt_show_ok, false);
        if (isShowOk) {
            mTextOk.setVisibility(VISIBLE);
        }
        // A TypedArray must be recycled after reading, and no value is read from it after this
        // point.
        typedArray.recycle();
        // Only the left icon is wired to this class; callers attach their own listeners to the
        // other views.
        mIvLeft.setOnClickListener(this);

    }

    public View getToolbar() {
        return mToolbar;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public ImageView getIvLeft() {
        return mIvLeft;
    }

    public ImageView getIvRight() {
        return mIvRight;
    }

    public TextView getTvRight()
    {
        return mTextOk;
    }

    public TextView getTvNikeName(){ return mNikename;}

    public ImageView getIvRightSetting() {
        return mIvRightSetting;
    }

    /**
     * Shows the text with the caller's listener and hides the right icon, the setting icon and the
     * switch, so only the text is left on the right side.
     */
    public void setTextOk(String text, View.OnClickListener clickListener) {
        mTextOk.setVisibility(View.VISIBLE);
        mTextOk.setText(text);
        mTextOk.setOnClickListener(clickListener);
        mIvRight.setVisibility(View.GONE);
        mIvRightSetting.setVisibility(View.GONE);
        mSlideSwitch.setVisibility(View.GONE);

    }

    public SlideSwitch getmSsToggle() {
        return mSlideSwitch;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                // If the context is a wrapper rather than the activity itself, the click does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                break;
        }
    }
}
