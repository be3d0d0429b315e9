/*
 * Shows SenceBean items in a list view through BaseListViewAdapter, using the same row layout as
 * the scene list but with a slide switch. Each bind fills in the time range, mode label and
 * weekdays. It also sets the switch and the row opacity from the bean's state and installs a
 * listener that writes switch changes straight back into the bean.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leaking.slideswitch.SlideSwitch;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.base.BaseListViewAdapter;
import com.alvonia.watch.timo.module.bean.SenceBean;
import com.alvonia.watch.timo.utils.TntTimeUtils;

public class SenceModelAdapter extends BaseListViewAdapter<SenceBean, SenceModelAdapter.ViewHolder> {


    /**
     * 构造函数
     */
    public SenceModelAdapter(Context context) {
        // Starts with no data; items are reached through the base class's mDatas.
        super(context, null);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.item_sence;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindData(final ViewHolder holder, final int position) {

        SenceBean bean = mDatas.get(position);
        String startTimeStr = TntTimeUtils.formatMillseconds(bean.getStartTimeMillseconds(), "HH:mm");
        String endTimeStr = TntTimeUtils.formatMillseconds(bean.getEndTimeMillseconds(), "HH:mm");
        String senceStr = "";
        //时段内的设置模式
        if (bean.mode == SenceBean.MOD_MUTE) {
            senceStr = "静音";

        } else {
            senceStr = "免打扰";
        }
        //周0~6的描述字符串
        String daysDesc = TntTimeUtils.getDaysDescStr(bean.days);
        holder.mTvTime.setText(startTimeStr + " - " + endTimeStr);
        holder.mTvSence.setText(senceStr);
        holder.mTvDays.setText(daysDesc);
        holder.mSsToggle.setState(bean.state == SenceBean.STATE_OPEN);

        holder.mRoorView.setAlpha(bean.state == SenceBean.STATE_OPEN ? 1.0f : 0.5f);
        // A new listener replaces the old one on every bind, so a recycled row writes to the
        // position it shows now. The position is captured at bind time.
        holder.mSsToggle.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                holder.mRoorView.setAlpha(1.0f);
                // Changes the bean in the list directly and sends no refresh; the new state is
                // seen by whatever reads the list later.
                mDatas.get(position).state=SenceBean.STATE_OPEN;
            }

            @Override
            public void close() {
                holder.mRoorView.setAlpha(0.5f);
                mDatas.get(position).state=SenceBean.STATE_CLOSE;
            }
        });
    }


    public static class ViewHolder extends BaseListViewAdapter.ViewHodler {
        /********************************以下为view注解区域*****************************************/
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_sence)
        TextView mTvSence;
        @BindView(R.id.tv_days)
        TextView mTvDays;
        @BindView(R.id.ss_toggle)
        SlideSwitch mSsToggle;
        /********************************以上为view注解区域*****************************************/
        View mRoorView;

        ViewHolder(View view) {
            super(view);
            // Kept so the switch listener can dim or restore the whole row.
            mRoorView = view;
            ButterKnife.bind(this, view);
        }
    }
}
