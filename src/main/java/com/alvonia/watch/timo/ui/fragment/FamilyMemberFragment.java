/*
 * Shows the family's babies and members in two two-column grids, fetched once from onInitWidget.
 * The presenter answers through onGetFamilyInfo or onGetFamilyInfoFail. The host toolbar's back
 * icon is hidden and onKeyDown swallows the back key, so the OK button is this fragment's way
 * forward: it opens MainActivity and finishes.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.FamilyBabyAdapter;
import com.alvonia.watch.timo.adapter.FamilySpvAdapter;
import com.alvonia.watch.timo.manager.NoScrollerGridLayoutManager;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.fragment.FamilyMemberPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.ArrayList;

public class FamilyMemberFragment extends BaseFragment<FamilyMemberPresenter> {

    @BindView(R.id.rv_babys)
    RecyclerView mRvBabys;
    @BindView(R.id.rv_spv)
    RecyclerView mRvSpv;
    @BindView(R.id.btnOk)
    Button mBtnOk;

    private NoScrollerGridLayoutManager mSpvLayoutManager;
    private FamilyBabyAdapter mBabyAdapter;
    private FamilySpvAdapter mSpvAdapter;
    private NoScrollerGridLayoutManager mBabysLayoutManager;
    private ArrayList<MemberInfoBean> mSpvList;
    private ArrayList<BabyBean> mBabiesList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_member;
    }

    @Override
    public FamilyMemberPresenter bindPresenter() {
        return new FamilyMemberPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        // Each grid has two columns, and each gets its own manager because a manager can belong to
        // only one RecyclerView.
        mBabysLayoutManager = new NoScrollerGridLayoutManager(mContext, 2);
        mSpvLayoutManager = new NoScrollerGridLayoutManager(mContext, 2);
        mBabiesList = new ArrayList<>();
        mSpvList = new ArrayList<>();
        // 家庭宝宝列表
        mBabyAdapter = new FamilyBabyAdapter(R.layout.item_family_baby, mBabiesList);
        // 家庭成员列表
        mSpvAdapter = new FamilySpvAdapter(R.layout.item_family_spv, mSpvList);
        mRvBabys.setLayoutManager(mBabysLayoutManager);
        mRvSpv.setLayoutManager(mSpvLayoutManager);
        mRvBabys.setAdapter(mBabyAdapter);
        mRvSpv.setAdapter(mSpvAdapter);
        // The fetch starts as soon as the widgets are set up, with no loading dialog shown.
        String token = TntUtil.getToken(mContext);
        mPresenter.getFamilyInfo(mContext, token);
    }

    private void initToolbar() {
        FunctionDetailsActivity fdActivity = getFunctionDetailsActivity();
        if (fdActivity != null) {
            ImageView leftView = fdActivity.getToolbarIvLeft();
            if (leftView != null) {
                // Only the toolbar's back icon is hidden here; onKeyDown handles the hardware back
                // key.
                leftView.setVisibility(View.GONE);
            }
            TextView toolbarTvTitle = fdActivity.getToolbarTvTitle();
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.family_member));
            }
        }
    }

    @OnClick(R.id.btnOk)
    public void onClick() {
        LogUtils.d(TAG, "点击确认，通知communication fragment 更新babytab", null);
        jump2Activity(MainActivity.class);
        finish();
    }

    /**
     * Unlike FamilyFragment, guests are not shown, and a null response or null data does nothing;
     * a null list leaves that grid's previous contents.
     */
    public void onGetFamilyInfo(ResponseFamilyInfoBean responseBean) {
        if (responseBean != null && responseBean.data != null) {
            if (responseBean.data.babies != null) {
                mBabyAdapter.setNewData(responseBean.data.babies);
            }
            if (responseBean.data.members != null) {
                mSpvAdapter.setNewData(responseBean.data.members);
            }
        }
    }

    /**
     * Toasts only when a response object arrives; a null response is ignored.
     */
    public void onGetFamilyInfoFail(ResponseFamilyInfoBean responseBean) {
        if (responseBean != null) {
            showToast(getString(R.string.load_fail));
        }
    }

    /**
     * Returns true only for KEYCODE_BACK, read from event rather than from the keyCode argument,
     * so a caller that treats true as handled will not go back; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        debugLog(TAG + "onKeyDown");
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            debugLog("屏蔽返回键");
            onKeyDown = true;
        }
        return onKeyDown;
    }
}
