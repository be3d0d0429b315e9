/*
 * Shows the selected child's step screen: a pager of three child fragments with a dot indicator, a
 * ring showing today's steps against a goal, and a flipper whose second page edits that goal with
 * a seek bar. The presenter's goal result sets myTagStep, and SportInfoFragment posts today's step
 * count over RxBus under STEPBACK, which sets myStep. Both paths redraw the ring through
 * setProgress, so it shows correctly whichever arrives last. Tapping today's steps flips to the
 * editor and switches the toolbar to save mode. The left toolbar icon and the back key both go
 * through setFinsh, which leaves the editor before it finishes the activity.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponGetTagSportBean;
import com.alvonia.watch.timo.module.getSportTagBean;
import com.alvonia.watch.timo.presenter.SportTagPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.MTextSeekBar;
import com.alvonia.watch.timo.ui.view.ThomeStepProgressView;
import com.alvonia.watch.timo.ui.view.circleindicator.CircleIndicator;
import com.alvonia.watch.timo.utils.ActionShareDialog;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Subscription;
import rx.functions.Action1;

public class SportFragment extends BaseFragment<SportTagPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = SportFragment.class.getSimpleName();
    private RelativeLayout mView;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private CircleIndicator mIndicator;
    private ViewFlipper mSportFlipper;
    private ImageView rightView, mSaveNum;
    private LinearLayout mTodaySepet;
    private BabyBean mBabyBean;
    private MTextSeekBar textseekbar;
    private TextView tvSpet, goal_step_number, progress_text;
    private ThomeStepProgressView mCriceProgress;
    private boolean isStepEdit;
    private ActionShareDialog mShareDialog;
    private Subscription mSubscribe;
    /**
     * Goal used until the presenter returns one; it equals the seek bar's zero offset, so the ring
     * can be drawn before the request completes.
     */
    private float myTagStep = 3000;
    /**
     * Stays 0 until the first STEPBACK event arrives, so the ring reads 0 percent until then.
     */
    private float myStep;

    @Override
    public SportTagPresenter bindPresenter() {
        return new SportTagPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport;
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        // The baby comes from the cache here, while the goal requests below use
        // BabyManageAppliction.getCurBaby(); both are expected to refer to the same child.
        mBabyBean = TntCacheUtil.get(mContext).getSelectBabyInfo();
        String name = mBabyBean.getName();
        setToolbarTitle(name + "的运动", View.VISIBLE);
        mView = (RelativeLayout) mBootView.findViewById(R.id.sport_view);
        mViewPager = (ViewPager) mBootView.findViewById(R.id.view_pager);
        mIndicator = (CircleIndicator) mBootView.findViewById(R.id.indicator);
        mSportFlipper = (ViewFlipper) mBootView.findViewById(R.id.sport_flipper);
        mSaveNum = (ImageView) mBootView.findViewById(R.id.sport_save_num);
        textseekbar = (MTextSeekBar) mBootView.findViewById(R.id.textseekbar);
        tvSpet = (TextView) mBootView.findViewById(R.id.tvPercent);
        goal_step_number = (TextView) mBootView.findViewById(R.id.goal_step_number);
        progress_text = (TextView) mBootView.findViewById(R.id.progress_text);
        mTodaySepet = (LinearLayout) mBootView.findViewById(R.id.sport_today_sepet);
        mCriceProgress = (ThomeStepProgressView) mBootView.findViewById(R.id.crpv);

        // The child fragments come from getChildFragmentManager so they follow this fragment's
        // lifecycle rather than the activity's.
        mAdapter = new SportAdapter(getChildFragmentManager(), mBabyBean);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        // Matches the seek bar's starting state, since every displayed or saved goal is the seek
        // position plus 3000.
        progress_text.setText("3000" + "步");
        textseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Seek position i maps to a goal of i + 3000; for example, a position of 2000
                // shows 5000 steps.
                progress_text.setText((i + 3000) + "步");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mViewPager.addOnPageChangeListener(this);
        mSaveNum.setOnClickListener(this);
        mTodaySepet.setOnClickListener(this);
        // Sends the goal request and subscribes to step events together, so both arrive after the
        // views above exist.
        initRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so later STEPBACK events no longer touch this fragment's
        // views.
        mSubscribe.unsubscribe();
    }

    private void initRxBus() {
        mPresenter.getTagStep(mContext, BabyManageAppliction.getCurBaby().getId());
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                switch (rxEvent.tag) {
                    case SportInfoFragment.STEPBACK:
                        String step = (String) rxEvent.obj;
                        tvSpet.setText(step);
                        // The event payload is today's count as a string; for example, "4500"
                        // against a 3000 goal gives 150 percent on the ring.
                        myStep = Float.parseFloat(step);
                        setProgress(myTagStep, myStep);
                        break;
                }
            }
        });
    }


    /**
     * isShow selects the toolbar mode: VISIBLE shows the share icon and hides the save text, and
     * any other value hides the icon and shows the save text. Click listeners are attached on
     * every call, and nothing happens when no FunctionDetailsActivity is attached.
     */
    private void setToolbarTitle(String title, int isShow) {
        final FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            activity.getToolbarTvTitle().setText(title);
            activity.getToolbarIvLeft().setOnClickListener(this);
            TextView save = activity.getSaveTvRight();
            save.setText(getString(R.string.save));
            rightView = activity.getToolbarIvRight();
            rightView.setImageResource(R.drawable.selector_share);
            rightView.setOnClickListener(this);
            save.setOnClickListener(this);
            rightView.setVisibility(isShow);
            save.setVisibility(isShow == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sport_today_sepet:
                // Records that the flipper now shows the editor, so back navigation returns to the
                // summary instead of closing the screen.
                isStepEdit = true;
                mSportFlipper.showNext();
                setToolbarTitle(mBabyBean.getName() + "的运动目标", View.GONE);
                break;
            // The toolbar save text and the in-page save button share one path: the goal sent is
            // the seek position plus 3000, and the UI changes only when the presenter reports
            // success.
            case R.id.toolbar_tx_ok:
            case R.id.sport_save_num:
                int progress = textseekbar.getProgress();
                int targetStep = progress + 3000;
                mPresenter.saveTagStep(mContext, BabyManageAppliction.getCurBaby().getId(), "" + targetStep);
                break;

            case R.id.toolbar_iv_left:
                setFinsh();
                break;
            case R.id.toolbar_iv_right:
                initShare();
                break;
        }
    }

    private void initShare() {
        if (mShareDialog == null) {
            // The dialog is built once and reused; only its listener is replaced on each share
            // tap.
            mShareDialog = new ActionShareDialog(getActivity(), ActionShareDialog.SPORTSHARE, getFunctionDetailsActivity().getFuntionView()).builder();
        }
        mShareDialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A successful share closes only the share dialog, while error and cancel also
                // close loadingDialog.
                showToast("分享成功");
                mShareDialog.mDisMiss();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                showToast("分享失败");
                mShareDialog.mDisMiss();
                loadingDialog.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                mShareDialog.mDisMiss();
                loadingDialog.dismiss();
            }
        });
        mShareDialog.show();
    }

    /**
     * Handles the left toolbar icon and the back key: the first press while editing flips back and
     * restores the summary title, and a press on the summary finishes the activity.
     */
    private void setFinsh() {
        LogUtils.e("==" + isStepEdit);
        if (isStepEdit) {
            isStepEdit = false;
            mSportFlipper.showPrevious();
            setToolbarTitle(mBabyBean.getName() + "的运动", View.VISIBLE);
        } else {
            finish();
        }
    }

    public void onGetTagStepSuccess(ResponGetTagSportBean bean) {

        getSportTagBean data = bean.data;
        goal_step_number.setText("目标" + data.getTarget() + "步");
        // The goal arrives as text; Float.parseFloat throws NumberFormatException if it is not
        // numeric.
        myTagStep = Float.parseFloat(data.getTarget());
        setProgress(myTagStep, myStep);


    }

    public void onGetStepFail(ResponGetTagSportBean bean) {
        showLog(bean.errcode + " | " + bean.errmsg);
        // Error code 1113 is only logged; every other code also shows a toast.
        if (bean.errcode != 1113) {
            showToast("请求运动步数失败");
        }
    }

    public void onSaveTagStepSuccess(ResponGetTagSportBean bean) {
        showToast("设置目步数成功");
        isStepEdit = false;
        mSportFlipper.showPrevious();
        setToolbarTitle(mBabyBean.getName() + "的运动", View.VISIBLE);
        // The saved goal is rebuilt from the seek bar with the same plus-3000 offset used in the
        // request, so the label matches what was sent.
        int progress = textseekbar.getProgress();
        int targetStep = progress + 3000;
        goal_step_number.setText("目标" + targetStep + "步");
        myTagStep = targetStep;
        setProgress(myTagStep, myStep);
    }

    public void onSaveStepFail(ResponGetTagSportBean bean) {
        showLog(bean.errcode + " | " + bean.errmsg);
        if (bean.errcode != 1113)
            showToast("网络请求异常");
    }


    //设置步数进度条显示
    private void setProgress(float myTagStep, float myStep) {
        // Percent = 100 × steps ÷ goal; for example, 1500 steps with a 3000 goal gives 50. The
        // parameters shadow the fields of the same names.
        float pro = 100 * myStep / myTagStep;
        LogUtils.e("==myTagStep=" + myTagStep);
        LogUtils.e("==myStep=" + myStep);
        LogUtils.e("==" + pro);
        mCriceProgress.setPercent(pro);

    }

    /**
     * Returns true only for the back key, after routing it through setFinsh, so a caller can treat
     * that key as consumed; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        debugLog(TAG + "onKeyDown");
        boolean isKeyDowned = false;
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // 屏蔽返回键功能
            debugLog("屏蔽返回键");
            setFinsh();
            isKeyDowned = true;
        }
        return isKeyDowned;
    }

    /**
     * Holds a fixed set of three pages, created up front and keyed by the POS_ constants. getItem
     * returns the stored instance and getCount returns 3. The two ranking pages receive the baby,
     * while SportInfoFragment looks up the current baby itself.
     */
    private static class SportAdapter extends FragmentPagerAdapter {
        public final static int POS_SPORT_INFO = 0;
        public final static int POS_STEP_RANK_OF_NATIONAL = 1;
        public final static int POS_STEP_RANK_OF_FRIEND = 2;
        private BabyBean mBabyBean;
        private final SparseArray<Fragment> fragmentArray;

        public SportAdapter(FragmentManager fm, BabyBean babyBean) {
            super(fm);
            mBabyBean = babyBean;
            fragmentArray = new SparseArray<>();
            fragmentArray.put(POS_SPORT_INFO, new SportInfoFragment());
            fragmentArray.put(POS_STEP_RANK_OF_NATIONAL, NationalRankFragment.newInstance(mBabyBean));
            fragmentArray.put(POS_STEP_RANK_OF_FRIEND, StepRankOfFriendFragment.newInstance(mBabyBean));
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArray.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArray.size();
        }
    }
}
