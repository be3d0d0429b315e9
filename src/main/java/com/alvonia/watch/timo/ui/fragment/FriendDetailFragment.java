/*
 * Shows one friend's profile (avatar, gender icon and label, name, phone) and lets the user delete
 * that friend. The friend arrives as a sticky EventFriendDetial, which the fragment receives while
 * it is on the event bus between onStart and onStop. Delete goes through a confirmation dialog to
 * the presenter, which answers through onDeletFriendSuccess or onDeletFriendFail. A matching
 * success sets isDataChange and finishes the screen, and onDestroy then posts a sticky
 * EventFriendDataRemoveChange carrying the friend so the friend list can drop it.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventFriendDataRemoveChange;
import com.alvonia.watch.timo.event.EventFriendDetial;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.presenter.FriendDetailPersenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendDetailFragment extends BaseFragment<FriendDetailPersenter> implements View.OnClickListener {
    private static final String TAG = FriendDetailFragment.class.getSimpleName();
    private static final boolean DEBUG = true;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.frieng_see_sex)
    ImageView mSex;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    /**
     * Friend being shown; it stays null until the sticky event arrives, and the delete path checks
     * for that.
     */
    private BabyBean mFriendBean;
    /**
     * Set only by a successful delete of the shown friend, and read in onDestroy to decide whether
     * the removal is announced.
     */
    private boolean isDataChange = false;

    /**
     * A portrait URL that fails to load falls back to the boy drawable, whatever the friend's
     * gender.
     */
    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.drawable.friend_baby_boy)
            .build();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_detail;
    }

    @Override
    public FriendDetailPersenter bindPresenter() {
        return new FriendDetailPersenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        setToolbarTitle("好友资料");
    }

    /**
     * Takes over the host activity's toolbar: it sets the title, labels the right-hand text as
     * delete, and sends back-arrow and right-text clicks to this fragment's onClick. Nothing is
     * set when no FunctionDetailsActivity is returned.
     */
    private void setToolbarTitle(String title) {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            activity.getToolbarTvTitle().setText(title);
            activity.getToolbarIvLeft().setOnClickListener(this);
            activity.getSaveTvRight().setText("删除");
            activity.getSaveTvRight().setOnClickListener(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Event handlers run only while the fragment is started; the sticky friend event posted by
        // the list screen is picked up after this registration.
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
        // The event is posted sticky, so a subscriber still receives it if it registers after this
        // point.
        if (isDataChange) {
            // 更新数据
            TntUtil.postStickyEvent(new EventFriendDataRemoveChange(mFriendBean));
        }
    }

    //==============================================handerEventFriendDetial======================================================================

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handerEventFriendDetial(EventFriendDetial event) {
        LogUtils.d(TAG, "处理朋友信息 " + event);
        mFriendBean = event.babyBean;
        if (event != null && mFriendBean != null) {
            updateUi(mFriendBean);
            // The sticky event is removed after use, so the same friend is not delivered again
            // when the fragment restarts.
            TntUtil.removeStickyEvent(event);
        }
    }

    private void updateUi(BabyBean mFriendBean) {
        if (mFriendBean != null) {
            // 头像
            if (TextUtils.isEmpty(mFriendBean.getPortraitUrl())) {
                // With no portrait URL, the avatar is chosen from the gender by TntUtil.checkSex.
                TntUtil.checkSex(mFriendBean.gender, mIvIcon);
            } else {
                TntGlidImageLoaderStragtegy.getInstance()
                        .showImage(mIvIcon, mFriendBean.portraitUrl, mImageLoaderOptions);
            }

            // 性别
            if (mFriendBean.gender == BabyBean.GENDER_MALE) {
                mSex.setImageResource(R.drawable.boy);
                mTvGender.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.male), null, null, null);
                mTvGender.setText(getString(R.string.male));
            } else {
                // Any gender value other than GENDER_MALE, including an unset one, is shown as
                // female.
                mSex.setImageResource(R.drawable.girl);
                mTvGender.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.female), null, null, null);
                mTvGender.setText(getString(R.string.female));
            }

            // 昵称
            mTvName.setText(mFriendBean.name);

            // 手机
            mTvPhone.setText(mFriendBean.phone);
        }
    }


    //===============================================onClick======================================================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
            // The right toolbar text opens a confirmation dialog. Only its listener runs the
            // delete; the null argument attaches no action to the other choice.
            case R.id.toolbar_tx_ok:
                showDialog(getString(R.string.reminder), "确定删除好友?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 删除
                        onClickDelete();
                    }
                }, null);
                break;
        }
    }

    private void onClickDelete() {
        loadingDialog.show();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // The presenter receives the login token, the current baby's id and the shown friend's id.
        if (curBaby != null && mFriendBean != null) {
            String token = TntUtil.getToken(mContext);
            long babyId = curBaby.id;
            long friendId = mFriendBean.id;
            mPresenter.deletFriend(token, babyId, friendId);
        }
    }

    //===============================================onHttp======================================================================

    public void onDeletFriendSuccess(long babyId, long friendId, TntHttpUtils.ResponseBean body) {
        loadingDialog.dismiss();
        // A success for another friend id is ignored apart from closing the loading dialog.
        // Finishing here leads to onDestroy, which posts the removal event.
        if (mFriendBean == null || friendId == mFriendBean.id) {
            isDataChange = true;
            finish();
        }
    }


    public void onDeletFriendFail(long babyId, long friendId, TntHttpUtils.ResponseBean body) {
        loadingDialog.dismiss();

        if (body != null && mFriendBean != null) {
            if (mFriendBean.id == friendId) {
                // Failures for the shown friend show a toast unless the error code is 1004.
                // Failures for other ids, or with no body, stay silent.
                if (body.errcode != 1004) {
                    showToast(getString(R.string.remove_friend_fail));
                }
            }
        }
    }
}
