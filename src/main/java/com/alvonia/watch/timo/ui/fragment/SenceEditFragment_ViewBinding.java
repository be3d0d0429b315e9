package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

import java.util.ArrayList;
import java.util.List;

public class SenceEditFragment_ViewBinding implements Unbinder {
  private SenceEditFragment target;

  /**
   * Holds every view given a click listener, in binding order, so unbind can clear them all.
   */
  private final List<View> clickViews = new ArrayList<>();

  @UiThread
  public SenceEditFragment_ViewBinding(final SenceEditFragment target, View source) {
    this.target = target;

    // clickable finds the view and wires its click first; castView then checks the class.
    target.mBtnDelete = Utils.castView(clickable(target, source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'"), R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mBtnEdit = Utils.castView(clickable(target, source, R.id.btn_edit, "field 'mBtnEdit' and method 'onClick'"), R.id.btn_edit, "field 'mBtnEdit'", Button.class);
    // The toggle images and text views are only found and typed; they get no listener.
    target.mIvDisturbedToggle = Utils.findRequiredViewAsType(source, R.id.iv_disturbed, "field 'mIvDisturbedToggle'", ImageView.class);
    target.mIvMuteToggle = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'mIvMuteToggle'", ImageView.class);
    target.mRlDisturbed = Utils.castView(clickable(target, source, R.id.rl_disturbed, "field 'mRlDisturbed' and method 'onClick'"), R.id.rl_disturbed, "field 'mRlDisturbed'", RelativeLayout.class);
    target.mRlItemEndTime = Utils.castView(clickable(target, source, R.id.rl_item_end_time, "field 'mRlItemEndTime' and method 'onClick'"), R.id.rl_item_end_time, "field 'mRlItemEndTime'", RelativeLayout.class);
    target.mRlItemStartTime = Utils.castView(clickable(target, source, R.id.rl_item_start_time, "field 'mRlItemStartTime' and method 'onClick'"), R.id.rl_item_start_time, "field 'mRlItemStartTime'", RelativeLayout.class);
    target.mRlMute = Utils.castView(clickable(target, source, R.id.rl_mute, "field 'mRlMute' and method 'onClick'"), R.id.rl_mute, "field 'mRlMute'", RelativeLayout.class);
    target.mTvDisturbed = Utils.findRequiredViewAsType(source, R.id.tv_disturbed, "field 'mTvDisturbed'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvFri = Utils.castView(clickable(target, source, R.id.tv_fri, "field 'mTvFri' and method 'onClick'"), R.id.tv_fri, "field 'mTvFri'", TextView.class);
    target.mTvMon = Utils.castView(clickable(target, source, R.id.tv_mon, "field 'mTvMon' and method 'onClick'"), R.id.tv_mon, "field 'mTvMon'", TextView.class);
    target.mTvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'mTvMute'", TextView.class);
    target.mTvSat = Utils.castView(clickable(target, source, R.id.tv_sat, "field 'mTvSat' and method 'onClick'"), R.id.tv_sat, "field 'mTvSat'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvSun = Utils.castView(clickable(target, source, R.id.tv_sun, "field 'mTvSun' and method 'onClick'"), R.id.tv_sun, "field 'mTvSun'", TextView.class);
    target.mTvThur = Utils.castView(clickable(target, source, R.id.tv_thur, "field 'mTvThur' and method 'onClick'"), R.id.tv_thur, "field 'mTvThur'", TextView.class);
    target.mTvTues = Utils.castView(clickable(target, source, R.id.tv_tues, "field 'mTvTues' and method 'onClick'"), R.id.tv_tues, "field 'mTvTues'", TextView.class);
    target.mTvWed = Utils.castView(clickable(target, source, R.id.tv_wed, "field 'mTvWed' and method 'onClick'"), R.id.tv_wed, "field 'mTvWed'", TextView.class);
  }

  /** Finds a required view and routes its clicks to onClick, as @OnClick does. */
  private View clickable(final SenceEditFragment target, View source, int id, String who) {
    View view = Utils.findRequiredView(source, id, who);
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All click views share one onClick, which receives the clicked view to tell them apart.
        target.onClick(p0);
      }
    });
    return view;
  }

  @Override
  @CallSuper
  public void unbind() {
    SenceEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind throws above instead of running twice.
    this.target = null;

    target.mBtnDelete = null;
    target.mBtnEdit = null;
    target.mIvDisturbedToggle = null;
    target.mIvMuteToggle = null;
    target.mRlDisturbed = null;
    target.mRlItemEndTime = null;
    target.mRlItemStartTime = null;
    target.mRlMute = null;
    target.mTvDisturbed = null;
    target.mTvEndTime = null;
    target.mTvFri = null;
    target.mTvMon = null;
    target.mTvMute = null;
    target.mTvSat = null;
    target.mTvStartTime = null;
    target.mTvSun = null;
    target.mTvThur = null;
    target.mTvTues = null;
    target.mTvWed = null;

    // Removing the listeners drops their hold on the fragment; the list is then emptied.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
