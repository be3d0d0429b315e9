package com.alvonia.watch.timo.ui.dragrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

import java.util.List;

/**
 * 快捷短语列表：每条可拖动排序，左滑可删除
 */
public class MyDragRecycleAdapter extends RecyclerView.Adapter<MyDragRecycleAdapter.ViewHolder> {

    private List<String> mDatas;
    private Context mContext;

    public MyDragRecycleAdapter(List<String> datas, Context context) {
        // The list is held as given, and getDatas returns that same list, so edits made through it
        // are what the adapter shows after a notify.
        mDatas = datas;
        mContext = context;
    }

    public List<String> getDatas() {
        return mDatas;
    }

    public void setDatas(List<String> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the item's layout params;
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_drag_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvContent.setText(mDatas.get(position));
        // 复用的条目可能还处于滑开状态
        holder.tvContent.setTranslationX(0);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            // swipe_content is the view that SwipeRecyclerView slides and reads the text from.
            tvContent = (TextView) itemView.findViewById(R.id.swipe_content);
        }
    }
}
