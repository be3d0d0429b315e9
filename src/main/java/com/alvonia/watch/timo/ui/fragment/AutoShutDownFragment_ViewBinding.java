/*
 * Connects AutoShutDownFragment's seven view fields to the views with matching ids under source.
 * The start-time row, the end-time row and the save button also get click listeners that call the
 * fragment's onClick. Each listener is a DebouncingOnClickListener, which ButterKnife uses to
 * ignore rapid repeat clicks. Those three views are kept in fields so unbind can detach their
 * listeners later. unbind first drops the target, throwing if that was already done, then nulls
 * the fragment's fields and removes the three listeners so the views no longer call into the
 * fragment.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.SwitchButton;

public class AutoShutDownFragment_ViewBinding implements Unbinder {
  private AutoShutDownFragment target;

  /**
   * Kept only so unbind can clear the listeners. They are set in the constructor and nulled in
   * unbind.
   */
  private View rlItemStartTimeView;
  private View rlItemEndTimeView;
  private View btnSaveView;

  @UiThread
  public AutoShutDownFragment_ViewBinding(final AutoShutDownFragment target, View source) {
    this.target = target;

    View view;
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_time_close, "field 'mSwitch'", SwitchButton.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    // findRequiredView and castView are separate steps so that the same view can be stored in the
    // field and given a listener. The message names both the field and the method for the failure
    // report.
    view = Utils.findRequiredView(source, R.id.rl_item_start_time, "field 'mRlItemStartTime' and method 'onClick'");
    target.mRlItemStartTime = Utils.castView(view, R.id.rl_item_start_time, "field 'mRlItemStartTime'", RelativeLayout.class);
    rlItemStartTimeView = view;
    // The listener holds the final target, so clicks keep reaching the fragment until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_item_end_time, "field 'mRlItemEndTime' and method 'onClick'");
    target.mRlItemEndTime = Utils.castView(view, R.id.rl_item_end_time, "field 'mRlItemEndTime'", RelativeLayout.class);
    rlItemEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlSpofsInfo = Utils.findRequiredViewAsType(source, R.id.ll_spofs_info, "field 'mLlSpofsInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoShutDownFragment target = this.target;
    // A second unbind throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mTvStartTime = null;
    target.mRlItemStartTime = null;
    target.mTvEndTime = null;
    target.mRlItemEndTime = null;
    target.mLlSpofsInfo = null;
    target.mBtnSave = null;

    // Removing the listeners stops a late click from calling onClick on a fragment whose view
    // fields are now null.
    rlItemStartTimeView.setOnClickListener(null);
    rlItemStartTimeView = null;
    rlItemEndTimeView.setOnClickListener(null);
    rlItemEndTimeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
