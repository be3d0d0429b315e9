/*
 * Shows friend search results, each row with a portrait, a name, a gender icon and an add-friend
 * button. setSeachBabyList replaces the list, addBabyBean cuts it to one result, and
 * removeFriendById shrinks it. Each bind reads the BabyBean at that position. A tap on the add
 * button reports the row position, the row view and the button to the listener set with
 * setAddFrindClickLisenter.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.ArrayList;
import java.util.List;

public class SeachFriendAdapter extends RecyclerView.Adapter<SeachFriendAdapter.ViewHolder> {
    private Context mContext;


    private final String TAG = "SeachFriendAdapter";
    private boolean DEBUG = true;
    private OnItemAddFrindClickLisenter mAddFrindClickLisenter;
    private List<BabyBean> mBabyList = new ArrayList<>();

    /**
     * Returns null instead of failing when the list is null or the position falls outside 0 to
     * size - 1, for example NO_POSITION (-1).
     */
    public BabyBean getFriendAtPosition(int position) {
        if (mBabyList == null) return null;
        if (position < 0 || position >= mBabyList.size()) return null;
        return mBabyList.get(position);
    }


    public SeachFriendAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public SeachFriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_seach, parent, false);
        // The parent handed in here is the RecyclerView itself, which the holder keeps.
        return new SeachFriendAdapter.ViewHolder((RecyclerView) parent, itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BabyBean babyBean = mBabyList.get(position);
        // With no portrait URL, TntUtil.checkSex is given the gender and the icon view. Otherwise
        // Universal Image Loader loads the URL into the icon.
        if (TextUtils.isEmpty(babyBean.portraitUrl)) {
            TntUtil.checkSex(babyBean.getGender(), holder.mIvIcon);
        } else {
            ImageLoader.getInstance().displayImage(babyBean.portraitUrl, holder.mIvIcon);
        }
        holder.mTvName.setText(babyBean.name);
        // Shows the male drawable for GENDER_MALE and the female drawable for any other value.
        TntGlidImageLoaderStragtegy.getInstance().showImage(holder.mIvGender, babyBean.gender == BabyBean.GENDER_MALE ? R.drawable.male : R.drawable.female, null);
    }

    @Override
    public int getItemCount() {
        return mBabyList.size();
    }

    public void addBabyBean(BabyBean bean) {
        // removeAll called with the list itself empties it, so afterwards the list holds at most
        // the given bean. A null bean leaves the list empty.
        mBabyList.removeAll(mBabyList);
        if (bean != null) {
            mBabyList.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument clears the current list. Otherwise the caller's list itself is kept, and
     * later edits such as removeFriendById change that same list.
     */
    public void setSeachBabyList(ArrayList<BabyBean> data) {
        if (data == null) {
            mBabyList.removeAll(mBabyList);
        } else {
            mBabyList = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first bean with the given id and announces just that slot. When no bean
     * matches, nothing changes and nothing is announced.
     */
    public void removeFriendById(long friend_id) {
        for (int i = 0; i < mBabyList.size(); i++) {
            BabyBean babyBean = mBabyList.get(i);
            if (babyBean != null) {
                if (babyBean.id == friend_id) {
                    mBabyList.remove(babyBean);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView mIvIcon;
        TextView mTvName;
        ImageView mIvGender;

        View mItemView;
        private RecyclerView mParent;
        TextView mBtnAddFriend;

        public ViewHolder(RecyclerView parent, View itemView) {
            super(itemView);
            this.mParent = parent;
            this.mItemView = itemView;
            mIvIcon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvGender = (ImageView) itemView.findViewById(R.id.iv_sex);
            mBtnAddFriend = (TextView) itemView.findViewById(R.id.btn_request_friend);
            mBtnAddFriend.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "ViewHolder.onClick" + v);
            switch (v.getId()) {
                case R.id.btn_request_friend: {
                    LogUtils.w(TAG, "点击buttom ", null);
                    if (mAddFrindClickLisenter != null) {
                        // The position is passed on unchecked, so it can be NO_POSITION;
                        // getFriendAtPosition turns that into null.
                        mAddFrindClickLisenter.onAddFriendClick(getAdapterPosition(), mItemView, v);
                    }
                    break;
                }
            }
        }
    }

    public void setAddFrindClickLisenter(OnItemAddFrindClickLisenter addFrindClickLisenter) {
        this.mAddFrindClickLisenter = addFrindClickLisenter;
    }

    public interface OnItemAddFrindClickLisenter {
        void onAddFriendClick(int position, View itemView, View view);
    }

}
