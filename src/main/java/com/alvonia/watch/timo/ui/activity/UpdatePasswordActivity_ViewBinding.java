/*
 * Fills the activity's annotated view fields by id from a root view, which is the window's decor
 * view by default, and sets them back to null on unbind. Each field is looked up as required and
 * with a fixed type.
 */
package com.alvonia.watch.timo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.TntToolbar;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // With no explicit source, views are looked up in the decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail with an error that names the
    // field.
    target.mTntToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTntToolbar'", TntToolbar.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mTvPhone'", TextView.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPassword'", EditText.class);
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'mEtNewPassword'", EditText.class);
    target.mEtNewPswComfirm = Utils.findRequiredViewAsType(source, R.id.et_psw_comfirm, "field 'mEtNewPswComfirm'", EditText.class);
    target.mBtnUpdatePassword = Utils.findRequiredViewAsType(source, R.id.btn_update_password, "field 'mBtnUpdatePassword'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTntToolbar = null;
    target.mTvPhone = null;
    target.mEtPassword = null;
    target.mEtNewPassword = null;
    target.mEtNewPswComfirm = null;
    target.mBtnUpdatePassword = null;
  }
}
