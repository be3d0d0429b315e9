/*
 * Shows a baby profile (BabyBean) taken from the launching Intent, lets the user edit its
 * portrait, gender, name, birthday and phone, and hands the bean back to the caller through
 * setResult. Callers start it with one of the show overloads and read the answer with getResult.
 * Save, delete and portrait upload go through BabyEditPresenter, and the public on… methods handle
 * the matching server responses by their errcode, either finishing the screen or refreshing the
 * form. A portrait comes from the camera or the gallery via onActivityResult, is uploaded, and the
 * returned URL is written into the bean and sent again. The camera target path and the launching
 * Intent are kept in saved state so a recreated activity can still finish its work.
 */
package com.alvonia.watch.timo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeletBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.BabyEditPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.dialog.TipDialog;
import com.alvonia.watch.timo.ui.dialog.easydialog.EasyDialog;
import com.alvonia.watch.timo.ui.dialog.easydialog.IDialogContentListener;
import com.alvonia.watch.timo.ui.dialog.easydialog.IEasyDialog;
import com.alvonia.watch.timo.ui.dialog.easydialog.IViewHolder;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.CameraUtil;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TalkPhotoDialog;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 宝贝资料 编辑 界面
 */
public class BabyEditActivity extends BaseActivity<BabyEditPresenter> implements View.OnClickListener,
        OnDateSetListener {

    private static final String TAG = BabyEditActivity.class.getSimpleName();
    /**
     * bundle key
     */
    public static final String KEY_BABY_BEAN = "baby_bean";
    /**
     * Intent extra read in initView; it defaults to false, so the form is read-only unless the
     * caller passes true.
     */
    private static final String KEY_EDITABLE = "editable";
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private static final int REQ_CODE_GET_IMAGE_FORM_CAMERA_666 = 666;
    private static final int REQ_CODE_GET_IMAGE_FORM_GALLARY_999 = 999;
    /**
     * Intent extra; when true, initToolbar does not show the right-hand delete text.
     */
    private static final String KEY_ISSEE = "issee";
    /**
     * Key under which the two-argument onSaveInstanceState stores the launching Intent; initView
     * puts it back with setIntent before any extras are read.
     */
    private static final String KEY_STATE = "key_state";
    /**
     * Key for the camera target file path, so a capture that outlives the activity can still be
     * found and uploaded.
     */
    private static final String KEY_SAVE_PATH = "key_save_path";
    /**
     * 可用状态
     */
    private static final float ENABLE_ALPHA = 1f;

    /**
     * 不可用状态
     */
    private static final float UNENABLE_ALPHA = 0.3f;

    private EditText mEtName;
    private ImageView mBtnSave;
    private EditText mEtPhone;
    private CircleImageView mIvPortrait;
    private RadioGroup mRgGender;
    private RadioButton mRbMale;
    private RadioButton mRbFemale;
    private TextView mTvBirthday;
    private TntToolbar mToolbar;

    ///////////////////////////////////////////////////////////////////////////
    // 领域对象
    ///////////////////////////////////////////////////////////////////////////
    private BabyBean mBabyBean;
    /**
     * Sent by every setResultAndFinish call; initView switches it to RESULT_CANCELED when no bean
     * arrived, so every later exit then reports a cancel.
     */
    private int mResultCode = Activity.RESULT_OK;
    /**
     * Uses the friend_baby_boy drawable while loading, for an empty URI and on failure; caches in
     * memory and on disk and honours EXIF orientation.
     */
    DisplayImageOptions mHeadOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.friend_baby_boy).showImageForEmptyUri(R.drawable.friend_baby_boy).showImageOnFail(R.drawable.friend_baby_boy).cacheInMemory(true).cacheOnDisc(true).
            considerExifParams(true).build();

    ///////////////////////////////////////////////////////////////////////////
    // 时间选择器
    ///////////////////////////////////////////////////////////////////////////
    private TimePickerDialog mTimePickerDialog;

    ///////////////////////////////////////////////////////////////////////////
    // 拍照与相册选择
    ///////////////////////////////////////////////////////////////////////////
    private IEasyDialog mPotraitPickerDialog;
    /**
     * Static, so it is resolved once when the class loads; onClickTackPhoto creates the folder on
     * demand.
     */
    private static File TAKE_PICTURE_DIR = new File(Environment.getExternalStorageDirectory(), "images");

    private boolean isSee;
    /**
     * File the camera writes into; handlerTakePicFromCamera reads it instead of the result Intent,
     * which is why it is saved and restored across recreation.
     */
    private File savePath;
    /**
     * Birthday as yyyy-MM-dd, used to preset the date picker; set by updateView and by onDateSet.
     */
    private String babyBirth;

    @Override
    public BabyEditPresenter bindPresenter() {
        return new BabyEditPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_edit;
    }

    /**
     * Starts the screen for a result from an activity; the bean goes in as a Serializable extra,
     * which getResult expects.
     */
    public static void show(Activity act, BabyBean babayBean, boolean editable, boolean issee, int requestCode) {
        LogUtils.e(TAG, "show: babyBean = " + babayBean + " requestCode = " + requestCode);
        Intent intent = new Intent(act, BabyEditActivity.class);
        intent.putExtra(KEY_BABY_BEAN, babayBean);
        intent.putExtra(KEY_EDITABLE, editable);
        intent.putExtra(KEY_ISSEE, issee);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void show(Fragment fragment, BabyBean babayBean, boolean editable, boolean issee, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BabyEditActivity.class);
        intent.putExtra(KEY_BABY_BEAN, babayBean);
        intent.putExtra(KEY_EDITABLE, editable);
        intent.putExtra(KEY_ISSEE, issee);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Does not put the KEY_ISSEE extra, so isSee reads as false and the delete text is shown.
     */
    public static void show(Fragment fragment, BabyBean babayBean, boolean editable, int requestCode) {
        LogUtils.e(TAG, "show: babyBean = " + babayBean + " requestCode = " + requestCode);
        Intent intent = new Intent(fragment.getActivity(), BabyEditActivity.class);
        intent.putExtra(KEY_BABY_BEAN, babayBean);
        intent.putExtra(KEY_EDITABLE, editable);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 从返回的Intent中取出宝贝资料
     */
    public static BabyBean getResult(Intent data) {
        // Returns null for a null Intent, a missing extra or a value that is not a BabyBean; after
        // a successful delete the extra is itself null, so callers also get null then.
        BabyBean dataProfile = null;
        if (data == null) {

        } else {
            Serializable ser = data.getSerializableExtra(KEY_BABY_BEAN);
            if (ser instanceof BabyBean) {
                dataProfile = (BabyBean) ser;
            }
        }
        return dataProfile;
    }

    /**
     * 设置返回结果和返回数据
     */
    private void setResultAndFinish(BabyBean babayBean) {
        LogUtils.e(TAG, "setResultAndFinish");
        // The bean may be null (after delete, or when the server says the baby is not bound); the
        // result code still comes from mResultCode.
        Intent data = new Intent();
        data.putExtra(KEY_BABY_BEAN, babayBean);
        setResult(mResultCode, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera path needs saving; without it a recreated activity would have no
        // file to upload after the camera returns.
        if (savePath != null) {
            outState.putString(KEY_SAVE_PATH, savePath.getAbsolutePath());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the whole launching Intent so its editable, issee and bean extras survive
        // recreation.
        outState.putParcelable(KEY_STATE, getIntent());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the caller receives the current bean with mResultCode, rather than
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultAndFinish(mBabyBean);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        // findView must come first, since initView and initToolbar use the view fields it fills.
        findView();
        initView(savedInstanceState);
    }

    private void initToolbar() {
        // The delete text is shown and wired to onClick only when the screen is not opened in
        // issee mode; the right icon below is wired to delete in every case.
        if (!isSee){
            mToolbar.getTvRight().setText("删除");
            mToolbar.getTvRight().setVisibility(View.VISIBLE);
            mToolbar.getTvRight().setOnClickListener(this);
        }
        mToolbar.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "点击删除");
                onClickDeleted(v);
            }
        });
        // The left icon leaves the same way as the back key, returning the current bean.
        mToolbar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "点击返回");
                setResultAndFinish(mBabyBean);
            }
        });
    }

    private void findView() {
        mToolbar = (TntToolbar) findViewById(R.id.toolbar);
        mIvPortrait = (CircleImageView) findViewById(R.id.iv_icon);
        mRgGender = (RadioGroup) findViewById(R.id.rg_gender);
        mRbMale = (RadioButton) findViewById(R.id.rb_male);
        mRbFemale = (RadioButton) findViewById(R.id.rb_female);
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mBtnSave = (ImageView) findViewById(R.id.btn_save);
    }

    private void initView(Bundle savedInstanceState) {
        // Restores the camera target written by onSaveInstanceState(Bundle).
        if (savedInstanceState != null && savedInstanceState.getString(KEY_SAVE_PATH) != null) {
            savePath = new File(savedInstanceState.getString(KEY_SAVE_PATH));
        }
        if ((savedInstanceState != null) && (savedInstanceState.getParcelable(KEY_STATE) != null)) {
            LogUtils.e(TAG, "恢复savedInstanceState数据");
            // Replaces the current Intent with the saved one, so the extras read below come from
            // the saved copy.
            if (savedInstanceState.getParcelable(KEY_STATE) instanceof Intent) {
                setIntent((Intent) savedInstanceState.getParcelable(KEY_STATE));
            }
        }
        if (getIntent() != null) {
            // Editable state is applied before the bean check, so a missing bean overrides it:
            // editable=true with no bean still ends with every input disabled.
            setViewEditable(getIntent().getBooleanExtra(KEY_EDITABLE, false));
            // isSee has to be set before initToolbar, which decides from it whether to show
            // delete.
            isSee = getIntent().getBooleanExtra(KEY_ISSEE, false);
            initToolbar();
            mBabyBean = (BabyBean) getIntent().getSerializableExtra(KEY_BABY_BEAN);
            // Without a bean there is nothing to edit; the result is marked cancelled and the
            // inputs, including save, are disabled.
            if (mBabyBean == null) {
                mResultCode = Activity.RESULT_CANCELED;
                setViewEditable(false);
            } else {
                updateView(mBabyBean);
            }
        }
    }

    @Override
    protected void onInitListener() {
        // Only these three views are wired here; the photo dialog buttons are wired in
        // newPotraitPickDialog.
        mIvPortrait.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    /**
     * Fills the form from the bean; the portrait and phone come from mBabyBean and the rest from
     * the parameter, and every call here passes mBabyBean, so both are the same object.
     */
    private void updateView(BabyBean babyBean) {
        // 显示宝贝资料
        if (babyBean != null) {
            mToolbar.getTitle().setText("编辑宝贝资料");
            // With no portrait URL, TntUtil.checkSex is given the gender and the image view;
            // otherwise the URL is loaded with mHeadOptions.
            if (TextUtils.isEmpty(mBabyBean.getPortraitUrl()))
                TntUtil.checkSex(mBabyBean.getGender(), mIvPortrait);
            else {
                ImageLoader.getInstance().displayImage(mBabyBean.getPortraitUrl(), mIvPortrait, mHeadOptions);
            }
            // Any gender other than GENDER_FEMALE checks the male button.
            mRgGender.check(babyBean.getGender() == BabyBean.GENDER_FEMALE ? R.id.rb_female : R.id.rb_male);
            mEtName.setText(babyBean.getName());
            // An empty birthday shows "2000-01-01" in the label, and onClickSave later sends that
            // text as the birthday.
            if (!TextUtils.isEmpty(babyBean.getBirthday(null))){
                mTvBirthday.setText(babyBean.getBirthday(null));
            }else {
                mTvBirthday.setText("2000-01-01");
            }
            // Kept separately in yyyy-MM-dd form for presetting the date picker.
            babyBirth = babyBean.getBirthday("yyyy-MM-dd");
            mEtPhone.setText(mBabyBean.getPhone());

            List<String> otherPhoneList = babyBean.getOtherPhoneList();
            if (otherPhoneList != null && otherPhoneList.size() > 0) {

                if (otherPhoneList.size() == 1) {

                } else {
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; tv_photograph, tv_album_select and bt_cancel belong to the
        // EasyDialog layout bound in newPotraitPickDialog.
        switch (v.getId()) {
            case R.id.iv_icon://个人头像
                LogUtils.e(TAG, "点击头像");
                onClickPortrait();
                break;
            case R.id.tv_birthday://生日
                LogUtils.e(TAG, "点击生日");
                onClickBirthday();
                break;
            case R.id.btn_save://保存
                LogUtils.e(TAG, "点击保存");
                onClickSave(v);
                break;
            case R.id.add_others_tv://添加其他
                LogUtils.e(TAG, "点击添加其他联系方式");
                onClickAddOtherPhone();
                break;
            case R.id.tv_photograph://拍照
                LogUtils.e(TAG, "点击拍照");
                onClickTackPhoto();
                break;
            case R.id.tv_album_select://相册
                LogUtils.e(TAG, "点击相册");
                onClickGrallry();
                break;
            case R.id.bt_cancel://取消
                LogUtils.e(TAG, "点击取消");
                onClickCancel();
                break;
            case R.id.toolbar_tx_ok:
                LogUtils.e(TAG, "点击删除");
                onClickDeleted(v);
                break;
            default:
                break;
        }
    }

    private void onClickPortrait() {
        // Hides the soft keyboard of the focused field first, so it does not stay open over the
        // bottom sheet.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = this.getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Builds a two-item sheet: the first item opens the camera, the second, labelled by
        // R.string.photograph, opens the gallery.
        new TalkPhotoDialog(BabyEditActivity.this).builder().setTitle(getResources().getString(R.string.uploading_im)).setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.camera), TalkPhotoDialog.SheetItemColor.Blue, new TalkPhotoDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                onClickTackPhoto();
            }
        }).addSheetItem(getResources().getString(R.string.photograph), TalkPhotoDialog.SheetItemColor.Blue, new TalkPhotoDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                onClickGrallry();
            }
        }).show();
    }

    private void onClickBirthday() {
        // The picker is built once and reused, so its starting date is taken from babyBirth at the
        // first click only.
        if (mTimePickerDialog == null) {
            mTimePickerDialog = createTimePickerDialog(this, getString(R.string.birthday), this);
        }
        safetyShowTimePickerDialog(mTimePickerDialog);
    }

    private void onClickAddOtherPhone() {
        showOrHideOtherPhone();
    }

    private void onClickSave(View v) {
        String nameStr = mEtName.getText().toString().trim();
        String phoneStr = mEtPhone.getText().toString().trim();
        String birthday = mTvBirthday.getText().toString().trim();
        // Checks run in order name, birthday, phone; the first empty one shows its toast and
        // nothing is sent.
        if (TextUtils.isEmpty(nameStr)) {
            showToast(getString(R.string.name_can_not_null));
        } else if (TextUtils.isEmpty(birthday)) {
            showToast(getString(R.string.birthday_can_not_null));
        } else if (TextUtils.isEmpty(phoneStr)) {
            showToast(getString(R.string.phone_can_not_null));
        } else {
            // mBabyBean is non-null here because save is disabled whenever initView found no bean.
            mBabyBean.setName(nameStr);
            mBabyBean.setPhone(phoneStr);
            mBabyBean.setBirthday(birthday);
            // Any state other than the male button checked, including no selection, is saved as
            // female.
            mBabyBean.setGender((mRgGender.getCheckedRadioButtonId() == R.id.rb_male) ? BabyBean.GENDER_MALE : BabyBean.GENDER_FEMALE);
            // The loading dialog shown here is dismissed in onUpdateBabyInfo.
            loadingDialog.show();
            updateBabyInfo(mBabyBean);
        }
    }

    private void onClickDeleted(View v) {
        LogUtils.e(TAG, "onClickDeleted:");
        if (mBabyBean == null) {
            LogUtils.e(TAG, "mBabyBean == null 放弃操作");
            return;
        }
        // A bound baby cannot be deleted here; the user is told to unbind first and no request is
        // sent.
        if (mBabyBean.hasBinded()) {
            TipDialog.show(mContext, getString(R.string.unbind_baby_before_deleted), null);
        } else {
            // Asks for confirmation ("delete the baby?") before sending the delete request with
            // the token and the baby id.
            showDialog("提示", "确定删除宝宝？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = TntUtil.getToken(mContext);
                    mPresenter.deletedBaby(token, mBabyBean.getId());
                }
            }, null);
        }

    }

    public void onDeletedBaby(long babyId, ResponseBabyDeletBean bean) {
        // A null response is ignored with no message.
        if (bean == null)
            return;
        switch (bean.errcode) {
            case 0:
                // The bean is cleared so the caller gets a null bean back, which is how getResult
                // signals a deletion.
                mBabyBean = null;
                setResultAndFinish(mBabyBean);
                break;
            // Error 1104 means the server still sees the baby as bound.
            case TntHttpUtils.RET_ERROR_THIS_BABY_HAS_BIND_1104:
                showToast(getString(R.string.baby_has_bind));
                break;
            default:
                showToast(getString(R.string.delete_fail));
                break;
        }
    }

    private void onClickTackPhoto() {
        // The file name is the current time in milliseconds plus .jpg, giving each capture its own
        // file in the images folder.
        if (!TAKE_PICTURE_DIR.exists()) TAKE_PICTURE_DIR.mkdirs();
        savePath = new File(TAKE_PICTURE_DIR, System.currentTimeMillis() + ".jpg");
        // The path is kept in savePath because the camera result is read from this file, not from
        // the returned Intent.
        CameraUtil.openCamera(BabyEditActivity.this, savePath.getAbsolutePath(), REQ_CODE_GET_IMAGE_FORM_CAMERA_666);
        // Closes the EasyDialog picker if one was created; the TalkPhotoDialog sheet is not
        // tracked here.
        dismissPopu();
    }

    private void onClickGrallry() {
        // Opens a picker over external image media; the chosen URI comes back under request code
        // 999.
        Intent album_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(album_intent, REQ_CODE_GET_IMAGE_FORM_GALLARY_999);
        dismissPopu();
    }

    private void onClickCancel() {
        dismissPopu();
    }

    //region >>>>>>>>>>>> 更新宝贝资料

    /**
     * 更新宝贝资料，这个时候，宝宝需已经存在服务器上了。
     */
    private void updateBabyInfo(BabyBean babyBean) {
        LogUtils.e(TAG, "updateBabyInfo:");
        // A null bean is logged and no request is made.
        if (babyBean == null) {
            LogUtils.e(TAG, "updateBabyInfo: babyBean == null 放弃本次操作。");
            return;
        }
        String token = TntUtil.getToken(mContext);
        mPresenter.updateBabyInfo(token, mBabyBean);
    }

    /**
     * 网络响应，更新宝贝资料
     */
    public void onUpdateBabyInfo(ResponseBabyUpdateBean bean) {
        // The loading dialog is dismissed before the null check, so a null response does not leave
        // it showing.
        loadingDialog.dismiss();
        if (bean == null) return;
        switch (bean.errcode) {
            case 0:
                showToast(getString(R.string.save_success));
                // On success the edited bean is returned and the screen closes.
                setResultAndFinish(mBabyBean);
                break;
            // The baby is not bound yet; confirming the tip returns a null bean to the caller.
            case TntHttpUtils.RET_ERROR_BABY_NO_BIND_1113:
                // 宝宝还没有绑定，要先绑定宝宝
                TipDialog.show(mContext, getString(R.string.baby_no_bind), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResultAndFinish(null);
                    }
                });
                break;
            default:
                // On any other error the screen stays open so the user can try again.
                showToast(getString(R.string.save_fail));
                break;
        }
    }

    //endregion >>>>>>>>> 更新宝贝资料


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, String.format("onActivityResult: requestCode = %d resultCode = %d", requestCode, resultCode));
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_GET_IMAGE_FORM_CAMERA_666:
                    handlerTakePicFromCamera(data);
                    break;
                case REQ_CODE_GET_IMAGE_FORM_GALLARY_999:
                    handlerTackPicFromGallary(data);
                    break;
            }
        }
    }

    /***
     * 从相册中选择头像
     */
    private void handlerTackPicFromGallary(Intent data) {
        LogUtils.e("handlerTackPicFromGallary");
        if (data == null) {
            LogUtils.e("handlerTackPicFromGallary Intent data == null ，放弃处理。");
        } else {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Asks MediaStore for the DATA column of the chosen URI to get a file path for upload.
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            if (c == null) {
                LogUtils.w(TAG, "从相册中获取图片失败，放弃本次操作");
            } else {
                String imagePath = null;
                // A cursor with no row or without the column leaves imagePath null, and nothing is
                // uploaded.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    if (columnIndex >= 0) {
                        imagePath = c.getString(columnIndex);
                    }
                }
                // The cursor is closed before the upload starts, whether or not a path was found.
                c.close();
                if (imagePath != null) {
                    uploadPotrailFile(new File(imagePath));
                }
            }
        }
    }

    /**
     * 从照相之照片界面回传
     */
    private void handlerTakePicFromCamera(Intent data) {
        LogUtils.e(TAG, "handlerTakePicFromCamera");
        // The result Intent is not used; the upload relies on savePath, set when the camera was
        // opened or restored from saved state.
        uploadPotrailFile(savePath);
    }


    private void uploadPotrailFile(File potrailFile) {
        // A null path or a file that was never written is logged and skipped.
        if (potrailFile == null || !potrailFile.exists()) {
            LogUtils.e(TAG, "取消上传头像: " + potrailFile);
            return;
        }
        String token = TntUtil.getToken(this);
        // Sends the token, the current bean and the image file; the server's answer is handled by
        // onUploadBabyPotrailFlie.
        mPresenter.uploadBabyPotrailFile(token, mBabyBean, potrailFile);
    }

    /**
     * 上传宝宝头像回调，如果成功，则更新已经显示的图片
     */
    public void onUploadBabyPotrailFlie(long id, ResponseUploadPic bean) {
        // A null response is ignored.
        if (bean == null) return;
        switch (bean.errcode) {
            case 0:// 上传成功
                updateBabyPotrail(bean);
                break;
            // The baby is not bound; confirming the tip returns a null bean to the caller.
            case TntHttpUtils.RET_ERROR_BABY_NO_BIND_1113:// 宝宝还没有绑定，要先绑定宝宝
                TipDialog.show(mContext, getString(R.string.baby_no_bind),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResultAndFinish(null);
                    }
                });
                break;
            // Any other error changes nothing on screen.
            default:// 上传失败

                break;
        }
    }

    private void updateBabyPotrail(ResponseUploadPic bean) {
        // Writes the server's new portrait URL into the bean, then refreshes the form so the image
        // loads from that URL.
        mBabyBean.setPortraitUrl(bean.data.portraitUrl);
        updateView(mBabyBean);
        //更改头像也要上传给服务器
        String token = TntUtil.getToken(mContext);
        // Sends the bean again so the new portrait is stored without pressing save; the form's
        // typed values reach the bean only in onClickSave, and updateView has just reset the form
        // from the bean.
        mPresenter.updateBabyPotrail(token, mBabyBean);
    }


    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 选择时间对话框

    private TimePickerDialog createTimePickerDialog(Context context, String title, OnDateSetListener callBack) {

        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so (1900, 1, 1) is 1 February 1900, at the current time of
        // day, as the earliest selectable date.
        calendar.set(1900, 1, 1);
        long old = calendar.getTime().getTime();
        long maxTime = System.currentTimeMillis();
        // The wheel starts at the birthday in babyBirth; the latest selectable date is now.
        long curTime = TntTimeUtils.getLongTimeForString(babyBirth);
        return new TimePickerDialog.Builder().setCallBack(callBack).setCancelStringId("取消").setSureStringId("保存").setTitleStringId(title).setThemeColor(context.getResources().getColor(R.color.theme_color)).setType(Type.YEAR_MONTH_DAY).setCyclic(false)
                .setMinMillseconds(old)
                .setMaxMillseconds(maxTime).setCurrentMillseconds(curTime).setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(context.getResources().getColor(R.color.timepicker_toolbar_bg)).setWheelItemTextSize(12).build();
    }

    //endregion >>>>>>>>>>>>>>>>>>>>>>> 选择时间对话框

    /**
     * 安全的显示时间选择对话框
     */
    private void safetyShowTimePickerDialog(TimePickerDialog timePickerDialog) {
        // Nothing is shown if the picker is null or already added, which avoids adding the same
        // fragment twice on repeated taps.
        if (timePickerDialog == null || (timePickerDialog != null && timePickerDialog.isAdded())) {
            // DO NOTHING
        } else {
            // 进行显示操作
            mTimePickerDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The label, which onClickSave reads, and babyBirth get the same yyyy-MM-dd text; the
        // already built picker is not rebuilt from it.
        babyBirth = TntTimeUtils.formatMillseconds(millseconds, "yyyy-MM-dd");
        mTvBirthday.setText(TntTimeUtils.formatMillseconds(millseconds, "yyyy-MM-dd"));
    }

    private void showOrHideOtherPhone() {

    }

    /**
     * Disabling a RadioGroup does not disable its children, so each radio button is disabled as
     * well.
     */
    private void setViewEditable(boolean editable) {
        mIvPortrait.setEnabled(editable);
        mRgGender.setEnabled(editable);
        mRbMale.setEnabled(editable);
        mRbFemale.setEnabled(editable);
        mEtName.setEnabled(editable);
        mTvBirthday.setEnabled(editable);
        // Disabling save is what keeps onClickSave from running on a null bean.
        mBtnSave.setEnabled(editable);
        mEtPhone.setEnabled(editable);
    }


    //region >>>>>>>>>>>>>>>>>>>>>>>>>>>> EasyDialog

    private void showPopu() {
        // The dialog is built once and reused on later calls.
        if (mPotraitPickerDialog == null) {
            mPotraitPickerDialog = newPotraitPickDialog();
        }
        mPotraitPickerDialog.show(getSupportFragmentManager());
    }

    private void dismissPopu() {
        // Does nothing when the dialog was never built.
        if (mPotraitPickerDialog != null) {
            mPotraitPickerDialog.dismiss();
        }
    }

    /**
     * 头像选择Dialog，从相册中选择或者拍照
     */
    private IEasyDialog newPotraitPickDialog() {
        // Bottom-aligned, full-width dialog whose three buttons are routed to this activity's
        // onClick.
        return EasyDialog.newDialog(R.layout.dialog_selected_pic).setGravity(Gravity.BOTTOM).setContentListener(new IDialogContentListener() {
            @Override
            public void bindView(IEasyDialog dialog, IViewHolder viewHolder) {
                viewHolder.setOnClickListener(BabyEditActivity.this, R.id.tv_photograph, R.id.tv_album_select, R.id.bt_cancel);
            }
        }).setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    //endregion >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> EasyDialog

}
