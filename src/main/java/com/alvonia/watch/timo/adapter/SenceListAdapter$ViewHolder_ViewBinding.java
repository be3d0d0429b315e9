/*
 * Looks up the five views of a scene list row by id and stores them in the matching fields of a
 * SenceListAdapter.ViewHolder, then sets those fields back to null on unbind.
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
import com.alvonia.watch.timo.ui.view.SwitchButton;

public class SenceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SenceListAdapter.ViewHolder target;

  @UiThread
  public SenceListAdapter$ViewHolder_ViewBinding(SenceListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvSence = Utils.findRequiredViewAsType(source, R.id.tv_sence, "field 'mTvSence'", TextView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
    target.mSWsence = Utils.findRequiredViewAsType(source, R.id.switch_sence, "field 'mSWsence'", SwitchButton.class);
    target.mIvSeleted = Utils.findRequiredViewAsType(source, R.id.btnSeleted, "field 'mIvSeleted'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SenceListAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvSence = null;
    target.mTvDays = null;
    target.mSWsence = null;
    target.mIvSeleted = null;
  }
}
