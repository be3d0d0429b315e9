/*
 * Binds story category entries to grid cells showing an icon and a title, and leaves inflation and
 * click reporting to RecyckerViewItemClickAdapter. setDatas swaps the list and redraws all cells,
 * so positions given to the click listener index into the list set last.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.StoryTypeBean;

import java.util.ArrayList;

/**
 * 故事分类宫格：图标与分类名
 */
public class StoryTypeAdapter extends RecyckerViewItemClickAdapter<StoryTypeAdapter.ViewHolder> {

    private ArrayList<StoryTypeBean> mDatas = new ArrayList<>();

    public StoryTypeAdapter(Context context) {
    }

    public void setDatas(ArrayList<StoryTypeBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_story_type;
    }

    @Override
    protected ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions map straight onto the list, with no header or extra cell.
        StoryTypeBean bean = mDatas.get(position);
        holder.ivIcon.setImageResource(bean.getIcon());
        holder.tvName.setText(bean.getTitle());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
