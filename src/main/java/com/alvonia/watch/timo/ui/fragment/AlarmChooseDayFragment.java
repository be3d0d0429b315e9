/*
 * Lets the user pick which weekdays an alarm repeats on and hands the choice back to the calling
 * activity. The seven-character day string from the launching intent's "bundle_data" bundle
 * becomes seven checkable rows. Each tap flips one row and rewrites the string through
 * TntTimeUtils.setDays. Both the toolbar back icon and the back key return the current string as
 * an OK result and then call finish. No presenter is used.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.AlarmChooseDayAdapter;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.AlarmChooseDayBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.TntTimeUtils;

import java.util.ArrayList;

/**
 * <p>类描述 闹钟选择日期
 */

public class AlarmChooseDayFragment extends BaseFragment implements RecyckerViewItemClickAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    @BindView(R.id.alarm_choose_day)
    RecyclerView mDayRecycleView;

    private AlarmChooseDayAdapter mAdapter;
    /**
     * Repeat-day string where character i is '1' when row i is checked; it needs at least seven
     * characters before initData reads it.
     */
    private String mChooseDay;
    private ArrayList<AlarmChooseDayBean> list;
    private static final String TAG = AlarmChooseDayFragment.class.getSimpleName();

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_add_ady;
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        setToolbarTitle("重复设置");
        //列表
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mDayRecycleView.setLayoutManager(mLayoutManager);
        mDayRecycleView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // initData must run before the adapter is built, because it creates the list object that
        // setList receives.
        initData();
        mAdapter = new AlarmChooseDayAdapter(mContext);
        mAdapter.setItemClickListener(this);
        mAdapter.setList(list);
        mDayRecycleView.setAdapter(mAdapter);
    }

    private void initData() {
        // Read from the host activity's intent, not the fragment arguments; when the bundle is
        // absent mChooseDay keeps its previous value.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle_data");
        if (bundle != null) {
            mChooseDay = bundle.getString(AlarmEditFragment.ALARMDATA);
        }

        // A row starts checked only when its character is exactly '1'; for "1000001" the first and
        // last rows start checked and the other five unchecked.
        AlarmChooseDayBean bean1 = new AlarmChooseDayBean("每周一", '1' == mChooseDay.charAt(0));
        AlarmChooseDayBean bean2 = new AlarmChooseDayBean("每周二", '1' == mChooseDay.charAt(1));
        AlarmChooseDayBean bean3 = new AlarmChooseDayBean("每周三", '1' == mChooseDay.charAt(2));
        AlarmChooseDayBean bean4 = new AlarmChooseDayBean("每周四", '1' == mChooseDay.charAt(3));
        AlarmChooseDayBean bean5 = new AlarmChooseDayBean("每周五", '1' == mChooseDay.charAt(4));
        AlarmChooseDayBean bean6 = new AlarmChooseDayBean("每周六", '1' == mChooseDay.charAt(5));
        AlarmChooseDayBean bean7 = new AlarmChooseDayBean("每周日", '1' == mChooseDay.charAt(6));

        list = new ArrayList<>();
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        list.add(bean6);
        list.add(bean7);
    }


    @Override
    protected void onInitListener() {
        super.onInitListener();
    }

    /**
     * 设置标题
     *
     * @param title 标题字符串
     */
    private void setToolbarTitle(String title) {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            toolbarTvTitle.setText(title);
            // The left toolbar icon is routed to onClick so that it returns the chosen days
            // instead of only closing.
            activity.getToolbarIvLeft().setOnClickListener(this);
        }
    }


    @Override
    public void onItemClick(View item, int position) {
        // 这里设置从0开始
        AlarmChooseDayBean bean = mAdapter.getList().get(position);
        // Flip the tapped row's flag, then pass its position and new flag to setDays so the string
        // stays in step with the list; notifyDataSetChanged redraws every row.
        boolean isCheck = bean.isChoose();
        if (isCheck) {
            (bean).setChoose(false);
        } else {
            bean.setChoose(true);
        }
        mChooseDay = TntTimeUtils.setDays(mChooseDay, position, bean.isChoose());
        mAdapter.notifyDataSetChanged();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        debugLog(TAG + "onKeyDown");
        // Only the back key is consumed: it returns the result and closes, and true tells the
        // caller the event was handled; any other key returns false.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            debugLog("屏蔽返回键");
            setResuleAndFinish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 结果返回
     */
    private void setResuleAndFinish() {
        // 设置结果集
        Intent intent = new Intent();
        // The result carries the whole current string under CHOOSEDAY, whether or not any row was
        // changed.
        intent.putExtra(AlarmEditFragment.CHOOSEDAY, mChooseDay);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // 关闭Activity
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_left:
                // 返回按钮
                setResuleAndFinish();
                break;
            default:
                break;
        }
    }
}
