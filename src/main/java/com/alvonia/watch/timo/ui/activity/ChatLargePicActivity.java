/*
 * Full-screen pager over a list of chat picture paths, opened through openActivity with the list
 * and the index to show first. initView inflates one page view per path up front and starts
 * Universal Image Loader on each; the adapter then adds and removes those same views as the pager
 * moves, and tapping a page closes the screen. The download icon saves the current page's picture
 * into a Dolphin folder on external storage. Network URLs are fetched with OkGo and local files
 * are copied directly.
 */
package com.alvonia.watch.timo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntFileUtil;
import com.alvonia.watch.timo.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 点击查看大图
 * 
 */
public class ChatLargePicActivity extends BaseActivity implements  ViewPager.OnPageChangeListener, View.OnClickListener {
	private static final String TAG = ChatLargePicActivity.class.getSimpleName();
	private Context mContext = this;
	private ArrayList<String> mPicData ;			// 图片路径
	int pic_positon;		// 当前项
	private ViewPager mViewPager;
	private ImageView mIvDownload;
	private View[] mImageViews;

	/**
	 * The two extra keys written here must match the ones read in initView; the index becomes the
	 * first page shown.
	 */
	public static void openActivity(Activity activity, ArrayList<String> picList, int index) {
		Intent intent = new Intent();
		intent.putExtra("chat_pic_positon_at", index);
		intent.putStringArrayListExtra("chat_pic_list", picList);
		intent.setClass(activity, ChatLargePicActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onInitWidget(Bundle savedInstanceState) {
		super.onInitWidget(savedInstanceState);
		findView();
		initView();
		initListener();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_large_pic_activity;
	}

	private void initListener() {
		mIvDownload.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
	}


	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			mPicData = intent.getStringArrayListExtra("chat_pic_list");
			pic_positon = intent.getIntExtra("chat_pic_positon_at", 0);
			if (mPicData != null) {
				// One page view per path, in list order; every image load starts here, before the
				// adapter exists, and getCount and instantiateItem work from this array.
				mImageViews = new View[mPicData.size()];
				for (int i = 0; i < mPicData.size(); i++) {
					View view = getLayoutInflater().inflate(R.layout.item_chatlarpic, null);
					ImageView img = (ImageView) view.findViewById(R.id.ig);
					displayImage(mPicData.get(i), img);
					mImageViews[i] = view;
				}
			}
		}
		// setCurrentItem follows setAdapter because the pager can select a page only once it has
		// an adapter.
		mViewPager.setAdapter(new MyAdapter());
		mViewPager.setCurrentItem(pic_positon);
	}

	private void findView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mIvDownload = (ImageView) findViewById(R.id.iv_download);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPicData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Views live in mImageViews and are only detached here, so a page scrolled back into range
		 * reuses its view and its already loaded image; the array has one entry per position, so
		 * the modulo leaves the index unchanged.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a listener that finishes the activity, so a tap anywhere on the
			// picture closes the viewer.
			View mview = mImageViews[position % mImageViews.length];
			mview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});

			((ViewPager) container).addView(mview, 0);
			return mview;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_download:
				LogUtils.e(TAG, "点击保存图片");
				onClickDownload(v);
				break;
		}

	}

	private void onClickDownload(View v) {

		// The picture to save is the one on the currently visible page, looked up at the same
		// index in mPicData.
		int currentItem = mViewPager.getCurrentItem();
		final String url = mPicData.get(currentItem);

		if (TextUtils.isEmpty(url)) {
			ToastUtil.showToast(mContext,getString(R.string.save_fail));
		} else if (TntFileUtil.isNetUrl(url)) {//网络图片
			// Network pictures are fetched as a Bitmap with OkGo, tagged with this activity;
			// saving and the toasts happen in onSuccess.
			LogUtils.e(TAG, "onClickDownload: url = " + url);

			//调用okgo 下载图片
			GetRequest<Bitmap> request = OkGo.<Bitmap>get(url).tag(this);
			request.execute(new BitmapCallback() {

				@Override
				public void onSuccess(Response<Bitmap> response) {
					Bitmap bitmap = response.body();
					// The file name is the current time in milliseconds, so each save writes a new
					// file rather than overwriting an earlier one; the local branch builds its
					// path the same way.
					String path = Environment.getExternalStorageDirectory() + "/Dolphin/" + System.currentTimeMillis() + ".jpg";
					// The success toast is shown only when saveFile returns a result.
					// 保存sd卡
					String resutl = TntFileUtil.saveFile(path,bitmap);
					if (!TextUtils.isEmpty(resutl)) {
						ToastUtil.showToast(mContext,String.format("%s: %s", mContext.getString(R.string.save_success), path));
						TntFileUtil.fileScan(mContext, resutl);
					} else {
						ToastUtil.showToast(mContext,mContext.getString(R.string.save_fail));
					}
				}
			});
		} else {

			// 本地图片
			String path = Environment.getExternalStorageDirectory() + "/Dolphin/" + System.currentTimeMillis() + ".jpg";
			try {
				File file = new File(path);
				// The Dolphin folder is created if it is missing before the local copy is written
				// into it.
				File parentFile = new File(file.getParent());
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				// copyTo can throw FileNotFoundException, which is caught below; in that case the
				// stack trace is printed and no toast is shown.
				String result = TntFileUtil.copyTo(url, path);
				if (!TextUtils.isEmpty(result)) {
					ToastUtil.showToast(mContext,String.format("%s: %s", mContext.getString(R.string.save_success), path));
				}
				TntFileUtil.fileScan(mContext, result);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public BasePresenter bindPresenter() {
		return null;
	}

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every page: a placeholder while loading, a fail image for empty URIs or errors,
	 * memory and disk caching, and EXIF orientation applied.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.loading_on_img) // resource or
			// drawable
			.showImageForEmptyUri(R.mipmap.loading_fail_img) // resource or
			// drawable
			.showImageOnFail(R.mipmap.loading_fail_img).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).build();

	public void displayImage(String url, ImageView imageView) {
		if (url.length() > "https".length()
				&& url.substring(0, "https".length()).equals("https")) {
			imageLoader.displayImage(url, imageView, options);
		} else if (url.length() > "http".length()
				&& url.substring(0, "http".length()).equals("http")) {
			imageLoader.displayImage(url, imageView, options);
		} else
			imageLoader.displayImage("file://" + url, imageView, options);
	}

	/**
	 * Both key handlers only log the event and then pass it to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtils.e(TAG, "dispatchKeyEvent: event = " + event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.e(TAG, "onKeyDown: keyCode = " + keyCode + " event =" + event);
		return super.onKeyDown(keyCode, event);
	}
}
