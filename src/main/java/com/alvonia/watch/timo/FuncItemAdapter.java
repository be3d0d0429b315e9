/*
 * Shows a filtered subset of function entries in a RecyclerView and reports clicks by position
 * within that subset. mAllFuncs holds the caller's list with its order. mShowFuncs is rebuilt from
 * it whenever toggleFunc changes a show flag, and binding, counting and clicks all read
 * mShowFuncs.
 */
package com.alvonia.watch.timo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天功能面板（图片、拍照、打电话）；toggleFunc 可隐藏/显示某项
 */
public class FuncItemAdapter extends RecyclerView.Adapter<FuncItemAdapter.ViewHolder> {

    private final List<FuncEnty> mAllFuncs;
    /**
     * Starts with every entry, since show defaults to true; only toggleFunc filters it.
     */
    private final List<FuncEnty> mShowFuncs;
    private ItemClickLIstener mItemClickLIstener;

    public FuncItemAdapter(List<FuncEnty> funcs) {
        mAllFuncs = funcs;
        mShowFuncs = new ArrayList<>(funcs);
    }

    public void setItemClickLIstener(ItemClickLIstener listener) {
        mItemClickLIstener = listener;
    }

    /**
     * 按 id 显示或隐藏一项，保持原有顺序
     */
    public void toggleFunc(int id, boolean show) {
        // Every entry with a matching id changes, so duplicate ids toggle together; an unknown id
        // changes nothing but the list is still rebuilt and redrawn.
        for (FuncEnty func : mAllFuncs) {
            if (func.getId() == id) {
                func.show = show;
            }
        }
        // Rebuilding from mAllFuncs keeps the original order: hiding B from A, B, C gives A, C,
        // and showing B again gives A, B, C rather than appending it.
        mShowFuncs.clear();
        for (FuncEnty func : mAllFuncs) {
            if (func.show) {
                mShowFuncs.add(func);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_func_panel, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches mShowFuncs after any toggle,
                // and NO_POSITION during a pending removal is ignored.
                int position = holder.getAdapterPosition();
                if (mItemClickLIstener != null && position != RecyclerView.NO_POSITION) {
                    // The listener receives the visible list itself, so the position indexes
                    // straight into it.
                    mItemClickLIstener.onItemClick(v, position, mShowFuncs);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FuncEnty func = mShowFuncs.get(position);
        holder.ivIcon.setImageResource(func.iconRes);
        holder.tvName.setText(func.name);
    }

    @Override
    public int getItemCount() {
        return mShowFuncs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public static class FuncEnty {
        private final int id;
        private final int iconRes;
        private final String name;
        private boolean show = true;

        public FuncEnty(int id, int iconRes, String name) {
            this.id = id;
            this.iconRes = iconRes;
            this.name = name;
        }

        public int getId() {
            return id;
        }
    }

    public interface ItemClickLIstener {
        void onItemClick(View view, int position, List<FuncEnty> datas);
    }
}
