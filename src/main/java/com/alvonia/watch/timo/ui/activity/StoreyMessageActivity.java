/*
 * Lists stories of one type for the selected baby and lets the user open a player or push a story
 * to the watch. onInitWidget reads the title and type from the intent, builds the list with the
 * baby's cached online state, then calls openRxBus and requests the story list; onDestroy calls
 * closeRxBus. List results replace mList, item taps open StoreyPlayActivity with the whole list,
 * and the adapter's callback asks for confirmation before pushing a story. WatchIsChangeOnLine
 * keeps the adapter's online flag current.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.StoryMessageAdapter;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.ResponsePushStoreBean;
import com.alvonia.watch.timo.module.bean.StoryBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetStoreBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.presenter.StoryMessagePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.fragment.ListenerStoryFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import java.util.ArrayList;

public class StoreyMessageActivity extends BaseActivity<StoryMessagePresenter> implements View.OnClickListener,
        RecyckerViewItemClickAdapter.OnRecyclerViewItemClickListener, StoryMessageAdapter.CallBack {

    @BindView(R.id.store_message_recycleview)
    RecyclerView mRecyclerView;

    private StoryMessageAdapter mAdapter;
    private ArrayList<StoryBean> mList;
    /**
     * Default story type, kept only when the activity has no intent.
     */
    private String mType = "1";

    private BabyBean babyBean;
    private boolean isOnLine;

    public static String STORYURL = "story";
    public static String IGURL = "igurl";
    public static String TITLE = "title";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_message;
    }


    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(ListenerStoryFragment.TITLE);
            // getStringExtra gives null when the extra is absent, and that null then replaces the
            // "1" default.
            mType = getIntent().getStringExtra(ListenerStoryFragment.TYPE);
            setMyTitle(title);
        }
        initView();
        initData();
    }

    private void initData() {
        mPresenter.openRxBus();
        mPresenter.getStoreList(mContext, mType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.closeRxBus();
    }

    private void initView() {
        // The selected baby comes from the cache, and its id is the key for the cached online
        // state.
        babyBean = TntCacheUtil.get(mContext).getSelectBabyInfo();
        BabyStateBean stateBean = HttpCacheManager.getInstance(mContext).getBabyState(babyBean.getId());
        // Any other online value counts as offline.
        isOnLine = stateBean.getOnline() == BabyStateBean.ONLINE;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the online state at construction; later changes reach it through
        // setIsOnLine.
        mAdapter = new StoryMessageAdapter(mContext,isOnLine);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        // mAdapter must already exist here; it is created in initView.
        mAdapter.setItemClickListener(this);
        mAdapter.setCallCack(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public StoryMessagePresenter bindPresenter() {
        return new StoryMessagePresenter(this);
    }


    public void onGetStoryListSuccess(ResponseGetStoreBean bean) {
        // Only a non-empty response changes the list; null or empty data leaves the previous list
        // and adapter contents as they were.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            if (mList == null) {
                mList = new ArrayList<>();
            } else {
                mList.clear();
            }
            LogUtils.e(bean.getData().toString());
            if (bean.getData() != null) {
                // The cleared list is replaced by the response's own list object, and that object
                // is what the adapter receives.
                mList = (ArrayList<StoryBean>) bean.getData();
                mAdapter.setDatas(mList);
            }
        }
    }

    public void onGetStoryListFail(ResponseGetStoreBean bean) {
    }

    @Override
    public void onItemClick(View item, int position) {
        StoryBean bean = mList.get(position);
        Intent intent = new Intent(StoreyMessageActivity.this, StoreyPlayActivity.class);
        Bundle bundle = new Bundle();
        // The player gets the whole list as a Serializable plus the tapped position as a string,
        // both inside a bundle stored under "data".
        bundle.putSerializable("data", mList);
        bundle.putString("index", position + "");
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void callBackClick(final int position) {
        String name;
        // With no cached baby the prompt names the watch with the fallback label instead of a baby
        // name.
        if (babyBean == null) {
            LogUtils.e("zexiong获取不到宝贝");
            name = "手表";
        } else {
            name = babyBean.getName();
        }
        // The story id is read before the dialog opens, so the confirm handler pushes the item
        // that was tapped.
        final String storyId = mList.get(position).getId();
        showDialog("提示", "确定向" + name + "推送故事吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                mPresenter.pushStore(mContext, babyBean.getId(), storyId);
            }
        }, null);
    }

    /**
     * Success only closes the loading dialog shown by the confirm handler; failure also shows a
     * toast.
     */
    public void onPushSuccess(ResponsePushStoreBean bean) {
        loadingDialog.dismiss();
    }

    public void onPushFail(ResponsePushStoreBean bean) {
        showToast("请求推送故事失败");
        loadingDialog.dismiss();
    }


    public void WatchIsChangeOnLine(BabyOnOffLineBean bean) {
        // Events for other babies are ignored; only the selected baby's status updates the
        // adapter.
        if (bean.getBabyId() == babyBean.getId()) {
            isOnLine = bean.getStatus() == BabyOnOffLineBean.STATUS_ON_LINE;
            mAdapter.setIsOnLine(isOnLine);
        }
    }
}
