/*
 * Edits one member field chosen by the COMEFROM extra: CHANGENAME, CHANGENICKNAME, or anything
 * else, which means the other phone. The member arrives as a sticky EventMemberEdit once the
 * activity registers with the event bus in onInitWidget, and the starting text comes in the DATA
 * extra. Save clones the member, changes the one field and sends the copy to the presenter.
 * onUpdateMemberInfo returns the copy to the caller in CHANGENDATA only when the reply has errcode
 * 0.
 */
package com.alvonia.watch.timo.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventMemberEdit;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberUpdate;
import com.alvonia.watch.timo.presenter.UserInfoEditActivityPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.TntUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one field of the own profile (name, family role or other phone, by COMEFROM); the member
 * comes in the sticky EventMemberEdit, the saved copy goes back in CHANGENDATA.
 */
public class UserInfoEditAllActivity extends BaseActivity<UserInfoEditActivityPresenter> {
    /**
     * Extra keys: DATA holds the text shown at start, COMEFROM picks the field, CHANGENDATA
     * carries the saved member back.
     */
    public static final String DATA = "data";
    public static final String COMEFROM = "come_from";
    public static final String CHANGENDATA = "change_data";
    /**
     * Possible values of the COMEFROM extra.
     */
    public static final String CHANGENAME = "change_name";
    public static final String CHANGENICKNAME = "change_nick_name";
    public static final String CHANGENIOTHERPHONE = "change_other_phone";

    private EditText mEtContent;
    private String mComeFrom;
    /**
     * Member as received from the sticky event; edits never touch it.
     */
    private MemberInfoBean mMemberBean;
    /**
     * Copy sent to the server, kept so it can be returned when the update succeeds.
     */
    private MemberInfoBean mEdited;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit_all;
    }

    @Override
    public UserInfoEditActivityPresenter bindPresenter() {
        return new UserInfoEditActivityPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        // Registering here makes the bus deliver the sticky EventMemberEdit, which fills
        // mMemberBean before any save.
        TntUtil.registerEventBus(this);
        mComeFrom = getIntent().getStringExtra(COMEFROM);
        // A missing or unknown COMEFROM falls to the other-phone title; for example, null gives
        // mine_edit_other_phone, matching the else branch in onClickSave.
        int title = CHANGENAME.equals(mComeFrom) ? R.string.mine_edit_name
                : CHANGENICKNAME.equals(mComeFrom) ? R.string.mine_edit_family_role : R.string.mine_edit_other_phone;
        setMyTitle(getString(title)).setTextOk(getString(R.string.mine_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave();
            }
        });
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContent.setText(getIntent().getStringExtra(DATA));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMemberEdit(EventMemberEdit event) {
        // Removing the sticky event after use keeps a later registration from being handed this
        // same member.
        mMemberBean = event.mBean;
        TntUtil.removeStickyEvent(event);
    }

    private void onClickSave() {
        String text = getText(mEtContent);
        // Without a member from the event the tap does nothing, not even a message.
        if (mMemberBean == null) {
            return;
        }
        // Editing a clone leaves mMemberBean as it was if the save fails.
        mEdited = mMemberBean.clone();
        if (CHANGENAME.equals(mComeFrom)) {
            if (TextUtils.isEmpty(text)) {
                showToast(getString(R.string.name_can_not_null));
                return;
            }
            mEdited.setName(text);
        } else if (CHANGENICKNAME.equals(mComeFrom)) {
            if (TextUtils.isEmpty(text)) {
                showToast(getString(R.string.nick_name_can_not_null));
                return;
            }
            mEdited.setNickName(text);
        } else {
            // No empty check here: the trimmed text, even an empty one, becomes the only entry of
            // a new list.
            List<String> otherPhones = new ArrayList<>();
            otherPhones.add(text);
            mEdited.setOtherPhones(otherPhones);
        }
        // The reply comes back through onUpdateMemberInfo.
        mPresenter.updateMemberInfo(TntUtil.getToken(mContext), mEdited);
    }

    public void onUpdateMemberInfo(long memberId, ResponseMemberUpdate bean) {
        // A null reply or any non-zero errcode counts as failure, and the screen stays open for
        // another try.
        if (bean != null && bean.errcode == 0) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(CHANGENDATA, mEdited));
            finish();
        } else {
            showToast(getString(R.string.save_fail));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in onInitWidget.
        TntUtil.unregisterEventBus(this);
        super.onDestroy();
    }
}
