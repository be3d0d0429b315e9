/*
 * Lists story items in a RecyclerView, with each row showing a title, duration, file size,
 * creation time and a cover image loaded with Glide. An online flag sets the colour of the push
 * icon and enables or disables the push area for every row. A click on that area hands the row
 * position to a CallBack. Data comes in through setDatas, which replaces the list and redraws.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.StoryBean;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事机推送消息
 */
public class StoryMessageAdapter extends RecyckerViewItemClickAdapter<StoryMessageAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before setDatas is called; setDatas later swaps in the
     * caller's list by reference.
     */
    private List<StoryBean> mDatas = new ArrayList<>();
    private Context mContext;
    public CallBack mCallBackClick;
    private boolean isOnLine;
    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public StoryMessageAdapter(Context context,boolean isOnLine) {
        mContext = context;
        this.isOnLine=isOnLine;
    }

    /**
     * Every bind reads this flag, so a full refresh is enough to update all rows.
     */
    public void setIsOnLine(boolean isOnLine) {
        this.isOnLine=isOnLine;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_story_message;
    }

    @Override
    protected ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }


    public void setCallCack(CallBack callBack) {
        mCallBackClick = callBack;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        StoryBean bean = getData(position);
        holder.tvTitle.setText(bean.getTitle());
        checkIsOnLine(isOnLine, holder.mPushLayout, holder.mPush);
        // 时长
        int time = Integer.parseInt(bean.getDuration()) * 1000;
        holder.tvLongTime.setText(TntTimeUtils.formatDuration(time));
        // 大小
        long size = Long.parseLong(bean.getHq_size());
        holder.tvSize.setText(TntUtil.formetFileSize(size));
        // 创建时间
        holder.tvCreatTime.setText(bean.getCreateTime());
        // One drawable is used as the placeholder while loading, on a load error and when the URL
        // is null. DiskCacheStrategy.SOURCE keeps the fetched source data on disk.
        Glide.with(mContext)
                .load(bean.getCover_url())
                .dontAnimate()
                .error(R.drawable.story_katong_normal)
                .placeholder(R.drawable.story_katong_normal)
                .fallback(R.drawable.story_katong_normal)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.ivIcon);

    }

    private void checkIsOnLine(boolean isOnLine, LinearLayout pushLayout, ImageView pushIcon) {
        if (isOnLine) {
            pushIcon.setImageResource(R.drawable.watch_time_red);
        } else {
            pushIcon.setImageResource(R.drawable.watch_time_grey);
        }
        // A disabled layout does not pass taps to its click listener, so push clicks reach the
        // callback only while the device is online.
        pushLayout.setEnabled(isOnLine);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /********************************以下为view注解区域*****************************************/
        @BindView(R.id.story_message_rigth_layout)
        LinearLayout mPushLayout;
        @BindView(R.id.story_message_ig)
        CircleImageView ivIcon;
        @BindView(R.id.story_message_title)
        TextView tvTitle;
        @BindView(R.id.story_message_long)
        TextView tvLongTime;
        @BindView(R.id.story_message_size)
        TextView tvSize;
        @BindView(R.id.story_message_create_time)
        TextView tvCreatTime;
        @BindView(R.id.story_message_push)
        ImageView mPush;
        /********************************以上为view注解区域*****************************************/

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the push area is clickable; taps on the rest of the row do nothing here.
            mPushLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.story_message_rigth_layout:
                    // mCallBackClick is used without a null check, so setCallCack must be called
                    // before any push area can be tapped.
                    mCallBackClick.callBackClick(getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }

    public interface CallBack {
        void callBackClick(int position);
    }

    public StoryBean getData(int position) {
        return mDatas.get(position);
    }

    /**
     * Keeps the given list by reference, so later changes to it show up after the next refresh.
     */
    public void setDatas(List<StoryBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
