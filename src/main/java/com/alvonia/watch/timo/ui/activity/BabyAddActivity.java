/*
 * Lets the user fill in a baby record that another screen delivers as a sticky EventBabyAdd, then
 * submits it through the presenter. All inputs stay disabled until that event arrives and supplies
 * mBabyBean. The birthday picker and the portrait upload write into that bean as they complete.
 * Save validates the form, copies name, gender and phone into the bean and calls
 * mPresenter.babyAdd. The public on... methods take the outcome of the portrait upload and of the
 * creation request, and a successful creation moves on to MainActivity and closes this screen.
 */
package com.alvonia.watch.timo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventBabyAdd;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyAdd;
import com.alvonia.watch.timo.presenter.fragment.BabyAddPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.view.DeleteEditText;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TalkPhotoDialog;
import com.alvonia.watch.timo.utils.TntFileUtil;
import com.alvonia.watch.timo.utils.TntGlidImageLoaderStragtegy;
import com.alvonia.watch.timo.utils.TntImageUtils;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, date-set and touch listener, so onClick, onDateSet and onTouch each tell
 * their sources apart by view id or by the dialog they are given.
 */
public class BabyAddActivity extends BaseActivity<BabyAddPresenter> implements
        View.OnClickListener,
        OnDateSetListener,
        View.OnTouchListener {
    /**
     * These fields are assigned by BabyAddActivity_ViewBinding from the ids in the annotations and
     * are null again after unbind.
     */
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.rb_male)
    RadioButton mRbMale;
    @BindView(R.id.rb_female)
    RadioButton mRbFemale;
    @BindView(R.id.rg_gender)
    RadioGroup mRgGender;
    @BindView(R.id.et_name)
    DeleteEditText mEtName;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.et_phone)
    DeleteEditText mEtPhone;
    @BindView(R.id.btn_save)
    ImageView mBtnSave;

    /**
     * Stays null until handlerEventBabyAdd runs, and onclickSave, onDateSet and
     * onUpDateBabyPicSucess write into it without a null check. The views that lead to those paths
     * stay disabled until then.
     */
    private BabyBean mBabyBean;

    /**
     * Created on the first birthday tap and reused afterwards, so the wheels keep the last picked
     * position.
     */
    private TimePickerDialog mTimePickerDialog;
    //显示配置参数
    private TntImageUtils.ImageLoaderOptions mImageLoaderOptions = new TntImageUtils.ImageLoaderOptions.Builder().errorDrawable(R.mipmap.portrait_default_circle).build();


    @Override
    protected void onStart() {
        super.onStart();
        // Registration runs only between onStart and onStop, so the sticky event is delivered when
        // the screen becomes visible even if it was posted earlier.
        TntUtil.registerEventBus(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    /**
     * It is sticky because the sender posts the event around the time it starts this activity,
     * before this subscriber is registered. It runs on the main thread because it changes view
     * state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventBabyAdd(EventBabyAdd event) {
        mBabyBean = event.babyBean;
        setViewEnable(true);
        // Removing the sticky copy stops a later onStart from delivering it again and replacing
        // the bean with the one the event holds.
        TntUtil.removeStickyEvent(event);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);

        // Starts disabled and dimmed. Only handlerEventBabyAdd turns the form back on.
        setViewEnable(false);

        // Caps the name at 11 characters.
        mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        TntToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.getTitle().setText("创建宝贝");
        toolbar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_add;
    }

    @Override
    public BabyAddPresenter bindPresenter() {
        return new BabyAddPresenter(this);
    }


    @Override
    protected void onInitListener() {
        super.onInitListener();
        mTvBirthday.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        mEtPhone.setOnTouchListener(this);


    }

    /**
     * Sends each tap to its handler by view id. An id with no case is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                showPopupWindow(v);
                break;
            case R.id.tv_birthday:
                onClickBirthday();
                break;
            case R.id.btn_save:
                onclickSave();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is shown as a toast. Birthday and portrait
     * are not copied here, because onDateSet and onUpDateBabyPicSucess have already stored them in
     * the bean. The loading dialog opened here is closed by onBabyAddSuccess or onBabyAddFail.
     */
    private void onclickSave() {
        String name = getText(mEtName);
        String birthday = mTvBirthday.getText().toString().trim();
        String phone = getText(mEtPhone);
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.name_can_not_null));
        } else if (TextUtils.isEmpty(birthday)) {
            showToast(getString(R.string.birthday_can_not_null));
        } else if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_can_not_null));
        } else if (!TntUtil.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_number_format_error));
        } else {
            showLoadingDialog();
            mBabyBean.name = name;
            // Any id other than rb_male counts as female. For example, with no button checked,
            // getCheckedRadioButtonId returns -1 and the gender becomes GENDER_FEMALE.
            mBabyBean.gender = mRgGender.getCheckedRadioButtonId() == R.id.rb_male? BabyBean.GENDER_MALE:BabyBean.GENDER_FEMALE;
            mBabyBean.phone = phone;

            mPresenter.babyAdd(mContext, mBabyBean);
        }
    }

    private void onClickBirthday() {
        // Built lazily with this activity as the date listener, so a pick comes back through
        // onDateSet.
        if (mTimePickerDialog == null) {
            mTimePickerDialog = createTimePickerDialog(mContext, getString(R.string.birthday), this);
        }
        safetyShowTimePickerDialog(mTimePickerDialog, getSupportFragmentManager());
    }

    /**
     * The isAdded check keeps a second tap from showing the same dialog fragment while it is
     * already attached.
     */
    private void safetyShowTimePickerDialog(TimePickerDialog timePickerDialog, FragmentManager manager) {
        if (timePickerDialog != null && !timePickerDialog.isAdded()) {
            timePickerDialog.show(manager, null);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        mTvBirthday.setText(TntTimeUtils.getYearMonDayStr(millseconds));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr  = format.format(new Date(millseconds));
        mBabyBean.birthday = timeStr;
        mTvBirthday.setText(TntTimeUtils.getYearMonDayStr(millseconds));
    }

    /**
     * Storing the URL in the bean means a later save sends it along with the other fields. The
     * icon then shows the uploaded image.
     */
    public void onUpDateBabyPicSucess(String portraitUrl) {
        mBabyBean.portraitUrl = portraitUrl;
        TntGlidImageLoaderStragtegy.getInstance().showImage(mIvIcon, portraitUrl, mImageLoaderOptions);
        showToast(getString(R.string.save_portrait_success));
    }

    /**
     * Only a toast is shown, and the bean keeps whatever portrait URL it had before.
     */
    public void onUpDateBabyPicFail(Throwable e) {
        showToast(getString(R.string.save_portrait_fail));
    }

    /**
     * Opens MainActivity and posts three string events on RxBus for other subscribers, then
     * finishes so this screen is not left on the back stack.
     */
    public void onBabyAddSuccess(ResponseBabyAdd bean) {
        hideLoadingDialog();
        showToast(getString(R.string.save_success));
        jump2Activity(MainActivity.class);
        RxBus.getInst().post("http_family_bind_baby");
        RxBus.getInst().post("forcebinddestory");
        RxBus.getInst().post("zbardestory");
        finish();
    }

    /**
     * A null response or a 1004 invalid-token code produces no toast, only the dismissed dialog.
     * Code 1110 shows the entered phone number followed by the "already used" message, and any
     * other code shows the generic creation failure.
     */
    public void onBabyAddFail(ResponseBabyAdd bean) {
        LogUtils.w(TAG, "onBabyAddFail: 添加baby失败 " + bean, null);
        hideLoadingDialog();
        if (bean != null && bean.errcode != TntHttpUtils.RET_ERROR_TOKEN_INVALID_1004 ) {
            if (bean.errcode == TntHttpUtils.RET_ERROR_PHONE_HAS_USED_1110) {
                showToast(mBabyBean.phone + getString(R.string.phone_has_used));
            } else {
                showToast(getString(R.string.baby_create_fail));
            }
        }
    }

    /**
     * Enables or disables every input together, and dims them to half opacity while disabled.
     */
    private void setViewEnable(boolean enable) {
        mIvIcon.setEnabled(enable);
        mRbMale.setEnabled(enable);
        mRbFemale.setEnabled(enable);
        mEtName.setEnabled(enable);
        mTvBirthday.setEnabled(enable);
        mEtPhone.setEnabled(enable);
        mBtnSave.setEnabled(enable);

        float f = enable ? 1f : 0.5f;
        mIvIcon.setAlpha(f);
        mRbMale.setAlpha(f);
        mRbFemale.setAlpha(f);
        mEtName.setAlpha(f);
        mTvBirthday.setAlpha(f);
        mEtPhone.setAlpha(f);
        mBtnSave.setAlpha(f);
    }

    /**
     * The range runs from the start of 1900 up to the moment the dialog is built, so no future
     * birthday can be picked. Because the dialog is cached, that upper bound does not advance
     * while the screen stays open.
     */
    private TimePickerDialog createTimePickerDialog(Context context, String title, OnDateSetListener listener) {
        return new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId("取消")
                .setSureStringId("保存")
                .setTitleStringId(title)
                .setThemeColor(context.getResources().getColor(R.color.theme_color))
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMillseconds(new Date(0, 0, 1).getTime())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis())
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.red))
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * Only results with RESULT_OK are handled. Request codes 6 and 7 must match the ones started
     * from showPopupWindow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:
                    // The path is the app cache directory plus "/image/" plus the current
                    // millisecond count plus ".jpg", so each capture gets a new file name.
                    String fileName = getApplicationContext().getCacheDir().getAbsolutePath() + "/image/" + System.currentTimeMillis() + ".jpg";
                    // ACTION_IMAGE_CAPTURE without an output Uri returns only a small thumbnail
                    // bitmap in the "data" extra.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");  //获得照片信息
                    String filePath = TntFileUtil.saveFile(fileName, bitmap);
                    String token = TntUtil.getToken(mContext);
                    File imageFile = new File(filePath);
                    // Uploads only when a regular file actually exists at the returned path.
                    if (imageFile.exists() && imageFile.isFile()) {
                        Log.e("cropFilePath", "bob=cropFilePat=" + filePath);
                        mPresenter.updateBabyPortrait(token, imageFile);
                    }

                    break;
                case 7:
                    handlerGetBabyPortaitPic(data);


                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Shows a two-item sheet. Camera starts request 6 and the gallery starts request 7, and both
     * results arrive in onActivityResult.
     */
    private void showPopupWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard before the photo sheet appears.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        new TalkPhotoDialog(this)
                .builder()
                .setTitle(getResources().getString(R.string.uploading_im))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.camera), TalkPhotoDialog.SheetItemColor.Blue,
                        new TalkPhotoDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) { // 拍照
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intent, 6);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.photograph), TalkPhotoDialog.SheetItemColor.Blue,
                        new TalkPhotoDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) { //相册
                                Intent album_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(album_intent, 7);

                            }
                        }).show();
    }


    /**
     * Clears focus and then requests it again on the phone field on every touch. Returning false
     * lets the field still handle the touch itself, for example to place the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_phone:
                LogUtils.v(TAG, "清除etPhone的焦点");
                mEtPhone.clearFocus();
                LogUtils.v(TAG, "etPhone获取焦点");
                mEtPhone.setFocusable(true);
                mEtPhone.setFocusableInTouchMode(true);
                mEtPhone.requestFocus();
                mEtPhone.requestFocusFromTouch();
                break;
            default:
                break;

        }
        return false;
    }



    /**
     * Turns the gallery Uri into a file path by reading the MediaStore DATA column. The portrait
     * is uploaded only if that path names an existing regular file.
     */
    private void handlerGetBabyPortaitPic(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
        // A cursor with no rows or a null DATA value yields no path, and the pick is then ignored.
        int columnIndex = c.getColumnIndex(filePathColumns[0]);
        String imagePath = c.moveToFirst() ? c.getString(columnIndex) : null;
        c.close();
        if (imagePath == null) {
            return;
        }
        File portait = new File(imagePath);

        String token = TntUtil.getToken(mContext);

        if (portait.exists() && portait.isFile()) {
            Log.e("cropFilePath", "bob=cropFilePat=" + imagePath);
            mPresenter.updateBabyPortrait(token, portait);
        }
    }


}
