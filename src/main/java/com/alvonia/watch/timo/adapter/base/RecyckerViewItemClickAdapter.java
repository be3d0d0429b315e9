/*
 * Base for RecyclerView adapters: subclasses supply a layout for each view type and a holder for
 * the inflated view. onCreateViewHolder puts a click listener on the row root that reports the
 * row's current position. Subclasses still bind the data and count the items.
 */
package com.alvonia.watch.timo.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter that inflates getItemLayoutId(viewType) and reports row clicks to a listener.
 */
public abstract class RecyckerViewItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnRecyclerViewItemClickListener mItemClickListener;

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract VH getViewHolder(View view, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the row's layout params and
        // leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final VH holder = getViewHolder(view, viewType);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so rows shifted by inserts or removals
                // report their current index. NO_POSITION during a pending removal is dropped, and
                // so is any click before a listener is set.
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
