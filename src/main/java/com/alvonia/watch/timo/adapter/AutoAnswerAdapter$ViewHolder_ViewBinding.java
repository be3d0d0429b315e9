/*
 * Finds the add icon and the number and time texts of one auto-answer row by id and stores them in
 * an AutoAnswerAdapter.ViewHolder, then nulls those fields when unbound. Each lookup fails at once
 * if its view is missing or has another type.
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

public class AutoAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoAnswerAdapter.ViewHolder target;

  @UiThread
  public AutoAnswerAdapter$ViewHolder_ViewBinding(AutoAnswerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.igAdd = Utils.findRequiredViewAsType(source, R.id.interce_add_contact, "field 'igAdd'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.interce_num_tx, "field 'tvNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.interce_time_tx, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoAnswerAdapter.ViewHolder target = this.target;
    // unbind may run only once. After the first call the target is null, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igAdd = null;
    target.tvNum = null;
    target.tvTime = null;
  }
}
