/*
 * Collects the member's name and family role plus an optional portrait, saves them through
 * UserInfoPresenter, and handles the results in its public onUpdateMemberPotrait,
 * onUpdateMemberInfo and onGetMember methods. The member record is read from HttpCacheManager
 * during widget setup and edited in place by both flows. Saving validates the form, copies the
 * fields into that record and sends it; on errcode 0 the presenter's cacheMemberInfo is called,
 * and onGetMemberSuccess then caches the returned member, opens ForceBindActivity and finishes. A
 * portrait comes from the camera as a file under TAKE_PICTURE_DIR or from the gallery as a
 * MediaStore path; onActivityResult routes either to uploadPotrail, and a successful upload shows
 * the new image URL.
 */
package com.alvonia.watch.timo.ui.activity.loginregist;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.activity.UserInfoPresenter;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.base.PassBackActivity;
import com.alvonia.watch.timo.ui.dialog.easydialog.EasyDialog;
import com.alvonia.watch.timo.ui.dialog.easydialog.IDialogContentListener;
import com.alvonia.watch.timo.ui.dialog.easydialog.IEasyDialog;
import com.alvonia.watch.timo.ui.dialog.easydialog.IViewHolder;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.CameraUtil;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TalkPhotoDialog;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends PassBackActivity<UserInfoPresenter> implements View.OnClickListener
{

    /**
     * Tapping the header row opens the portrait source sheet.
     */
    @BindView(R.id.write_info_head_layout)
    RelativeLayout mHeadReLyout;
    @BindView(R.id.toolbar_iv_left)
    ImageView mToolbarIvLeft;
    @BindView(R.id.write_info_icon)
    ImageView mIcon;
    @BindView(R.id.write_info_name)
    EditText mName;
    @BindView(R.id.write_info_type)
    EditText mType;
    @BindView(R.id.write_info_join)
    ImageView mJoin;

    /**
     * 拍照/相册调用相机/相册返回码
     */
    private static final int REQ_CODE_GET_IMAGE_FORM_CAMERA_666 = 666;
    /**
     * Request codes matched in onActivityResult to pick the camera or gallery handler.
     */
    private static final int REQ_CODE_GET_IMAGE_FORM_GALLARY_999 = 999;

    /**
     * Chosen before the camera opens and read when it returns, so it is written to the instance
     * state in case the activity is recreated in between.
     */
    private File savePath; // 保存图路径
    private static final String KEY_SAVE_PATH = "key_save_path";

    /**
     * 照片最终都会保存在该包下
     */
    private static File TAKE_PICTURE_DIR
            = new File(Environment.getExternalStorageDirectory(), "images");


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_write_info;
    }

    @Override
    public UserInfoPresenter bindPresenter()
    {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Null until a photo is requested; no key is stored then, and onInitWidget leaves savePath
        // null.
        if (savePath != null)
        {
            outState.putString(KEY_SAVE_PATH, savePath.getAbsolutePath());
        }
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState)
    {
        super.onInitWidget(savedInstanceState);
        // Restores the pending camera path so handlerTakePicFromCamera can still find the photo
        // after recreation.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_SAVE_PATH) != null)
        {
            savePath = new File(savedInstanceState.getString(KEY_SAVE_PATH));
        }
        TntToolbar toolbar = (TntToolbar) findViewById(R.id.toolbar);
        toolbar.getIvLeft().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        toolbar.getTitle().setText(getString(R.string.please_write_info));
        // Every later save and portrait upload edits and sends this same object.
        mMemberBean = HttpCacheManager.getInstance(this).getMineInfo();
        LogUtils.e("zexiong"+mMemberBean.toString());
    }

    @Override
    protected void onInitListener()
    {
        super.onInitListener();
        mHeadReLyout.setOnClickListener(this);
        mJoin.setOnClickListener(this);
        mToolbarIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Also receives the tv_photograph, tv_album_select and bt_cancel clicks that
        // newPotraitPickDialog routes to this activity.
        switch (view.getId())
        {
            case R.id.write_info_head_layout:
                onClickPotrait(view);
                break;
            case R.id.write_info_join:
                onCLickSave(view);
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
                break;
            case R.id.toolbar_iv_left:
                LogUtils.i(TAG, "点击返回键", null);
                onClickKeyBack();
                break;
        }
    }

    /**
     * 保存信息
     *
     * @param v
     */
    private void onCLickSave(View v)
    {
        String nameStr = mName.getText().toString().trim();
        String familyRole = mType.getText().toString().trim();
        // The phone comes from the stored account, not from the form.
        String phoneStr = TntUtil.getMinePhone(mContext);
        // Checked in order, so with both fields blank only the name toast appears; spaces-only
        // input counts as blank because of trim.
        if (TextUtils.isEmpty(nameStr))
        {
            showToast("名字不能为空");
        } else if (TextUtils.isEmpty(familyRole))
        {
            showToast("家庭角色不能为空");
        } else
        {
            // Each save replaces the other phones with an empty list.
            List<String> otherPhones=new ArrayList<String>();
            mMemberBean.setName(nameStr);
            // The family role is stored as the nickname.
            mMemberBean.setNickName(familyRole);
            mMemberBean.setPhone(phoneStr);
            mMemberBean.setOtherPhones(otherPhones);
            LogUtils.e("=="+mMemberBean.toString());
            updateMemberInfo(mMemberBean);
        }
    }

    /**
     * 拍照修改头像
     */
    private void onClickTackPhoto()
    {
        if (!TAKE_PICTURE_DIR.exists())
        {
            TAKE_PICTURE_DIR.mkdirs();
        }

        // A millisecond timestamp name keeps successive shots from overwriting one another.
        savePath = new File(TAKE_PICTURE_DIR, System.currentTimeMillis() + ".jpg");
        // The camera writes to this path; its result is later read from savePath rather than from
        // the returned intent.
        CameraUtil.openCamera(UserInfoActivity.this, savePath.getAbsolutePath(), REQ_CODE_GET_IMAGE_FORM_CAMERA_666);
    }

    /**
     * 系统相册
     */
    private void onClickGrallry()
    {
        // The pick returns a content URI, which handlerTackPicFromGallary resolves to a file path.
        Intent album_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(album_intent, REQ_CODE_GET_IMAGE_FORM_GALLARY_999);
    }

    private void onClickPotrait(View v)
    {
        LogUtils.e(TAG, "onClickPotrait");
        // Its two items run the same handlers as the tv_photograph and tv_album_select buttons.
        new TalkPhotoDialog(this).builder()
                .setTitle(getResources().getString(R.string.uploading_im))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.camera), TalkPhotoDialog.SheetItemColor.Blue, new TalkPhotoDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        onClickTackPhoto();
                    }
                })
                .addSheetItem(getResources().getString(R.string.photograph), TalkPhotoDialog.SheetItemColor.Blue, new TalkPhotoDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        onClickGrallry();
                    }
                })
                .show();
    }

    /**
     * Builds a full-width sheet at the bottom whose three buttons send their clicks to this
     * activity's onClick.
     */
    private IEasyDialog newPotraitPickDialog()
    {
        return EasyDialog.newDialog(R.layout.dialog_selected_pic)
                .setGravity(Gravity.BOTTOM)
                .setContentListener(new IDialogContentListener()
                {
                    @Override
                    public void bindView(IEasyDialog dialog, IViewHolder viewHolder)
                    {
                        viewHolder.setOnClickListener(UserInfoActivity.this, R.id.tv_photograph, R.id.tv_album_select, R.id.bt_cancel);
                    }
                })
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    //intent 返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, String.format("onActivityResult: requestCode = %d resultCode = %d", requestCode, resultCode));
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) //如果resultCode是OK说明确定了才拍照
        {
            switch (requestCode)
            {
                case REQ_CODE_GET_IMAGE_FORM_CAMERA_666:
                    handlerTakePicFromCamera(data);
                    break;
                case REQ_CODE_GET_IMAGE_FORM_GALLARY_999:
                    handlerTackPicFromGallary(data);
                    break;
            }
        }
    }

    /**
     * 处理相机返回
     *
     * @param data
     */
    private void handlerTakePicFromCamera(Intent data)
    {
        LogUtils.e(TAG, "handlerTakePicFromCamera");
        // The photo is read from savePath; uploadPotrail skips it if the camera left no file
        // there.
        uploadPotrail(savePath);
    }

    /**
     * 相册返回
     *
     * @param data
     */
    private void handlerTackPicFromGallary(Intent data)
    {
        LogUtils.e("handlerTackPicFromGallary");
        if (data == null)
        {
            LogUtils.e("handlerTackPicFromGallary Intent data == null ，放弃处理。");
            return;
        }
        Uri selectedImage = data.getData(); //获取系统返回的照片的Uri
        String[] filePathColumns = {MediaStore.Images.Media.DATA};

        // Queries the DATA column, the file path of the picked image.
        Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);

        // A null cursor ends the pick without an upload.
        if (c == null)
        {
            LogUtils.w(TAG, "从相册中获取图片失败，放弃本次操作");
            return;
        }

        // A cursor with no rows or a null DATA value yields no path, and the pick is then ignored.
        boolean hasRow = c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePathColumns[0]);
        String imagePath = hasRow ? c.getString(columnIndex) : null;
        c.close();
        // A null path becomes a null file, which uploadPotrail treats like a cancelled pick.
        uploadPotrail(imagePath == null ? null : new File(imagePath));
    }

    /**
     * The cached member loaded in onInitWidget, shared by the save and portrait flows; changes
     * stay in this object until a save sends them.
     */
    private MemberInfoBean mMemberBean;

    /**
     * 上传头像
     *
     * @param potrailFile
     */
    private void uploadPotrail(File potrailFile)
    {
        LogUtils.e(TAG, String.format("uploadPotrail: potrailFile = %s", potrailFile));
        // The file must exist, which also covers a camera that reported OK without writing the
        // photo.
        boolean result = potrailFile != null && potrailFile.exists();
        if (!result)
        {
            LogUtils.e(TAG, "取消上传头像: " + potrailFile);
            return;
        }
        String token = TntUtil.getToken(this);

        mPresenter.updateMemberPotrait(token, mMemberBean, potrailFile);
    }

    public void onUpdateMemberPotrait(long memberId, ResponseUploadPic bean)
    {
        LogUtils.e(TAG, String.format("onUpdateMemberPotrait: memberId = %d ResponseUploadPic = %s", memberId, bean));
        // Only errcode 0 updates the bean's portrait URL and the avatar; any other code or a null
        // response leaves both unchanged.
        if (bean != null)
        {
            switch (bean.errcode)
            {
                case 0:
                    mMemberBean.setPortraitUrl(bean.data.portraitUrl);
                    // Shown from the URL now stored in the bean, so a later save sends the same
                    // portrait.
                    ImageLoader.getInstance().displayImage(mMemberBean.getPortraitUrl(), mIcon, TntApplication.getMemberImageOptions());
                    break;
            }
        }

    }

    private void updateMemberInfo(MemberInfoBean memberBean)
    {
        // Dismissed in onUpdateMemberInfo on an error code, or later in onGetMemberSuccess or
        // onGetMemberFails.
        loadingDialog.show();
        LogUtils.e(TAG, String.format("updateMemberInfo: memberBean = %s", memberBean));
        if (memberBean == null)
        {
            LogUtils.e(TAG, "updateMemberInfo: memberBean == null 放弃本次操作。");
            return;
        }
        String token = TntUtil.getToken(mContext);
        mPresenter.updateMemberInfo(token, memberBean);
    }

    public void onUpdateMemberInfo(long memberId, ResponseMemberUpdate bean)
    {
        LogUtils.e(TAG, String.format("onUpdateMemberInfo: memberId = %d bean%s", memberId, bean));
        if (bean != null)
        {
            switch (bean.errcode)
            {
                // Success is not shown yet: cacheMemberInfo runs first, and the toast and
                // navigation wait for onGetMemberSuccess.
                case 0:
                    String token = TntUtil.getToken(mContext);
                    mPresenter.cacheMemberInfo(mContext,token);
                    break;
                default:
                    // Any non-zero errcode closes the dialog and reports the failure, leaving the
                    // form as typed.
                    loadingDialog.dismiss();
                    showToast(getString(R.string.save_fail));
                    break;
            }
        }

    }
    public void onGetMemberSuccess(ResponseGetMemberInfoBean bean){
        loadingDialog.dismiss();
        // Caches the returned member data under member_info before leaving the screen.
        TntCacheUtil.get(mContext).put("member_info", bean.data);
        showToast("保存成功");
        // Finishing right after the jump keeps this screen off the back stack.
        jump2Activity(ForceBindActivity.class);
        finish();
    }

    public void onGetMemberFails(ResponseGetMemberInfoBean bean){
        loadingDialog.dismiss();
        showToast("");
    }
}
