/*
 * Binds BabyAddActivity's eight @BindView fields by looking up each id under a root view and
 * casting the result to the field's type, and sets them all back to null on unbind. The
 * one-argument constructor uses the window's decor view as the root. Each lookup is required, so a
 * missing view or one of the wrong type fails at bind time, with the quoted field name in the
 * message. unbind can run only once per binding: it clears the stored target first, and a second
 * call throws IllegalStateException.
 */
package com.alvonia.watch.timo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.DeleteEditText;

/**
 * Keeps the activity only until unbind, so the binding does not hold the views afterwards.
 */
public class BabyAddActivity_ViewBinding implements Unbinder {
  private BabyAddActivity target;

  @UiThread
  public BabyAddActivity_ViewBinding(BabyAddActivity target) {
    // The decor view is the root of the whole window, so any of the activity's content views can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyAddActivity_ViewBinding(BabyAddActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the error raised when the view is missing or
    // has another type.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mRbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'mRbMale'", RadioButton.class);
    target.mRbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'mRbFemale'", RadioButton.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'mRgGender'", RadioGroup.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", DeleteEditText.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", DeleteEditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyAddActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mRbMale = null;
    target.mRbFemale = null;
    target.mRgGender = null;
    target.mEtName = null;
    target.mTvBirthday = null;
    target.mEtPhone = null;
    target.mBtnSave = null;
  }
}
