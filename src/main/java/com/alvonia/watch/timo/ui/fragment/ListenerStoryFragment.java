/*
 * Shows a three-column grid of nine fixed story categories and opens a detail screen for the one
 * tapped. initView builds the adapter and the category list and hands that same list to the
 * adapter. onItemClick then reads the list back by position, so the list order decides which title
 * and type are sent. The host activity's toolbar is reused: its title text is set here and its
 * left icon is wired to onClick, which closes the screen. Of the watch-up callbacks, only the two
 * failure ones do anything, and that is to show a toast.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.StoryTypeAdapter;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.module.bean.StoryTypeBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponGetWatchUpBean;
import com.alvonia.watch.timo.presenter.fragment.ListenStorePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.StoreyMessageActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;

import java.util.ArrayList;

/**
 * Description：ListenerStoryFragment
 */
public class ListenerStoryFragment extends BaseFragment<ListenStorePresenter> implements View.OnClickListener,
										              RecyckerViewItemClickAdapter.OnRecyclerViewItemClickListener {

	/**
	 * Bundle key for the tapped category's title, passed to StoreyMessageActivity.
	 */
	public static String TITLE = "title";

	/**
	 * Bundle key for the tapped category's type code, a string from "1" to "9".
	 */
	public static String TYPE = "type";

	@BindView(R.id.store_recycleview)
	RecyclerView mRecyclerView;

	private StoryTypeAdapter mAdapter;

	/**
	 * Category list given to the adapter. onItemClick indexes it directly, so it must stay the
	 * same list, in the same order, that the adapter shows.
	 */
	private ArrayList<StoryTypeBean> mFunctions;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_listen_store;
	}

	@Override
	public ListenStorePresenter bindPresenter() {
		return new ListenStorePresenter(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onInitWidget() {
		super.onInitWidget();
		initToolbar();
		initView();
	}
	private void initView(){
		// Three columns, so the nine entries added below fill three rows of three.
		GridLayoutManager mLayoutManager = new GridLayoutManager(mContext,3);

		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new StoryTypeAdapter(mContext);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		// Stops the list from saving and restoring its own view state when the fragment's views
		// are recreated.
		mRecyclerView.setSaveEnabled(false);
		mFunctions = new ArrayList<>();
		// Each entry holds a display title, a type code sent on tap and a selector drawable, and
		// entries appear in the grid in this order.
		mFunctions.add(new StoryTypeBean("卡通原声","1" ,R.drawable.selector_katong));
		mFunctions.add(new StoryTypeBean("英语小故事","2",R.drawable.selector_english));
		mFunctions.add(new StoryTypeBean("科普知识","3",R.drawable.selector_story_knowledge));
		mFunctions.add(new StoryTypeBean("亲子学堂","4",R.drawable.selector_story_son));
		mFunctions.add(new StoryTypeBean("口袋故事","5",R.drawable.selector_story_pocket));
		mFunctions.add(new StoryTypeBean("儿歌大全","6",R.drawable.selector_story_kid_song));
		mFunctions.add(new StoryTypeBean("国学","7",R.drawable.selector_story_chinese));
		mFunctions.add(new StoryTypeBean("学生必备","8",R.drawable.selector_story_necessary));
		mFunctions.add(new StoryTypeBean("兴趣爱好","9",R.drawable.selector_story_love));
		mAdapter.setDatas(mFunctions);
	}

	@Override
	protected void onInitListener() {
		super.onInitListener();
		// mAdapter is only created in initView, so this must run after onInitWidget or it throws
		// NullPointerException.
		mAdapter.setItemClickListener(this);
	}

	private void initToolbar() {
		// When the host is not a FunctionDetailsActivity, the toolbar title and back icon are left
		// untouched.
		FunctionDetailsActivity functionsDetailsActivity = getFunctionDetailsActivity();
		if (null != functionsDetailsActivity) {
			TextView tvTitle = functionsDetailsActivity.getToolbarTvTitle();
			functionsDetailsActivity.getToolbarIvLeft().setOnClickListener(this);
			if (null != tvTitle) {
				tvTitle.setText("听故事");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_iv_left:
				finish();
				break;
			default:
				break;
		}
	}

	public void onGetWatchUpSuccess(ResponGetWatchUpBean responseBean) {

	}

	public void onGetWatchUpFail(ResponGetWatchUpBean responseBean) {
		showToast("获取失败");
	}

	public void onWatchUpSuccess(ResponGetWatchUpBean responseBean) {

	}

	public void onWatchUpFail(ResponGetWatchUpBean responseBean) {
		showToast("升级手表失败");
	}

	@Override
	public void onItemClick(View parent,  int position) {
		// The position comes from the adapter, which was given mFunctions, so position 2, for
		// example, yields type "3" together with that entry's title.
		StoryTypeBean storyTypeBean=mFunctions.get(position);
		Bundle bundle=new Bundle();
		bundle.putString(TITLE,storyTypeBean.getTitle());
		bundle.putString(TYPE,storyTypeBean.getType());
		jump2Activity(StoreyMessageActivity.class,bundle);
	}
}
