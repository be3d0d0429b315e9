/*
 * Shows baby portraits as a row of circular icons. Each row loads the baby's portrait URL with
 * ImageLoader using the application's baby image options. When the URL is empty, it falls back to
 * TntUtil.checkSex with the baby's gender. setDatas swaps in the whole list and refreshes every
 * row.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.ArrayList;
import java.util.List;

public class BabysRecyViewAdapter extends RecyckerViewItemClickAdapter<BabysRecyViewAdapter.ViewHolder> {
    private List<BabyBean> mDatas = new ArrayList<>();
    private Context mContext;

    public BabysRecyViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_baby_rcitem;
    }

    @Override
    protected ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BabyBean babyBean = getData(position);

        // TextUtils.isEmpty treats null and empty URLs alike, so both take the gender fallback.
        if (!TextUtils.isEmpty(babyBean.getPortraitUrl())) {
            ImageLoader.getInstance().displayImage(babyBean.getPortraitUrl(), holder.ivIcon, TntApplication.getBabyImageOptions());

        } else {
            //female or male
            TntUtil.checkSex(babyBean.getGender(), holder.ivIcon);

        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public BabyBean getData(int index) {
        return mDatas.get(index);
    }



    /**
     * Keeps the caller's list itself. The list must not be null, because getItemCount reads its
     * size directly.
     */
    public void setDatas(List<BabyBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.baby_icon)
        CircleImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

}
