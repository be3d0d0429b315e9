/*
 * Shows a list of day entries. Each row has the day's text and a mark image, and the mark is
 * visible only when the entry is chosen. The list comes in through setList, and rows read that
 * reference directly when they bind. getItemLayoutId and getViewHolder give the base adapter the
 * row layout and its holder.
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
import com.alvonia.watch.timo.module.bean.AlarmChooseDayBean;

import java.util.ArrayList;

public class AlarmChooseDayAdapter extends RecyckerViewItemClickAdapter<AlarmChooseDayAdapter.ViewHolder>{

    private ArrayList<AlarmChooseDayBean> list;
    private Context mContext;

    public AlarmChooseDayAdapter(Context context) {
        this.list = list;
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself and does not notify the adapter, so the caller must refresh
     * the view after it changes or replaces the list.
     */
    public void setList(ArrayList<AlarmChooseDayBean> list) {
        this.list = list;
    }

    public ArrayList<AlarmChooseDayBean> getList() {
        return list;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_alarm_day;
    }

    @Override
    protected ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always below getItemCount, so the list is non-null whenever a row is bound.
        AlarmChooseDayBean alarmChooseDayBean = list.get(position);
        holder.mChooseDay.setText(alarmChooseDayBean.getDay());
        // Both branches set visibility because holders are reused. For example, an unchosen day
        // bound into a row that last showed a chosen day would otherwise keep the mark. GONE also
        // frees the mark's space.
        if(alarmChooseDayBean.isChoose()){
            holder.mChooseIg.setVisibility(View.VISIBLE);
        }else{
            holder.mChooseIg.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be shown before setList is called.
        return list!=null?list.size():0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_alarm_choose_day_tx)
        TextView mChooseDay;
        @BindView(R.id.item_alarm_choose_day_cx)
        ImageView mChooseIg;
        ViewHolder(View view){
            super(view);
            // Fills the annotated fields from views in this row's layout.
            ButterKnife.bind(this,view);
        }
    }

}
