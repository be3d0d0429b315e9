/*
 * Shows a step leaderboard. Row 0 holds the owner's own entry in the item_mine layout, and each
 * later row holds one entry of the tops list in item_top10. setData swaps in a NationalRankInfo
 * and redraws, and getTopBean maps position 0 to the owner and position n to tops entry n - 1.
 * Each bind loads the portrait with a shared option that shows baby_head while loading and on
 * error, then fills the name, step and rank texts for that row type.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.RecyclerHolder;
import com.alvonia.watch.timo.module.bean.NationalRankInfo;
import com.alvonia.watch.timo.module.bean.TopsBean;
import com.alvonia.watch.timo.ui.view.MarqueeTextView;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;

import java.util.Locale;

public class RankAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private static final String TAG = RankAdapter.class.getSimpleName();
    /**
     * These are the row types that getItemViewType returns: 0 for the owner row and 1 for each
     * leaderboard row.
     */
    public static final int ITEM_TYPE_MY = 0, ITEM_TYPE_TOP10 = 1;
    private NationalRankInfo mRankInfo;
    private TntImageUtils.ImageLoaderOptions mOption;


    private Context context;

    public RankAdapter(Context context) {
        mOption = new TntImageUtils.ImageLoaderOptions.Builder().errorDrawable(R.drawable.baby_head).placeHolder(R.drawable.baby_head).build();
        this.context = context;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // viewType only ever holds one of the two constants from getItemViewType, so view is not
        // left null here.
        switch (viewType) {
            case ITEM_TYPE_TOP10:
                view = inflater.inflate(R.layout.item_top10, parent, false);
                break;
            case ITEM_TYPE_MY:
                view = inflater.inflate(R.layout.item_mine, parent, false);
                break;
        }
        return new RecyclerHolder(view);
    }

    /**
     * Passed to MarqueeTextView.startMaquee on each top row; nothing here changes it.
     */
    private boolean isScrollName = true;

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        TopsBean topBean = getTopBean(position);
        // Before any data is set, getItemCount still reports one row while getTopBean returns
        // null. That row stays unfilled until setData is called.
        if (topBean != null) {
            ImageView portrait = (ImageView) holder.getView(R.id.iv_portrait);
            TntGlidImageLoaderStragtegy.getInstance().showImage(portrait, topBean.getPortraitUrl(), mOption);
            switch (getItemViewType(position)) {
                case ITEM_TYPE_MY:
                    // A positive rank is shown wrapped in the rank label, so rank 5 shows as 第5名.
                    // Zero or below shows a fixed not-ranked text instead.
                    String rank = topBean.getRank() > 0 ? "第" + topBean.getRank() + "名" : "未上排行版";
                    holder.setText(R.id.tv_name, topBean.getName())
                            .setText(R.id.tv_step, topBean.getStep() + "步")
                            .setText(R.id.tv_rank, rank);
                    break;
                case ITEM_TYPE_TOP10:
                    LogUtils.e(TAG, "onBindViewHolder: position = " + position);
                    holder.setText(R.id.tv_name, topBean.getName())
                            .setText(R.id.tv_step, topBean.getStep() + "步")
                            .setText(R.id.tv_rank, String.valueOf(topBean.getRank()));
                    ((MarqueeTextView) holder.getView(R.id.tv_name)).startMaquee(isScrollName);
                    int rankNum = topBean.getRank();
                    TextView tv_rank = (TextView) holder.getView(R.id.tv_rank);
                    TextView tv_step = (TextView) holder.getView(R.id.tv_step);
                    // Ranks 1 to 3 get the theme color and every other rank gets black. Both cases
                    // must set the color, because recycled rows keep their old text color.
                    if (rankNum == 1) {
                        tv_rank.setTextColor(context.getResources().getColor(R.color.theme_color));
                        tv_step.setTextColor(context.getResources().getColor(R.color.theme_color));
                    } else if (rankNum == 2) {
                        tv_rank.setTextColor(context.getResources().getColor(R.color.theme_color));
                        tv_step.setTextColor(context.getResources().getColor(R.color.theme_color));
                    } else if (rankNum == 3) {
                        tv_rank.setTextColor(context.getResources().getColor(R.color.theme_color));
                        tv_step.setTextColor(context.getResources().getColor(R.color.theme_color));
                    } else {
                        tv_rank.setTextColor(context.getResources().getColor(R.color.text_color_black));
                        tv_step.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    }
                    break;

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_MY : ITEM_TYPE_TOP10;
    }

    @Override
    public int getItemCount() {
        // The owner row always counts, so the count is 1 plus the size of tops. With 10 tops it is
        // 11, and with no data or a null tops list it is 1.
        int size = 1;
        if (mRankInfo != null && mRankInfo.getTops() != null) {
            size += mRankInfo.getTops().size();
        }
        return size;
    }

    private TopsBean getTopBean(int position) {
        TopsBean topsBean = null;
        if (mRankInfo != null) {
            // Position 0 is the owner and every later position shifts down by one. tops is read
            // only when position > 0, which getItemCount allows only when tops is non-null.
            topsBean = position == 0 ? mRankInfo.getOwner() : mRankInfo.getTops().get(position - 1);
        }
        return topsBean;
    }

    public void setData(NationalRankInfo rankInfo) {
        mRankInfo = rankInfo;
        notifyDataSetChanged();
    }

    /**
     * Builds a summary text for the owner. It gives the plain rank when tops is null, a
     * congratulation naming the tops size when the rank is at most that size, and an encouragement
     * otherwise. For example, rank 8 with 10 tops gives the congratulation for the top 10. Null
     * info or a null owner gives a no-data text.
     */
    private String getMineRankDesc(NationalRankInfo rankInfo) {
        String rankMine = "";
        if (rankInfo != null && rankInfo.getOwner() != null) {
            if (rankInfo.getTops() == null) {
                rankMine = String.format(Locale.US, "全国排名 第%d名", rankInfo.getOwner().getRank());
            } else {
                int rank = rankInfo.getOwner().getRank();
                int size = rankInfo.getTops().size();
                if (rank <= size) {
                    rankMine = "恭喜进入全国前" + rankInfo.getTops().size() + "名，继续保持哦~~~";
                } else {
                    rankMine = "您还没有进入全国排行榜，请一起加油吧~~~";
                }
            }

        } else {
            rankMine = "未获得排行信息...";
        }
        return rankMine;
    }


}
