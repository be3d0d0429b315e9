/*
 * Shows a list of WifiBean entries in a RecyclerView and passes row taps and delete taps to one
 * OnItemClick listener. The list is held by reference, replaced through notifyData, and read by
 * position in onBindViewHolder, and getItemCount returns zero while it is null. Each bound row
 * switches its icons on the bean's availability flag. The listener is looked up only when a click
 * happens, so it can be set before or after rows are bound.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.WifiBean;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    Context context;
    List<WifiBean> wifis;
    LayoutInflater layoutInflater;
    /**
     * Optional; both click handlers check it for null at click time and do nothing when it is
     * absent.
     */
    OnItemClick onItemClick;

    public WifiListAdapter(Context context, List<WifiBean> wifis) {
        this.context = context;
        this.wifis = wifis;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new WifiViewHolder(layoutInflater.inflate(R.layout.item_wifi_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, int position) {
        final WifiBean wifisBean = wifis.get(position);
        holder.wifi_name.setText(wifisBean.getSsid());
        // An availability value of exactly 1 shows the selected mark and the delete button and
        // hides both network icons. Any other value hides those two and shows the network icon,
        // with the lock icon only for PASSWORD_NEEDED.
        if (wifisBean.getIsAvailable() == 1) {
            holder.img_select.setVisibility(View.VISIBLE);
            holder.del_btn.setVisibility(View.VISIBLE);
            holder.img_lock.setVisibility(View.GONE);
            holder.img_wifi.setVisibility(View.GONE);
        } else {
            holder.img_select.setVisibility(View.GONE);
            holder.del_btn.setVisibility(View.GONE);
            holder.img_wifi.setVisibility(View.VISIBLE);
            holder.img_lock.setVisibility(wifisBean.getPasswdNeeded() == WifiBean.PASSWORD_NEEDED?View.VISIBLE:View.GONE);
        }
        // Listeners are set again on every bind, so a recycled holder reports the bean now at its
        // position, which is captured in wifisBean.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(wifisBean);
                }
            }
        });
        holder.del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onDeleteBtn(wifisBean);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return wifis != null ? wifis.size() : 0;
    }

    public interface OnItemClick {
        void onDeleteBtn(WifiBean wifi);
        void onItemClick(WifiBean wifi);
    }


    class WifiViewHolder extends RecyclerView.ViewHolder {
        View item_layout;
        TextView wifi_name;
        ImageView img_lock;
        ImageView img_wifi;
        ImageView img_select;
        View del_btn;

        public WifiViewHolder(View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            wifi_name = (TextView) itemView.findViewById(R.id.wifi_name);
            img_lock = (ImageView) itemView.findViewById(R.id.img_lock);
            img_wifi = (ImageView) itemView.findViewById(R.id.img_wifi);
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            del_btn = itemView.findViewById(R.id.del_btn);
        }
    }

    /**
     * Replaces the held list with the given reference, which may be null, and then redraws all
     * rows.
     */
    public void notifyData(List<WifiBean> wifis) {
        this.wifis = null;
        this.wifis = wifis;
        notifyDataSetChanged();
    }

}
