/*
 * Shows one contact's name, phone number and up to two other numbers, passed in as a serialized
 * ContactBean through newIntentKey. The bean is read in onCreate, and onInitWidget then fills the
 * toolbar title and the fields from it. The bean's edit flag decides whether the fields, the
 * delete icon and the save button are usable. Clicks are routed through onClick to one handler per
 * view, and the add-others label shows or hides the other-numbers panel.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.ContactBean;
import com.alvonia.watch.timo.presenter.ContactEditActivityPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;
import com.alvonia.watch.timo.utils.LogUtils;

import java.util.List;

/**
 *
 * 通讯录个人信息Activity
 */
public class ContactsEditActivity extends BaseActivity<ContactEditActivityPresenter> implements View.OnClickListener {
    private static final String TAG = ContactsEditActivity.class.getSimpleName();
    private static final String KEY_CONTACT = "contact";
    private TntToolbar mToolbar;
    private ImageView mIvPotrait;
    private IconEditText mEtName;
    private IconEditText mEtPhone;
    private TextView mAddOthersTv;
    private View mOtherPhonePanel;
    private IconEditText mEtOther1;
    private IconEditText mEtOther2;
    private View mBtnSave;
    private ContactBean mContactBean;


    /**
     * The bean goes in as a Serializable extra under KEY_CONTACT, the same key onCreate reads
     * back.
     */
    public static Intent newIntentKey(Context context, ContactBean contactBean) {

        Intent i = new Intent(context,ContactsEditActivity.class);
        i.putExtra( KEY_CONTACT, contactBean );
        return  i;
    }

    @Override
    public ContactEditActivityPresenter bindPresenter() {
        return new ContactEditActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_edit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bean is read before super.onCreate is called; initToolbar and initView, run from
        // onInitWidget, both depend on it and skip their work when it is null.
        mContactBean = (ContactBean) getIntent().getSerializableExtra(KEY_CONTACT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);
        findView();
        initToolbar();
        initView();
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mIvPotrait.setOnClickListener(this);
        mAddOthersTv.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    private void findView() {
        mToolbar = (TntToolbar) findViewById(R.id.toolbar);

        mIvPotrait = (ImageView) findViewById(R.id.iv_potrait);
        mEtName = (IconEditText) findViewById(R.id.et_name);
        mEtPhone = (IconEditText) findViewById(R.id.et_phone);
        mAddOthersTv = (TextView) findViewById(R.id.add_others_tv);
        mOtherPhonePanel = findViewById(R.id.other_phone_ll);
        mEtOther1 = (IconEditText) findViewById(R.id.et_other_one);
        mEtOther2 = (IconEditText) findViewById(R.id.et_other_two);
        mBtnSave = findViewById(R.id.btn_save);

    }

    private void initToolbar() {
        if (mContactBean != null) {
            String name = mContactBean.getNickName();
            // The title falls back to the phone number when the nickname is null or empty;
            // initView applies the same fallback to the name field.
            mToolbar.getTitle().setText(TextUtils.isEmpty(name) ? mContactBean.getPhone() : name);
            // The delete icon is shown only for editable contacts; setViewEnable, called later
            // from initView, sets its visibility again from the same flag.
            if (mContactBean.isEdit()) {
                mToolbar.getIvRight().setVisibility(View.VISIBLE);
                mToolbar.getIvRight().setImageResource(R.mipmap.icon_delete);
                // The listener is set on the right icon, not the whole toolbar, so only a tap on
                // the icon reaches onClickDelete.
                mToolbar.getIvRight().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDelete(v);
                    }
                });
            }
        }
    }

    private void initView() {

        if (mContactBean != null) {

            // For a read-only contact this disables every input and also hides the right toolbar
            // icon and the save button.
            setViewEnable(mContactBean.isEdit());

            String name = mContactBean.getNickName();
            mEtName.setText(TextUtils.isEmpty(name) ? mContactBean.getPhone() : name);
            mEtPhone.setText(mContactBean.getPhone());

            // At most the first two other numbers are shown; with exactly one, the second field is
            // cleared. For a null or empty list, the panel and its label are left unchanged.
            List<String> otherPhones = mContactBean.getOtherPhoneList();
            if (otherPhones != null && otherPhones.size() > 0) {
                mAddOthersTv.setText("其他联系方式（可以为空）");
                mOtherPhonePanel.setVisibility(View.VISIBLE);
                if (otherPhones.size() == 1) {
                    mEtOther1.setText(otherPhones.get(0));
                    mEtOther2.setText(null);
                } else {
                    mEtOther1.setText(otherPhones.get(0));
                    mEtOther2.setText(otherPhones.get(1));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views registered in onInitListener; the toolbar
        // delete icon has its own listener and never reaches here.
        switch (v.getId()) {
            case R.id.iv_potrait:
                LogUtils.d(TAG, "点击 头像");
                onClickPotrait(v);
                break;
            case R.id.add_others_tv:
                LogUtils.d(TAG, "点击 其他号码");
                onClickAddOtherPhone(v);
                break;
            case R.id.btn_save:
                LogUtils.d(TAG, "点击 保存");
                onClickSave(v);
                break;
            default:
                break;
        }
    }

    private void onClickPotrait(View v) {
    }


    private void onClickAddOtherPhone(View v) {
        switchOtherPhonePanel();
    }

    private void onClickSave(View v) {
    }

    private void onClickDelete(View v) {
    }

    /**
     * Toggles between VISIBLE and GONE; a panel that is INVISIBLE counts as hidden and becomes
     * visible.
     */
    private void switchOtherPhonePanel() {
        if (mOtherPhonePanel.getVisibility() == View.VISIBLE) {
            mOtherPhonePanel.setVisibility(View.GONE);
        } else {
            mOtherPhonePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One flag controls every input plus the delete icon and the save button, so an editable
     * contact gets both actions and a read-only one gets neither.
     */
    private void setViewEnable(boolean enabled) {
        mIvPotrait.setEnabled(enabled);
        mEtName.setEnabled(enabled);
        mEtPhone.setEnabled(enabled);
        mEtOther1.setEnabled(enabled);
        mEtOther2.setEnabled(enabled);
        mToolbar.getIvRight().setVisibility( enabled ? View.VISIBLE : View.GONE );
        mBtnSave.setVisibility( enabled ? View.VISIBLE : View.GONE );
    }
}
