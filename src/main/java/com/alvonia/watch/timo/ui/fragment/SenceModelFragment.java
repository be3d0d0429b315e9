/*
 * Shows the current baby's scene-mode list in a RecyclerView and keeps it in sync with the server.
 * The list is loaded through the presenter when the widgets are set up. After each local change,
 * the whole list is written back with saveScenes. Local changes are a switch toggle, a delete of
 * selected items, or a sticky EventBus event from the edit screen. The add button and item taps
 * open SenceEditFragment and then post a sticky EventSenceEdit with a position and bean. Presenter
 * callbacks switch between the list layout and the empty-state layout, and the toolbar drives
 * selection mode.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.SenceListAdapter;
import com.alvonia.watch.timo.event.EventDelSence;
import com.alvonia.watch.timo.event.EventSenceEdit;
import com.alvonia.watch.timo.event.EventSenceModifySence;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.SenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseSenceBean;
import com.alvonia.watch.timo.presenter.fragment.SenceModulePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>SenceModelFragment</h1><br>
 * 情景模式栏目
 */
public class SenceModelFragment extends BaseFragment<SenceModulePresenter> implements
        View.OnClickListener, SenceListAdapter.OnItemSwitchToggleChangeListener, View.OnLongClickListener, SenceListAdapter.IitemClickListener {
    /**
     * Views bound by Butter Knife from fragment_sence_model; mToolbarIvRight below is not bound
     * here.
     */
    @BindView(R.id.rv_sence_list)
    RecyclerView mRvSenceList;
    @BindView(R.id.fb_add)
    ImageView mFbAdd;
    @BindView(R.id.layout_sence_list_null)
    RelativeLayout mLayoutSenceListNull;
    @BindView(R.id.sence_have_data_layout)
    LinearLayout mHaveDataLayout;

    /**
     * Taken from the host activity in initToolbar; made visible when a long press starts selection
     * mode, and hidden again on a successful save or when the left icon leaves selection mode.
     */
    ImageView mToolbarIvRight;
    /**
     * Last list received in onGetSence; the same list object is handed to the adapter.
     */
    private ArrayList<SenceBean> senceList;
    private SenceListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so sticky events posted while stopped stay
        // queued and are delivered on the next start.
        TntUtil.registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sence_model;
    }

    @Override
    public SenceModulePresenter bindPresenter() {
        return new SenceModulePresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        // 初始化toolbar
        initToolbar();
        // 初始化数据
        mAdapter = new SenceListAdapter(mContext, null);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvSenceList.setLayoutManager(mLayoutManager);
        mRvSenceList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRvSenceList.setAdapter(mAdapter);
        // 获取情景模式
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (babyBean != null) {
            // The load is asynchronous: the result arrives in onGetSence or onGetSenceFail with
            // the babyId, which both compare against the current baby.
            mPresenter.getSence(mContext, babyBean.id);
        } else {
            LogUtils.e(TAG, "获取宝贝为空了 ！！！！！！！！！！！！！！", null);
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mFbAdd.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setViewItemLongClickListener(this);
        mAdapter.setOnItemSwitchToggleChangeListener(this);
    }

    /**
     * Does nothing if getFunctionDetailsActivity returns null; a null title view only skips the
     * title.
     */
    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.sence_mode));
            }

            mToolbarIvRight = activity.getToolbarIvRight();
            mToolbarIvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected items are removed locally first, then the whole remaining list is
                    // uploaded; the server gets the full list, not a delete request.
                    mAdapter.deleteSeletedItem();
                    // 保存删除之后的值
                    BabyBean babyBean = BabyManageAppliction.getCurBaby();
                    if (babyBean != null) {
                        mPresenter.saveScenes(mContext, babyBean.id,
                                mAdapter.getDatas());
                    }
                }
            });
            activity.getToolbarIvLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left icon acts as "back" inside selection mode: the first tap leaves
                    // selection and hides the delete icon, and the next tap closes the screen.
                    if (mAdapter.isStateSeleted()) {
                        mAdapter.setStateSeleted(false);
                        mToolbarIvRight.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderModifySence(EventSenceModifySence event) {
        if (event != null) {
            if (event.mBean != null) {
                if (event.mPosition < mAdapter.getDatas().size()) {
                    mAdapter.motifySence(event.mPosition, event.mBean);
                } else {
                    // 新增
                    mAdapter.addSence(event.mBean);
                }
            }

            // 上传服务器
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if (babyBean != null) {
                mPresenter.saveScenes(mContext, babyBean.id,
                        mAdapter.getDatas());
            }
            TntUtil.removeStickyEvent(event);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderDelSence(EventDelSence event) {
        if (event != null) {
            mAdapter.deleteSenceAt(event.mPostion);
            // 更新服务器
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if (babyBean != null) {
                mPresenter.saveScenes(mContext, babyBean.id,
                        mAdapter.getDatas());
            }
            TntUtil.removeStickyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.fb_add:
                addSence();
                break;
        }
    }

    /**
     * 添加一个情景模式
     */
    private void addSence() {
        // New scene defaults to today from 08:30 to 11:30, stored as yyyyMMdd followed by HHmm
        // (today's date plus "0830" and "1130").
        SenceBean mBean = new SenceBean();
        long millseconds = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String yyyyMMdd = dateFormat.format(millseconds);
        mBean.start = yyyyMMdd + "0830";
        mBean.end = yyyyMMdd + "1130";
        Bundle bundle = new Bundle();
        // The "btn_add" extra marks the edit screen as opened for adding.
        bundle.putString("btn_add", "isadd");
        // The screen is opened first and the event posted after; being sticky, the event remains
        // available until a subscriber removes it. The position is getItemCount(), so
        // hanlderModifySence appends when that value is not below the data size.
        jump2FunctionDetailActivity(SenceEditFragment.class, bundle);
        TntUtil.postStickyEvent(new EventSenceEdit(mAdapter.getItemCount(), mBean));
    }

    public void onGetSence(long babyId, ResponseSenceBean bean) {
        hideLoadingDialog();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // Responses for a baby other than the current one, or with a null body, are dropped.
        if (bean != null && curBaby != null && curBaby.id == babyId) {
            if (bean.data != null && bean.data.size() > 0) {
                senceList = (ArrayList<SenceBean>) bean.data;
                for (SenceBean senceBean : senceList) {
                    long curTime = System.currentTimeMillis();
                    long senceTime = senceBean.getEndTimeMillseconds();
                    // 不重复且已过期的情景模式关闭
                    if ("0000000".equals(senceBean.days) && curTime > senceTime) {
                        senceBean.state = SenceBean.STATE_CLOSE;
                    }

                }
                mAdapter.setSenceList(senceList);
                mAdapter.notifyDataSetChanged();
                mRvSenceList.setVisibility(View.VISIBLE);
                mHaveDataLayout.setVisibility(View.VISIBLE);
                mLayoutSenceListNull.setVisibility(View.GONE);
            } else {
                // 没有数据
                mRvSenceList.setVisibility(View.INVISIBLE);
                mLayoutSenceListNull.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onGetSenceFail(long babyId, ResponseSenceBean bean) {
        hideLoadingDialog();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (bean != null && curBaby != null && curBaby.id == babyId) {
            // Error code 1004 shows nothing, 1113 calls tipBabyHasNoBindAndFinish, and any other
            // code shows a failure toast.
            if (bean.errcode != 1004) {
                if (bean.errcode == 1113) {
                    tipBabyHasNoBindAndFinish();
                } else {
                    showToast(getString(R.string.get_sence_fail));
                }
            }
        }
    }

    public void onSaveScenesSuccess(TntHttpUtils.ResponseBean bean) {
        // A successful save ends the selection-mode UI by hiding the delete icon.
        mToolbarIvRight.setVisibility(View.GONE);
        if (mAdapter.getItemCount() > 1) {
            mRvSenceList.setVisibility(View.VISIBLE);
            mHaveDataLayout.setVisibility(View.VISIBLE);
            mLayoutSenceListNull.setVisibility(View.GONE);
        } else {
            mRvSenceList.setVisibility(View.GONE);
            mHaveDataLayout.setVisibility(View.GONE);
            mLayoutSenceListNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The local adapter data is not rolled back on failure, so the screen keeps showing the
     * unsaved edits.
     */
    public void onSaveScenesFalis(TntHttpUtils.ResponseBean bean) {
        hideLoadingDialog();
        showLog(bean.errmsg);
        showToast(getString(R.string.save_senes_fail));
        if (bean.errcode == 1113) {
            tipBabyHasNoBindAndFinish();
        } else {
            if (mAdapter.getItemCount() > 0) {
                mRvSenceList.setVisibility(View.VISIBLE);
                mHaveDataLayout.setVisibility(View.VISIBLE);
                mLayoutSenceListNull.setVisibility(View.GONE);
            } else {
                mRvSenceList.setVisibility(View.GONE);
                mHaveDataLayout.setVisibility(View.GONE);
                mLayoutSenceListNull.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onItemClick(View view, int itemType, int position) {
        // In selection mode a tap only toggles that item's selection; otherwise the editor opens
        // and receives the item's position and bean through a sticky EventSenceEdit.
        switch (itemType) {
            case SenceListAdapter.ITEM_SENCE:
                if (mAdapter.isStateSeleted()) {
                    mAdapter.changeSeleted(position);
                } else {
                    jump2FunctionDetailActivity(SenceEditFragment.class);
                    TntUtil.postStickyEvent(new EventSenceEdit(position, mAdapter.getDatas().get(position)));
                }
                break;
            case SenceListAdapter.ITEM_SENCE_ADD:
                addSence();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtils.e(TAG, "hqj=onLongClick", null);
        if (!mAdapter.isStateSeleted()) {
            mAdapter.setStateSeleted(true);
            mToolbarIvRight.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onToggleStateChange(RecyclerView parent, int position, boolean open) {
        List<SenceBean> datas = mAdapter.getDatas();
        SenceBean senceBean = datas.get(position);
        int newState;
        if (open) {
            newState = SenceBean.STATE_OPEN;
        } else {
            newState = SenceBean.STATE_CLOSE;
        }
        if (senceBean.state != newState) {
            senceBean.state = newState;
            updateSenceTime(senceBean);
            LogUtils.e(TAG, "onToggleStateChange position = " + position + " open =" + open, null);
            LogUtils.e(TAG, "onToggleStateChange " + datas, null);
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if (babyBean != null) {
                mPresenter.saveScenes(mContext, babyBean.id,
                        datas);
            }
            LogUtils.d(TAG, "保存闹钟 " + datas);
        } else {
            LogUtils.d(TAG, "数据没有变动不需要保存 ");
        }

    }

    /**
     * 更新时间到最新的日期
     *
     * @param senceBean 要更新的情景模式
     */
    private void updateSenceTime(SenceBean senceBean) {
        // Keeps the start and end clock times but replaces their date with today, or with tomorrow
        // if the end time of day has already passed. Example: end 11:30, now 14:00 gives 690 <
        // 840, so tomorrow's date followed by "0830" and "1130". If the end minute equals the
        // current minute, today is kept.
        if (senceBean != null) {
            long startTime = senceBean.getStartTimeMillseconds();
            long endTime = senceBean.getEndTimeMillseconds();
            long curTime = System.currentTimeMillis();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTime);
            int endHour = calendar.get(Calendar.HOUR_OF_DAY);
            int endMin = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(curTime);
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            int curMin = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(curTime);
            // Times are compared as minutes of the day (hour * 60 + minute) so the date parts play
            // no role.
            if (endHour * 60 + endMin < curHour * 60 + curMin) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyyMMdd");
            String yyyyMMdd = yyyyMMddFormat.format(calendar.getTimeInMillis());

            SimpleDateFormat HHmmFormat = new SimpleDateFormat("HHmm");
            // Start and end take the same date; a start time later than the end time is kept as it
            // is.
            String startHHmm = HHmmFormat.format(startTime);
            String endHHmm = HHmmFormat.format(endTime);
            senceBean.start = yyyyMMdd + startHHmm;
            senceBean.end = yyyyMMdd + endHHmm;
        }

    }
}
