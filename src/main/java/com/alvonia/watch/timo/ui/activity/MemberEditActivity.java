/*
 * Shows one family member's profile, lets the user edit it or delete the member, and hands the
 * resulting member bean back to the caller as the activity result. A caller starts it with show(),
 * and initView() reads the member, family and editable extras to fill the views. Name, nickname
 * and other phone are each edited in UserInfoEditAllActivity and come back through
 * onActivityResult. A new portrait from the camera or gallery is uploaded by the presenter;
 * onUpdateMemberPotrait stores the returned URL, saves the member again, and onUpdateMemberInfo
 * then redraws the image. mMemberBean is changed in place throughout and is what back, save and
 * delete hand back; savePath keeps the camera file across the camera round trip.
 */
package com.alvonia.watch.timo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.event.EventMemberEdit;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyRemoveFamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.presenter.MemberEditActivityPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.activity.me.ChangePhonetActivity;
import com.alvonia.watch.timo.ui.activity.me.UserInfoEditAllActivity;
import com.alvonia.watch.timo.ui.dialog.TipDialog;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;
import com.alvonia.watch.timo.utils.CameraUtil;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.NotificationUtil;
import com.alvonia.watch.timo.utils.PushUtils;
import com.alvonia.watch.timo.utils.TalkPhotoDialog;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 为了通用修改手表和手机用户信息的界面。
 */
public class MemberEditActivity extends BaseActivity<MemberEditActivityPresenter> implements View.OnClickListener {
    private static final String TAG = MemberEditActivity.class.getSimpleName();

    /*改名，改昵称，改其他联系方式*/
    public static final int REQUEST_CHANGENAME = 0;
    /**
     * Request codes for the single-field editor; onActivityResult treats these three the same and
     * reads a whole MemberInfoBean back.
     */
    public static final int REQUEST_CHANGENICKNAME = 1;
    public static final int REQUEST_CHANGENIOTHERPHONE = 2;
    public static final int REQUEST_EDITOK = 3;
    private static final int REQUEST_UPDATE_PASSWORD = 100;
    /*相册 相机*/
    private static final int REQ_CODE_GET_IMAGE_FORM_CAMERA_666 = 666;
    /**
     * Request codes for the two portrait sources, told apart in onActivityResult.
     */
    private static final int REQ_CODE_GET_IMAGE_FORM_GALLARY_999 = 999;
    /**
     * Camera shots are written under an "images" folder on external storage, created on demand by
     * onClickTackPhoto.
     */
    private static File TAKE_PICTURE_DIR = new File(Environment.getExternalStorageDirectory(), "images");

    private static final String KEY_MEMBER_DATA = "member_data";
    private static final String KEY_FAMILY_DATA = "family_data";
    private static final String KEY_EDITABLE = "editale";
    /**
     * Bundle key for savePath, so the camera target survives the activity being recreated while
     * the camera app is open.
     */
    private static final String KEY_SAVE_PATH = "key_save_path";

    private ImageView mIvPotrait;
    private TextView mOtherphone;
    private TextView mEtName;
    private TextView mEtNickname;
    private TextView mEtPhone;
    private IconEditText mEtOtherPhone1;
    private IconEditText mEtOtherPhone2;
    private TextView mTvAddOtherPhone;
    private View mOtherPhonePanel;
    private Button mBtnSave;
    private LinearLayout mChangePhoneLayout;

    private TntToolbar mToolbar;

    private MemberInfoBean mMemberBean;
    private FamilyBean mFamilyBean;
    /**
     * Set just before the camera is launched and read again when the camera returns, because the
     * camera result is not used to locate the file.
     */
    private File savePath;//用相机拍照存储文件这里
    /**
     * Stays RESULT_OK unless no member bean arrived in the intent, in which case initView switches
     * it to RESULT_CANCELED for every later finish.
     */
    private int mResultCode = Activity.RESULT_OK;

    /**
     * @param activity    activity 发起的跳转
     * @param memberBean  要显示的成员
     * @param familyBean  当前管理的家庭
     * @param editable    是否可编辑
     * @param requestCode 期望的requestCode
     */
    public static void show(Activity activity, MemberInfoBean memberBean, FamilyBean familyBean, boolean editable, int requestCode) {
        // Packs the member, the family and the editable flag as extras; initView reads them back
        // with the same keys.
        LogUtils.e(TAG, "show: activity = " + activity + " memberBean = " + memberBean + " requestCode = " + requestCode);
        Intent intent = new Intent(activity, MemberEditActivity.class);
        intent.putExtra(KEY_MEMBER_DATA, memberBean);
        intent.putExtra(KEY_FAMILY_DATA, familyBean);
        intent.putExtra(KEY_EDITABLE, editable);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment    fragment 发起的跳转
     * @param memberBean  要显示的成员
     * @param familyBean  当前管理的家庭
     * @param editable    是否可编辑
     * @param requestCode 期望的requestCode
     */
    public static void show(Fragment fragment, MemberInfoBean memberBean, FamilyBean familyBean, boolean editable, int requestCode) {
        // Same as the Activity overload, but the result is delivered to the fragment's
        // onActivityResult.
        LogUtils.e(TAG, "show: fragment = " + fragment + " memberBean = " + memberBean + " requestCode = " + requestCode);
        Intent intent = new Intent(fragment.getActivity(), MemberEditActivity.class);
        intent.putExtra(KEY_MEMBER_DATA, memberBean);
        intent.putExtra(KEY_FAMILY_DATA, familyBean);
        intent.putExtra(KEY_EDITABLE, editable);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 从onActivityResult的返回 Intent data中获取值
     */
    public static MemberInfoBean getResult(Intent data) {
        // Yields null when data is null, when the extra is missing or not a MemberInfoBean, and
        // also after a successful delete of another member, which finishes with a null bean.
        return (data == null || !(data.getSerializableExtra(KEY_MEMBER_DATA) instanceof MemberInfoBean)) ? null : (MemberInfoBean) data.getSerializableExtra(KEY_MEMBER_DATA);
    }

    private void setResultAndFinish(MemberInfoBean beanAfterProcess) {
        LogUtils.e(TAG, "setResultAndFinish: " + beanAfterProcess);
        Intent data = new Intent();
        data.putExtra(KEY_MEMBER_DATA, beanAfterProcess);
        // Uses mResultCode rather than a fixed code, so a screen opened without a member still
        // reports RESULT_CANCELED.
        setResult(mResultCode, data);
        finish();
    }

    private void setFinish(MemberInfoBean beanAfterProcess) {
        setResultAndFinish(beanAfterProcess);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so the caller always gets the current, possibly edited, bean
            // instead of a plain cancel.
            setFinish(mMemberBean);
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }

        return res;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_edit;
    }

    @Override
    public MemberEditActivityPresenter bindPresenter() {
        return new MemberEditActivityPresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored when no photo has been started yet, so restore sees no key and leaves
        // savePath null.
        if (savePath != null) {
            outState.putString(KEY_SAVE_PATH, savePath.getAbsolutePath());
        }
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        // Restored before the views are built so a camera result arriving after recreation still
        // finds its file.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_SAVE_PATH) != null) {
            savePath = new File(savedInstanceState.getString(KEY_SAVE_PATH));
        }
        // findView must run first because the toolbar setup and initView use the view fields it
        // fills.
        findView();
        initToolbar();
        initView(savedInstanceState);
    }

    @Override
    protected void onInitListener() {
        mIvPotrait.setOnClickListener(this);
        mTvAddOtherPhone.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mEtName.setOnClickListener(this);
        mEtNickname.setOnClickListener(this);
        mOtherphone.setOnClickListener(this);
    }

    private void findView() {
        mToolbar = (TntToolbar) findViewById(R.id.toolbar);
        mIvPotrait = (ImageView) findViewById(R.id.iv_potrait);
        mEtName = (TextView) findViewById(R.id.et_name);
        mEtNickname = (TextView) findViewById(R.id.et_nick_name);
        mEtPhone = (TextView) findViewById(R.id.et_phone);
        mOtherphone = (TextView) findViewById(R.id.user_et_otherphone);
        mTvAddOtherPhone = (TextView) findViewById(R.id.add_others_tv);
        mOtherPhonePanel = findViewById(R.id.other_phone_ll);
        mEtOtherPhone1 = (IconEditText) findViewById(R.id.et_other_one);
        mEtOtherPhone2 = (IconEditText) findViewById(R.id.et_other_two);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mChangePhoneLayout = (LinearLayout) findViewById(R.id.me_change_phone_layout);
    }

    private void initToolbar() {
        mToolbar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "点击返还");
                onClickBack(v);
            }
        });
    }

    private void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.e(TAG, "initent == null, 取消操作");
        } else {
            boolean enable = intent.getBooleanExtra(KEY_EDITABLE, false);
            // The editable flag is applied before the bean is read; a null bean then forces a
            // second call with false, which also shows the delete action.
            setViewEnable(enable);
            mFamilyBean = (FamilyBean) intent.getSerializableExtra(KEY_FAMILY_DATA);
            mMemberBean = (MemberInfoBean) intent.getSerializableExtra(KEY_MEMBER_DATA);
            if (mMemberBean == null) {
                // Without a member nothing can be shown or saved, so the screen is locked and the
                // caller will get a cancel.
                mResultCode = Activity.RESULT_CANCELED;
                setViewEnable(false);
            } else {
                updateUiby(mMemberBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_name:
                // Opens the generic editor with the current name; the edited bean comes back under
                // REQUEST_CHANGENAME.
                jumpToEditActivity(REQUEST_CHANGENAME,mMemberBean.getName(),UserInfoEditAllActivity.CHANGENAME);
                break;
            case R.id.et_phone:
            case R.id.me_change_phone_layout:
                jump2Activity(ChangePhonetActivity.class);
                break;
            case R.id.btn_save:
                LogUtils.e(TAG, "点击保存");
                onCLickSave(v);
                break;
            case R.id.iv_potrait:
                LogUtils.e(TAG, "点击头像");
                onClickPotrait(v);
                break;
            case R.id.add_others_tv:
                LogUtils.e(TAG, "点击显示隐藏otherPhone");
                onClickOtherPhoneToggle(v);
                break;
            case R.id.et_nick_name:
                jumpToEditActivity(REQUEST_CHANGENICKNAME,mMemberBean.getNickName(),UserInfoEditAllActivity.CHANGENICKNAME);
                break;
            case R.id.user_et_otherphone:
                // Passes the text currently shown in the other-phone row, trimmed, as the editor's
                // starting value.
                String otherPhone = mOtherphone.getText().toString().trim();
                if(TextUtils.isEmpty(otherPhone)){
                    otherPhone = "";
                }
                jumpToEditActivity(REQUEST_CHANGENIOTHERPHONE,otherPhone,UserInfoEditAllActivity.CHANGENIOTHERPHONE);
                break;
            case R.id.tv_photograph:
                LogUtils.e(TAG, "点击拍照");
                onClickTackPhoto();
                break;
            case R.id.tv_album_select:
                LogUtils.e(TAG, "点击相册");
                onClickGrallry();
                break;
            case R.id.bt_cancel:
                LogUtils.e(TAG, "点击取消");
                onClickCancel();
                break;
        }
    }

    private void jumpToEditActivity(int requestCode,String data,String comeFrom){
        Intent intent = new Intent(this, UserInfoEditAllActivity.class);
        intent.putExtra(UserInfoEditAllActivity.DATA, data);
        intent.putExtra(UserInfoEditAllActivity.COMEFROM, comeFrom);
        // The editor is started first and the current member is then posted in a sticky
        // EventMemberEdit, so the screen opened here is given the whole bean, not just the one
        // value in the intent.
        startActivityForResult(intent, requestCode);
        TntUtil.postStickyEvent(new EventMemberEdit
                (mMemberBean));
    }

    private void onClickPotrait(View v) {
        LogUtils.e(TAG,"onClickPotrait");
        showPopu();
    }

    private void onClickOtherPhoneToggle(View v) {
        LogUtils.e(TAG,"onClickOtherPhoneToggle");
        showOrHideOtherPhone();
    }

    private void onCLickSave(View v) {
        String nameStr = mEtName.getText().toString().trim();
        String nickNameStr = mEtNickname.getText().toString().trim();
        String phoneStr = mEtPhone.getText().toString().trim();
        // Checks run in order and only the first failing one shows a toast: empty name, empty
        // nickname, empty phone, then phone format.
        String otherPhoneNum = mOtherphone.getText().toString();
        String otherone = mEtOtherPhone1.getText().toString().trim();
        String othertwo = mEtOtherPhone2.getText().toString().trim();

        if(TextUtils.isEmpty(nameStr)){
            showToast(getString(R.string.name_can_not_null));
        }else if (TextUtils.isEmpty(nickNameStr)){
            showToast(getString(R.string.nick_name_can_not_null));
        }else if (TextUtils.isEmpty(phoneStr)){
            showToast(getString(R.string.phone_can_not_null));
        }else if (!TntUtil.isPhoneNumber(phoneStr)){
            showToast(getString(R.string.phone_number_format_error));
        }else{
            // The saved list always holds exactly one entry, taken from mOtherphone's text without
            // trimming.
            List<String> otherPhones=new ArrayList<>();
            otherPhones.add(otherPhoneNum);
            // The bean is changed before the request is sent, so it keeps these values even if the
            // server rejects the save.
            mMemberBean.setName(nameStr);
            mMemberBean.setNickName(nickNameStr);
            mMemberBean.setPhone(phoneStr);
            mMemberBean.setOtherPhones(otherPhones);
            updateMemberInfo(mMemberBean);
        }
    }

    private void onClickBack(View v) {
        LogUtils.e(TAG, "onClickBack: memberBean = " + mMemberBean);
        setFinish(mMemberBean);
    }

    private void onClickDeleted(View v) {
        LogUtils.e(TAG, "onClickDeleted: ");
        if (mMemberBean == null) {
        } else {
            final String msg = getDeletedMsgByFamilyState(mFamilyBean);
            // With the family's last member still having babies bound, only a tip is shown and no
            // delete request is sent; the case is recognised by comparing message text.
            if(msg.equals(getString(R.string.the_last_member_only_unbind_all_babies_can_exit_this_family))){
                TipDialog.show(mContext,msg,null);
            }else{
                showDialog(getString(R.string.notify), msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = TntUtil.getToken(MemberEditActivity.this.mContext);
                        // The delete runs only when the dialog's confirm button is pressed; the
                        // reply arrives in onDeletedMember.
                        mPresenter.deletedMember(token, mMemberBean.getId());
                    }
                }, null);
            }

        }
    }


    private void onClickTackPhoto() {
        if (!TAKE_PICTURE_DIR.exists()) {
            TAKE_PICTURE_DIR.mkdirs();
        }
        // Named after the current time in milliseconds, so each shot gets a new file; kept in
        // savePath for handlerTakePicFromCamera.
        savePath = new File(TAKE_PICTURE_DIR,System.currentTimeMillis()+".jpg");
        CameraUtil.openCamera(this, savePath.getAbsolutePath(), REQ_CODE_GET_IMAGE_FORM_CAMERA_666);
    }

    private void onClickGrallry() {
        // Asks a picker for an image from the shared external media store; the chosen item's
        // content Uri comes back in data.
        Intent album_intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(album_intent, REQ_CODE_GET_IMAGE_FORM_GALLARY_999);
    }


    private void onClickCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, String.format("onActivityResult: requestCode = %d resultCode = %d", requestCode, resultCode));
        // Cancelled or failed results are ignored, so the screen keeps its current state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGENAME:
                case REQUEST_CHANGENICKNAME:
                case REQUEST_CHANGENIOTHERPHONE:
                    // The bean is replaced only when the editor returned a MemberInfoBean;
                    // otherwise the views are redrawn from the existing one.
                    if (data.getSerializableExtra(UserInfoEditAllActivity.CHANGENDATA) instanceof MemberInfoBean) {
                        mMemberBean = (MemberInfoBean) data.getSerializableExtra(UserInfoEditAllActivity.CHANGENDATA);
                    }
                    updateUiby(mMemberBean);
                    break;
                case REQ_CODE_GET_IMAGE_FORM_CAMERA_666:
                    handlerTakePicFromCamera(data);
                    break;
                case REQ_CODE_GET_IMAGE_FORM_GALLARY_999://相册
                    handlerTackPicFromGallary(data);
                    break;
            }
        }
    }

    private void handlerTakePicFromCamera(Intent data) {
        LogUtils.e(TAG, "handlerTakePicFromCamera");
        // The camera writes to the path chosen before launch, so the returned intent is not used;
        // uploadPotrail skips a file that was never written.
        uploadPotrail(savePath);
    }

    private void handlerTackPicFromGallary(Intent data) {
        LogUtils.e("handlerTackPicFromGallary");
        if (data == null) {
            LogUtils.e("handlerTackPicFromGallary Intent data == null ，放弃处理。");
        } else {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Looks up the file path behind the chosen Uri through the media store's DATA column.
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            if (c == null) {
                LogUtils.w(TAG, "从相册中获取图片失败，放弃本次操作");
            } else {
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                // Null when the cursor has no rows or no such column; uploadPotrail then drops the
                // request.
                String imagePath = (c.moveToFirst() && columnIndex >= 0) ? c.getString(columnIndex) : null;
                // The cursor is closed before the upload starts so it is not held open during the
                // network call.
                c.close();
                uploadPotrail(imagePath == null ? null : new File(imagePath));
            }
        }
    }

    private void updateMemberInfo(MemberInfoBean memberBean) {
        LogUtils.e(TAG, String.format("updateMemberInfo: memberBean = %s", memberBean));
        if (memberBean == null) {
            LogUtils.e(TAG, "updateMemberInfo: memberBean == null 放弃本次操作。");
        } else {
            String token = TntUtil.getToken(mContext);
            // The presenter sends the whole bean with the login token; the reply comes to
            // onUpdateMemberInfo.
            mPresenter.updateMemberInfo(token, memberBean);
        }
    }

    public void onUpdateMemberInfo(long memberId, ResponseMemberUpdate bean) {
        LogUtils.e(TAG, String.format("onUpdateMemberInfo: memberId = %d bean%s", memberId, bean));
        if (bean != null) {
            // A null reply is ignored silently; only errcode 0 counts as success.
            switch (bean.errcode) {
                case 0:
                    // On success the portrait is redrawn from mMemberBean, which after an upload
                    // already holds the new URL.
                    ImageLoader.getInstance().displayImage(mMemberBean.getPortraitUrl(), mIvPotrait, TntApplication.getMemberImageOptions());
                    break;
                default:
                    showToast(getString(R.string.save_fail));
                    break;
            }
        }
    }

    private void uploadPotrail(File potrailFile) {
        LogUtils.e(TAG, String.format("uploadPotrail: potrailFile = %s", potrailFile));
        // A missing path or a file that does not exist on disk ends the flow here with only a log
        // line.
        if (potrailFile == null || !potrailFile.exists()) {
            LogUtils.e(TAG, "取消上传头像: " + potrailFile);
        } else {
            String token = TntUtil.getToken(this);
            mPresenter.updateMemberPotrait(token, mMemberBean, potrailFile);
        }
    }

    public void onUpdateMemberPotrait(long memberId, ResponseUploadPic bean) {
        LogUtils.e(TAG, String.format("onUpdateMemberPotrait: memberId = %d ResponseUploadPic = %s", memberId, bean));
        if (bean != null) {
            switch (bean.errcode) {
                case 0:
                    // The portrait URL is stored on the bean and the member saved again, so the
                    // URL reaches the member record; other error codes are ignored.
                    mMemberBean.setPortraitUrl(bean.data.portraitUrl);
                    updateMemberInfo(mMemberBean);
                    break;
            }
        }
    }

    public void onDeletedMember(long memberId, ResponseFamilyRemoveFamilyBean bean) {
        LogUtils.e(TAG, "onDeletedMember: memberId = " + memberId + " bean = " + bean);
        if (bean != null) {
            switch (bean.errcode) {
                case 0:
                    // The bean is cleared first so the caller receives null through getResult,
                    // meaning the member is gone.
                    mMemberBean = null;
                    // Deleting one's own account leaves no family to manage, so the user is sent
                    // to ForceBindActivity and no result is set here.
                    if (TntUtil.getMineId(mContext) == memberId) {//删除的是自己
                        jump2Activity(ForceBindActivity.class);
                        finish();
                    } else {
                        setResultAndFinish(mMemberBean);
                    }
                    break;
                default:
                    showToast(getString(R.string.delete_fail));
                    break;
            }
        }
    }

    private void updateUiby(MemberInfoBean memberBean) {
        if (memberBean != null) {
            LogUtils.e(TAG, String.format("updateMemberInfo: memberBean = %s", memberBean));
            // The title is set only when there is a bean to show.
            mToolbar.getTitle().setText("个人信息");
            ImageLoader.getInstance().displayImage(memberBean.getPortraitUrl(), mIvPotrait, TntApplication.getMemberImageOptions());
            mEtName.setText(memberBean.getName());
            mEtNickname.setText(memberBean.getNickName());
            mEtPhone.setText(memberBean.getPhone());
            List<String> otherPhoneList = memberBean.getOtherPhoneList();
            // An empty or missing list leaves the other-phone views untouched.
            if (otherPhoneList != null && otherPhoneList.size() > 0) {
                mTvAddOtherPhone.setText("其他联系方式（可以为空）");
                // An empty first number shows the placeholder text instead of a blank row.
                if (otherPhoneList.get(0).equals("")) {
                    mOtherphone.setText("电话号码/短号/亲情号");
                } else {
                    mOtherphone.setText(otherPhoneList.get(0));
                }
                // With one number the second field is cleared; with two or more the first two are
                // shown and any further ones are not displayed.
                if (otherPhoneList.size() == 1) {
                    mEtOtherPhone1.setText(otherPhoneList.get(0));
                    mEtOtherPhone2.setText("");
                } else {
                    mEtOtherPhone1.setText(otherPhoneList.get(0));
                    mEtOtherPhone2.setText(otherPhoneList.get(1));
                }
            }
        }
    }

    private void setViewEnable(boolean enable) {
        mIvPotrait.setEnabled(enable);
        mEtName.setEnabled(enable);
        mEtNickname.setEnabled(enable);
        mEtPhone.setEnabled(enable);
        mTvAddOtherPhone.setEnabled(enable);
        mOtherPhonePanel.setEnabled(enable);
        mEtOtherPhone1.setEnabled(enable);
        mEtOtherPhone2.setEnabled(enable);
        mOtherphone.setEnabled(enable);
        // The save button is disabled whatever the flag says; saving is done through the field
        // editors instead.
        mBtnSave.setEnabled(false);
        // A read-only view offers deleting the member from the toolbar's right-hand text.
        if(!enable){
            mToolbar.getTvRight().setVisibility(View.VISIBLE);
            mToolbar.getTvRight().setText("删除");
            mToolbar.getTvRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "点击删除");
                    onClickDeleted(v);
                }
            });
        }
    }

    private void showOrHideOtherPhone() {
        // Any state other than GONE, including INVISIBLE, collapses to GONE; GONE opens to
        // VISIBLE.
        mOtherPhonePanel.setVisibility(mOtherPhonePanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    private void showPopu() {
        // The back key does not dismiss this sheet, but a touch outside it does; the first item
        // opens the camera and the second the gallery.
        new TalkPhotoDialog(this)
                .builder()
                .setTitle(getResources().getString(R.string.uploading_im))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.camera), TalkPhotoDialog.SheetItemColor.Blue,
                        new TalkPhotoDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                onClickTackPhoto();
                            }
                        }).addSheetItem(getResources().getString(R.string.photograph), TalkPhotoDialog.SheetItemColor.Blue,
                new TalkPhotoDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        onClickGrallry();
                    }
                }).show();
    }

    private String getDeletedMsgByFamilyState(FamilyBean familyBean) {
        String result = getString(R.string.delete_member_info);

        // Picks one of three messages, e.g. a null family or two members gives the plain delete
        // text; one member with no bound babies gives the last-member text; one member with two
        // babies gives the message that blocks deletion.
        if (familyBean != null && familyBean.getMemberCount() <= 1) {
            if (familyBean.getBindBabies() == null || familyBean.getBindBabies().size() <= 0) {
                result = getString(R.string.delete_last_member_in_family_info);
            } else {
                result = getString(R.string.the_last_member_only_unbind_all_babies_can_exit_this_family);
            }
        }

        return result;
    }


    public void successExit(ResponseExitBean exitBean) {
        // Local logout steps: clear cached login, stop push, close the socket, drop notifications
        // and mark the app logged out before leaving.
        loadingDialog.dismiss();
        showToast(getString(R.string.successed_exit));
                /*退出应用注销信息begin*/
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        PushUtils.stopPush(mContext);
        TntApplication.setLogin(false);
        SocketService.closeSocketService(mContext);
        NotificationUtil.cancelAllNoti(mContext);
        TntApplication.setLogin(false);
        TntApplication.appExit();
                /*退出应用注销信息end*/
        LogUtils.e(TAG, "jump2Activity(LoginActivity.class);");
        Intent intent=new Intent(this,LoginActivity.class);
        // The phone field's text is passed to the login screen under "usernum".
        intent.putExtra("usernum",mEtPhone.getText());
        startActivity(intent);
        finish();
    }

    public void failsExit(ResponseExitBean exitBean) {
        // Runs the same local logout as successExit even though the exit reply was a failure, then
        // opens the login screen without the phone number and without finishing here.
        loadingDialog.dismiss();
        /*退出应用注销信息begin*/
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        PushUtils.stopPush(mContext);
        SocketService.closeSocketService(mContext);
        NotificationUtil.cancelAllNoti(mContext);
        TntApplication.setLogin(false);
        TntApplication.appExit();
        /*退出应用注销信息end*/
        LogUtils.e(TAG, "jump2Activity(LoginActivity.class);");
        jump2Activity(LoginActivity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("tester销毁memberactivity");
    }
}
