/*
 * Builds a toolbar with an add icon and an edit text. Both send clicks to onClick, which tells
 * them apart by view id and opens InvitedMemberFragment or FamilyFragment in the function screen.
 * onResume shows a loading dialog and asks the presenter for the family with the saved token.
 * onGetFamilyInfo hides the dialog and then either hands the data to the adapter or shows a toast.
 * A row tap looks up the member by position and opens BabyInfoActivity only for a child.
 */
package com.alvonia.watch.timo.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.FamilyInfoAdapter;
import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.interfaces.OnRecyclerViewItemClickListener;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.FamilyinfoActivityPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.fragment.FamilyFragment;
import com.alvonia.watch.timo.ui.fragment.InvitedMemberFragment;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.TntUtil;

/**
 * The family from the Mine tab: children (bound first), then guardians. A child opens its info;
 * the toolbar invites a member or opens the family for editing. Reloaded on every resume.
 */
public class FamilyInfoActivity extends BaseActivity<FamilyinfoActivityPresenter> implements View.OnClickListener, OnRecyclerViewItemClickListener {

    private FamilyInfoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_info;
    }

    @Override
    public FamilyinfoActivityPresenter bindPresenter() {
        return new FamilyinfoActivityPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        TntToolbar toolbar = setMyTitle(getString(R.string.bind_family_info));
        toolbar.getIvRight().setVisibility(View.VISIBLE);
        toolbar.getIvRight().setImageResource(android.R.drawable.ic_menu_add);
        // The icon has no text of its own, so the description gives it a spoken label.
        toolbar.getIvRight().setContentDescription(getString(R.string.bind_invite));
        toolbar.getIvRight().setOnClickListener(this);
        toolbar.getTvRight().setVisibility(View.VISIBLE);
        toolbar.getTvRight().setText(R.string.bind_edit);
        toolbar.getTvRight().setOnClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_family);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FamilyInfoAdapter(this);
        mAdapter.setItemClickListener(this);
        rv.setAdapter(mAdapter);
    }

    /**
     * Fetching here, and not in onInitWidget, refreshes the list after returning from the invite,
     * edit or child screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        mPresenter.getFamilyInfo(TntUtil.getToken(mContext));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.toolbar_iv_right:
                jump2FunctionDetailActivity(InvitedMemberFragment.class);
                break;
            case R.id.toolbar_tx_ok:
                jump2FunctionDetailActivity(FamilyFragment.class);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        IMember member = mAdapter.getMemberBean(position, null, null);
        // Only a BabyBean opens a profile; tapping any other member does nothing.
        if (member instanceof BabyBean) {
            // true makes the profile editable, so its toolbar offers the edit entry.
            startActivity(BabyInfoActivity.getStartIntent(mContext, (BabyBean) member, true));
        }
    }

    public void onGetFamilyInfo(ResponseFamilyInfoBean bean) {
        hideLoadingDialog();
        // A null response or a nonzero errcode keeps the current rows and shows the load failure
        // toast.
        if (bean != null && bean.errcode == 0) {
            mAdapter.setFamilyInfo(bean.data);
        } else {
            showToast(getString(R.string.load_family_fail));
        }
    }
}
