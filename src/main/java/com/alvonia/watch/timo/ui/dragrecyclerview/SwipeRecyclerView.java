package com.alvonia.watch.timo.ui.dragrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

/**
 * 条目左滑露出右侧删除按钮的列表。条目布局需有 swipe_content（随手指移动）与 swipe_delete（右侧按钮）
 */
public class SwipeRecyclerView extends RecyclerView {

    private OnRightClickListener mRightClickListener;
    private final int mTouchSlop;
    private View mSwipeItem;
    private View mSwipeContent;
    private View mOpenItem;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    /**
     * True for a whole gesture that began while an item was open. No event of that gesture reaches
     * the list, so it neither scrolls nor clicks.
     */
    private boolean mHandledByOpen;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightClickListener(OnRightClickListener listener) {
        mRightClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mSwiping = false;
                mSwipeContent = null;
                // 有条目已滑开时，本次手势只用于点删除或收起
                mHandledByOpen = mOpenItem != null;
                if (mHandledByOpen) {
                    // Consumed without super, so the list never sees the down.
                    return true;
                }
                mSwipeItem = findChildViewUnder(x, y);
                // Only rows that have a swipe_delete can slide; other rows act as a plain list.
                if (mSwipeItem != null && mSwipeItem.findViewById(R.id.swipe_delete) != null) {
                    mSwipeContent = mSwipeItem.findViewById(R.id.swipe_content);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHandledByOpen) {
                    return true;
                }
                float dx = x - mDownX;
                // A swipe starts only on a leftward drag past touch slop that is more horizontal
                // than vertical. With slop 8, dx -20 and dy 5 starts a swipe, while dx -20 and dy
                // 30 is left to scroll.
                if (!mSwiping && mSwipeContent != null && dx < -mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                    mSwiping = true;
                    // One cancel is sent so the list drops any scroll or press it began for this
                    // gesture. After that, moves skip super entirely.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Clamped to the range from minus the delete width to 0. With a width of 120,
                    // dx -200 gives -120 and dx 30 gives 0.
                    mSwipeContent.setTranslationX(Math.max(-deleteWidth(mSwipeItem), Math.min(0, dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHandledByOpen) {
                    // Kept before closing, because closeOpenItem clears mOpenItem.
                    View item = mOpenItem;
                    closeOpenItem();
                    // A cancel only closes the item. The delete fires only on an up that lands
                    // inside the button.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && isOnDelete(item, x, y)) {
                        int position = getChildAdapterPosition(item);
                        View content = item.findViewById(R.id.swipe_content);
                        // The text comes from the content view, or is null when swipe_content is
                        // not a TextView.
                        String text = content instanceof TextView ? ((TextView) content).getText().toString() : null;
                        // NO_POSITION means the row no longer maps to adapter data, so nothing is
                        // reported.
                        if (mRightClickListener != null && position != NO_POSITION) {
                            mRightClickListener.onRightClick(position, text);
                        }
                    }
                    return true;
                }
                if (mSwiping) {
                    int width = deleteWidth(mSwipeItem);
                    // Snaps open past half the button width and shut otherwise. With a width of
                    // 120, it opens below -60.
                    boolean open = mSwipeContent.getTranslationX() < -width / 2f;
                    mSwipeContent.setTranslationX(open ? -width : 0);
                    mOpenItem = open ? mSwipeItem : null;
                    mSwiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static int deleteWidth(View item) {
        // Throws if the item has no swipe_delete. Callers pass only items that were checked for it
        // on the down.
        return item.findViewById(R.id.swipe_delete).getWidth();
    }

    private static boolean isOnDelete(View item, float x, float y) {
        View delete = item.findViewById(R.id.swipe_delete);
        // Touch points are in list coordinates, and the delete bounds are taken relative to the
        // item. This holds only when swipe_delete's parent is the item itself.
        return y >= item.getTop() && y < item.getBottom()
                && x >= item.getLeft() + delete.getLeft() && x < item.getLeft() + delete.getRight();
    }

    private void closeOpenItem() {
        if (mOpenItem != null) {
            mOpenItem.findViewById(R.id.swipe_content).setTranslationX(0);
            mOpenItem = null;
        }
    }

    public interface OnRightClickListener {
        void onRightClick(int position, String id);
    }
}
