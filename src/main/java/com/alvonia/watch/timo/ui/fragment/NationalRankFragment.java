/*
 * Shows a ranking list in a RecyclerView for the child passed to newInstance. The child travels in
 * the arguments bundle, is read back in onCreate, and its id is sent with the login token to the
 * presenter on each onStart. The presenter answers through onGetNationalRank, which hands the rows
 * to RankAdapter.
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
import com.alvonia.watch.timo.module.bean.http_response.ResponseStepRankOfNational;
import com.alvonia.watch.timo.presenter.NationalRankPresenter;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

public class NationalRankFragment extends BaseFragment<NationalRankPresenter> {


    private static final String KEY_BABY = "baby";
    private static final String TAG = NationalRankFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RankAdapter mAdapter;
    private BabyBean mBabyBean;


    public NationalRankFragment() {
        // Required empty public constructor
    }

    public static NationalRankFragment newInstance(BabyBean babyBean) {

        Bundle bundle = new Bundle();
        // BabyBean goes into the bundle as a Serializable; a null babyBean is stored as null and
        // later falls back to id 1.
        bundle.putSerializable(KEY_BABY, babyBean);
        NationalRankFragment f = new NationalRankFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public NationalRankPresenter bindPresenter() {
        return new NationalRankPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_national_rank;
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        mRecyclerView = (RecyclerView) mBootView.findViewById(R.id.recyclerView);
        ((TextView) mBootView.findViewById(R.id.rank_title_name)).setText("全国排行榜");
        // The adapter starts empty and is filled only by onGetNationalRank.
        mLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new RankAdapter(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onStart, so mBabyBean is set by the time the request is
        // made.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBabyBean = (BabyBean) bundle.getSerializable(KEY_BABY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String token = TntUtil.getToken(mContext);
        // With no child in the arguments, id 1 is sent. Because the fetch sits in onStart, it
        // repeats each time the fragment starts again.
        long babyId = mBabyBean == null ? 1 : mBabyBean.getId();
        mPresenter.getNationalRank(token,babyId);
    }

    public void onGetNationalRank(ResponseStepRankOfNational bean) {
        LogUtils.d(TAG, "onGetNationalRank: bean = " + bean);
        // Only errcode 0 updates the list; a null response or any other code leaves the previous
        // rows on screen and shows up only in the debug log.
        if(bean != null && bean.getErrcode() == 0){
            mAdapter.setData(bean.getData());
        }
    }
}
