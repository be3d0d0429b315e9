/*
 * Binds SenceModelFragment's four layout views to its fields by id and clears them in unbind.
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong type. The toolbar
 * icon field is not set here.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class SenceModelFragment_ViewBinding implements Unbinder {
  private SenceModelFragment target;

  @UiThread
  public SenceModelFragment_ViewBinding(SenceModelFragment target, View source) {
    this.target = target;

    target.mRvSenceList = Utils.findRequiredViewAsType(source, R.id.rv_sence_list, "field 'mRvSenceList'", RecyclerView.class);
    target.mHaveDataLayout = Utils.findRequiredViewAsType(source, R.id.sence_have_data_layout, "field 'mHaveDataLayout'", LinearLayout.class);
    target.mFbAdd = Utils.findRequiredViewAsType(source, R.id.fb_add, "field 'mFbAdd'", ImageView.class);
    target.mLayoutSenceListNull = Utils.findRequiredViewAsType(source, R.id.layout_sence_list_null, "field 'mLayoutSenceListNull'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SenceModelFragment target = this.target;
    // Clearing target before nulling the fields makes any second unbind call throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSenceList = null;
    target.mHaveDataLayout = null;
    target.mFbAdd = null;
    target.mLayoutSenceListNull = null;
  }
}
