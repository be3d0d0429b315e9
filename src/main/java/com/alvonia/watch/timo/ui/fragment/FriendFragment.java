/*
 * Shows the current baby's friend list with a count of pending friend requests, switching between
 * the list layout and an empty layout. Loading is chained: onViewCreated asks the presenter for
 * friend requests, and onGetFriendRequest caches and shows the count, then asks for the friends.
 * onGetFriendOfBaby then fills the adapter and the layouts. Each presenter callback compares its
 * baby id with BabyManageAppliction.getCurBaby() and drops UI updates meant for another baby. The
 * fragment stays on the event bus from onCreate to onDestroy. It reacts to live requests, sticky
 * refresh and removal events, and friend changes. Opening the detail, request or search screen
 * hands data over through a sticky event posted right after the jump.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alvonia.watch.timo.adapter.FriendListAdapter;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.event.EvenFriends;
import com.alvonia.watch.timo.event.EventFriendDataRemoveChange;
import com.alvonia.watch.timo.event.EventFriendDetial;
import com.alvonia.watch.timo.event.EventFriendOfBabyChange;
import com.alvonia.watch.timo.event.EventFriendRequest;
import com.alvonia.watch.timo.event.EventFriendRequestDataChange;
import com.alvonia.watch.timo.event.EventPostFriendRequestList;
import com.alvonia.watch.timo.interfaces.OnRecyclerViewItemClickListener;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFriendBean;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment<FriendPresenter> implements OnRecyclerViewItemClickListener, View.OnClickListener {
    private static final boolean DEBUG = true;
    @BindView(R.id.rl_friends_list)
    RecyclerView mRlFriendsList;
    @BindView(R.id.layout_add_friend)
    LinearLayout mLayoutAddFriend;
    @BindView(R.id.layout_friend)
    LinearLayout mLayoutFriend;
    @BindView(R.id.layout_friend_empty)
    RelativeLayout mLayoutFriendEmpty;
    @BindView(R.id.item_friend_request)
    IconItemView mItFriendRequest;
    @BindView(R.id.layout_friend_request)
    RelativeLayout mLayoutFriendRequest;
    @BindView(R.id.btn_add_friend)
    ImageView mBtnAddFriend;
    @BindView(R.id.friend_request_num)
    TextView mFriendRequestNum;
    private FriendListAdapter mAdapter;
    /**
     * Last list delivered by onGetFriendOfBaby. Item clicks index into it, and it is passed to the
     * search screen, so it may still be null.
     */
    private ArrayList<BabyBean> mFriends;
    private LinearLayoutManager mLayoutManager;
    /**
     * 好友请求列表
     */
    private List<FriendRequestBean> mFriendRequestList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public FriendPresenter bindPresenter() {
        return new FriendPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        mLayoutManager = new LinearLayoutManager(mContext);
        // The adapter starts with no data; setFriends fills it once the friend list arrives.
        mAdapter = new FriendListAdapter(mContext, null);

        initToolbar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRlFriendsList.setLayoutManager(mLayoutManager);
        mRlFriendsList.setAdapter(mAdapter);

        // Starts the request-then-friends load chain. Without a current baby nothing is fetched,
        // and the layouts keep their layout-file defaults.
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby != null) {
            LogUtils.w(TAG, "onStart: 获取 请求好友列表", null);
            LogUtils.w(TAG, "onStart: baby_id=" + curBaby.id, null);
            mPresenter.getFriendRequest(mContext, curBaby.id);
        } else {
            LogUtils.w(TAG, "onStart: curBaby 为空 ", null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onStart keeps the fragment subscribed while it is
        // stopped, so events sent while screens opened from it are in front still reach it.
        TntUtil.registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TntUtil.unregisterEventBus(this);
    }


    @Override
    protected void onInitListener() {
        mItFriendRequest.setOnClickListener(this);
        mLayoutFriendRequest.setOnClickListener(this);

        mAdapter.setItemClickListener(this);

        mLayoutAddFriend.setOnClickListener(this);
        mBtnAddFriend.setOnClickListener(this);
    }

    //============================================init========================================================

    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.friend));
            }
        }
    }


    //============================================handerEventFriendRequest========================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handerEventFriendRequest(EventFriendRequest event) {
        LogUtils.d("handerEventFriendRequest：收到好友请求" + event.requestBean.toString());
        if (event != null && event.requestBean != null) {

            FriendRequestBean requestBean = event.requestBean;
            BabyBean curBaby = BabyManageAppliction.getCurBaby();
            // Only requests whose friend_id equals the current baby's id are counted. A repeated
            // event adds a second entry, because no duplicate check is made.
            if (curBaby != null && curBaby.id == requestBean.friend_id) {
                if (mFriendRequestList == null) {
                    mFriendRequestList = new ArrayList<>();
                }
                mFriendRequestList.add(requestBean);

                // The heading is the friend_request_info string, then the count, then msg_count.
                // For 3 requests that gives friend_request_info + "3" + msg_count.
                mItFriendRequest.setHeadingText(getString(R.string.friend_request_info)
                        + mFriendRequestList.size() + getString(R.string.msg_count));

                if (mFriendRequestList.size() > 0) {
                    mFriendRequestNum.setText(mFriendRequestList.size() + "");
                    mFriendRequestNum.setVisibility(View.VISIBLE);
                } else {
                    mFriendRequestNum.setVisibility(View.GONE);
                }

                // A live request always forces the request and list layouts visible and hides the
                // empty layout.
                mLayoutFriendRequest.setVisibility(View.VISIBLE);
                mLayoutFriendEmpty.setVisibility(View.GONE);
                mLayoutFriend.setVisibility(View.VISIBLE);
            }
        }
    }

    //==============================================handerEventFriendRequestDataChange======================================================================

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handerEventFriendRequestDataChange(EventFriendRequestDataChange event) {
        if (event != null) {
            // The sticky event is removed first so it is consumed once. The refetch then reruns
            // the whole chain, which also reloads the friends.
            TntUtil.removeStickyEvent(event);
            BabyBean curBaby = BabyManageAppliction.getCurBaby();
            if (curBaby != null) {
                mPresenter.getFriendRequest(mContext, curBaby.id);
            }

        }
    }

    //==============================================handerEventFriendDataRemoveChange======================================================================

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handerEventFriendDataRemoveChange(EventFriendDataRemoveChange event) {
        if (event != null) {
            TntUtil.removeStickyEvent(event);
            // Drops the deleted friend from the adapter. The counts are then taken from the
            // adapter and the request list; for example, 0 requests and 0 remaining items bring up
            // the empty layout.
            mAdapter.removeFriend(event.mFriendBean);

            int mFriendRequestCount = mFriendRequestList == null ? 0 : mFriendRequestList.size();
            int mFriendCount = mAdapter.getItemCount();
            updateUI(mFriendRequestCount, mFriendCount);
        }
    }


    //=========================================handerEventFriendOfBabyChange===============================================================

    @Subscribe
    public void handerEventFriendOfBabyChange(EventFriendOfBabyChange event) {
        // No thread mode is given, so this runs on the posting thread. It reloads only the
        // friends, not the requests, and only for the current baby.
        if (event != null) {
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if (babyBean != null && babyBean.id == event.babyId) {
                String token = TntUtil.getToken(mContext);
                long babyId = event.babyId;
                mPresenter.getFriendsOfBaby(token, babyId);
            }
        }
    }


    //============================onGetFriendRequest===============================================================

    public void onGetFriendRequest(long babyId, List<FriendRequestBean> friendRequestList) {
        LogUtils.d(TAG, "onGetFriendRequest: 返回好友请求列表 ", null);
        // 当前请求的babyBean
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // With no current baby the response is dropped without caching. Otherwise it is cached
        // before the baby check, so a response for a previously selected baby is still stored.
        if (curBaby == null) {
            LogUtils.d(TAG, "onGetFriendRequest: 当前操作baby = null 不做处理", null);
            return;
        }
        // 保存数据
        mPresenter.perCacheReuqestFriend(mContext, friendRequestList);

        // 数据是否已切换
        if (curBaby.id != babyId) {
            LogUtils.d(TAG, "onGetFriendRequest: 当前操作baby = " + curBaby.id
                    + " 回调数据是 baby = " + babyId + " 数据不一致 不做处理", null);
            return;
        }

        // friendRequestList must be non-null here, because size() is called on it right away.
        mFriendRequestList = friendRequestList;

        mItFriendRequest.setHeadingText(getString(R.string.friend_request_info)
                + mFriendRequestList.size() + getString(R.string.msg_count));

        if (mFriendRequestList.size() > 0) {
            mFriendRequestNum.setText(mFriendRequestList.size() + "");
            mFriendRequestNum.setVisibility(View.VISIBLE);
        } else {
            mFriendRequestNum.setVisibility(View.GONE);
        }

        LogUtils.w(TAG, "onGetFriendRequest: 获取好友列表 ", null);
        // The loading dialog covers the friends request and is hidden in onGetFriendOfBaby or
        // onGetFriendError.
        showLoadingDialog();
        String token = TntUtil.getToken(mContext);
        mPresenter.getFriendsOfBaby(token, curBaby.id);
    }


    //=================================onGetFriendOfBaby==============================================================

    public void onGetFriendOfBaby(long babyId, ArrayList<BabyBean> data) {
        // The dialog closes before the baby check, so a response for another baby still dismisses
        // it.
        hideLoadingDialog();
        LogUtils.w(TAG, "onGetFriendOfBaby: 成功获取好友列表 babyId = " + babyId + " ArrayList<BabyBean> = " + data, null);
        // 设置好友
        mFriends = data;

        // mFriends has already been replaced even when babyId differs; only the layouts and the
        // adapter are guarded by the id check.
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby != null && curBaby.id == babyId) {
            // Example: 2 requests and null data give counts 2 and 0, so the list layout and the
            // request section are shown.
            int mFriendRequestCount = mFriendRequestList == null ? 0 : mFriendRequestList.size();
            int mFriendCount = mFriends != null ? mFriends.size() : 0;

            updateUI(mFriendRequestCount, mFriendCount);
            mAdapter.setFriends(mFriends);
        }
    }

    //=========================================onGetFriendError===============================================================

    public void onGetFriendError(long babyId, ResponseFriendBean bean) {
        hideLoadingDialog();
        LogUtils.w(TAG, bean == null ? "bean == null" : bean.toString(), null);

        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby != null && curBaby.id == babyId) {
            // Error code 1113 goes to tipBabyHasNoBindAndFinish. Any other code, or a null body,
            // shows the get_friends_fail toast.
            if (bean != null && bean.errcode == 1113) {
                // 设备未绑定
                tipBabyHasNoBindAndFinish();
            } else {
                showToast(getString(R.string.get_friends_fail));
            }
        }
    }

    //=========================================================================================================================


    @Override
    public void onItemClick(View view, int position) {
        LogUtils.d(TAG, "onItemClick: view = " + view + " position = " + position, null);
        // An out-of-range position, or no friends loaded, just redraws the list instead of opening
        // a detail screen.
        if (mFriends != null && position >= 0 && position < mFriends.size()) {
            BabyBean babyBean = mFriends.get(position);
            jump2FunctionDetailActivity(FriendDetailFragment.class);
            // The friend is posted sticky after the jump, so the detail fragment still receives it
            // when it registers in its onStart.
            TntUtil.postStickyEvent(new EventFriendDetial(babyBean));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    //===============================================onClick======================================================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_friend_request:
            case R.id.layout_friend_request:
                onClickFriendRequestItem();
                break;
            case R.id.layout_add_friend:
            case R.id.btn_add_friend:
                onClickAddFriend();
                break;
            case R.id.toolbar_iv_left:
                finish();
                break;
        }
    }

    private void onClickFriendRequestItem() {
        // 好友请求列表
        HttpCacheManager.getInstance(mContext).setCheckFriendRequest(TntUtil.getMineId(getActivity()),"check");
        jump2FunctionDetailActivity(FriendRequestFragment.class);
        TntUtil.postStickyEvent(new EventPostFriendRequestList(mFriendRequestList));
    }

    private void onClickAddFriend() {
        // 添加好友
        jump2FunctionDetailActivity(FriendSeachFragment.class);
        // Hands the current friends, possibly null, to the search screen.
        TntUtil.postStickyEvent(new EvenFriends(mFriends));
    }


    //===============================================private method======================================================================

    /**
     * 有好友请求或好友时隐藏空布局、显示好友布局，好友请求布局仅在有请求时显示；
     * 两者都没有时显示空布局。
     *
     * @param allReuqestCount
     * @param allFriendCount
     */
    private void updateUI(int allReuqestCount, int allFriendCount) {

        // Example: (0, 3) hides the empty layout, shows the list and hides the request section.
        // For (0, 0) only the empty layout is made visible, and the other two keep their current
        // visibility.
        if (allReuqestCount + allFriendCount > 0) {
            mLayoutFriendEmpty.setVisibility(View.GONE);
            mLayoutFriend.setVisibility(View.VISIBLE);
            if (allReuqestCount > 0) {
                mLayoutFriendRequest.setVisibility(View.VISIBLE);
            } else {
                mLayoutFriendRequest.setVisibility(View.GONE);
            }
        } else {
            mLayoutFriendEmpty.setVisibility(View.VISIBLE);
        }
    }
}
