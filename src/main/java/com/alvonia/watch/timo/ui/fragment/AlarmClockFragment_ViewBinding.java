/*
 * Connects AlarmClockFragment's five @BindView fields to views from the inflated layout and
 * releases them. The constructor looks up each id as a required view of the given type, which
 * throws if the id is missing or the view has another type. unbind nulls all five fields and the
 * stored target, so a second call throws IllegalStateException.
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
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;

public class AlarmClockFragment_ViewBinding implements Unbinder {
  private AlarmClockFragment target;

  @UiThread
  public AlarmClockFragment_ViewBinding(AlarmClockFragment target, View source) {
    this.target = target;

    target.mRvAlarmList = Utils.findRequiredViewAsType(source, R.id.rv_alarm_list, "field 'mRvAlarmList'", RecyclerView.class);
    target.mFbAdd = Utils.findRequiredViewAsType(source, R.id.fb_add, "field 'mFbAdd'", ImageView.class);
    target.mAlarmAdd = Utils.findRequiredViewAsType(source, R.id.alarm_add_clock, "field 'mAlarmAdd'", IconItemView.class);
    target.mLayoutAlarmListNull = Utils.findRequiredViewAsType(source, R.id.layout_alarm_list_null, "field 'mLayoutAlarmListNull'", RelativeLayout.class);
    target.mHaveDataLayout = Utils.findRequiredViewAsType(source, R.id.sence_have_data_layout, "field 'mHaveDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmClockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.mRvAlarmList = null;
    target.mFbAdd = null;
    target.mAlarmAdd = null;
    target.mLayoutAlarmListNull = null;
    target.mHaveDataLayout = null;
  }
}
