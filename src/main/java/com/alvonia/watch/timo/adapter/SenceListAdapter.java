/*
 * Feeds a RecyclerView with one row per SenceBean, followed by a single trailing add row, and
 * shows each scene's time range, mode label, weekdays and on/off switch. Clicks on either kind of
 * row go to one IitemClickListener together with a type code. Long clicks go to a listener
 * captured when each scene holder is built, and switch changes go to a toggle listener. A separate
 * selection mode keeps a boolean array parallel to the scene list, and setStateSeleted(true) must
 * run before changeSeleted or getSaveDatas use that array.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.SenceBean;
import com.alvonia.watch.timo.ui.view.SwitchButton;
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;
import com.alvonia.watch.timo.utils.TntTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SenceListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * ITEM_SENCE_ADD is also passed as the click type for the add row.
     */
    public static final int ITEM_SENCE = 0;//时间段
    public static final int ITEM_SENCE_ADD = 1;//添加时间段

    /**
     * Scene rows in display order. This list is never null after construction, and list positions
     * equal adapter positions because the add row comes last.
     */
    private List<SenceBean> mSenceList;
    private Context mContext;
    //长击监听响应
    private View.OnLongClickListener mViewItemLongClickListener;
    //正常点击监听响应
    private IitemClickListener mViewItemClickListener;
    //切换按钮监听响应
    private static OnItemSwitchToggleChangeListener mOnItemSwitchToggleChangeListener;
    //是否是选择状态
    private boolean isStateSeleted = false;
    //选择集是否被选择
    private boolean[] mSeleteds;

    /**
     * Has the same effect as setOnItemClickListener: it replaces the single click listener used by
     * both kinds of row.
     */
    public void IitemClickListener(IitemClickListener iitemClickListener) {
        mViewItemClickListener = iitemClickListener;
    }

    /**
     * Announces only the new last scene position; the add row moves down one place behind it.
     */
    public void addSence(SenceBean senceBean) {
        if (null != mSenceList) {
            mSenceList.add(senceBean);
            notifyItemInserted(mSenceList.size() - 1);
        }
    }


    /**
     * Out-of-range positions are ignored, including the add row's position, which equals the list
     * size.
     */
    public void deleteAlarmAt(int position) {
        if (position >= 0 && position < mSenceList.size()) {
            mSenceList.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void motifySence(int position, SenceBean senceBean) {
        if (position >= 0 && position < mSenceList.size()) {
            mSenceList.set(position, senceBean);
            notifyItemChanged(position);
        }
    }

    /**
     * 设置时间段数据
     */
    public void setSenceList(List<SenceBean> senceList) {
        // A null argument empties the current list in place, so a list the caller passed in
        // earlier is emptied too. Neither branch sends a change notification, so the caller must
        // refresh the view.
        if (senceList == null) {
            mSenceList.removeAll(mSenceList);
        } else {
            mSenceList = senceList;
        }
    }

    public void setViewItemLongClickListener(View.OnLongClickListener longClickListener) {
        mViewItemLongClickListener = longClickListener;
    }

    public SenceListAdapter(Context context, List<SenceBean> senceList) {
        mContext = context;
        // Falls back to an empty list so the size() calls elsewhere never see null; a non-null
        // list is kept by reference.
        mSenceList = senceList == null ? new ArrayList<SenceBean>() : senceList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_SENCE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sence, parent, false);
                // parent is the RecyclerView this adapter fills; the holder keeps it for its click
                // and toggle callbacks.
                viewHolder = new ViewHolder((RecyclerView) parent, itemView);
                break;
            case ITEM_SENCE_ADD:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_add_button, parent, false);
                viewHolder = new SenceAddViewHolder(itemView);
                break;
        }
        // Stays null only for a view type other than the two that getItemViewType produces.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case ITEM_SENCE:
                ViewHolder senceHolder = (ViewHolder) holder;
                //时间段
                SenceBean bean = mSenceList.get(position);
                String startTimeStr = TntTimeUtils.formatMillseconds(bean.getStartTimeMillseconds(), "HH:mm");
                String endTimeStr = TntTimeUtils.formatMillseconds(bean.getEndTimeMillseconds(), "HH:mm");

                //时段内的设置模式
                String senceStr = "";
                // Any mode other than MOD_MUTE gets the second label.
                if (bean.mode == SenceBean.MOD_MUTE) {
                    senceStr = "静音";

                } else {
                    senceStr = "免打扰";
                }

                //周0~6的描述字符串
                String daysDesc = TntTimeUtils.getDaysDescStr(bean.days);
                senceHolder.mTvTime.setText(startTimeStr + " - " + endTimeStr);
                senceHolder.mTvSence.setText(senceStr);
                senceHolder.mTvDays.setText(daysDesc);
                // check and unCheck also call the toggle listener with this row's position, so
                // binding a row reports its stored state to that listener.
                if (bean.state == SenceBean.STATE_OPEN) {
                    senceHolder.mSWsence.setChecked(true);
                    senceHolder.check();
                } else {
                    senceHolder.mSWsence.setChecked(false);
                    senceHolder.unCheck();
                }

                //是否可以多选删除
                senceHolder.mRoorView.setAlpha(bean.state == SenceBean.STATE_OPEN ? 1.0f : 0.5f);
                senceHolder.mIvSeleted.setVisibility(isStateSeleted ? View.VISIBLE : View.GONE);
                // mSeleteds is indexed by scene position and exists once setStateSeleted(true) has
                // switched selection mode on.
                if (isStateSeleted)
                    senceHolder.mIvSeleted.setSelected(mSeleteds[position]);

                break;
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the trailing add button, so 3 scenes give a count of 4.
        return mSenceList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions from the list size onward are the add row: with 3 scenes, positions 0 to 2 are
        // scenes and position 3 is the add row.
        return position >= mSenceList.size() ? ITEM_SENCE_ADD : ITEM_SENCE;
    }


    class SenceAddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IconItemView iconView;

        public SenceAddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iconView = (IconItemView) itemView.findViewById(R.id.alarm_add_clock);
            iconView.setHeadingText("添加时间段");
        }

        @Override
        public void onClick(View view) {
            if (mViewItemClickListener != null) {
                // The add row passes a null view, while scene rows pass the RecyclerView.
                mViewItemClickListener.onItemClick(null, ITEM_SENCE_ADD, getAdapterPosition());
            }
        }
    }


    /**
     * 获取数据
     */
    public List<SenceBean> getDatas() {
        return mSenceList;
    }
    /**
     * Returns the scenes whose selection flag is false, in order. It reads mSeleteds for every
     * scene, so selection mode must have been entered with the array covering the current list.
     */
    public List<SenceBean> getSaveDatas() {
        List<SenceBean> mSaveList=new ArrayList<>();
        for (int i=0;i<mSenceList.size();i++){
            if (!mSeleteds[i]){
                mSaveList.add(mSenceList.get(i));
            }
        }
        return mSaveList;
    }

    /**
     * 删除时间段
     */
    public void deleteSenceAt(int position) {
        if (position >= 0 && position < mSenceList.size()) {
            mSenceList.remove(position);
            notifyItemRemoved(position);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
        /********************************以下为view注解区域*****************************************/
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_sence)
        TextView mTvSence;
        @BindView(R.id.tv_days)
        TextView mTvDays;
        @BindView(R.id.switch_sence)
        SwitchButton mSWsence;
        @BindView(R.id.btnSeleted)
        ImageView mIvSeleted;
        /********************************以上为view注解区域*****************************************/
        View mRoorView;
        private RecyclerView mParent;


        /**
         * The long-click listener is read only once, here, so a listener set later reaches only
         * holders created after that.
         */
        ViewHolder(RecyclerView parent, View view) {
            super(view);
            mParent = parent;
            mRoorView = view;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(mViewItemLongClickListener);
            mSWsence.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mViewItemClickListener != null) {
                // getAdapterPosition gives the row's current position, which can differ from the
                // position it was bound at after inserts or removals.
                mViewItemClickListener.onItemClick(mParent, ITEM_SENCE, getAdapterPosition());
            }
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (isChecked) {
                check();
            } else {
                unCheck();
            }
        }

        /**
         * Shows the row as open, with full opacity and a white background, and passes the new
         * state and the row's current position to the toggle listener if one is set.
         */
        public void check() {
            mRoorView.setAlpha(1.0f);
            mRoorView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            if (mOnItemSwitchToggleChangeListener != null) {
                mOnItemSwitchToggleChangeListener.onToggleStateChange(mParent, getAdapterPosition(), true);
            }

        }

        public void unCheck() {
            mRoorView.setAlpha(0.5f);
            mRoorView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
            if (mOnItemSwitchToggleChangeListener != null) {
                mOnItemSwitchToggleChangeListener.onToggleStateChange(mParent, getAdapterPosition(), false);
            }

        }
    }

    /**
     * 设置切换按钮状态监听
     *
     * @param onItemSwitchToggleChangeListener 监听器
     */
    public void setOnItemSwitchToggleChangeListener(OnItemSwitchToggleChangeListener onItemSwitchToggleChangeListener) {
        // The field is static, so this listener is shared by every SenceListAdapter instance and
        // the last one set applies to all of them.
        mOnItemSwitchToggleChangeListener = onItemSwitchToggleChangeListener;
    }


    /**
     * 设置列表中的点击监听
     *
     * @param iitemClickListener 监听器
     */
    public void setOnItemClickListener(IitemClickListener iitemClickListener) {
        mViewItemClickListener = iitemClickListener;
    }

    /**
     * 列表中的点击监听接口
     */
    public interface IitemClickListener {
        void onItemClick(View view, int type, int position);
    }

    /**
     * 列表中的切换按钮的状态变化监听接口
     */
    public interface OnItemSwitchToggleChangeListener {
        void onToggleStateChange(RecyclerView parent, int position, boolean newToggleState);
    }

    /**
     * 获得最大的选择数
     */
    public int getMaxSeleted() {
        return mSenceList.size();
    }

    /**
     * 获取选择列表
     */
    public boolean[] getSeleted() {
        return mSeleteds;
    }

    /**
     * 设置当前的状态
     */
    public void setStateSeleted(boolean isStateSeleted) {
        // Switching selection mode on allocates a fresh all-false array sized to the current list
        // and drops earlier choices. Switching it off keeps the old array.
        this.isStateSeleted = isStateSeleted;
        if (this.isStateSeleted) {
            int seletedSize = getMaxSeleted();
            mSeleteds = new boolean[seletedSize];
        }
        //重新刷新页面
        notifyDataSetChanged();
    }

    /**
     * 点击删除选中项
     */
    public void deleteSeletedItem() {
        if (null != mSeleteds) {
            // Runs from the end so that removing index i does not shift indexes still to be
            // checked. For example, flags [true, false, true] remove index 2 and then index 0,
            // leaving the scene that was at index 1.
            for (int i = mSenceList.size() - 1; i >= 0; i--) {
                if (mSeleteds[i]) mSenceList.remove(i);
            }
        }
        // Leaving selection mode also triggers the full refresh that shows the removals.
        setStateSeleted(false);
    }

    /**
     * 改变选择集合对应的位置状态
     *
     * @param position 改变的位置
     */
    public void changeSeleted(int position) {
        // Flips one flag and redraws every row so the marker for that position updates.
        mSeleteds[position] = !mSeleteds[position];
        notifyDataSetChanged();
    }

    /**
     * 获取当前是否是选择状态
     */
    public boolean isStateSeleted() {
        return isStateSeleted;
    }
}
