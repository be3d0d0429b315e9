/*
 * Shows one phone contact of the current baby so it can be added or edited. It starts in add mode:
 * the Save toolbar button is shown and the phone field may be prefilled from the host intent. When
 * a sticky EventContactEdit arrives, handlerEventContactEdit switches to edit mode and fills the
 * fields. It also locks the fields and hides Save and Delete unless the contact is marked
 * EDITABLE. Save validates the input and then asks the presenter to update or to add, depending on
 * mIsEdit. The presenter reports back through the public success and fail callbacks, which show a
 * toast and close the screen on success.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventContactEdit;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.ContactBean;
import com.alvonia.watch.timo.module.bean.ContactEditBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseContactAddBean;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.DeleteEditText;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsEditFragment extends BaseFragment<ContactEditPresenter> implements View.OnClickListener {
    @BindView(R.id.et_name)
    DeleteEditText mEtName;
    @BindView(R.id.et_phone)
    DeleteEditText mEtPhone;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.other_phone_layout)
    LinearLayout mLlOtherPhone;
    @BindView(R.id.add_others_tv)
    TextView mTvOther;
    @BindView(R.id.et_other_one)
    IconEditText mEtOtherPhoneOne;
    @BindView(R.id.et_other_two)
    IconEditText mEtOtherPhoneTwo;
    @BindView(R.id.other_phone)
    DeleteEditText mOtherPhone;

    /**
     * False until handlerEventContactEdit runs; onClickSave reads it to choose between
     * updateContact and addContact.
     */
    private boolean mIsEdit;
    /**
     * Set only by handlerEventContactEdit, so it stays null in add mode; delete and update both
     * read its id.
     */
    private ContactBean mContactBean;
    /**
     * The host activity's save view, fetched in initToolbar; it stays null when
     * getFunctionDetailsActivity returns null there.
     */
    private TextView toolbarTvRight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_add;
    }

    @Override
    public ContactEditPresenter bindPresenter() {
        return new ContactEditPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        // When the host intent carries a "bundle_data" bundle, the phone field is prefilled from
        // its INTERTOADDCONTANCTS entry; otherwise the field is cleared.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle_data");
        if (bundle != null) {
            LogUtils.e("devtag进来"+bundle.getString(InterceptcallingFragment.INTERTOADDCONTANCTS));
            mEtPhone.setText(bundle.getString(InterceptcallingFragment.INTERTOADDCONTANCTS));
        }else {
            mEtPhone.setText("");
        }
        mEtName.setText("");
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mBtnDelete.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here lets EventBus hand over a pending sticky EventContactEdit as soon as
        // the fragment starts.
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
        TntUtil.unregisterEventBus(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventContactEdit(EventContactEdit event) {
        LogUtils.e("devtag"+event.mContactBean.toString());
        // Removing the sticky event stops EventBus from delivering it again on the next
        // registration in onStart.
        TntUtil.removeStickyEvent(event);
        // Replaces the add-mode title that initToolbar set.
        TextView toolbarTvTitle = getFunctionDetailsActivity().getToolbarTvTitle();
        toolbarTvTitle.setText("修改电话联系人");

        mIsEdit = true;
        mContactBean = event.mContactBean;
        mEtName.setText(getShowName(mContactBean));
        mEtName.setSelection(mEtName.getText().length());
        mEtPhone.setText(mContactBean.phone);
        String otherOphone = mContactBean.otherPhone;
        // An empty value, or one containing the text "null", counts as having no other numbers and
        // hides the panel. The value is split on ";": "111;222" fills both icon fields with 111
        // and 222. mOtherPhone always gets the first part. With three or more parts the panel is
        // shown but nothing is filled.
        if (!TextUtils.isEmpty(otherOphone) && !otherOphone.contains("null")) {
            mLlOtherPhone.setVisibility(View.VISIBLE);
            String[] phone = otherOphone.split(";");
            if (phone.length==1){
                mEtOtherPhoneOne.setText(phone[0]);
                mOtherPhone.setText(phone[0]);
            }else if (phone.length==2){
                mEtOtherPhoneOne.setText(phone[0]);
                mEtOtherPhoneTwo.setText(phone[1]);
                mOtherPhone.setText(phone[0]);
            }

        } else {
            mLlOtherPhone.setVisibility(View.GONE);
        }
        Log.e("contact","hucontact=otherphone="+mContactBean.otherPhone);
        LogUtils.e("devtag进来111");
        // Only EDITABLE allows changes. Any other value makes every field read-only and hides
        // Save and Delete.
        if (event.mContactBean.isEdit ==ContactBean.EDITABLE) {
            LogUtils.e("devtag进来222");
            toolbarTvRight.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.VISIBLE);
            mLlOtherPhone.setVisibility(View.VISIBLE);
            mEtName.setEnabled(true);
            mEtPhone.setEnabled(true);
            mOtherPhone.setEnabled(true);
        } else {
            mEtName.setIsHideDelete(true);
            mEtPhone.setIsHideDelete(true);
            mOtherPhone.setIsHideDelete(true);
            mBtnDelete.setVisibility(View.GONE);
            toolbarTvRight.setVisibility(View.GONE);
            mEtName.setEnabled(false);
            mEtPhone.setEnabled(false);
            mOtherPhone.setEnabled(false);

            // This read-only branch checks only for null before splitting. With a single number it
            // also hides the second icon field.
            if (otherOphone != null){
                String[] phone = otherOphone.split(";");
                if (phone.length==1){
                    mOtherPhone.setText(phone[0]);
                    mEtOtherPhoneOne.setText(phone[0]);
                    mEtOtherPhoneOne.setEnabled(false);
                    mOtherPhone.setEnabled(false);
                    mEtOtherPhoneTwo.setVisibility(View.GONE);
                }else if (phone.length==2){
                    mEtOtherPhoneOne.setText(phone[0]);
                    mEtOtherPhoneTwo.setText(phone[1]);
                    mEtOtherPhoneOne.setEnabled(false);
                    mEtOtherPhoneTwo.setEnabled(false);
                }
            }
        }

    }

    /**
     * Picks the name to show: the contact's nickName if it is non-empty, else the cached member
     * name for contact.id, else the phone. For example, an empty nickName with no cached member
     * returns contact.phone.
     */
    private CharSequence getShowName(ContactBean contact) {
        if (contact == null) {
            return "";
        }
        if (TextUtils.isEmpty(contact.nickName)) {
            MemberInfoBean memberInfo = TntCacheUtil.get(mContext).getMemberInfo(contact.id);

            if (memberInfo == null) {
                return contact.phone;
            } else {
                return memberInfo.name;
            }

        } else {
            return contact.nickName;
        }
    }

    /**
     * Hooks the host toolbar's back icon and save view to this fragment's onClick, and sets the
     * add-mode title and the visible "保存" label. Nothing is set when the host is not a
     * FunctionDetailsActivity.
     */
    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView title = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            toolbarTvRight = activity.getSaveTvRight();
            toolbarTvRight.setOnClickListener(this);
            toolbarTvRight.setText("保存");
            toolbarTvRight.setVisibility(View.VISIBLE);
            if (title != null) {
                title.setText("添加电话联系人");
            }
        }
    }


    /**
     * Handles both this fragment's views and the host toolbar views registered in initToolbar.
     * Save is matched by R.id.toolbar_tx_ok.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the other-phone panel between visible and gone.
            case R.id.add_others_tv:
                if (mLlOtherPhone.getVisibility() == View.VISIBLE) {
                    mLlOtherPhone.setVisibility(View.GONE);
                } else {
                    mLlOtherPhone.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_delete:
                onClickDelete();
                break;
            case R.id.toolbar_iv_left:
                finish();
                break;
            case R.id.toolbar_tx_ok:
                onClickSave();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike onClickSave, this throws when there is no current baby instead of returning. Deletion
     * runs only after the user confirms in the dialog, and the result comes back through
     * onBabyDeleteContact.
     */
    private void onClickDelete() {
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (babyBean == null) {
            throw new NullPointerException("babyBean 为空");
        }
        showDialog(getString(R.string.reminder), getString(R.string.delete_confirm) + getString(R.string.contacter) + mContactBean.nickName + " ?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteContact(mContext, mContactBean.id);
            }
        }, null);
    }

    /**
     * Validation stops at the first failure, with a toast, in this order: name non-empty, phone
     * non-empty, phone valid. After that, each of the three optional number fields, if non-empty,
     * must pass TntUtil.isPhoneNumber. Nothing is sent when there is no current baby.
     */
    private void onClickSave() {
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (babyBean == null) {
            return;
        }
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String mOtherPhoneNum = mOtherPhone.getText().toString().trim();
        String otherPhone = null;
        String mEtOtherOne = mEtOtherPhoneOne.getText().toString().trim();
        String mEtOtherTwo = mEtOtherPhoneTwo.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.name_can_not_null));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_can_not_null));
            return;
        }
        if (!TntUtil.isPhoneNumber(phone)) {
            showToast(getString(R.string.please_enter_the_correct_number));
            return;
        }

        if (!TextUtils.isEmpty(mEtOtherOne)){
            if (!TntUtil.isPhoneNumber(mEtOtherOne)) {
                showToast(getString(R.string.please_enter_the_correct_number));
                return;
            }
        }
        if (!TextUtils.isEmpty(mEtOtherTwo)){
            if (!TntUtil.isPhoneNumber(mEtOtherTwo)) {
                showToast(getString(R.string.please_enter_the_correct_number));
                return;
            }
        }


        // The otherPhone value sent to the presenter comes from the mOtherPhone field's text; an
        // empty field sends an empty string.
        otherPhone = mOtherPhoneNum;
        if (!TextUtils.isEmpty(otherPhone)) {
            if (!TntUtil.isPhoneNumber(otherPhone)) {
                showToast(getString(R.string.please_enter_the_correct_number));
                return;
            }

        }

        // Edit mode keeps the existing contact's id and portraitId. Add mode goes through
        // addContact with the current baby's id.
        if (mIsEdit) {
            ContactEditBean bean = new ContactEditBean();
            bean.nickName = name;
            bean.phone = phone;
            bean.id = mContactBean.id;
            bean.portraitId = mContactBean.portraitId;
            bean.otherPhone = otherPhone;
            mPresenter.updateContact(mContext, bean);
        } else {
            Log.e("contact","hucontact=otherphone2="+otherPhone);
            addContact(babyBean, name, phone, otherPhone);

        }

    }

    /**
     * New contacts always get portraitId 0. The presenter's answer arrives through
     * addContactSuccess or addContactFail.
     */
    private void addContact(BabyBean babyBean, String name, String phone, String otherPhone) {
        ContactAddBean bean = new ContactAddBean();
        bean.nickName = name;
        bean.phone = phone;
        bean.portraitId = 0;
        bean.otherPhone = otherPhone;
        Log.e("contact", "addcontact=btn_fun_call_phone=" + phone);
        Log.e("contact", "addcontact=otherPhone=" + otherPhone);
        mPresenter.addContact(mContext, babyBean.id, bean);
    }

    public void addContactSuccess(ResponseContactAddBean result) {
        Log.e("contact","hucontact=addContactSuccess");
        showToast(getString(R.string.add_contact_success));
        finish();
    }

    /**
     * 添加电话联系人失败
     *
     * @param result 回调
     */
    public void addContactFail(ResponseContactAddBean result) {
        // A null result, or errcode 1004, shows nothing. 1111 and 1110 get specific toasts, 1113
        // calls tipBabyHasNoBindAndFinish, and any other code shows the generic add failure.
        if (result != null) {
            if (result.errcode != 1004) {
                if (result.errcode == 1111) {
                    showToast(getString(R.string.phone_has_in_contact_list));
                } else if (result.errcode == 1110) {
                    showToast(getString(R.string.phone_has_used));
                } else if (result.errcode == 1113) {
                    tipBabyHasNoBindAndFinish();
                } else {
                    showToast(getString(R.string.add_contact_fail));
                }
            }
        }
    }

    /**
     * 修改电话联系人成功
     *
     * @param result 回调
     */
    public void updateContactSuccess(final TntHttpUtils.ResponseBean result) {
        showToast(getString(R.string.edit_contact_success));
        finish();
    }

    /**
     * 删除电话联系人结果
     *
     * @param result 回调
     */
    public void onBabyDeleteContact(TntHttpUtils.ResponseBean result) {
        // errcode 0 is success and closes the screen; 1113 calls tipBabyHasNoBindAndFinish; any
        // other code shows the delete failure toast. A null result does nothing.
        if (result != null) {
            switch (result.errcode) {
                case 0:
                    showToast(getString(R.string.delete_contact_success));
                    finish();
                    break;
                case 1113:
                    tipBabyHasNoBindAndFinish();
                    break;
                default:
                    showToast(getString(R.string.delete_fail));
                    break;
            }
        }
    }

    /**
     * Uses the same errcode mapping as addContactFail; only the default toast differs, reporting
     * an update failure.
     */
    public void updateContactFail(TntHttpUtils.ResponseBean result) {
        if (result != null) {
            if (result.errcode != 1004) {
                if (result.errcode == 1111) {
                    showToast(getString(R.string.phone_has_in_contact_list));
                } else if (result.errcode == 1110) {
                    showToast(getString(R.string.phone_has_used));
                } else if (result.errcode == 1113) {
                    tipBabyHasNoBindAndFinish();
                } else {
                    showToast(getString(R.string.update_contact_fail));
                }
            }
        }
    }
}
