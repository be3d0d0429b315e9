/*
 * Binds MemberEditFragment's @BindView fields to the views of its layout on construction, and sets
 * them back to null in unbind. Each lookup uses Utils.findRequiredViewAsType, which fails with an
 * error naming the field if the id is missing or the view has another type.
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

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;

public class MemberEditFragment_ViewBinding implements Unbinder {
  private MemberEditFragment target;

  @UiThread
  public MemberEditFragment_ViewBinding(MemberEditFragment target, View source) {
    this.target = target;

    // Lookups run in field order, so the first missing id stops construction at that field.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mTvName'", IconEditText.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", IconEditText.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mTvPhone'", IconEditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mTvAddOthers = Utils.findRequiredViewAsType(source, R.id.add_others_tv, "field 'mTvAddOthers'", TextView.class);
    target.mLlOtherPhone = Utils.findRequiredViewAsType(source, R.id.other_phone_ll, "field 'mLlOtherPhone'", LinearLayout.class);
    target.mEtOtherPhoneOne = Utils.findRequiredViewAsType(source, R.id.et_other_one, "field 'mEtOtherPhoneOne'", IconEditText.class);
    target.mEtOtherPhoneTwo = Utils.findRequiredViewAsType(source, R.id.et_other_two, "field 'mEtOtherPhoneTwo'", IconEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberEditFragment target = this.target;
    // Clearing target before the fields means a second unbind throws instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvNickName = null;
    target.mTvPhone = null;
    target.mBtnSave = null;
    target.mTvAddOthers = null;
    target.mLlOtherPhone = null;
    target.mEtOtherPhoneOne = null;
    target.mEtOtherPhoneTwo = null;
  }
}
