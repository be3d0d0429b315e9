/*
 * Binds BabyInfoFragment's annotated view fields and click handlers to the inflated layout, and
 * undoes that binding. The constructor looks up each required view by id, casts it, and stores it
 * in the fragment's field. The four clickable views get debouncing listeners that forward to the
 * fragment's onClick. Those views are also kept here so unbind can clear their listeners after
 * nulling the fragment's fields.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;

public class BabyInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Nulling it is what makes a second unbind fail.
   */
  private BabyInfoFragment target;

  /**
   * Kept only so unbind can detach the click listeners it set.
   */
  private View ivIconView;
  private View tvBirthdayView;
  private View btnSaveView;
  private View addOthersTvView;

  /**
   * Must run on the UI thread. findRequiredView throws if an id is missing from the layout, and
   * the description string names the field in that error.
   */
  @UiThread
  public BabyInfoFragment_ViewBinding(final BabyInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onClick'");
    target.mIvIcon = Utils.castView(view, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    ivIconView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to the
    // fragment's shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field bindings with no click handler; the gender listener is attached later by the
    // fragment itself.
    target.mRbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'mRbMale'", RadioButton.class);
    target.mRbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'mRbFemale'", RadioButton.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'mRgGender'", RadioGroup.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday' and method 'onClick'");
    target.mTvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_others_tv, "field 'mTvAddOthers' and method 'onClick'");
    target.mTvAddOthers = Utils.castView(view, R.id.add_others_tv, "field 'mTvAddOthers'", TextView.class);
    addOthersTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlOtherPhone = Utils.findRequiredViewAsType(source, R.id.other_phone_ll, "field 'mLlOtherPhone'", LinearLayout.class);
    target.mEtOtherPhoneOne = Utils.findRequiredViewAsType(source, R.id.et_other_one, "field 'mEtOtherPhoneOne'", IconEditText.class);
    target.mEtOtherPhoneTwo = Utils.findRequiredViewAsType(source, R.id.et_other_two, "field 'mEtOtherPhoneTwo'", IconEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoFragment target = this.target;
    // Guards against double unbinding.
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
    target.mTvAddOthers = null;
    target.mLlOtherPhone = null;
    target.mEtOtherPhoneOne = null;
    target.mEtOtherPhoneTwo = null;

    // Detaching the listeners drops their references to the fragment, so the views no longer hold
    // it after unbinding.
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    addOthersTvView.setOnClickListener(null);
    addOthersTvView = null;
  }
}
