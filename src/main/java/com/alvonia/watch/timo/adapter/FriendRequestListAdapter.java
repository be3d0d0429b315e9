/*
 * Lists incoming friend requests. Each row looks up the requesting baby in TntCacheUtil by
 * baby_id. A known baby shows its name, gender and portrait with the agree button enabled; an
 * unknown one shows only the id with agree disabled. The holder's single click handler sends agree
 * and disagree presses to OnAgreeBtnClickListener and any other click to the item listener, each
 * with the parent RecyclerView and adapter position. removeFriendRequestById drops a request from
 * the list and also from storage through TntWatchDao.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.interfaces.OnRecyclerViewItemClickListener;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestListAdapter extends RecyclerView.Adapter<FriendRequestListAdapter.ViewHolder> {

    private String TAG = "FriendRequestListAdapter";
    private Context mContext;
    private List<FriendRequestBean> mFriendRequestList;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnAgreeBtnClickListener mOnAgreeBtnClickListener;
    private TntImageUtils.ImageLoaderOptions mImageLoaderOpeions = new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.drawable.friend_baby_boy)
            .build();

    public FriendRequestListAdapter(Context context, List<FriendRequestBean> data) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never read
        // a null list.
        this.mFriendRequestList = data == null ? new ArrayList<FriendRequestBean>() : data;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Returns the adapter's own list, so a caller's changes to it alter the rows without any
     * notification.
     */
    public List<FriendRequestBean> getFriendRequestList() {
        return mFriendRequestList;
    }

    public void setFriendRequestList(List<FriendRequestBean> friendRequestList) {

        if (friendRequestList == null) {
            // A null argument empties the current list in place instead of replacing it, which
            // also empties a list that was passed to the constructor.
            mFriendRequestList.removeAll(mFriendRequestList);
        } else {
            this.mFriendRequestList = friendRequestList;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friend_request_list, parent, false);
        // The parent is kept for the click callbacks. The cast expects this adapter to be attached
        // to a RecyclerView.
        return new ViewHolder((RecyclerView) parent,view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FriendRequestBean friendRequestBean = mFriendRequestList.get(position);
        // The cache is looked up on every bind, and the result picks the branch below.
        BabyBean babyBean = TntCacheUtil.get(mContext).getBabyInfo(friendRequestBean.baby_id);
        // unknown baby: show only its id and disable agreeing
        if (babyBean == null) {
            holder.mTvName.setText(mContext.getString(R.string.baby_id) + ": " + friendRequestBean.baby_id);
            // Sex-icon visibility and the agree button's enabled state, alpha and background are
            // set in both branches, so a recycled holder never carries the other state over.
            holder.mIvSex.setVisibility(View.INVISIBLE);
            TntGlidImageLoaderStragtegy.getInstance().showImage(holder.mIvIcon, R.drawable.friend_baby_boy, null);
            holder.mBtnAgree.setEnabled(false);
            holder.mBtnAgree.setAlpha(0.5f);
            holder.mBtnAgree.setBackgroundResource(R.drawable.bg_btn_gray);

        } else {
            holder.mTvName.setText(babyBean.name);
            holder.mIvSex.setVisibility(View.VISIBLE);
            // The gender picture goes into mIvSex through the Glide loader with no options.
            TntGlidImageLoaderStragtegy.getInstance().showImage(holder.mIvSex, babyBean.gender==BabyBean.GENDER_MALE? R.drawable.male : R.drawable.female, null);
            holder.mBtnAgree.setEnabled(true);
            holder.mBtnAgree.setAlpha(1);
            holder.mBtnAgree.setBackgroundResource(R.drawable.bg_electronic_little_sky);
            // With a null or empty portrait URL, a bundled picture matching the gender is shown.
            // Otherwise the URL is loaded, falling back to the boy picture on error.
            if (babyBean.portraitUrl==null || babyBean.portraitUrl.equals("")){
                holder.mIvIcon.setImageResource(babyBean.gender==BabyBean.GENDER_MALE? R.drawable.friend_baby_boy:R.drawable.friend_baby_girl);
            }else {
                TntGlidImageLoaderStragtegy.getInstance().showImage(holder.mIvIcon, babyBean.portraitUrl, mImageLoaderOpeions);
            }
        }


    }

    @Override
    public int getItemCount() {
        return mFriendRequestList.size();
    }

    public void removeFriendRequestById(String messageId) {
        if (mFriendRequestList == null) return;

        for (int i = 0; i < mFriendRequestList.size(); i++) {
            FriendRequestBean friendRequestBean =  mFriendRequestList.get(i);

            // Entries with no id are skipped, so equals is never called on null; a null messageId
            // matches nothing.
            if (friendRequestBean == null || friendRequestBean.id == null) continue;

            if (friendRequestBean.id.equals(messageId)) {
                mFriendRequestList.remove(i);
                notifyItemRemoved(i);
                // After the row is removed and notified, the request with the same id is also
                // deleted from the database through the DAO.
                TntWatchDao.get(mContext).deletFriendRequest(messageId);
            }
        }
    }

    public void setOnAgreeBtnClickListener(OnAgreeBtnClickListener onAgreeBtnClickListener) {
        this.mOnAgreeBtnClickListener = onAgreeBtnClickListener;
    }

    /**
     * Callbacks for the two buttons of a request row. Each gets the parent RecyclerView, the
     * pressed button and the holder's adapter position.
     */
    public interface OnAgreeBtnClickListener {
        void onAgreeBtnClick(RecyclerView rv, View view, int position);

        void onDisAgreeBtnClick(RecyclerView rv, View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_icon)
        CircleImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_sex)
        ImageView mIvSex;
        @BindView(R.id.btn_agree)
        Button mBtnAgree;
        @BindView(R.id.btn_disagree)
        Button mBtnDisAgree;

        private RecyclerView mParent;

        ViewHolder(RecyclerView parent, View itemView) {
            super(itemView);
            this.mParent = parent;
            // ButterKnife.bind has to run before the listeners are set, because it is what fills
            // mBtnAgree and mBtnDisAgree.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            mBtnAgree.setOnClickListener(this);
            mBtnDisAgree.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "ViewHolder.onClick: " + v);

            // The row and both buttons share this handler, so it dispatches by view id. Any view
            // other than the two buttons counts as a row click.
            switch (v.getId()) {
                case R.id.btn_agree:
                    if (mOnAgreeBtnClickListener != null) {
                        mOnAgreeBtnClickListener.onAgreeBtnClick(mParent, v, getAdapterPosition());
                    }
                    break;
                case R.id.btn_disagree:
                    if (mOnAgreeBtnClickListener != null) {
                        mOnAgreeBtnClickListener.onDisAgreeBtnClick(mParent, v, getAdapterPosition());
                    }
                    break;

                default:
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mParent, getAdapterPosition());
                    }
                    break;
            }

        }
    }
}
