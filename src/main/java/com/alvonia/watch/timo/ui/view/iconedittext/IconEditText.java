/*
 * Compound input row that inflates view_icon_edit_text into itself, holding an icon beside a
 * DeleteEditText. The constructor inflates the layout and looks up both children. obtainAttributes
 * then reads the IconEditText styleable once and applies the background, text and hint colours,
 * icon, input type, editability, text and hint. After that, the public methods forward straight to
 * the inner text field or the icon, so callers can read and edit the text without touching the
 * child views.
 */
package com.alvonia.watch.timo.ui.view.iconedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.DeleteEditText;

public class IconEditText extends LinearLayout {
	private static final int DEFAULT_ID = -1;
	/**
	 * Android XML attribute namespace, used by the lookup helper at the end of this class to read
	 * standard android: attributes.
	 */
	public static final String DEFAULT_NAMESPACE = "http://schemas.android.com/apk/res/android";
	
	private Context mContext;
	private ImageView mIvIcon;
	private DeleteEditText mEtText;

	public IconEditText(Context context) {
		this(context, null);
	}

	public IconEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext)
				.inflate(R.layout.view_icon_edit_text, this, true);
		mIvIcon = (ImageView) findViewById(R.id.iv_icon);
		mEtText = (DeleteEditText) findViewById(R.id.ed_text);
		obtainAttributes(attrs);
	}

	/**
	 * 获得样式
	 */
	private void obtainAttributes(AttributeSet attrs) {
		// 获得Styleable
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
				R.styleable.IconEditText);
		int iconId = typedArray.getResourceId(R.styleable.IconEditText_iet_icon,
				DEFAULT_ID);
		// A value of -1 marks a colour as unset and leaves the current colour in place; opaque
		// white is also -1 (0xFFFFFFFF), so declaring it has the same effect.
		int backcolor = typedArray.getInteger(
				R.styleable.IconEditText_iet_back_color, -1);
		int textcolor=typedArray.getInteger(R.styleable.IconEditText_iet_text_color, -1);
		int texthidColor=typedArray.getInteger(R.styleable.IconEditText_iet_hint_color, -1);
		boolean isPhone = typedArray.getBoolean(
				R.styleable.IconEditText_iet_is_phone, false);
		boolean isPs = typedArray.getBoolean(
				R.styleable.IconEditText_iet_is_ps, false);
		boolean isEditeble = typedArray.getBoolean(
				R.styleable.IconEditText_iet_editable, true);
		String textStr = typedArray.getString(R.styleable.IconEditText_iet_text);
		String hindeStr = typedArray.getString(R.styleable.IconEditText_iet_hint);
		typedArray.recycle();
		if (backcolor != -1)
			setBackgroundColor(backcolor);
		if(textcolor!=-1)
			mEtText.setTextColor(textcolor);
		if(texthidColor!=-1)
			mEtText.setHintTextColor(texthidColor);
		if (iconId != DEFAULT_ID)
			mIvIcon.setImageResource(iconId);
		// When iet_is_phone and iet_is_ps are both true, the password type is set second and
		// replaces the phone type.
		if (isPhone)
			mEtText.setInputType(InputType.TYPE_CLASS_PHONE);
		if (isPs)
			mEtText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Editability defaults to true; false disables the field and also removes its
		// focusability.
		setEditbled(isEditeble);
		mEtText.setText(textStr);
		mEtText.setHint(hindeStr);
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
		mEtText.setText(text);
	}

	/**
	 * 获得文本
	 */
	public Editable getText() {
		return mEtText.getText();
	}

	/**
	 * 设置 hint
	 */
	public void setHint(CharSequence text) {
		mEtText.setHint(text);
	}

	/**
	 * set enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner text field changes its enabled state; the icon and this container's own
		// enabled flag are left as they were.
		mEtText.setEnabled(enabled);
	}

	/**
	 * 设置最大长度
	 * 
	 * @param length
	 */
	public void setMaxLength(int length) {
		// Replaces every existing input filter with a single length limit; for example, 11 stops
		// input after eleven characters.
		mEtText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	/**
	 * 设置可编辑
	 * 
	 * @param isEditable
	 */
	public void setEditbled(boolean isEditable) {
		mEtText.setEnabled(isEditable);
		// Clearing focusability as well means a non-editable field cannot take focus by touch or
		// by navigation.
		mEtText.setFocusable(isEditable);
		mEtText.setFocusableInTouchMode(isEditable);
	}

	/**
	 * 设置光标位置
	 */
	public void setSelection(int index) {
		mEtText.setSelection(index);
	}
	private String getDefaultNamespaceAttributeValue(AttributeSet attrs,
            String attribute) {
        // Prefers a string resource reference and resolves it to text; with no reference (id 0),
        // the raw attribute value is returned instead, which is null when the attribute is absent.
        int resource = attrs.getAttributeResourceValue(
        		DEFAULT_NAMESPACE, attribute, 0);
        String text = "";
        if (resource != 0) {
            text = this.getContext().getResources().getString(resource);
        } else {
            text = attrs.getAttributeValue(DEFAULT_NAMESPACE,
                    attribute);
        }
        return text;
    }
}
