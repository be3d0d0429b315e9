/*
 * Looks up eight views in an inflated layout and stores them in fields of a WatchUpdateFragment,
 * then releases them again. The constructor resolves each view by id with ButterKnife's
 * Utils.findRequiredViewAsType, which fails at bind time if a view is missing or has a different
 * type. unbind clears the fields, and it may be called only once per binding.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class WatchUpdateFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null on unbind, so a second unbind can be
   * detected.
   */
  private WatchUpdateFragment target;

  @UiThread
  public WatchUpdateFragment_ViewBinding(WatchUpdateFragment target, View source) {
    // The target is kept so that unbind can later clear the same fields it set here.
    this.target = target;

    target.mUpdateWatch = Utils.findRequiredViewAsType(source, R.id.update_watch, "field 'mUpdateWatch'", Button.class);
    target.mUpdateNewMessage = Utils.findRequiredViewAsType(source, R.id.watch_new_message, "field 'mUpdateNewMessage'", TextView.class);
    target.mUpdateCurrentVesion = Utils.findRequiredViewAsType(source, R.id.watch_update_currentVesion, "field 'mUpdateCurrentVesion'", TextView.class);
    target.mUpdateDesc = Utils.findRequiredViewAsType(source, R.id.watch_update_desc, "field 'mUpdateDesc'", TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.watch_update_time, "field 'mUpdateTime'", TextView.class);
    target.mUpdateTips = Utils.findRequiredViewAsType(source, R.id.watch_update_tips, "field 'mUpdateTips'", TextView.class);
    target.mUnVersionLayou = Utils.findRequiredViewAsType(source, R.id.watch_up_unnewversion_layout, "field 'mUnVersionLayou'", LinearLayout.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.watch_update_scrollview, "field 'mScrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchUpdateFragment target = this.target;
    // A cleared target means unbind already ran. A repeat call fails here instead of silently
    // nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // fragment reachable.
    this.target = null;

    target.mUpdateWatch = null;
    target.mUpdateNewMessage = null;
    target.mUpdateCurrentVesion = null;
    target.mUpdateDesc = null;
    target.mUpdateTime = null;
    target.mUpdateTips = null;
    target.mUnVersionLayou = null;
    target.mScrollview = null;
  }
}
