/*
 * Gives each position of the family list a span size for a GridLayoutManager, treating each run of
 * equal view types in the adapter as one group. The first item of a group takes 2 spans. The last
 * item of a baby or member group takes 2 when the family bean's count for that group is even.
 * Every other item takes 1.
 */
package com.alvonia.watch.timo.ui.recyclerview;

import android.support.v7.widget.GridLayoutManager;

import com.alvonia.watch.timo.adapter.FamilyInfoAdapter;

/**
 * 家人信息的spansize
 */
public class FamilySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private FamilyInfoAdapter mAdapter;

    public FamilySpanSizeLookup(FamilyInfoAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize = 1;
        // A one-item group is both first and last; this branch is checked first, so it gets 2.
        if (isFirstInGroup(position)) {//组的标题的spansize，占满全屏
            spanSize = 2;
        } else if (isLastInGroup(position)) {//组内容的最后一个的spansize
            // Example: babyCount 4 gives the last baby item span 2, while babyCount 3 leaves it at
            // 1. Other view types stay at 1 here.
            int itemType = mAdapter.getItemViewType(position);
            if (itemType == FamilyInfoAdapter.ITEM_TYPE_BABY) {
                int babyCount = mAdapter.getFamilyBean().getBabyCount();
                if (babyCount % 2 == 0) {
                    spanSize = 2;
                }
            } else if (itemType == FamilyInfoAdapter.ITEM_TYPE_MEMBER) {
                int memberCount = mAdapter.getFamilyBean().getMemberCount();
                if (memberCount % 2 == 0) {
                    spanSize = 2;
                }
            }
        }
        return spanSize;
    }

    /**
     * Position 0 always starts a group; otherwise a change of view type from the previous position
     * does.
     */
    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        } else {
            int prevGroupId = mAdapter.getItemViewType(position - 1);
            int groupId = mAdapter.getItemViewType(position);
            return prevGroupId != groupId;
        }
    }

    private boolean isLastInGroup(int position) {
        // The final adapter position always ends a group, which also keeps position + 1 in range
        // below.
        if (position == mAdapter.getItemCount() - 1) {
            return true;
        } else {
            int nextGroupId = mAdapter.getItemViewType(position + 1);
            int groupId = mAdapter.getItemViewType(position);
            return nextGroupId != groupId;
        }
    }
}
