/*
 * Connects one row's views to the fields of InterceCallNumAdapter.ViewHolder, and later releases
 * them. The constructor looks up each view by its id in the row and stores it on the holder.
 * unbind clears those references and may run only once per binding.
 */
package com.alvonia.watch.timo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class InterceCallNumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InterceCallNumAdapter.ViewHolder target;

  @UiThread
  public InterceCallNumAdapter$ViewHolder_ViewBinding(InterceCallNumAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.igAdd = Utils.findRequiredViewAsType(source, R.id.interce_add_contact, "field 'igAdd'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.interce_num_tx, "field 'tvNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.interce_time_tx, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterceCallNumAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igAdd = null;
    target.tvNum = null;
    target.tvTime = null;
  }
}
