/*
 * Shows member portraits in a list where one chosen position is drawn 20% larger. Members arrive
 * through addMember, addMembers or setMembers. Each bind picks a default image from the member's
 * type and gender and loads the portrait with Glide, falling back to that default. scalePosition
 * moves the enlarged slot, and getPositionByMemberId and getMemberAt map between ids, positions
 * and members.
 */
package com.alvonia.watch.timo.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.module.bean.BabyBean;

import java.util.ArrayList;
import java.util.List;

public class LocationBabyAdapter2 extends RecyclerView.Adapter<LocationBabyAdapter2.LocationViewHolder> {
    List<IMember> mMembers = new ArrayList<>();
    /**
     * This position is drawn at 1.2 scale; it starts at row 0. It is never checked against the
     * list size, so an index outside the list enlarges no row.
     */
    private int mScaleIndex = 0;

    public void addMember(int position, IMember member) {
        mMembers.add(position, member);
        notifyItemInserted(position);
    }

    public void addMembers(List<IMember> memberList) {
        mMembers.addAll(memberList);
        notifyDataSetChanged();
    }

    public void setMembers(List<IMember> memberList) {
        if (memberList == null) {
            // A null list becomes an empty one, so getItemCount can still call size on it.
            mMembers = new ArrayList<>(0);
        } else {
            mMembers = memberList;
        }
        notifyDataSetChanged();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_baby, parent, false);
        return new LocationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LocationViewHolder holder, final int position) {
        // Both branches set the scale because a recycled view keeps the scale of its last row.
        // Without the reset, old rows would stay enlarged.
        if (position == mScaleIndex) {
            ViewCompat.setScaleX(holder.itemView, 1.2f);
            ViewCompat.setScaleY(holder.itemView, 1.2f);
        } else {
            ViewCompat.setScaleX(holder.itemView, 1.0f);
            ViewCompat.setScaleY(holder.itemView, 1.0f);
        }
        final IMember member = mMembers.get(position);

        // Choosing the default image: a BabyBean with GENDER_MALE gets the boy image and any other
        // BabyBean the girl image. Every other member, null included, gets the parent image.
        int defaultRes = R.mipmap.potrait_parent_male;

        if (member instanceof BabyBean) {
            BabyBean babyBean = (BabyBean) member;
            if (babyBean.getGender() == BabyBean.GENDER_MALE) {
                defaultRes = R.mipmap.potrait_baby_boby;
            } else {
                defaultRes = R.mipmap.potrait_baby_gril;
            }
        }

        Glide.with(holder.itemView.getContext()).load(member == null ? null : member.getPortrait()).error(defaultRes).placeholder(defaultRes).fallback(defaultRes).centerCrop().into(holder.ivPotrait);
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    public void scalePosition(int position) {
        mScaleIndex = position;
        notifyDataSetChanged();
    }

    public static final int INDEX_NOT_FOUND = -1;

    /**
     * Any failure of the lookup, such as an index outside the list, is printed and becomes a null
     * return.
     */
    public IMember getMemberAt(int i) {
        IMember member = null;
        try {
            member = mMembers.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return member;
    }

    /**
     * Scans from the start and returns the first position whose member has this id, or
     * INDEX_NOT_FOUND (-1) if none does. For ids 7, 9, 9 and memberId 9, the result is 1.
     */
    public int getPositionByMemberId(long memberId) {
        if (mMembers != null) {
            for (int i = 0; i < mMembers.size(); i++) {
                IMember member = mMembers.get(i);
                if (member != null && member.getId() == memberId) {
                    return i;
                }
            }
        }
        return INDEX_NOT_FOUND;
    }

    class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivPotrait;

        public LocationViewHolder(View itemView) {
            super(itemView);
            ivPotrait = (ImageView) itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (mItemClickListener != null) {
                // The position is passed on unchecked, so the listener can receive NO_POSITION for
                // a row that is leaving the list.
                mItemClickListener.onItemClick(this, v, getAdapterPosition(), mMembers);
            }
        }
    }

    private IItemClickListener mItemClickListener;

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface IItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View v, int position, List<IMember> memberList);
    }
}
