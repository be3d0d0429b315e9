/*
 * Binds function entries to grid cells, while the base class inflates each cell and reports clicks
 * by position, which getData maps back to an entry. Each cell shows an icon and a name, an on/off
 * label for switch entries, a count badge for new messages, and lower opacity for entries marked
 * out.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.FunctionBean;

import java.util.ArrayList;

/**
 * 宝贝页功能宫格：图标、名称；开关类功能显示开/关，有新消息时显示角标，离线不可用时变淡
 */
public class FunctionsAdapter extends RecyckerViewItemClickAdapter<FunctionsAdapter.ViewHolder> {

    private ArrayList<FunctionBean> mDatas = new ArrayList<>();

    public FunctionsAdapter(Context context) {
    }

    public void setDatas(ArrayList<FunctionBean> datas) {
        // Replaces the list reference and redraws every cell.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public FunctionBean getData(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_function;
    }

    @Override
    protected ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FunctionBean bean = mDatas.get(position);
        holder.ivIcon.setImageResource(bean.iconId);
        holder.tvName.setText(bean.name);
        // is_switch 的功能用 is_show 表示开关状态：1 开，0 关
        holder.tvState.setVisibility(bean.is_switch ? View.VISIBLE : View.GONE);
        // Text and colour are set even when the label is hidden, and any is_show value other than
        // 1 reads as off.
        holder.tvState.setText(bean.is_show == 1 ? "开" : "关");
        holder.tvState.setTextColor(bean.is_show == 1 ? 0xFF4CAF50 : 0xFF9E9E9E);
        // The badge hides at zero or below; a count of 3 shows the text 3.
        holder.tvBadge.setVisibility(bean.newInfoCount > 0 ? View.VISIBLE : View.GONE);
        holder.tvBadge.setText(String.valueOf(bean.newInfoCount));
        // isOut 为 1 表示手表离线时不可用
        holder.itemView.setAlpha(bean.getIsOut() == 1 ? 0.4f : 1.0f);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvState;
        TextView tvBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvBadge = (TextView) itemView.findViewById(R.id.tv_badge);
        }
    }
}
