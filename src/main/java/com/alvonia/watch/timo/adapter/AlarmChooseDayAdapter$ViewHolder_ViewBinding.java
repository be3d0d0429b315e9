/*
 * Puts the two views of one day row into an AlarmChooseDayAdapter.ViewHolder and clears them again
 * later. The constructor finds each view by id and type under the source view. unbind may run only
 * once: it nulls the stored target, and a second call throws.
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

public class AlarmChooseDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmChooseDayAdapter.ViewHolder target;

  @UiThread
  public AlarmChooseDayAdapter$ViewHolder_ViewBinding(AlarmChooseDayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the row layout lacks this id or the view is not a
    // TextView, so the layout and these ids must agree.
    target.mChooseDay = Utils.findRequiredViewAsType(source, R.id.item_alarm_choose_day_tx, "field 'mChooseDay'", TextView.class);
    target.mChooseIg = Utils.findRequiredViewAsType(source, R.id.item_alarm_choose_day_cx, "field 'mChooseIg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmChooseDayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChooseDay = null;
    target.mChooseIg = null;
  }
}
