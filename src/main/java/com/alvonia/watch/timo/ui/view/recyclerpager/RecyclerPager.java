/*
 * Horizontal RecyclerView that reports a page position to an outside listener when scrolling
 * stops. init() sets a horizontal LinearLayoutManager, attaches a RecyclerPagerHelper, registers
 * this view as that helper's page listener, then adds a scroll listener. Positions delivered to
 * this view's own onPageChange are clamped and stored in mPosition. When the scroll state becomes
 * idle, the stored position and this view go to the listener set through setOnPageChangeListener.
 */
package com.alvonia.watch.timo.ui.view.recyclerpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仿ViewPager，横向滚动的列表，页面改变监听
 */

public class RecyclerPager extends RecyclerView implements OnPageChangeListener {
 
  private Context mContext;
  private LayoutManager mLayoutManager;
  private RecyclerPagerHelper mSnapHelper;
  private OnPageChangeListener mOnPageChangeListener;
 
  /**
   * Latest scroll state from the scroll listener; it is only read by that listener's switch.
   */
  private int mState;
  /**
   * Clamped position from the latest onPageChange; it starts at 0 and is what the idle state
   * reports.
   */
  private int mPosition;
 
  public RecyclerPager(Context context) {
    super(context);
    init(context);
  }
 
  public RecyclerPager(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
 
  public RecyclerPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
 
  private void init(Context context) {
    mContext = context;
 
    // 创建横向滚动的列表管理
    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
 
    // 创建 Item 滑动监听
    mSnapHelper = new RecyclerPagerHelper();
 
    // 设置列表管理
    setLayoutManager(mLayoutManager);

    // 设置 Item 滑动监听
    mSnapHelper.attachToRecyclerView(this);

    // 设置 页面改变监听
    mSnapHelper.setOnPageChangeListener(this);

    // 添加页面滚动监听
    addOnScrollListener(mOnScrollListener);
  }
 
  /**
   * 添加页面滚动监听
   */
  private OnScrollListener mOnScrollListener = new OnScrollListener() {
 
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
 
      // 获取当前状态
      mState = newState;
      switch (mState) {
        case SCROLL_STATE_SETTLING:
          // 在用户用力滑动开始后，并且在抬起手指之前，多次触发
          break;
        case SCROLL_STATE_DRAGGING:
          // 用户在拖动开始时，多次触发
          break;
        case SCROLL_STATE_IDLE:
          // 滚动已停止时，如果setScrollingTouchSlop()方法动态设置滚动灵敏度单位，
          // 会在fling 动作结束之后，多次触发 ！！！
          if (mOnPageChangeListener != null) {
            // Sends the stored position, so repeated idle events report the same position again
            // until a new onPageChange arrives.
            mOnPageChangeListener.onPageChange(RecyclerPager.this, mPosition);
          }
          break;
      }
    }
  };
 
  /**
   * 设置页面改变监听 ！！！
   */
  public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
    // Null is accepted and turns the idle report off.
    mOnPageChangeListener = onPageChangeListener;
  }
 
  /**
   * 页面改变回调
   */
  @Override
  public void onPageChange(View view, int position) {
      // Clamps to [0, itemCount - 1]: with 5 items, 7 becomes 4 and -2 becomes 0; with an empty
      // adapter, 0 becomes -1 because the upper check runs first.
      mPosition=position;
    // 获取子项全部数量条目的正确位置 ！！！
    if (mPosition >= getAdapter().getItemCount()) {
      mPosition = getAdapter().getItemCount() - 1;
    } else if (mPosition < 0) {
      mPosition = 0;
    }
  }
 
}
