/*
 * Binds the fragment's day list RecyclerView by id when constructed and clears it in unbind; the
 * required lookup throws if the layout lacks that view, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class AlarmChooseDayFragment_ViewBinding implements Unbinder {
  private AlarmChooseDayFragment target;

  @UiThread
  public AlarmChooseDayFragment_ViewBinding(AlarmChooseDayFragment target, View source) {
    this.target = target;

    target.mDayRecycleView = Utils.findRequiredViewAsType(source, R.id.alarm_choose_day, "field 'mDayRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmChooseDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayRecycleView = null;
  }
}
