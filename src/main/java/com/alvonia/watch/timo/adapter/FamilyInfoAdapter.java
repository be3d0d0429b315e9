/*
 * Shows a family as one RecyclerView list in which the babies come first and the other members
 * follow, both read from the FamilyBean passed to setFamilyInfo. A position below the baby count
 * indexes the baby list, and any later position indexes the member list after that count is
 * subtracted. getItemViewType, onBindViewHolder, getMemberBean and the group-header methods all
 * rely on this split. Row clicks go with their adapter position to the listener set through
 * setItemClickListener. Until a family is set, getItemCount returns zero.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.interfaces.OnRecyclerViewItemClickListener;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.ui.recyclerview.PowerGroupListener;
import com.alvonia.watch.timo.utils.ImageUtils;
import com.alvonia.watch.timo.utils.TntUtil;

public class FamilyInfoAdapter extends RecyclerView.Adapter<FamilyInfoAdapter.FamilyInfoHolder> implements PowerGroupListener {

    private Context mContext;
    /**
     * Null until setFamilyInfo runs; the binding and header methods read it directly on every
     * call.
     */
    private FamilyBean mFamilyBean;
    public static final int ITEM_TYPE_BABY = 0;
    public static final int ITEM_TYPE_MEMBER = 1;
    private OnRecyclerViewItemClickListener mItemClickListener;

    DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.baby_head)
            .showImageForEmptyUri(R.drawable.baby_head)
            .showImageOnFail(R.drawable.baby_head)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .build();

    public FamilyInfoAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public FamilyBean getFamilyBean() {
        return mFamilyBean;
    }

    @Override
    public FamilyInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_of_family, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 babies and 3 members, positions 0 and 1 are babies and positions 2
        // to 4 are members.
        return position < mFamilyBean.getBabyCount() ? ITEM_TYPE_BABY : ITEM_TYPE_MEMBER;

    }

    @Override
    public void onBindViewHolder(FamilyInfoHolder holder, int position) {

        if (position < mFamilyBean.getBabyCount()) {
            BabyBean baby = mFamilyBean.getBabies().get(position);

            // babies without a bound device are shown greyed out
            if (TextUtils.isEmpty(baby.getDeviceId())) {
                ImageUtils.setImageGrey(holder.ivPortrait);
                // The border color is set in both branches, so a holder recycled from a row in the
                // other state does not keep its old border.
                holder.ivPortrait.setBorderColor(mContext.getResources().getColor(R.color.gray_bg));
            } else {
                ImageUtils.setImageColor(holder.ivPortrait);
                holder.ivPortrait.setBorderColor(0xFF99FFFF);
            }

            int sex = baby.getGender();
            int resid;
            if (sex == BabyBean.GENDER_MALE) {
                resid = R.drawable.boy;
            } else {
                resid = R.drawable.girl;
            }
            holder.ivSex.setImageResource(resid);

            // With no portrait URL, TntUtil.checkSex picks the default picture from the gender.
            // Otherwise ImageLoader loads the URL with the baby image options.
            if (TextUtils.isEmpty(baby.getPortrait())) {
                TntUtil.checkSex(baby.getGender(), holder.ivPortrait);
            } else {
                ImageLoader.getInstance().displayImage(baby.getPortrait(), holder.ivPortrait, TntApplication.getBabyImageOptions());
            }

            holder.tvName.setText(baby.getName());
        } else {
            // Member rows always get the same border color, which replaces any baby border left on
            // a recycled holder.
            holder.ivPortrait.setBorderColor(0xFF999999);
            // The position is shifted back by the baby count; with 2 babies, position 3 reads
            // member index 1.
            MemberInfoBean member = mFamilyBean.getMembers().get(position - mFamilyBean.getBabyCount());

            if (TextUtils.isEmpty(member.getPortrait())) {
                // With no portrait URL, a bundled head picture is set directly instead of loading
                // anything.
                holder.ivPortrait.setImageResource(R.drawable.user_me_head);
            } else {
                ImageLoader.getInstance().displayImage(member.getPortrait(), holder.ivPortrait, TntApplication.getMemberImageOptions());
            }
            // tvNickName is cleared when no nickname exists, so a recycled holder does not keep an
            // earlier member's nickname.
            if (!TextUtils.isEmpty(member.getNickName())) {
                holder.tvNickName.setText("(" + member.getNickName() + ")");
            } else {
                holder.tvNickName.setText("");
            }
            holder.tvName.setText(member.getName());
        }
    }

    /**
     * Uses the same baby/member split as onBindViewHolder and returns the entry as an IMember, or
     * null when no family has been set.
     */
    public IMember getMemberBean(int position, CircleImageView iv, ImageView ivSex) {
        IMember member;
        if (mFamilyBean == null) {
            member = null;
        } else if (position < mFamilyBean.getBabyCount()) {
            member = mFamilyBean.getBabies().get(position);
        } else {
            member = mFamilyBean.getMembers().get(position - mFamilyBean.getBabyCount());
        }
        return member;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Each list is counted only when it is non-null, so a family missing babies or members
        // still gives the size of the part that exists.
        if (mFamilyBean != null) {
            if (mFamilyBean.getBabies() != null) {
                count += mFamilyBean.getBabyCount();
            }

            if (mFamilyBean.getMembers() != null) {
                count += mFamilyBean.getMemberCount();
            }
        }
        return count;
    }

    /**
     * Replaces the family and redraws every row, since the split between babies and members may
     * have moved.
     */
    public void setFamilyInfo(FamilyBean familyBean) {
        this.mFamilyBean = familyBean;
        notifyDataSetChanged();
    }

    /**
     * Gives the label of the group a position belongs to: the baby string for baby rows and the
     * parent string for member rows.
     */
    @Override
    public String getGroupName(int position) {
        return getItemViewType(position) == ITEM_TYPE_BABY ? getContext().getString(R.string.baby) : getContext().getString(R.string.parent);
    }

    @Override
    public View getGroupView(int position) {
        View view = null;
        // Returns null for positions at or past the item count. Otherwise it inflates a new header
        // view with no parent on each call and labels it the same way as getGroupName.
        if (getItemCount() > position) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_decoration_family, null, false);
            ((TextView) view.findViewById(R.id.tv)).setText(getItemViewType(position) == ITEM_TYPE_BABY ? getContext().getString(R.string.baby) : getContext().getString(R.string.parent));
        }
        return view;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    class FamilyInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView ivPortrait;
        TextView tvName;
        TextView tvNickName;
        ImageView ivSex;

        public FamilyInfoHolder(View itemView) {
            super(itemView);
            ivPortrait = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            ivSex = (ImageView) itemView.findViewById(R.id.family_baby_sex);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The listener receives the clicked row view and the holder's current adapter
                // position, which can be RecyclerView.NO_POSITION while the layout is being
                // recalculated.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
