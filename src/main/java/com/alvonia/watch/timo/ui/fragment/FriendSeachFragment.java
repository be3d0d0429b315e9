/*
 * Lets the user search for a baby by phone number and send it a friend request from the current
 * baby. A typed number is first checked against a friends list received as a sticky EvenFriends
 * event, so a known friend is refused without a search. Otherwise the search goes to
 * FriendSeachPersenter, and the public onSeach methods fill the list or show an error toast.
 * Tapping a result sends a request. The success and fail callbacks ignore any reply whose baby_id
 * no longer matches the current baby.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.SeachFriendAdapter;
import com.alvonia.watch.timo.event.EvenFriends;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseSeachBabyByPhoneBean;
import com.alvonia.watch.timo.presenter.FriendSeachPersenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendSeachFragment extends BaseFragment<FriendSeachPersenter> implements View.OnClickListener,
        SeachFriendAdapter.OnItemAddFrindClickLisenter {
    private static final boolean DEBUG = true;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_seach)
    EditText mEtSeach;
    @BindView(R.id.btn_seach)
    TextView mBtnSeach;
    @BindView(R.id.rl_seach_friend_list)
    RecyclerView mRlSeachFriendList;
    @BindView(R.id.layout_friend_not_found)
    View mLayoutFriendNotFound;
    private LinearLayoutManager mLayoutManager;
    private SeachFriendAdapter mAdapter;
    /**
     * Friends list taken from the sticky EvenFriends event. It stays null until that event
     * arrives, and in that case checkIsHave finds no match.
     */
    private ArrayList<BabyBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_frind_seach;
    }

    @Override
    public FriendSeachPersenter bindPresenter() {
        return new FriendSeachPersenter(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handerEvenFriends(EvenFriends event) {
        LogUtils.e("==" + event.toString());
        mList = event.getmFriends();
        // Removed after reading so the same list is not redelivered when the fragment registers
        // again in onStart.
        TntUtil.removeStickyEvent(event);
    }

    @Override
    protected void onInitListener() {
        mIvBack.setOnClickListener(this);
        mBtnSeach.setOnClickListener(this);
        // mAdapter is created in onInitWidget, which must run before this method or this line
        // throws NullPointerException.
        mAdapter.setAddFrindClickLisenter(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        TntUtil.registerEventBus(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_seach:
                onClickSeach();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        mLayoutManager = new LinearLayoutManager(mContext);
        mAdapter = new SeachFriendAdapter(mContext);
        mRlSeachFriendList.setLayoutManager(mLayoutManager);

        mRlSeachFriendList.setAdapter(mAdapter);
        initToolbar();
    }

    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            // Hides the host activity's toolbar while this screen is shown; going back uses
            // mIvBack instead.
            activity.requestToolVisible(View.GONE);
        }
    }

    private void onClickSeach() {
        // The input is trimmed, so "  " counts as empty and surrounding spaces do not affect the
        // friends check.
        String phone = mEtSeach.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.seach_phone_can_not_null));
            return;
        }
        // A number already in the friends list is refused without a network call.
        if (checkIsHave(phone)) {
            showToast(getString(R.string.already_bean_friend));
            return;
        }

        String token = TntUtil.getToken(mContext);
        mPresenter.sceachBabyByPhone(token, phone);
    }

    /**
     * Compares each friend's phone for an exact string match. It returns false when no friends
     * list has been received or the list is empty.
     */
    private boolean checkIsHave(String phone) {
        if (mList == null || mList.size() <= 0) {
            return false;
        }
        for (BabyBean babyBean : mList) {
            if (babyBean.getPhone().equals(phone)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAddFriendClick(int position, View itemView, View addFriend) {
        BabyBean friendBabyBean = mAdapter.getFriendAtPosition(position);
        // Both the tapped result and the current baby must exist. The request goes from the
        // current baby's id to the tapped friend's id.
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (friendBabyBean == null || curBaby == null) {
            return;
        }
        String token = TntUtil.getToken(mContext);
        mPresenter.sendFriendRequest(token, curBaby.id, friendBabyBean.id);
    }


    public void onSeachBabyByPhoneSuccess(ArrayList<BabyBean> data) {
        LogUtils.d(TAG, "onSeachBabyByPhoneSuccess:搜索好友成功 BabyBean = " + data, null);
        mAdapter.setSeachBabyList(data);
        // The adapter count is checked after the list is set, so an empty result shows the
        // not-found toast.
        if (mAdapter.getItemCount() <= 0) {
            showToast(mContext.getString(R.string.friend_not_found));
        }
    }

    /**
     * A null bean and any unlisted code show the not-found toast; 1004 is silent, and 1113 calls
     * tipBabyHasNoBindAndFinish.
     */
    public void onSeachBabyByPhoneError(ResponseSeachBabyByPhoneBean bean) {
        LogUtils.w(TAG, "onSeachBabyByPhoneError:搜索好友失败 BabyBean = " + bean, null);
        if (bean == null) {
            showToast(getString(R.string.friend_not_found));
            return;
        }
        switch (bean.errcode) {
            case 1004:
                break;
            case 1113:
                tipBabyHasNoBindAndFinish();
                break;
            default:
                showToast(getString(R.string.friend_not_found));
        }

    }

    public void onFriendRequestSuccess(long baby_id, long friend_id, TntHttpUtils.ResponseBean bean) {
        LogUtils.d(TAG, "onFriendRequestSuccess:请求添加好友成功 ResponsBean = " + bean, null);
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // A reply for a baby other than the current one is dropped, for example when the current
        // baby was switched while the request was in flight.
        if (curBaby == null || curBaby.id != baby_id) {
            return;
        }
        // Removing the friend from the results means the same baby cannot be requested twice from
        // this list.
        mAdapter.removeFriendById(friend_id);
        showToast(getString(R.string.friend_req_has_send));

    }

    public void onFriendRequestFail(long baby_id, long friend_id, TntHttpUtils.ResponseBean bean) {
        LogUtils.d(TAG, "onFriendRequestFail:请求添加好友失败 ResponsBean = " + bean, null);
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby == null || curBaby.id != baby_id) {
            return;
        }

        // Unlike the success path, the row stays in the list whatever the code. Code 1004 shows
        // nothing and 1113 calls tipBabyHasNoBindAndFinish.
        switch (bean.errcode) {
            case 1004:
                break;
            case 1107:
                showToast(getString(R.string.family_has_join));
                break;
            case 1114:
                showToast(getString(R.string.already_bean_friend));
                break;
            case 1113:
                tipBabyHasNoBindAndFinish();
                break;
            default:
                showToast(getString(R.string.request_friend_fail));
        }
    }

}
