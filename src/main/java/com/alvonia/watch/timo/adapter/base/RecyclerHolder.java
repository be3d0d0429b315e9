/*
 * Caches each child view under its id in a SparseArray, so repeated lookups while rebinding skip
 * findViewById. setText resolves the view through the same cache and returns the holder so calls
 * can be chained.
 */
package com.alvonia.watch.timo.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder that finds child views by id once and keeps them.
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A miss calls findViewById and stores the result. The cast is unchecked, so asking for
        // the wrong view type fails with ClassCastException where the caller assigns the result.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public RecyclerHolder setText(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }
}
