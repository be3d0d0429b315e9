/*
 * Shows and edits one baby's profile (portrait, gender, name, birthday, main phone and up to two
 * extra phones) and sends saves, portrait uploads and deletes through BabyInfoPresenter. The baby
 * arrives as a sticky EventEditBaby once onStart registers the fragment with EventBus. updateUi
 * copies it into the widgets, and the gender listener, date picker and save validation write edits
 * back into the same shared mBabyBean. The presenter answers through the public on... callbacks;
 * the failure and delete callbacks act only when the reported id matches mBabyBean. A successful
 * update or delete sets isDataChange, and onDestroy then posts EventFamilyBabyInfoChange carrying
 * the edited bean.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventEditBaby;
import com.alvonia.watch.timo.event.EventFamilyBabyInfoChange;
import com.alvonia.watch.timo.event.EventUpDateBabyPortrait;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeletBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateBean;
import com.alvonia.watch.timo.presenter.fragment.BabyInfoPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyInfoFragment extends BaseFragment<BabyInfoPresenter>
        implements OnDateSetListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Gender radio ids, compared in onCheckedChanged to map the checked button to a BabyBean
     * gender code.
     */
    private static final int CHECK_FEMALE = R.id.rb_female;
    private static final int CHECK_MALE = R.id.rb_male;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.rb_male)
    RadioButton mRbMale;
    @BindView(R.id.rb_female)
    RadioButton mRbFemale;
    @BindView(R.id.rg_gender)
    RadioGroup mRgGender;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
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
     * Built when the baby arrives, or lazily on the first birthday tap if no baby has arrived yet.
     */
    private TimePickerDialog mTimePickerDialog;
    private FunctionDetailsActivity mActivity;
    /**
     * Single shared model for the screen. It stays null until the edit event delivers a baby, and
     * every write path checks for that first.
     */
    private BabyBean mBabyBean;
    /**
     * Set only after a successful info update or delete. It is read once, in onDestroy.
     */
    private boolean isDataChange = false;

    /**
     * Registering here lets EventBus deliver sticky events that were posted before this fragment
     * started. Unregistering in onStop pairs with it.
     */
    @Override
    public void onStart() {
        super.onStart();
        TntUtil.registerEventBus(this);
        showToast("jinlai ");
    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getFunctionDetailsActivity();
    }

    /**
     * Other screens hear about edits only after the fragment is destroyed, not on each save.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isDataChange) {
            TntUtil.postEvent(new EventFamilyBabyInfoChange(mBabyBean));
        }
    }

    /**
     * Sticky, so the baby posted before this screen opened is still delivered on registration.
     * Events with a null bean are ignored and stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderEventEditBaby(EventEditBaby event) {
        if (event != null) {
            mBabyBean = event.mBean;
            if (mBabyBean != null) {
                updateUi();
                mTimePickerDialog = createTimePickerDialog(mContext, getString(R.string.birthday), this);
                // Removing the sticky event stops it from being delivered again, which would
                // overwrite unsaved edits when the fragment restarts.
                TntUtil.removeStickyEvent(event);
            }
        }
    }

    /**
     * The portrait path comes from a sticky event. Nothing is uploaded unless it names an existing
     * regular file.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderEventUpDateBabyPortrait(EventUpDateBabyPortrait event) {
        if (event != null) {
            String token = TntUtil.getToken(mContext);
            File portait = new File(event.imagePath);
            if (portait.exists() && portait.isFile()) {
                mPresenter.updateBabyPortrait(token, mBabyBean, portait);
            }
            // The event is removed even when the file is missing, so a bad path is not retried on
            // the next start.
            TntUtil.removeStickyEvent(event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_info;
    }

    @Override
    public BabyInfoPresenter bindPresenter() {
        return new BabyInfoPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
    }

    /**
     * Also reused on each successful save to keep the title current. The right toolbar icon
     * becomes the delete button, routed to onClick through this fragment's listener.
     */
    private void initToolBar(String babyName) {
        if (mActivity != null) {
            if (mActivity.getToolbarTvTitle() != null) {
                mActivity.getToolbarTvTitle().setText(babyName);
                mActivity.getToolbarIvRight().setVisibility(View.VISIBLE);
                mActivity.getToolbarIvRight().setImageResource(R.mipmap.icon_delete);
                mActivity.getToolbarIvRight().setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mRgGender.setOnCheckedChangeListener(this);
    }

    /**
     * Writes gender straight into the bean; it reaches the server only on the next save.
     * updateUi's programmatic check also fires this, with the same value.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mBabyBean != null) {
            switch (checkedId) {
                case CHECK_MALE:
                    mBabyBean.gender = BabyBean.GENDER_MALE;
                    break;
                case CHECK_FEMALE:
                    mBabyBean.gender = BabyBean.GENDER_FEMALE;
                    break;
            }
        }
    }

    /**
     * Handles both the ButterKnife-bound views and the toolbar icon that initToolBar points here.
     */
    @OnClick({R.id.iv_icon, R.id.tv_birthday, R.id.btn_save, R.id.add_others_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                showPopupWindow(view);
                break;
            case R.id.tv_birthday:
                onClickBirthday();
                break;
            case R.id.btn_save:
                onClickSave();
                break;
            case R.id.add_others_tv:
                if (mLlOtherPhone.getVisibility() == View.VISIBLE) {
                    mLlOtherPhone.setVisibility(View.GONE);
                } else {
                    mLlOtherPhone.setVisibility(View.VISIBLE);
                }
                break;
            // The delete request goes out only after the user confirms in the dialog, and the
            // answer returns through onDeleteBabyResponse.
            case R.id.toolbar_iv_right:
                if (mBabyBean != null) {
                    showDialog("提示", "确定删除宝宝？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String token = TntUtil.getToken(mContext);
                            mPresenter.deleteBaby(token, mBabyBean.id);
                        }
                    }, null);
                }
                break;
        }
    }

    /**
     * 选择头像
     */
    private void onClickIcon() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, 7000);
    }

    /**
     * Runs only when a baby is loaded. The checks run in order and stop at the first one that
     * fails, showing a single toast, so nothing is sent until all of them pass.
     */
    private void onClickSave() {
        if (!checkBabyInfo()) {
            String token = TntUtil.getToken(mContext);
            String name = mEtName.getText().toString().trim();
            String phone = mEtPhone.getText().toString().trim();
            String otherPhoneOne = mEtOtherPhoneOne.getText().toString().trim();
            String otherPhoneTwo = mEtOtherPhoneTwo.getText().toString().trim();

            String otherPhone = null;
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.name_can_not_null));
            } else if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.phone_can_not_null));
            } else if (!TntUtil.isPhoneNumber(phone)) {
                showToast(getString(R.string.phone_number_format_error));
            } else if (!TextUtils.isEmpty(otherPhoneOne) && !TntUtil.isPhoneNumber(otherPhoneOne)) {
                showToast(getString(R.string.please_enter_the_correct_number));
            } else if (!TextUtils.isEmpty(otherPhoneTwo) && !TntUtil.isPhoneNumber(otherPhoneTwo)) {
                showToast(getString(R.string.please_enter_the_correct_number));//请输入正确的号码
            } else if (phone.equals(otherPhoneOne) || phone.equals(otherPhoneTwo)) {
                showToast(getString(R.string.number_repetition));//号码重复
            } else if ((!TextUtils.isEmpty(otherPhoneOne) && otherPhoneOne.equals(otherPhoneTwo))) {
                showToast(getString(R.string.number_repetition));
            } else {
                //其他联系方式
                if (!TextUtils.isEmpty(otherPhoneOne)) {
                    otherPhone = otherPhoneOne;
                    if (!TextUtils.isEmpty(otherPhoneTwo)) {
                        otherPhone += ";";
                        otherPhone += otherPhoneTwo;
                    }
                } else {
                    if (!TextUtils.isEmpty(otherPhoneTwo)) {
                        otherPhone = otherPhoneTwo;
                    }
                }
                // The bean is changed before the request, so a failed save still leaves these
                // edited values in memory.
                mBabyBean.name = name;
                mBabyBean.phone = phone;
                mBabyBean.otherPhone = otherPhone;
                mPresenter.upDateBabyInfo(token, mBabyBean);
            }
        }
    }

    private void onClickBirthday() {
        if (mTimePickerDialog == null) {
            mTimePickerDialog = createTimePickerDialog(mContext, getString(R.string.birthday), this);
        }
        safetyShowTimePickerDialog(mTimePickerDialog);
    }

    /**
     * isAdded guards against adding the same dialog fragment twice, for example on a quick double
     * tap.
     */
    private void safetyShowTimePickerDialog(TimePickerDialog timePickerDialog) {
        if (timePickerDialog != null && !timePickerDialog.isAdded()) {
            mTimePickerDialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Only stores the new URL. The icon is redrawn in onUpDateBabyInfoSuccess, which reads
     * portraitUrl from mBabyBean.
     */
    public void onUpdatePortrait(BabyBean babyBean, String portraitUrl) {
        if (mBabyBean != null && portraitUrl != null) {
            mBabyBean.portraitUrl = portraitUrl;
        }
    }

    public void onUpdatePortraitFail(BabyBean babyBean) {
        if (mBabyBean != null && babyBean != null && mBabyBean.id == babyBean.id) {
            showToast(getString(R.string.update_portrait_fail));
        }
    }

    /**
     * Reads the name and portrait from mBabyBean rather than the passed bean. The success toast is
     * skipped for portrait-only updates.
     */
    public void onUpDateBabyInfoSuccess(BabyBean babyBean, ResponseBabyUpdateBean bean, boolean updatePortrait) {
        mActivity = getFunctionDetailsActivity();
        if (mActivity != null && mActivity.getToolbarTvTitle() != null) {
            mActivity.getToolbarTvTitle().setText(mBabyBean.name);
        }
        TntGlidImageLoaderStragtegy.getInstance().showImage(mIvIcon, mBabyBean.portraitUrl, mImageLoaderOptions);
        isDataChange = true;
        if (!updatePortrait) {
            showToast(getString(R.string.baby_update_success));
        }
    }

    /**
     * Code 1004 shows nothing, 1110 prefixes the rejected phone to the phone_has_used message,
     * 1113 hands off to tipBabyHasNoBindAndFinish, and any other code shows a generic save
     * failure.
     */
    public void onUpDateBabyInfoFail(BabyBean babyBean, ResponseBabyUpdateBean bean, boolean updatePortrait) {
        LogUtils.w(TAG, "onUpDateBabyInfoFail:更新baby 信息失败" + bean, null);
        if (bean != null && babyBean != null && mBabyBean != null && babyBean.id == mBabyBean.id) {
            if (bean.errcode == 1004) {
                //1004 is not reported here
            } else if (bean.errcode == 1110) {
                showToast(babyBean.phone + getString(R.string.phone_has_used));
            } else if (bean.errcode == 1113) {
                tipBabyHasNoBindAndFinish();
            } else {
                showToast(getString(R.string.save_baby_info_fail));
            }
        }

    }

    /**
     * Returns true when there is no baby, after showing a toast. Callers continue only on false.
     */
    private boolean checkBabyInfo() {
        boolean isFail = false;
        if (mBabyBean == null) {
            showToast(getString(R.string.baby_info_null));
            isFail = true;
        }
        return isFail;
    }

    /**
     * The label is updated even without a baby. The bean stores the full "yyyy-MM-dd HH:mm:ss"
     * form, which getBirthDayStr later trims.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        mTvBirthday.setText(TntTimeUtils.getYearMonDayStr(millseconds));
        if (!checkBabyInfo()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mBabyBean.birthday = format.format(new Date(millseconds));
        }
    }

    /**
     * Wheels show year, month and day and do not wrap. The range starts at a date built from year
     * 1900 on the current calendar and ends now, with now also preselected, so future birthdays
     * can't be picked.
     */
    private TimePickerDialog createTimePickerDialog(Context context, String title, OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long old = calendar.getTime().getTime();
        long curTime = System.currentTimeMillis();
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder().setCallBack(listener)
                .setCancelStringId("取消").setSureStringId("保存").setTitleStringId(title)
                .setThemeColor(context.getResources().getColor(R.color.color_sky_blue))
                .setType(Type.YEAR_MONTH_DAY).setCyclic(false)
                .setMinMillseconds(old)
                .setMaxMillseconds(curTime).setCurrentMillseconds(curTime)
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12);

        return builder.build();
    }

    /**
     * Keeps the part before the first space. For example, "2015-06-01 00:00:00" gives
     * "2015-06-01"; null gives "".
     */
    private String getBirthDayStr(String birthday) {
        String birthdayStr = "";
        if (birthday != null) {
            birthdayStr = birthday.split(" ")[0];
        }
        return birthdayStr;
    }

    /**
     * Used for both portrait loads; friend_baby_boy is shown when the image can't be loaded.
     */
    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = new TntImageUtils.ImageLoaderOptions.Builder()
            .errorDrawable(R.drawable.friend_baby_boy).build();

    /**
     * Assumes mBabyBean is non-null; its only caller checks that. Any gender other than male
     * checks the female button.
     */
    private void updateUi() {
        initToolBar(mBabyBean.name);
        int gender = mBabyBean.gender;
        TntGlidImageLoaderStragtegy.getInstance().showImage(mIvIcon, mBabyBean.portraitUrl, mImageLoaderOptions);
        mRgGender.check(gender == BabyBean.GENDER_MALE ? R.id.rb_male : R.id.rb_female);
        mEtName.setText(mBabyBean.name);
        mTvBirthday.setText(getBirthDayStr(mBabyBean.birthday));
        mEtPhone.setText(mBabyBean.phone);
        String otherOphone = mBabyBean.otherPhone;
        if (otherOphone != null) {
            mTvAddOthers.setText("其他联系方式（可以为空）");
            mLlOtherPhone.setVisibility(View.VISIBLE);
            // Only one or two parts are shown. A value with three or more ";"-separated parts
            // leaves both extra fields empty.
            String[] phone = otherOphone.split(";");
            if (phone.length == 1) {
                mEtOtherPhoneOne.setText(phone[0]);
            } else if (phone.length == 2) {
                mEtOtherPhoneOne.setText(phone[0]);
                mEtOtherPhoneTwo.setText(phone[1]);
            }
        }
        mTvBirthday.setFocusable(false);
    }

    private PopupWindow popupWindow;

    /**
     * A new full-screen popup is inflated on every portrait tap. It offers camera, album or
     * cancel, and is dismissed through PopupWindowOnClick.
     */
    private void showPopupWindow(View v) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_camera_select, null);
        TextView tv_photograph = (TextView) view.findViewById(R.id.tv_photograph);
        TextView tv_album_select = (TextView) view.findViewById(R.id.tv_album_select);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        PopupWindowOnClick pwClick = new PopupWindowOnClick();
        tv_photograph.setOnClickListener(pwClick);
        tv_album_select.setOnClickListener(pwClick);
        bt_cancel.setOnClickListener(pwClick);
    }

    /**
     * Code 0 sets isDataChange and finishes, so onDestroy posts the change. 1004 is silent, 1104
     * shows can_not_delete_bind_baby, and other codes show delete_fail.
     */
    public void onDeleteBabyResponse(long babyId, ResponseBabyDeletBean response) {
        if (mBabyBean != null && mBabyBean.id == babyId && response != null) {
            switch (response.errcode) {
                case 0://OK
                    isDataChange = true;
                    finish();
                    break;
                case 1004:
                    break;
                case 1104:
                    //还有人绑定这个baby
                    showToast(getString(R.string.can_not_delete_bind_baby));
                    break;
                default:
                    showToast(getString(R.string.delete_fail));
                    break;
            }
        }
    }

    /**
     * Both picks are started from the host activity, so their results (request codes 1 and 7000)
     * go to the activity's onActivityResult, not to this fragment.
     */
    class PopupWindowOnClick implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                //拍照
                case R.id.tv_photograph:
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    mActivity.startActivityForResult(intent, 1);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_album_select://相册选择
                    Intent album_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    mActivity.startActivityForResult(album_intent, 7000);
                    popupWindow.dismiss();
                    break;
                case R.id.bt_cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

}
