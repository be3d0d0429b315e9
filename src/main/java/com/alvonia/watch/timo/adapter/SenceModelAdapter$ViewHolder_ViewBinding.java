/*
 * Looks up the time, mode and days text views and the slide switch of a scene row by id and stores
 * them in a SenceModelAdapter.ViewHolder; unbind sets them back to null.
 */
package com.alvonia.watch.timo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leaking.slideswitch.SlideSwitch;
import com.alvonia.watch.timo.R;

public class SenceModelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SenceModelAdapter.ViewHolder target;

  @UiThread
  public SenceModelAdapter$ViewHolder_ViewBinding(SenceModelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvSence = Utils.findRequiredViewAsType(source, R.id.tv_sence, "field 'mTvSence'", TextView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
    // Throws if ss_toggle is absent from source or is not a SlideSwitch, as the lookups above do
    // for their own views.
    target.mSsToggle = Utils.findRequiredViewAsType(source, R.id.ss_toggle, "field 'mSsToggle'", SlideSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SenceModelAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvSence = null;
    target.mTvDays = null;
    target.mSsToggle = null;
  }
}
