/*
 * Lists the available alarm rings by name and marks the one whose index equals the stored selected
 * index. The constructor loads the names once from AlarmBean, one for each ring id from 0 up to
 * the ring count, so a row's position equals its ring id. A tap on a row goes to the registered
 * IitemClickListener with the row type and position. The adapter never changes the selection
 * itself, so the caller sets it with setSelectedInde and then refreshes the list.
 */
package com.alvonia.watch.timo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.AlarmBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmSelectedAdapter extends RecyclerView.Adapter {
    private static final String TAG = AlarmSelectedAdapter.class.getSimpleName();
    /**
     * Ring names indexed by ring id. Only the constructor fills this list.
     */
    private final List<String> mDatas = new ArrayList<>();
    private IitemClickListener mItemClickListener;

    /**
     * Position of the marked row. It marks the first ring until set otherwise, and a value outside
     * 0 to count-1 marks no row.
     */
    private int mSelectedInde = 0;

    public AlarmSelectedAdapter() {
        for (int i = 0; i < AlarmBean.getRingCount(); i++) {
            mDatas.add(AlarmBean.getRingNameById(i));
        }
    }

    public int getSelectedInde() {
        return mSelectedInde;
    }

    /**
     * Refreshes no rows. The caller must notify the adapter so that the old and new marked rows
     * bind again.
     */
    public void setSelectedInde(int selectedInde) {
        this.mSelectedInde = selectedInde;
    }

    public static final int ITEM_TYPE_ALARM = 0;
    public static final int ITEM_TYPE_ALARM_ADD = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Any other view type leaves viewHolder null.
        switch (viewType) {
            case ITEM_TYPE_ALARM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_selected, parent, false);
                viewHolder = new AlarmSelectedViewHolder(view);
                break;
            case ITEM_TYPE_ALARM_ADD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_ring_add, parent, false);
                viewHolder = new AlarmAddViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case ITEM_TYPE_ALARM:
                AlarmSelectedViewHolder alarmSelectedViewHolder = (AlarmSelectedViewHolder) holder;
                //选中状态
                alarmSelectedViewHolder.tvName.setText(mDatas.get(position));
                // Holders are reused, so both visibilities are set. For example, with index 2
                // selected, only the row at position 2 shows the mark.
                if (mSelectedInde == position) {
                    alarmSelectedViewHolder.rb.setVisibility(View.VISIBLE);
                } else {
                    alarmSelectedViewHolder.rb.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports ITEM_TYPE_ALARM, so only ring rows are built and bound here.
        return ITEM_TYPE_ALARM;

    }

    class AlarmSelectedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName;
        ImageView rb;

        public AlarmSelectedViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rb = (ImageView) itemView.findViewById(R.id.rb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The listener receives the holder's current adapter position, which RecyclerView
                // reports as -1 while the holder has no current position.
                mItemClickListener.onItemClick(ITEM_TYPE_ALARM, getAdapterPosition());
            }
        }
    }

    class AlarmAddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AlarmAddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(ITEM_TYPE_ALARM_ADD, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops click delivery, because both holders check
     * the listener before each call.
     */
    public void setOnItemClickListener( IitemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface IitemClickListener {

        public void onItemClick(int itemType, int position);
    }
}
