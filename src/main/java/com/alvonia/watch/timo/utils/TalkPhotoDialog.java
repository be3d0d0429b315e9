/*
 * Builds a bottom sheet dialog in code: an optional grey title, a column of tappable items and a
 * cancel row, in a full-width window pinned to the bottom of the screen. builder() must be called
 * first because it creates the dialog and views that every other method uses; items are then added
 * in order and show() displays the sheet. Tapping an item reports its 1-based position to its
 * listener and closes the sheet.
 */
package com.alvonia.watch.timo.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

/**
 * 底部弹出的选项单：标题、若干选项、取消。选项从 1 开始编号
 */
public class TalkPhotoDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private LinearLayout mItems;

    public TalkPhotoDialog(Context context) {
        mContext = context;
    }

    /**
     * Calling builder again replaces the dialog and drops items added before.
     */
    public TalkPhotoDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitle = newText(null, 0xFF888888);
        // The title row stays hidden until setTitle, so a sheet without a title shows no empty
        // row.
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);
        mItems = new LinearLayout(mContext);
        mItems.setOrientation(LinearLayout.VERTICAL);
        root.addView(mItems);
        TextView cancel = newText(mContext.getString(R.string.cancel), 0xFF333333);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        root.addView(cancel);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        // A transparent window background leaves only the white content visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full screen width, height following the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    private TextView newText(String text, int color) {
        TextView tv = new TextView(mContext);
        // 14 dp of padding on all sides, e.g. 42 px at density 3.
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        // Size in sp, so the text follows the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTextColor(color);
        tv.setText(text);
        return tv;
    }

    public TalkPhotoDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public TalkPhotoDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public TalkPhotoDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TalkPhotoDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The position is fixed when the item is added and counts only items, not the title or
        // cancel row: the first item gets 1, the second 2, and so on.
        final int which = mItems.getChildCount() + 1;
        TextView item = newText(text, color.getColor());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still closes the sheet.
                if (listener != null) {
                    listener.onClick(which);
                }
                mDialog.dismiss();
            }
        });
        mItems.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * The only colour defined.
         */
        Blue(0xFF037BFF);

        private final int mColor;

        SheetItemColor(int color) {
            mColor = color;
        }

        public int getColor() {
            return mColor;
        }
    }
}
