/*
 * Binds CallRecordFragment's four view fields by looking up their ids in the inflated view, and
 * clears them again on unbind. findRequiredViewAsType fails if a view is missing or of another
 * type, so the layout must contain every id with a matching widget class.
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

public class CallRecordFragment_ViewBinding implements Unbinder {
  private CallRecordFragment target;

  @UiThread
  public CallRecordFragment_ViewBinding(CallRecordFragment target, View source) {
    this.target = target;

    target.mRvCallRecord = Utils.findRequiredViewAsType(source, R.id.rv_call_record, "field 'mRvCallRecord'", RecyclerView.class);
    target.mLayoutCallRecord = Utils.findRequiredViewAsType(source, R.id.layout_call_record, "field 'mLayoutCallRecord'", LinearLayout.class);
    target.mLayoutNoCallRecord = Utils.findRequiredViewAsType(source, R.id.layout_no_call_record, "field 'mLayoutNoCallRecord'", RelativeLayout.class);
    target.mIvBad = Utils.findRequiredViewAsType(source, R.id.iv_bad, "field 'mIvBad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRecordFragment target = this.target;
    // Unbind works once: the target is cleared on the next line, so a second call throws instead
    // of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment must not touch these views after unbind.
    target.mRvCallRecord = null;
    target.mLayoutCallRecord = null;
    target.mLayoutNoCallRecord = null;
    target.mIvBad = null;
  }
}
