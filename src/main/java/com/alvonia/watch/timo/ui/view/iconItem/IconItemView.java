/*
 * Compound row that inflates the view_icon_item layout into itself and then shows an icon, a
 * heading, an optional subheading and an optional arrow. The three-argument constructor does the
 * work: it inflates, looks up the four child views, and passes the IconItemView styleable
 * attributes to obtainAttributes, which applies them once. Afterwards the public setters change
 * the same child views directly. The show and hide pairs go through private boolean helpers.
 */
package com.alvonia.watch.timo.ui.view.iconItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

public class IconItemView extends LinearLayout {
	/**
	 * Resource id meaning the attribute was not given; when an id equals it, the image already in
	 * the layout is kept.
	 */
	private static final int DEFAULT_ID = -1;

	private static final String TAG = "IconItem";

	private Context mContext;
	private View mRootView;
	private ImageView mIvIcon;
	private TextView mTvHeading;
	private TextView mTvSubHeading;
	private ImageView mIvArr;

	public IconItemView(Context context) {
		this(context, null);
	}

	public IconItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// With attachToRoot true the inflated children are added to this layout and the call
		// returns this view, so the lookups below search its children.
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.view_icon_item, this, true);
		mIvIcon = (ImageView) mRootView.findViewById(R.id.iv_icon);
		mTvHeading = (TextView) mRootView.findViewById(R.id.tv_heading);
		mTvSubHeading = (TextView) mRootView.findViewById(R.id.tv_subheading);
		mIvArr= (ImageView) mRootView.findViewById(R.id.iv_arr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.IconItemView);
		obtainAttributes(typedArray);

	}

	/**
	 * 获得属性
	 * 
	 * @param a
	 */
	private void obtainAttributes(TypedArray a) {
		int iconId = a.getResourceId(R.styleable.IconItemView_iiv_icon,
				DEFAULT_ID);
		String headingText = a.getString(R.styleable.IconItemView_iiv_heading);
		boolean subHeadingShown = a.getBoolean(
				R.styleable.IconItemView_iiv_sub_shown, false);
		String subHeadingText = a
				.getString(R.styleable.IconItemView_iiv_sub_heading);
		boolean arrShown=a.getBoolean(R.styleable.IconItemView_iiv_arrow_shown, false);
		int arrRes=a.getResourceId(R.styleable.IconItemView_iiv_arrow, DEFAULT_ID);

		// Recycled before any view is touched, because every value was already copied into locals;
		// the array must not be read after this.
		a.recycle();
		if (iconId != DEFAULT_ID)
			mIvIcon.setImageResource(iconId);
		mTvHeading.setText(headingText);
		mTvSubHeading.setText(subHeadingText);
		// Subheading and arrow default to GONE when their shown flags are absent, so a row with no
		// such attributes shows only the icon and heading.
		mTvSubHeading.setVisibility(subHeadingShown ? View.VISIBLE
				: View.GONE);
		if(arrRes!=DEFAULT_ID)
			mIvArr.setImageResource(arrRes);
		mIvArr.setVisibility(arrShown?View.VISIBLE:View.GONE);

	}

	/** public method**/
	/**
	 * 更改icon
	 * 
	 * @param resid
	 */
	public void setIconImageResource(int resid) {
		mIvIcon.setImageResource(resid);
	}

	/**
	 * 更改Heading
	 * 
	 * @param text
	 */
	public void setHeadingText(CharSequence text) {
		mTvHeading.setText(text);
	}

	/**
	 * 展示副标题
	 */
	public void showSubHeading() {
		showSubHeading(true);
	}

	/**
	 * 隐藏副标题
	 */
	public void hideSubHeading() {
		showSubHeading(false);
	}
	/**
	 * 设置副标题文本
	 */
	public void setSubHeadingText(CharSequence text) {
		mTvSubHeading.setText(text);
	}
	/**
	 * 展示箭头
	 */
	public void showArr() {
		showArr(true);
	}

	/**
	 * 隐藏箭头
	 */
	public void hindArr() {
		showArr(false);
	}
	
	/**
	 * 改变箭头样式
	 * @param resId
	 */
	public void setArrImageResource(int resId){
		mIvArr.setImageResource(resId);
	}
	/** private method**/
	
	/**
	 * 显示
	 */
	private void showSubHeading(boolean isShow){
		mTvSubHeading.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	/**
	 * 展示箭头
	 * @param isShow
	 */
	private void showArr(boolean isShow){
		// Hiding here uses INVISIBLE, which keeps the arrow's space, whereas a false
		// iiv_arrow_shown attribute uses GONE and removes the arrow from layout.
		mIvArr.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
	}
}
