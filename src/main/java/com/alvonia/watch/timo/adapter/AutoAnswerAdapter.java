/*
 * Shows auto-answer entries as rows with number and time text and an add icon. setDatas replaces
 * the whole list and refreshes every row. A tap on a row's add icon looks up the entry at the
 * holder's current position and passes it to the registered OnAddBtnClickListener.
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
import com.alvonia.watch.timo.module.bean.AutoAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class AutoAnswerAdapter extends RecyckerViewItemClickAdapter<AutoAnswerAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any data is set.
     */
    private List<AutoAnswerBean> mDatas = new ArrayList<>();
    private OnAddBtnClickListener mOnAddBtnClickListener;

    public AutoAnswerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 返回Item布局ID
     * @param viewType
     * @return
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_interce_num;
    }

    /**
     * 返回View 的 ViewHolder
     * @param view
     * @param viewType
     * @return
     */
    @Override
    protected ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AutoAnswerBean data = getData(position);
        holder.tvNum.setText(data.getNum());
        holder.tvTime.setText(data.getTime());
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public AutoAnswerBean getData(int index) {
        return mDatas.get(index);
    }



    /**
     * Keeps the caller's list itself, so later changes to it show only after another notify. The
     * list must not be null, because getItemCount reads its size directly.
     */
    public void setDatas(List<AutoAnswerBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Sets the add-button listener.
     */
    public void setOnAddBtnClickListener(OnAddBtnClickListener listener) {
        // Holds one listener. A later call replaces it, and null makes taps on the add icon do
        // nothing.
        mOnAddBtnClickListener = listener;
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
            ButterKnife.bind(this, itemView);
            // Only the add icon registers this listener, so only taps on the icon reach onClick.
            igAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The one case covers every call, because the add icon is the only view registered.
            switch (v.getId()) {

                case R.id.interce_add_contact:
                    if (mOnAddBtnClickListener != null) {
                        // getAdapterPosition is -1 while a layout is pending; the click is
                        // ignored then.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The entry is read when the tap happens, not when the row was bound,
                            // so a row that has moved since binding reports the entry now at its
                            // position.
                            mOnAddBtnClickListener.onAddBtnClick(mDatas.get(position));
                        }
                    }
                    break;
            }
        }
    }

    public interface OnAddBtnClickListener {
        void onAddBtnClick(AutoAnswerBean autoAnswerBean);
    }
}
