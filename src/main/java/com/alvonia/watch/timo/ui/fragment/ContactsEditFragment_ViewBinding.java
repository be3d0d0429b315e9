/*
 * Binds the @BindView fields of ContactsEditFragment: the constructor looks up each view id in the
 * inflated source view, checks its type and assigns it to the fragment. unbind clears them again.
 * Every lookup is required, so a missing or wrongly typed view makes the constructor throw.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.DeleteEditText;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;

public class ContactsEditFragment_ViewBinding implements Unbinder {
    private ContactsEditFragment target;

    @UiThread
    public ContactsEditFragment_ViewBinding(ContactsEditFragment target, View source) {
        this.target = target;
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", DeleteEditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", DeleteEditText.class);
        target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        target.mTvOther = Utils.findRequiredViewAsType(source, R.id.add_others_tv, "field 'mTvOther'", TextView.class);
        target.mLlOtherPhone = Utils.findRequiredViewAsType(source, R.id.other_phone_layout, "field 'mLlOtherPhone'", LinearLayout.class);
        target.mEtOtherPhoneOne = Utils.findRequiredViewAsType(source, R.id.et_other_one, "field 'mEtOtherPhoneOne'", IconEditText.class);
        target.mEtOtherPhoneTwo = Utils.findRequiredViewAsType(source, R.id.et_other_two, "field 'mEtOtherPhoneTwo'", IconEditText.class);
        target.mOtherPhone = Utils.findRequiredViewAsType(source, R.id.other_phone, "field 'mOtherPhone'", DeleteEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsEditFragment target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtName = null;
        target.mEtPhone = null;
        target.mBtnDelete = null;
        target.mTvOther = null;
        target.mLlOtherPhone = null;
        target.mEtOtherPhoneOne = null;
        target.mEtOtherPhoneTwo = null;
        target.mOtherPhone = null;
    }
}
