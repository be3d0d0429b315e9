/*
 * Binds each view field of AlarmEditFragment to its view in the inflated layout and clears them
 * again on unbind. The constructor looks up every id in source through Butter Knife's
 * required-view helpers, which throw if a view is missing or has the wrong type.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class AlarmEditFragment_ViewBinding implements Unbinder {
  private AlarmEditFragment target;

  @UiThread
  public AlarmEditFragment_ViewBinding(AlarmEditFragment target, View source) {
    this.target = target;

    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mRlItemStartTime = Utils.findRequiredViewAsType(source, R.id.rl_item_start_time, "field 'mRlItemStartTime'", RelativeLayout.class);
    target.mChooseWeek = Utils.findRequiredViewAsType(source, R.id.remindset_chooseweek_rel, "field 'mChooseWeek'", RelativeLayout.class);
    target.mItemAlarmName = Utils.findRequiredView(source, R.id.rl_item_alram_name, "field 'mItemAlarmName'");
    target.mTvChooseDay = Utils.findRequiredViewAsType(source, R.id.remindset_week_tv, "field 'mTvChooseDay'", TextView.class);
    target.mTvAlarmName = Utils.findRequiredViewAsType(source, R.id.tv_alarm_name, "field 'mTvAlarmName'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.timepickerview = Utils.findRequiredView(source, R.id.timepicker_layolut, "field 'timepickerview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmEditFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views whose hierarchy is being
    // released.
    target.mTvStartTime = null;
    target.mRlItemStartTime = null;
    target.mChooseWeek = null;
    target.mItemAlarmName = null;
    target.mTvChooseDay = null;
    target.mTvAlarmName = null;
    target.mBtnDelete = null;
    target.timepickerview = null;
  }
}
