/*
 * Connects AutoAnswerFragment's five view fields to the views with matching ids under source.
 * findRequiredViewAsType fails the bind if a view is missing or has the wrong type. unbind nulls
 * those fields and drops the target, so the fragment must not touch these views after unbinding.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.SwitchButton;

public class AutoAnswerFragment_ViewBinding implements Unbinder {
  private AutoAnswerFragment target;

  @UiThread
  public AutoAnswerFragment_ViewBinding(AutoAnswerFragment target, View source) {
    this.target = target;

    target.mSWautoAnswer = Utils.findRequiredViewAsType(source, R.id.switch_auto_answer, "field 'mSWautoAnswer'", SwitchButton.class);
    target.mTvAddingTip = Utils.findRequiredViewAsType(source, R.id.auto_answer_adding, "field 'mTvAddingTip'", TextView.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.auto_answer_close, "field 'mTvClose'", TextView.class);
    target.mOpenLayou = Utils.findRequiredViewAsType(source, R.id.auto_answer_reclelayout, "field 'mOpenLayou'", LinearLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.auto_answer_recyecleview, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoAnswerFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSWautoAnswer = null;
    target.mTvAddingTip = null;
    target.mTvClose = null;
    target.mOpenLayou = null;
    target.mRecycleView = null;
  }
}
