package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.DeleteEditText;

public class JoinFamilyFragment_ViewBinding implements Unbinder {
  private JoinFamilyFragment target;

  @UiThread
  public JoinFamilyFragment_ViewBinding(JoinFamilyFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The view must be a DeleteEditText, or binding throws.
    target.mEtInvitedCode = Utils.findRequiredViewAsType(source, R.id.et_invited_code, "field 'mEtInvitedCode'", DeleteEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinFamilyFragment target = this.target;
    // Second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtInvitedCode = null;
  }
}
