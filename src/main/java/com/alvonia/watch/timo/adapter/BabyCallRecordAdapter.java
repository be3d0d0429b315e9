/*
 * Binds call records to rows showing name, number, time and a line that joins the call type with
 * either a rejected label or the call length. A null list becomes empty, and setCallRecord
 * replaces the list and refreshes every row.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.CallRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表通话记录列表
 */
public class BabyCallRecordAdapter extends RecyclerView.Adapter<BabyCallRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<CallRecordBean> mCallRecords;

    public BabyCallRecordAdapter(Context context, List<CallRecordBean> callRecords) {
        mContext = context;
        mCallRecords = callRecords == null ? new ArrayList<CallRecordBean>() : callRecords;
    }

    public void setCallRecord(List<CallRecordBean> callRecords) {
        mCallRecords = callRecords == null ? new ArrayList<CallRecordBean>() : callRecords;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_call_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallRecordBean bean = mCallRecords.get(position);
        // Uses the phone number when the record has no user name.
        holder.tvName.setText(TextUtils.isEmpty(bean.userName) ? bean.phone : bean.userName);
        holder.tvPhone.setText(bean.phone);
        holder.tvTime.setText(bean.callTime);
        String type;
        // Any value other than the two named constants is shown as an outgoing call.
        if (bean.in == CallRecordBean.CALL_TYPE_IN) {
            type = "呼入";
        } else if (bean.in == CallRecordBean.CALL_TYPE_SUPERCALL) {
            type = "超能听";
        } else {
            type = "呼出";
        }
        // 被拒接的通话显示"已拒接"，否则显示通话时长
        String state = bean.rejectCause != 0 ? "已拒接"
                : (bean.callPeriod / 60 > 0 ? bean.callPeriod / 60 + "分" : "") + bean.callPeriod % 60 + "秒";
        // The minute part appears only from 60 seconds up: 125 seconds gives 2分5秒, 45 gives 45秒
        // and 0 gives 0秒.
        holder.tvType.setText(type + " " + state);
    }

    @Override
    public int getItemCount() {
        return mCallRecords.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        TextView tvType;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
