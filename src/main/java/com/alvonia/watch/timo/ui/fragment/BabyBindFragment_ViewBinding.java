/*
 * Finds BabyBindFragment's grid and its three message layouts by id in the inflated root view and
 * stores them in the fragment's fields. unbind clears those fields again. Binding is one-shot:
 * after unbind the target is null, and a second unbind throws.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class BabyBindFragment_ViewBinding implements Unbinder {
  private BabyBindFragment target;

  @UiThread
  public BabyBindFragment_ViewBinding(BabyBindFragment target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and of this type; the quoted field name appears in the
    // exception thrown when the lookup fails.
    target.mRvBabys = Utils.findRequiredViewAsType(source, R.id.rv_babys, "field 'mRvBabys'", RecyclerView.class);
    target.mLayoutBabyHasBind = Utils.findRequiredViewAsType(source, R.id.layout_baby_has_bind, "field 'mLayoutBabyHasBind'", LinearLayout.class);
    target.mLayoutDeviceHasBind = Utils.findRequiredViewAsType(source, R.id.layout_device_has_bind, "field 'mLayoutDeviceHasBind'", LinearLayout.class);
    target.mLayoutDeviceQrCodeInvalid = Utils.findRequiredViewAsType(source, R.id.layout_device_qr_code_invalid, "field 'mLayoutDeviceQrCodeInvalid'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyBindFragment target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind call hits the guard above.
    this.target = null;

    target.mRvBabys = null;
    target.mLayoutBabyHasBind = null;
    target.mLayoutDeviceHasBind = null;
    target.mLayoutDeviceQrCodeInvalid = null;
  }
}
