/*
 * Shows one family member's profile for viewing or editing, filled from a sticky
 * EventMemberInfoEdit that arrives once onStart registers with the event bus. Only when the
 * member's id equals the logged-in user's id are the save button, portrait picker and other-phone
 * fields usable; for anyone else the fields are disabled. Saves, portrait uploads and member
 * removal go through MemberEditPresenter, which calls back into the public on... methods. Those
 * callbacks set isDataChange, so onDestroy posts a single EventFamilyMemberDataChange carrying the
 * edited bean and whether it was removed. A portrait path that arrives in a sticky
 * EventUpDateMemberPortrait is uploaded for the loaded member.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.event.EventFamilyMemberDataChange;
import com.alvonia.watch.timo.event.EventMemberInfoEdit;
import com.alvonia.watch.timo.event.EventUpDateMemberPortrait;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.presenter.fragment.MemberEditPresenter;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberEditFragment extends BaseFragment<MemberEditPresenter> implements View.OnClickListener {


    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.et_name)
    IconEditText mTvName;
    @BindView(R.id.tv_nick_name)
    IconEditText mTvNickName;
    @BindView(R.id.et_phone)
    IconEditText mTvPhone;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.add_others_tv)
    TextView mTvAddOthers;
    @BindView(R.id.other_phone_ll)
    LinearLayout mLlOtherPhone;
    @BindView(R.id.et_other_one)
    IconEditText mEtOtherPhoneOne;
    @BindView(R.id.et_other_two)
    IconEditText mEtOtherPhoneTwo;

    /**
     * Member being shown, set only by the sticky edit event. Save and portrait callbacks edit this
     * same object in place, so it is the object that onDestroy posts.
     */
    private MemberInfoBean mMemberInfoBean;
    /**
     * Most recent photo-source popup. It must be assigned before any of its buttons fire, because
     * their handler dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Set by a successful save, portrait update or removal; decides whether onDestroy notifies
     * listeners.
     */
    private boolean isDataChange = false;
    /**
     * True only after a successful removal; forwarded in the change event so receivers can tell a
     * deletion from an edit.
     */
    private boolean delectMember = false;
    /**
     * Host activity captured when a picker is launched; the picker results for request codes 5 and
     * 5000 are delivered to it, not to this fragment.
     */
    private FunctionDetailsActivity mActivity;
    /**
     * Comes from the edit event. It picks the stronger delete warning and, when the family has a
     * bound baby, replaces the delete confirmation with a notice.
     */
    private boolean mLastMemberInFamily = false;


    /**
     * Shared by every portrait load, so a failed load falls back to the default circular portrait.
     */
    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.mipmap.portrait_default_circle)
            .build();

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky edit or portrait event as soon as the
        // fragment starts. Because onStop unregisters, events posted while the fragment is stopped
        // wait as sticky ones.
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
        // Posted once, on destroy, rather than after each change, so listeners refresh a single
        // time with the final bean.
        if (isDataChange) {
            TntUtil.postEvent(new EventFamilyMemberDataChange(mMemberInfoBean, delectMember));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventMemberInfoEdit(EventMemberInfoEdit event) {
        if (event != null) {
            mLastMemberInFamily = event.lastMemberInFamily;
            mMemberInfoBean = event.getMemberInfoBean();
            // Removing the sticky event stops it from filling the form again when the fragment
            // re-registers after onStop, which would overwrite unsaved edits.
            TntUtil.removeStickyEvent(event);
            if (mMemberInfoBean != null) {
                TntGlidImageLoaderStragtegy.getInstance()
                        .showImage(mIvIcon, mMemberInfoBean.portraitUrl, mImageLoaderOptions);

                mTvName.setText(mMemberInfoBean.name);
                mTvNickName.setText(mMemberInfoBean.nickName);
                // The own phone is shown only as a hint, so the field's text stays empty;
                // onClickSave reads the phone from the bean, not from this field.
                mTvPhone.setHint(mMemberInfoBean.phone);

                long mineId = TntUtil.getMineId(mContext);

                // otherPhone holds up to two numbers joined by ';', as built in onClickSave. For
                // example, "123;456" fills both fields, "123" fills only the first, and three or
                // more parts fill neither.
                String otherOphone = mMemberInfoBean.otherPhone;
                if (otherOphone != null) {
                    mTvAddOthers.setText("其他联系方式（可以为空）");
                    mLlOtherPhone.setVisibility(View.VISIBLE);
                    String[] phone = otherOphone.split(";");
                    if (phone.length == 1) {
                        mEtOtherPhoneOne.setText(phone[0]);
                    } else if (phone.length == 2) {
                        mEtOtherPhoneOne.setText(phone[0]);
                        mEtOtherPhoneTwo.setText(phone[1]);
                    }
                }
                // Only the user's own profile stays editable. For any other member, the add-others
                // toggle and save button are hidden and every field is disabled.
                if (mineId == mMemberInfoBean.id) {
                    mBtnSave.setVisibility(View.VISIBLE);
                } else {
                    mTvAddOthers.setVisibility(View.GONE);
                    mBtnSave.setVisibility(View.GONE);
                    mTvName.setEnabled(false);
                    mTvNickName.setEnabled(false);
                    mTvPhone.setEnabled(false);
                    mEtOtherPhoneOne.setEnabled(false);
                    mEtOtherPhoneTwo.setEnabled(false);
                }

                // The toolbar title and delete icon are set up only once a member is known.
                initToolbar();
            }
        }


    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventUpdateMemberPortait(EventUpDateMemberPortrait event) {
        LogUtils.e(TAG, "handlerEventUpdateMemberPortait", null);
        // Uploads only when a member is loaded and the path names an existing regular file. The
        // sticky event is removed either way, so it is not processed again on the next
        // registration.
        if (event != null && event.imagePath != null) {
            String token = TntUtil.getToken(mContext);
            File portait = new File(event.imagePath);
            if (mMemberInfoBean != null && portait.exists() && portait.isFile()) {
                mPresenter.updateMemberPortrait(token, mMemberInfoBean, portait);
            }
            TntUtil.removeStickyEvent(event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_edit;
    }

    @Override
    public MemberEditPresenter bindPresenter() {
        return new MemberEditPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        // Name and nickname inputs are capped at 11 characters.
        mTvName.setMaxLength(11);
        mTvNickName.setMaxLength(11);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mBtnSave.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        mTvAddOthers.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                // The portrait picker opens only for the user's own profile; taps on another
                // member's portrait do nothing.
                if (mMemberInfoBean != null) {
                    long mineId = TntUtil.getMineId(mContext);
                    if (mMemberInfoBean.id == mineId) {
                        showPopupWindow(view);
                    }
                }
                break;
            case R.id.btn_save:
                this.onClickSave();
                break;
            case R.id.add_others_tv:
                if (mLlOtherPhone.getVisibility() == View.VISIBLE) {
                    mLlOtherPhone.setVisibility(View.GONE);
                } else {
                    mLlOtherPhone.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast; only when all pass
     * does the bean go to the presenter. Name and nickname are copied into the bean before the
     * phone checks, so a later failed check still leaves them changed in memory.
     */
    private void onClickSave() {
        if (mMemberInfoBean != null) {
            if (TextUtils.isEmpty(mTvName.getText().toString())) {
                showToast(getString(R.string.name_can_not_null));
            } else if (TextUtils.isEmpty(mTvNickName.getText().toString())) {
                showToast(getString(R.string.nick_name_can_not_null));
            } else {
                mMemberInfoBean.name = mTvName.getText().toString().trim();
                mMemberInfoBean.nickName = mTvNickName.getText().toString().trim();
                String phone = mMemberInfoBean.phone;

                String otherPhoneOne = mEtOtherPhoneOne.getText().toString().trim();
                String otherPhoneTwo = mEtOtherPhoneTwo.getText().toString().trim();
                String otherPhone = null;
                // Blank other numbers are allowed; non-blank ones must pass TntUtil.isPhoneNumber.
                if (!TextUtils.isEmpty(otherPhoneOne) && !TntUtil.isPhoneNumber(otherPhoneOne)) {
                    showToast(getString(R.string.please_enter_the_correct_number));
                } else if (!TextUtils.isEmpty(otherPhoneTwo) && !TntUtil.isPhoneNumber(otherPhoneTwo)) {
                    showToast(getString(R.string.please_enter_the_correct_number));
                } else if (phone.equals(otherPhoneOne) || phone.equals(otherPhoneTwo)) {
                    showToast(getString(R.string.number_repetition));
                } else if (!TextUtils.isEmpty(otherPhoneOne) && otherPhoneOne.equals(otherPhoneTwo)) {
                    showToast(getString(R.string.number_repetition));
                } else {
                    // Joins the non-blank numbers with ';'. For example, "111" and "222" give
                    // "111;222", only the second gives "222", and two blanks leave null, which
                    // clears otherPhone.
                    if (!TextUtils.isEmpty(otherPhoneOne)) {
                        otherPhone = otherPhoneOne;
                        if (!TextUtils.isEmpty(otherPhoneTwo)) {
                            otherPhone += ";";
                            otherPhone += otherPhoneTwo;
                        }
                    } else if (!TextUtils.isEmpty(otherPhoneTwo)) {
                        otherPhone = otherPhoneTwo;
                    }
                    mMemberInfoBean.otherPhone = otherPhone;

                    // onMemberInfoSaveSuccess or onMemberInfoSaveError hides this dialog.
                    showLoadingDialog();
                    String token = TntUtil.getToken(mContext);
                    mPresenter.upDateMemberInfo(token, mMemberInfoBean);
                }
            }
        }
    }

    /**
     * Puts the member's name in the host toolbar and turns the right icon into a delete button.
     * Confirming the delete dialog leads to mPresenter.removeSpv.
     */
    private void initToolbar() {
        if (mMemberInfoBean != null) {
            getFunctionDetailsActivity().getToolbarTvTitle().setText(mMemberInfoBean.name);
            ImageView toolbarIvRight = getFunctionDetailsActivity().getToolbarIvRight();
            toolbarIvRight.setImageResource(R.mipmap.icon_delete);
            toolbarIvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String delectedInfo;
                    if (mLastMemberInFamily) {
                        delectedInfo = getString(R.string.delete_last_member_in_family_info);
                    } else {
                        delectedInfo = getString(R.string.delete_member_info);
                    }
                    FamilyBean familyInfo = TntCacheUtil.get(getContext()).getFamilyInfo();
                    // If this is the last member and the cached family has a bound baby, a notice
                    // with no confirm action is shown instead, so removal cannot start from here.
                    if (mLastMemberInFamily && familyInfo != null && familyInfo.hasBindBabyInFamily()) {
                        showDialog(getString(R.string.delete_notify),
                                getString(R.string.the_last_member_only_unbind_all_babies_can_exit_this_family), null, null);
                    } else {
                        showDialog(getString(R.string.delete_notify),
                                delectedInfo + mMemberInfoBean.name + "?", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showLoadingDialog();
                                        String token = TntUtil.getToken(mContext);
                                        final long memberId = mMemberInfoBean.id;
                                        mPresenter.removeSpv(token, memberId);
                                    }
                                }, null);
                    }

                }
            });
            toolbarIvRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Success callback for removal: it closes this screen and flags a deletion for onDestroy's
     * event. When the removed member is the user, local chat data is cleared and ForceBindActivity
     * is opened.
     */
    public void onRemoveSpvFromFamily(long memberId, TntHttpUtils.ResponseBean bean) {
        hideLoadingDialog();
        finish();
        isDataChange = true;
        delectMember = true;
        long myId = TntUtil.getMineId(mContext);

        if (myId == memberId) { //删除自己
            HttpCacheManager.getInstance(mContext);
            TntWatchDao.get(mContext).clearChatInfo();
            LogUtils.d(TAG, "跳转 " + "ForceBindActivity.class");
            jump2Activity(ForceBindActivity.class);
        }
    }

    /**
     * Failure callback. Code 1004 is ignored, 1112 shows the same last-member notice as the
     * toolbar check, and any other code shows a generic delete-failure toast; a null bean only
     * hides the loader.
     */
    public void onRemoveSpvFromFail(TntHttpUtils.ResponseBean bean) {
        hideLoadingDialog();
        if (bean != null) {
            switch (bean.errcode) {
                case 1004:
                    //不做处理
                    break;
                case 1112:
                    new AlertDialog.Builder(mContext)
                            .setTitle(getString(R.string.notify))
                            .setMessage(getString(R.string.the_last_member_only_unbind_all_babies_can_exit_this_family))
                            .show();
                    break;
                default:
                    showToast(getString(R.string.delete_fail));
                    break;
            }
        }
    }

    /**
     * Called both for text saves and for portrait uploads; the success toast appears only for text
     * saves. The title refresh uses the name already written into the bean by onClickSave.
     */
    public void onMemberInfoSaveSuccess(ResponseMemberUpdate bean, boolean updatePortrait) {
        hideLoadingDialog();
        FunctionDetailsActivity functionDetailsActivity = getFunctionDetailsActivity();
        if (functionDetailsActivity != null && functionDetailsActivity.getToolbarTvTitle() != null) {
            functionDetailsActivity.getToolbarTvTitle().setText(mMemberInfoBean.name);
        }
        isDataChange = true;
        if (!updatePortrait) {
            showToast(getString(R.string.save_success));
        }
    }

    public void onMemberInfoSaveError(ResponseMemberUpdate bean, boolean updatePortrait) {
        hideLoadingDialog();
        showToast(getString(R.string.save_fail));
    }

    /**
     * Stores the new URL on the bean the presenter returns and reloads the portrait. isDataChange
     * is set so that onDestroy broadcasts the new URL.
     */
    public void onUpdateMemberProtrait(MemberInfoBean memberInfoBean, String portraitUrl) {
        if (memberInfoBean != null && portraitUrl != null) {
            memberInfoBean.portraitUrl = portraitUrl;
            TntGlidImageLoaderStragtegy.getInstance().showImage(mIvIcon, portraitUrl, mImageLoaderOptions);
            isDataChange = true;
        }
    }

    public void onUpdateMemberProtraitFail(MemberInfoBean memberInfoBean) {
        // A toast is shown only when the failed upload belongs to the member currently displayed.
        if (mMemberInfoBean != null && memberInfoBean.id == mMemberInfoBean.id) {
            showToast(getString(R.string.save_portrait_fail));
        }
    }

    /**
     * Builds a full-screen popup anchored at the bottom of the screen, with camera, album and
     * cancel actions that share one click handler.
     */
    private void showPopupWindow(View v) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_camera_select, null);
        TextView tv_photograph = (TextView) view.findViewById(R.id.tv_photograph);
        TextView tv_album_select = (TextView) view.findViewById(R.id.tv_album_select);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        popupWindow = new PopupWindow(view,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);// 参数1：整个popupWindow的宽度 参数2：整个popupWindow的高度
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外边的地方popWin消失
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);// 添加动画
        PopupWindowOnClick pwClick = new PopupWindowOnClick();

        tv_photograph.setOnClickListener(pwClick);
        tv_album_select.setOnClickListener(pwClick);
        bt_cancel.setOnClickListener(pwClick);
    }

    /**
     * Starts pickers through the host activity's startActivityForResult, so the results go to
     * FunctionDetailsActivity: request code 5 for the camera, 5000 for the album. If there is no
     * host, it logs and returns, leaving the popup open.
     */
    class PopupWindowOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    mActivity = getFunctionDetailsActivity();
                    if (mActivity == null) {
                        LogUtils.e("activity 为空不能设置头像");
                        return;
                    }
                    mActivity.startActivityForResult(intent, 5);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_album_select:
                    Intent album_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The album branch repeats the own-profile check. For another member it
                    // returns without dismissing the popup.
                    if (mMemberInfoBean != null) {
                        long mineId = TntUtil.getMineId(mContext);
                        if (mMemberInfoBean.id == mineId) {
                            mActivity = getFunctionDetailsActivity();
                            if (mActivity == null) {
                                LogUtils.e("activity 为空不能设置头像");
                                return;
                            }
                            mActivity.startActivityForResult(album_intent, 5000);
                            popupWindow.dismiss();
                        } else { //不能修改其他亲属的头像
                            return;
                        }
                    }
                    break;
                case R.id.bt_cancel:
                    popupWindow.dismiss();
                    break;
            }
        }
    }

}
