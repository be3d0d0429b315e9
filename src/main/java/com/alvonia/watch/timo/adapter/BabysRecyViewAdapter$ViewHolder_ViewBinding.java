/*
 * Finds the circular baby icon of one row by id and stores it in a
 * BabysRecyViewAdapter.ViewHolder. unbind nulls the icon and may run only once, because a second
 * call finds the target already cleared and throws.
 */
package com.alvonia.watch.timo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;

public class BabysRecyViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BabysRecyViewAdapter.ViewHolder target;

  @UiThread
  public BabysRecyViewAdapter$ViewHolder_ViewBinding(BabysRecyViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.baby_icon, "field 'ivIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabysRecyViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
  }
}
