/*
 * Butter Knife binder for SportInfoFragment. The constructor looks up four views by id in source
 * and stores them in the fragment's annotated fields; findRequiredViewAsType throws if a view is
 * missing or of another type. unbind clears those fields and drops the target, so any later unbind
 * call throws IllegalStateException.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.WeekStepView;

public class SportInfoFragment_ViewBinding implements Unbinder {
  private SportInfoFragment target;

  @UiThread
  public SportInfoFragment_ViewBinding(SportInfoFragment target, View source) {
    this.target = target;

    target.mTvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTvRanking'", TextView.class);
    target.mViewWeekStep = Utils.findRequiredViewAsType(source, R.id.view_week_step, "field 'mViewWeekStep'", WeekStepView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.mp_chart, "field 'mLineChart'", LineChart.class);
    target.mLineStep = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mLineStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRanking = null;
    target.mViewWeekStep = null;
    target.mLineChart = null;
    target.mLineStep = null;
  }
}
