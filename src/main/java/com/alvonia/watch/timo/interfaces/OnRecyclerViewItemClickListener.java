package com.alvonia.watch.timo.interfaces;

import android.view.View;

/**
 * RecyclerView点击事件的监听事件。
 */
public interface OnRecyclerViewItemClickListener {

    /**
     * 点击的响应方法。
     *
     * @param position 点击位置
     * @param v        被点击的View
     */
    public void onItemClick(View v, int position);

}
