/*
 * Shows the friends step ranking in a RecyclerView, reusing the national ranking layout with its
 * title replaced. newInstance stores the baby as a Serializable argument, and onCreate reads it
 * back before any request. Each onStart requests the ranking with the saved token and the baby id;
 * the result reaches RankAdapter only when the response is non-null with errcode 0.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.RankAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseStepRankOfFriend;
import com.alvonia.watch.timo.presenter.StepRankOfFriendPresenter;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

public class StepRankOfFriendFragment extends BaseFragment<StepRankOfFriendPresenter> {
    private static final String KEY_BABY = "baby";
    private static final String TAG = StepRankOfFriendFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RankAdapter mAdapter;
    private BabyBean mBabyBean;

    public static StepRankOfFriendFragment newInstance(BabyBean babyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BABY, babyBean);

        StepRankOfFriendFragment fragment = new StepRankOfFriendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public StepRankOfFriendPresenter bindPresenter() {
        return new StepRankOfFriendPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_national_rank;
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        mRecyclerView = (RecyclerView) mBootView.findViewById(R.id.recyclerView);
        ((TextView) mBootView.findViewById(R.id.rank_title_name)).setText("好友排行榜");
        mLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new RankAdapter(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mBabyBean stays null, and onStart then falls back to id 1.
            mBabyBean = (BabyBean) bundle.getSerializable(KEY_BABY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request runs on every start, so returning to this page refreshes the list.
        String token = TntUtil.getToken(mContext);
        long babyId = mBabyBean == null ? 1 : mBabyBean.getId();
        mPresenter.getStepRankOfFriends(token, babyId);
    }

    public void onGetStepRankOfFriend(ResponseStepRankOfFriend bean) {
        LogUtils.d(TAG, "onGetStepRankOfFriend: bean = " + bean);
        // A null response or a nonzero errcode leaves the adapter's previous data in place.
        if (bean != null && bean.getErrcode() == 0) {
            mAdapter.setData(bean.getData());
        }
    }

}
