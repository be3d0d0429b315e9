/*
 * Shows a baby's friend list: each row shows the name, gender icon and portrait of the BabyBean at
 * that position in mFriends. The list given to the constructor or setFriends is kept as the same
 * reference. setFriends(null) and removeFriend change that list in place. Row clicks go to the
 * listener from setItemClickListener along with the parent RecyclerView and the row position.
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
import com.alvonia.watch.timo.interfaces.OnRecyclerViewItemClickListener;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter{
    private String TAG = "FriendListAdapter";
    private Context mContext;
    private List<BabyBean> mFriends = new ArrayList<>();
    private OnRecyclerViewItemClickListener mItemClickListener;
    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.drawable.friend_baby_boy)
            .build();

    public FriendListAdapter(Context context, List<BabyBean> data) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never read
        // a null list.
        this.mFriends = data == null ? new ArrayList<BabyBean>() : data;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friend_list, parent, false);
        // The parent is kept so a click can report which RecyclerView the row belongs to. The cast
        // expects this adapter to be attached to a RecyclerView.
        return new NormalViewHolder((RecyclerView) parent, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BabyBean friend = mFriends.get(position);
        NormalViewHolder firendViewHolder = (NormalViewHolder) holder;
        firendViewHolder.tvName.setText(friend.name);
        firendViewHolder.ivSex.setImageResource(friend.gender==BabyBean.GENDER_MALE?R.drawable.boy: R.drawable.girl);
        // With a null or empty portrait URL, a bundled picture matching the gender is shown.
        // Otherwise the Glide loader loads the URL and shows the boy picture on error.
        if (friend.portraitUrl==null || friend.portraitUrl.equals("")){
            firendViewHolder.ivIcon.setImageResource(friend.gender==BabyBean.GENDER_MALE?R.drawable.friend_baby_boy: R.drawable.friend_baby_girl);
        }else {
            TntGlidImageLoaderStragtegy.getInstance().showImage(firendViewHolder.ivIcon, friend.portraitUrl, mImageLoaderOptions);
        }

    }

    @Override
    public int getItemCount() {
        return mFriends.size();
    }

    public void setFriends(List<BabyBean> friends) {
        if (friends == null) {
            // A null argument empties the current list in place rather than replacing it, so any
            // other holder of that same list also sees it empty.
            mFriends.removeAll(mFriends);
        } else {
            this.mFriends = friends;
        }
        notifyDataSetChanged();
    }

    public void removeFriend(BabyBean friend) {
        if (friend == null || mFriends == null) return;

        for (int i = 0; i < mFriends.size(); i++) {
            BabyBean babyBean = mFriends.get(i);

            if (babyBean == null) continue;

            // Only the first friend with the same id is removed, and only that row is notified;
            // null entries are skipped.
            if (babyBean.id == friend.id) {
                mFriends.remove(babyBean);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerView mParent;
        ImageView ivIcon;
        TextView tvName;
        TextView tvAddTime;
        ImageView ivSex;

        public NormalViewHolder(RecyclerView parent, View itemView) {
            super(itemView);
            this.mParent = parent;
            itemView.setOnClickListener(this);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAddTime = (TextView) itemView.findViewById(R.id.friend_addtime_tx);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The callback gets the parent RecyclerView rather than the clicked row view,
                // along with the holder's adapter position.
                mItemClickListener.onItemClick(mParent, getAdapterPosition());
            }
        }
    }
}
