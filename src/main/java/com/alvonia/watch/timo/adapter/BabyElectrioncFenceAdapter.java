/*
 * Lists electronic fences, each row with a name, an on/off switch, a map image, and edit and
 * delete buttons. setData supplies the fence data. Map bitmaps arrive separately through
 * setMapImage and are kept by fence id, so a row shows its picture once one is stored for that id.
 * Taps on the switch, edit or delete view all go to one ItemClickListener with the holder, the
 * tapped view, the position and the whole list, and the listener tells them apart by the view.
 */
package com.alvonia.watch.timo.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.FenceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyElectrioncFenceAdapter extends RecyclerView.Adapter<BabyElectrioncFenceAdapter.ViewHolder>{

    List<FenceBean> mData = new ArrayList<>(0);
    /**
     * Bitmaps are keyed by fence id rather than position, so each one stays with its fence when
     * the list is replaced or reordered.
     */
    Map<Long, Bitmap> mBitmaps = new HashMap<>();

    public void setData(List<FenceBean> data){
        // Stores null as an empty list, so the other methods never meet a null list.
        if(data == null) {
            mData = new ArrayList<>(0);
        }else{
            mData = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electrionc_fence, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FenceBean fenceBean = mData.get(position);
        holder.tvName.setText(fenceBean.getFenceName());
        // The switch is set from the bean on every bind. Its tap reaches the listener, but nothing
        // here writes back to the bean.
        holder.toggle.setChecked(fenceBean.getStatus() == FenceBean.STATE_OPEN_1);
        // A fence with no stored bitmap gets null, which clears any image left in a reused holder.
        holder.ivMap.setImageBitmap(mBitmaps.get(fenceBean.getId()));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * A bitmap for a fence id not in the current list is dropped. Otherwise it is stored and every
     * row binds again.
     */
    public void setMapImage(long fenceId, Bitmap bitmap){
        int index = getIndexByFenceId(fenceId);
        if(index != -1){
            mBitmaps.put(fenceId, bitmap);
            notifyDataSetChanged();
        }

    }

    /**
     * Linear search by id that returns the index of the first match, or -1 if none matches.
     */
    private int getIndexByFenceId(long fenceId){
        for(int i=0;i<mData.size();i++){
            FenceBean fenceBean = mData.get(i);
            if(fenceBean.getId() == fenceId){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null for an index out of range instead of throwing. For example, index 3 on a 3-item
     * list gives null.
     */
    public FenceBean getData(int index) {
        if (mData != null && index >= 0 && index < mData.size()) {
            return mData.get(index);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         TextView tvName;
         ImageView ivMap;
         SwitchCompat toggle;
         View btnEdit;
         View btnDel;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivMap = (ImageView) itemView.findViewById(R.id.iv_map);

            toggle = (SwitchCompat) itemView.findViewById(R.id.toggle);


            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnDel = itemView.findViewById(R.id.btn_delete);

            toggle.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
            btnDel.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(null != mClickListener){
                // Passes the full list so the listener can read the fence at pos itself.
                mClickListener.onItemClick(this, v, getAdapterPosition(), mData);
            }

        }
    }

    private ItemClickListener mClickListener;

    public interface ItemClickListener{
        void onItemClick(ViewHolder holder, View view, int pos, List<FenceBean> fenceBeans);
    }

    public void setClickListener(ItemClickListener clickListener){
        mClickListener = clickListener;
    }
}
