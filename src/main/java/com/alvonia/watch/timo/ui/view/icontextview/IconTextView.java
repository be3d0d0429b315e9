/*
 * Display-only counterpart of the icon input row: it inflates view_icon_text_view, finds an icon
 * and a plain TextView, and applies attributes once in the constructor. It reuses the IconEditText
 * styleable, so the same iet_ attribute names configure both widgets. Only the icon, password
 * flag, text and hint are read here. Public methods forward to the icon or the text view.
 */
package com.alvonia.watch.timo.ui.view.icontextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

public class IconTextView extends LinearLayout {
    private static final int DEFAULT_ID = -1;
    public static final String DEFAULT_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private Context mContext;
    private ImageView mIvIcon;
    private TextView mTextView;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_icon_text_view, this, true);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        // The text child has the id ed_text but is read here as a plain TextView.
        mTextView = (TextView) findViewById(R.id.ed_text);

        obtainAttributes(attrs);
    }

    /**
     * 获得样式
     */
    private void obtainAttributes(AttributeSet attrs) {
        // 获得Styleable
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.IconEditText);
        // The colour, phone and editable attributes of this styleable are not read here; an absent
        // icon (-1) keeps the layout's image.
        int iconId = typedArray.getResourceId(R.styleable.IconEditText_iet_icon,
                DEFAULT_ID);

        boolean isPs = typedArray.getBoolean(
                R.styleable.IconEditText_iet_is_ps, false);
        String textStr = typedArray.getString(R.styleable.IconEditText_iet_text);
        String hindeStr = typedArray.getString(R.styleable.IconEditText_iet_hint);
        typedArray.recycle();
        if (iconId != DEFAULT_ID)
            mIvIcon.setImageResource(iconId);
        // A password input type on a TextView masks how the text is shown rather than enabling
        // typing.
        if (isPs)
            mTextView.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mTextView.setText(textStr);
        mTextView.setHint(hindeStr);
    }

    /**
     * 设置iconResource
     */
    public void setImageResource(int resId) {
        mIvIcon.setImageResource(resId);
    }

    /**
     * 设置 text
     */
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * 获得文本
     */
    public CharSequence getText() {
        return mTextView.getText();
    }

    /**
     * 设置 hint
     */
    public void setHint(CharSequence text) {
        mTextView.setHint(text);
    }

}
