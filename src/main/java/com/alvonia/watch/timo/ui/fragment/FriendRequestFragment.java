/*
 * Shows pending friend requests in a list and lets the user accept or reject each one. The list
 * arrives as a sticky EventBus event, so it is delivered even if it was posted before the fragment
 * registers in onStart. Accepting sends a request through FriendRequestPresenter and waits for
 * onSendFriendRequest, while rejecting only removes the row locally. Any reject or accept reply
 * sets isDataChange, and onDestroy then posts a sticky EventFriendRequestDataChange. The screen
 * closes itself once a reply leaves the list empty.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.FriendRequestListAdapter;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.event.EventFriendRequestDataChange;
import com.alvonia.watch.timo.event.EventPostFriendRequestList;
import com.alvonia.watch.timo.module.bean.http_response.ResponseConfirmFriending;
import com.alvonia.watch.timo.presenter.FriendRequestPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendRequestFragment extends BaseFragment<FriendRequestPresenter> implements FriendRequestListAdapter.OnAgreeBtnClickListener,View.OnClickListener{
    @BindView(R.id.rl_friend_request_list)
    RecyclerView mRlFriendRequestList;
    private LinearLayoutManager mLinearLayoutManager;
    private FriendRequestListAdapter mAdapter;
    /**
     * Set by any reject and by any accept reply, success or not. It is read only in onDestroy, to
     * decide whether to post the change event.
     */
    private boolean isDataChange = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_request;
    }

    @Override
    public FriendRequestPresenter bindPresenter() {
        return new FriendRequestPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        // The adapter starts with a null list, and rows appear only when the sticky event supplies
        // them.
        mAdapter = new FriendRequestListAdapter(mContext,null);
        mRlFriendRequestList.setLayoutManager(mLinearLayoutManager);
        mRlFriendRequestList.setAdapter(mAdapter);
        initTitle();
    }

    private void initTitle(){
        FunctionDetailsActivity activity = getFunctionDetailsActivity();

        if(activity != null){
            TextView mToolbar = activity.getToolbarTvTitle();
            if(mToolbar != null){
                mToolbar.setText("好友申请");
            }
            // The toolbar's left icon is routed to onClick, which closes the screen.
            activity.getToolbarIvLeft().setOnClickListener(this);
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mAdapter.setOnAgreeBtnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so events arrive only in that window. Because the
        // list event is sticky, one posted earlier is still delivered when registration happens.
        TntUtil.registerEventBus(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, whether or not any request was handled, and is keyed by the
        // current user's id.
        HttpCacheManager.getInstance(mContext).setCheckFriendRequest(TntUtil.getMineId(getActivity()), "check");
        if(isDataChange){
            // Posted sticky so a subscriber that registers after this fragment is gone still
            // receives it.
            TntUtil.postStickyEvent(new EventFriendRequestDataChange());
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void handerEventPostFriendRequestList(EventPostFriendRequestList event){
        if(event != null){
            List<FriendRequestBean> friendRequestList = event.friendRequestList;
            mAdapter.setFriendRequestList(friendRequestList);
            // Removing the sticky event after use stops the same list from being redelivered on
            // the next onStart.
            TntUtil.removeStickyEvent(event);
        }

    }

    @Override
    public void onAgreeBtnClick(RecyclerView recyclerView, View agreeBtn, int position) {
        List<FriendRequestBean> friendRequestList = mAdapter.getFriendRequestList();
        // Rejects a stale position, such as a click on a row that was just removed. With 3 rows,
        // positions 0 to 2 pass, and 3 is logged and ignored.
        if(friendRequestList == null || position < 0 || position >= friendRequestList.size()){
            LogUtils.e(TAG,String.format("onAgreeBtnClick: recyclerView = %s, agreeBtn = %s, position = %s",recyclerView,agreeBtn,position), null);
            return;
        }
        FriendRequestBean friendRequestBean = friendRequestList.get(position);
        if(recyclerView == null){
            LogUtils.e(TAG,String.format("onAgreeBtnClick: FriendRequestBean 为空"), null);
            return;
        }
        String token = TntUtil.getToken(mContext);
        // Acceptance is sent for this request's id. The row stays in the list here and is removed
        // only when onSendFriendRequest handles the reply.
        mPresenter.sendFriendRequest(token,friendRequestBean.id,1);

    }

    @Override
    public void onDisAgreeBtnClick(RecyclerView mParent, View v, int adapterPosition) {
        List<FriendRequestBean> friendRequestList = mAdapter.getFriendRequestList();
        FriendRequestBean requestBean = friendRequestList.get(adapterPosition);
        isDataChange = true;
        mAdapter.removeFriendRequestById(requestBean.id);
    }

    /**
     * Handling of an accept reply by code: 0, 1107, 1114, 1116 and any unlisted code show a toast
     * and remove the row for messageId; 1004 does nothing; 1113 calls tipBabyHasNoBindAndFinish
     * and leaves the row in place.
     */
    public void onSendFriendRequest(String messageId, ResponseConfirmFriending bean){
        if(bean == null || mAdapter == null){
            return;
        }
        // The flag is set before the switch, so even a reply that changes nothing, such as 1004,
        // counts as a change.
        isDataChange = true;
        switch (bean.errcode){
            case 0:
                showToast(getString(R.string.add_friend_success));
                mAdapter.removeFriendRequestById(messageId);
                break;
            case 1004:
                break;
            case 1113:
                tipBabyHasNoBindAndFinish();
                break;
            case 1107:
                showToast(getString(R.string.family_has_join));
                mAdapter.removeFriendRequestById(messageId);
                break;
            case 1114:
                showToast(getString(R.string.already_bean_friend));
                mAdapter.removeFriendRequestById(messageId);
                break;
            case 1116:
                showToast(getString(R.string.friend_req_has_invalid));
                mAdapter.removeFriendRequestById(messageId);
                break;
            default:
                showToast(getString(R.string.comfirm_friend_req_fail));
                mAdapter.removeFriendRequestById(messageId);
                break;
        }

        // After any reply, a null or empty list closes the screen. For example, accepting the only
        // request removes its row, and finish() follows.
        List<FriendRequestBean> friendRequestList = mAdapter.getFriendRequestList();
        if(friendRequestList == null || friendRequestList.size() <= 0){
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:;
        }
    }
}
