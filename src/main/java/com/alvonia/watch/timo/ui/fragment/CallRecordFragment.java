/*
 * Shows the current baby's call records in a vertical list with dividers, or an empty-state layout
 * when there are none. On widget setup it sets the host toolbar title and back button, attaches an
 * empty adapter to the RecyclerView, then asks the presenter to load records using the stored
 * token and the current baby's id. The presenter replies through onBabyCallRecord, which toggles
 * the two layouts and fills the adapter, or onBabyCallRecordFail, which may show a toast.
 */
package com.alvonia.watch.timo.ui.fragment;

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
import com.alvonia.watch.timo.adapter.BabyCallRecordAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.CallRecordBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseCallRecord;
import com.alvonia.watch.timo.presenter.fragment.CallRecordPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.List;

/**
 * 通话记录
 */
public class CallRecordFragment extends BaseFragment<CallRecordPresenter> implements View.OnClickListener {


    @BindView(R.id.rv_call_record)
    RecyclerView mRvCallRecord;
    @BindView(R.id.layout_call_record)
    LinearLayout mLayoutCallRecord;
    @BindView(R.id.layout_no_call_record)
    RelativeLayout mLayoutNoCallRecord;
    @BindView(R.id.iv_bad)
    ImageView mIvBad;
    private BabyCallRecordAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_record;
    }


    @Override
    public CallRecordPresenter bindPresenter() {
        return new CallRecordPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        // The adapter starts with no data; records reach it only later through setCallRecord in
        // onBabyCallRecord.
        mAdapter = new BabyCallRecordAdapter(mContext, null);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvCallRecord.setLayoutManager(mLayoutManager);
        mRvCallRecord.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRvCallRecord.setAdapter(mAdapter);
        String token = TntUtil.getToken(mContext);
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        // With no current baby no request is sent, so neither callback runs and both layouts keep
        // their inflated visibility.
        if (babyBean != null) {
            mPresenter.getBabyCallRecord(mContext, token, babyBean.id);
        }
    }

    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        // The toolbar is set up only when getFunctionDetailsActivity returns a host; the title
        // view is null-checked but the left icon is used directly, and its clicks go to onClick.
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.baby_call_record));
            }
        }
    }

    public void onBabyCallRecord(long babyId, List<CallRecordBean> callRecordBeans) {
        // A null or empty list shows only the empty-state layout and leaves the adapter holding
        // its previous data.
        if (callRecordBeans == null || callRecordBeans.size() == 0) {
            mLayoutCallRecord.setVisibility(View.GONE);
            mLayoutNoCallRecord.setVisibility(View.VISIBLE);
            return;
        }
        mLayoutCallRecord.setVisibility(View.VISIBLE);
        mLayoutNoCallRecord.setVisibility(View.GONE);
        mAdapter.setCallRecord(callRecordBeans);
    }

    public void onBabyCallRecordFail(long babyId, ResponseCallRecord responseCallRecord) {
        BabyBean curBaby = BabyManageAppliction.getCurBaby();

        // A toast appears only when a response body exists, the failed request's baby is still the
        // current one, and errcode is not 1004. A reply for a baby that is no longer selected
        // therefore stays silent. In no case is a layout changed.
        if (responseCallRecord != null && curBaby != null && curBaby.id == babyId) {
            // errcode 1004 gets no toast
            if (responseCallRecord.errcode != 1004) {
                showToast(getString(R.string.load_call_recode_fail));
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar's left icon is handled; it closes the screen with finish().
        switch (view.getId()) {
            case R.id.toolbar_iv_left:                  //退出
                finish();
                break;
        }
    }
}
