/*
 * Holds three lists for babies, members and guests and hands them to their adapters in
 * onInitWidget. The presenter fills the grids through onGetFamilyInfo, or reports an error through
 * onGetFamilyInfoFail, and either callback hides the loading dialog. The first fetch starts in
 * onViewCreated, after the widgets exist. Tapping a baby or a member opens a detail screen and
 * posts a sticky event carrying the tapped item. Member edits that come back over the bus are
 * patched into the member grid in place, while deletions and baby changes can trigger a full
 * refetch.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.FamilyBabyAdapter;
import com.alvonia.watch.timo.adapter.FamilyGuestAdapter;
import com.alvonia.watch.timo.adapter.FamilySpvAdapter;
import com.alvonia.watch.timo.event.EventEditBaby;
import com.alvonia.watch.timo.event.EventFamilyBabyInfoChange;
import com.alvonia.watch.timo.event.EventFamilyMemberDataChange;
import com.alvonia.watch.timo.event.EventMemberInfoEdit;
import com.alvonia.watch.timo.manager.NoScrollerGridLayoutManager;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.GuestBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.fragment.FamilyPresenter;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the family's babies, members and guests in three grids, and refetches or patches them
 * when edit events arrive on the event bus.
 */
public class FamilyFragment extends BaseFragment<FamilyPresenter> {

    /**
     * These lists are only the adapters' starting data; later results replace the adapter data
     * through setNewData.
     */
    private List<BabyBean> mBabiesList;
    private List<MemberInfoBean> mSpvList;
    private List<GuestBean> mGuestList;

    private GridLayoutManager mBabysLayoutManager;
    private GridLayoutManager mSpvLayoutManager;
    private GridLayoutManager mGuestLayoutManager;

    private FamilyBabyAdapter mBabyAdapter;
    private FamilySpvAdapter mSpvAdapter;
    private FamilyGuestAdapter mGuestAdapter;

    @BindView(R.id.rv_babys)
    RecyclerView mRvBabys;
    @BindView(R.id.rv_spv)
    RecyclerView mRvSpv;
    @BindView(R.id.rv_guest)
    RecyclerView mRvGuest;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family;
    }

    @Override
    public FamilyPresenter bindPresenter() {
        return new FamilyPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus registration needs at least one
        // @Subscribe method, and this class has two.
        TntUtil.registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TntUtil.unregisterEventBus(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        // A separate manager is created for each grid because a layout manager can be attached to
        // only one RecyclerView at a time.
        mBabysLayoutManager = new NoScrollerGridLayoutManager(mContext, 2);
        mSpvLayoutManager = new NoScrollerGridLayoutManager(mContext, 2);
        mGuestLayoutManager = new NoScrollerGridLayoutManager(mContext, 2);
        mBabiesList = new ArrayList<>();
        mSpvList = new ArrayList<>();
        mGuestList = new ArrayList<>();
        // 家庭宝宝列表
        mBabyAdapter = new FamilyBabyAdapter(R.layout.item_family_baby, mBabiesList);
        // 家庭成员列表
        mSpvAdapter = new FamilySpvAdapter(R.layout.item_family_spv, mSpvList);
        // 家庭访客列表
        mGuestAdapter = new FamilyGuestAdapter(R.layout.item_family_baby, mGuestList);
        mRvBabys.setLayoutManager(mBabysLayoutManager);
        mRvSpv.setLayoutManager(mSpvLayoutManager);
        mRvGuest.setLayoutManager(mGuestLayoutManager);
        mRvBabys.setAdapter(mBabyAdapter);
        mRvSpv.setAdapter(mSpvAdapter);
        mRvGuest.setAdapter(mGuestAdapter);
        initToolbar();
    }

    /**
     * Sets the host toolbar's title, and does nothing when getFunctionDetailsActivity returns null
     * or the toolbar has no title view.
     */
    private void initToolbar() {
        FunctionDetailsActivity fdActivity = getFunctionDetailsActivity();
        if (fdActivity != null) {
            TextView toolbarTvTitle = fdActivity.getToolbarTvTitle();
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.family_member));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whichever presenter callback runs, success or failure, hides this dialog.
        showLoadingDialog();
        String token = TntUtil.getToken(mContext);
        mPresenter.getfamilyInfo(mContext, token);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mBabyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                jump2FunctionDetailActivity(BabyInfoFragment.class);
                // The event is posted sticky, so the detail fragment still receives this baby if
                // it registers on the bus after this post.
                BabyBean babyBean = mBabyAdapter.getData().get(position);
                // event bus
                TntUtil.postStickyEvent(new EventEditBaby(babyBean));
            }
        });
        mSpvAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MemberInfoBean memberBean = mSpvAdapter.getData().get(position);
                jump2FunctionDetailActivity(MemberEditFragment.class);
                // True when the member grid holds exactly one item; the flag travels with the
                // member in the edit event.
                boolean isOnlyMember = mSpvAdapter.getItemCount() == 1;
                TntUtil.postStickyEvent(new EventMemberInfoEdit(memberBean, isOnlyMember));
            }
        });
    }

    @Subscribe
    public void handerEventFamilyBabyInfoChange(EventFamilyBabyInfoChange event) {
        // Only the presence of babyBean is checked and its content is not used; the whole family
        // is refetched, this time without showing the loading dialog.
        if (null == event || null == event.babyBean) {
            return;
        }
        String token = TntUtil.getToken(mContext);
        mPresenter.getfamilyInfo(mContext, token);
    }

    @Subscribe
    public void handerEventFamilyMemberDataChange(EventFamilyMemberDataChange event) {
        if (null == event || null == event.memberInfoBean) {
            return;
        }
        MemberInfoBean memberInfoBean = event.memberInfoBean;
        // Deletion path: if the local user id is negative or the deleted member is the user, the
        // whole family is reloaded rather than patched.
        if (event.delectMember) {
            long myId = TntUtil.getMineId(mContext);
            if (myId < 0 || myId == memberInfoBean.id) {
                String token = TntUtil.getToken(mContext);
                showLoadingDialog();
                mPresenter.getfamilyInfo(mContext, token);
            } else {
                // Otherwise the member is removed locally. Deleting one of three members leaves
                // two and sends no request, while deleting the last one leaves 0 and triggers a
                // reload.
                mSpvAdapter.removeMember(memberInfoBean);
                int memberCount = mSpvAdapter.getItemCount();
                if (memberCount == 0) {
                    String token = TntUtil.getToken(mContext);
                    showLoadingDialog();
                    mPresenter.getfamilyInfo(mContext, token);
                }
            }
        } else {
            // Events that are not deletions patch the matching member in place, with no network
            // call.
            mSpvAdapter.updateMemberInfo(memberInfoBean);
        }
    }

    /**
     * Each list is replaced only when its field is non-null, so a missing field leaves that grid's
     * previous contents on screen.
     */
    public void onGetFamilyInfo(ResponseFamilyInfoBean responseBean){
        hideLoadingDialog();
        if (responseBean != null && responseBean.data != null) {
            if (responseBean.data.babies != null) {
                mBabyAdapter.setNewData(responseBean.data.babies);
                List<BabyBean> bindBabies = new ArrayList<>();
                for (BabyBean baby : responseBean.data.babies) {
                    if (!TextUtils.isEmpty(baby.deviceId)){
                        bindBabies.add(baby);
                    }
                }
            }
            if (responseBean.data.members != null) {
                mSpvAdapter.setNewData(responseBean.data.members);
            }
            if (responseBean.data.guest != null) {
                mGuestAdapter.setNewData(responseBean.data.guest);
            }
        } else {
            // A null response or null data sends the user to ForceBindActivity instead of showing
            // the grids.
            LogUtils.d(TAG,"onGetFamilyInfo:跳转 ForceBindActivity.class");
            jump2Activity(ForceBindActivity.class);
        }
    }

    public void onGetFamilyInfoFail(ResponseFamilyInfoBean responseBean){
        hideLoadingDialog();
        if (responseBean != null) {
            // Any error code except 1004 shows the load-failure toast; a null response only hides
            // the dialog.
            if (responseBean.errcode != 1004) {
                showToast(getString(R.string.load_family_fail));
            }
        }
    }
}
