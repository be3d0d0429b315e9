/*
 * Dialog fragment created by newDialog from a layout id and set up with chained setters for a
 * content listener, gravity and width. onCreateView inflates the layout and hands a caching
 * ViewHolder to the listener, which fills texts, images and clicks. onStart then gives the window
 * a transparent background, the chosen gravity and the chosen size. The setters must run before
 * show for their values to take effect.
 */
package com.alvonia.watch.timo.ui.dialog.easydialog;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 以布局为内容的对话框；内容由 IDialogContentListener 绑定，可设位置与宽度
 */
public class EasyDialog extends DialogFragment implements IEasyDialog {

    /**
     * Only the layout id lives in the arguments bundle; listener, gravity and width are held in
     * plain fields.
     */
    private static final String KEY_LAYOUT = "layout_id";
    private IDialogContentListener mContentListener;
    /**
     * Defaults: centered and as wide as the content.
     */
    private int mGravity = Gravity.CENTER;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Arguments are set on a fresh instance, the usual way to hand data to a fragment.
     */
    public static EasyDialog newDialog(int layoutId) {
        EasyDialog dialog = new EasyDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so calls chain, e.g.
     * newDialog(id).setGravity(Gravity.BOTTOM).setWidth(MATCH_PARENT).show(fm).
     */
    public EasyDialog setContentListener(IDialogContentListener listener) {
        mContentListener = listener;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public EasyDialog setWidth(int width) {
        mWidth = width;
        return this;
    }

    /**
     * The simple class name serves as the fragment tag.
     */
    @Override
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, and its title bar is dropped before
        // the content is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getArguments().getInt(KEY_LAYOUT), container, false);
        // Without a listener the layout is shown as inflated, with nothing bound.
        if (mContentListener != null) {
            mContentListener.bindView(this, new ViewHolder(view));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background leaves the layout's own background as the visible frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(mGravity);
        // Width is mWidth and height always wraps the content; both are set after super.onStart,
        // when the dialog's window is in place.
        window.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Caches view lookups by id for the content listener; every setter returns the holder so calls
     * chain.
     */
    private static class ViewHolder implements IViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mRootView;

        ViewHolder(View rootView) {
            mRootView = rootView;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            // A cached view is returned at once, and a miss searches the tree and stores the
            // result. A null result is stored as well, so a missing id is searched again on the
            // next call.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mRootView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
            // result.
            return (T) view;
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        /**
         * The setText, setImage and setTextColor variants cast the view to TextView or ImageView,
         * so the id must name a view of that type.
         */
        @Override
        public IViewHolder setText(int viewId, int resId) {
            ((TextView) getView(viewId)).setText(resId);
            return this;
        }

        @Override
        public IViewHolder setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
            return this;
        }

        @Override
        public IViewHolder setImage(int viewId, int drawableId) {
            ((ImageView) getView(viewId)).setImageResource(drawableId);
            return this;
        }

        @Override
        public IViewHolder setImage(int viewId, Drawable bitmapDrawable) {
            ((ImageView) getView(viewId)).setImageDrawable(bitmapDrawable);
            return this;
        }

        @Override
        public IViewHolder setImage(int viewId, Bitmap bitmap) {
            ((ImageView) getView(viewId)).setImageBitmap(bitmap);
            return this;
        }

        @Override
        public IViewHolder setBackground(int viewId, Drawable bitmapDrawable) {
            getView(viewId).setBackground(bitmapDrawable);
            return this;
        }

        @Override
        public IViewHolder setBackgroundColor(int viewId, int color) {
            getView(viewId).setBackgroundColor(color);
            return this;
        }

        @Override
        public IViewHolder setBackgroundResource(int viewId, int resId) {
            getView(viewId).setBackgroundResource(resId);
            return this;
        }

        @Override
        public IViewHolder setTextColor(int viewId, int color) {
            ((TextView) getView(viewId)).setTextColor(color);
            return this;
        }

        @Override
        public IViewHolder setTextColor(int viewId, ColorStateList colors) {
            ((TextView) getView(viewId)).setTextColor(colors);
            return this;
        }

        @Override
        public IViewHolder setOnClickListener(View.OnClickListener listener, int... viewIds) {
            // The same listener goes to each id; an empty id list changes nothing.
            for (int id : viewIds) {
                getView(id).setOnClickListener(listener);
            }
            return this;
        }
    }
}
