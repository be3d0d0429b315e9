/*
 * Finds FamilyFragment's three RecyclerViews by id and assigns them to its fields;
 * findRequiredViewAsType throws if an id is missing or the view has another type.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class FamilyFragment_ViewBinding implements Unbinder {
  private FamilyFragment target;

  @UiThread
  public FamilyFragment_ViewBinding(FamilyFragment target, View source) {
    this.target = target;

    target.mRvBabys = Utils.findRequiredViewAsType(source, R.id.rv_babys, "field 'mRvBabys'", RecyclerView.class);
    target.mRvSpv = Utils.findRequiredViewAsType(source, R.id.rv_spv, "field 'mRvSpv'", RecyclerView.class);
    target.mRvGuest = Utils.findRequiredViewAsType(source, R.id.rv_guest, "field 'mRvGuest'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws; afterwards the fragment's
    // three view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBabys = null;
    target.mRvSpv = null;
    target.mRvGuest = null;
  }
}
