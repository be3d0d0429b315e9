/*
 * Shows a list of BlackPhoneBean rows, each with a number, a call time and an add button. The base
 * class inflates item_interce_num and gets a holder from getViewHolder. onBindViewHolder then
 * fills the two texts from the bean at that position. A tap on the add button goes through the
 * holder to the listener set with setOnAddBtnClickListener, together with the bean of the tapped
 * row.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.BlackPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class InterceCallNumAdapter extends RecyckerViewItemClickAdapter<InterceCallNumAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setDatas is called.
     */
    private List<BlackPhoneBean> mDatas = new ArrayList<>();
    private OnAddBtnClickListener mOnAddBtnClickListener;

    public InterceCallNumAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_interce_num;
    }

    @Override
    protected InterceCallNumAdapter.ViewHolder getViewHolder(View itemView, int viewType) {
        return new InterceCallNumAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InterceCallNumAdapter.ViewHolder holder, final int position) {
        final BlackPhoneBean bean = getData(position);
        holder.tvNum.setText(bean.getPhone());
        holder.tvTime.setText(bean.getCallTime());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The position must lie inside the current list; nothing here clamps it.
     */
    public BlackPhoneBean getData(int position) {
        return mDatas.get(position);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row. Later edits to
     * that list reach the screen only after another notify call.
     */
    public void setDatas(List<BlackPhoneBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Sets the listener fired by the add button in each row.
     */
    public void setOnAddBtnClickListener(OnAddBtnClickListener listener) {
        this.mOnAddBtnClickListener = listener;
    }


    public interface OnAddBtnClickListener {
        void onAddBtnClick(BlackPhoneBean blackPhoneBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.interce_num_tx)
        TextView tvNum;
        @BindView(R.id.interce_time_tx)
        TextView tvTime;
        @BindView(R.id.interce_add_contact)
        ImageView igAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must happen before the listener is set, because igAdd stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            igAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.interce_add_contact:
                {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while a row is leaving the list. Taps
                    // on such a row are dropped, as are taps made when no listener is set.
                    if (mOnAddBtnClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnAddBtnClickListener.onAddBtnClick(mDatas.get(position));
                    }
                    break;
                }
            }
        }
    }
}
