/*
 * Looks up seven views in an inflated layout and stores them in fields of a WifiSettingsFragment,
 * then releases them again. The constructor resolves each view by id with ButterKnife's Utils
 * helpers, which fail at bind time if a required view is missing or has the wrong type. unbind
 * clears every field, and a second call throws.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class WifiSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null on unbind, which marks the binding as used up.
   */
  private WifiSettingsFragment target;

  @UiThread
  public WifiSettingsFragment_ViewBinding(WifiSettingsFragment target, View source) {
    this.target = target;

    target.flow_size_txt = Utils.findRequiredViewAsType(source, R.id.flow_size_txt, "field 'flow_size_txt'", TextView.class);
    target.wifi_tip_top = Utils.findRequiredViewAsType(source, R.id.wifi_tip_top, "field 'wifi_tip_top'", TextView.class);
    target.wifi_recycler = Utils.findRequiredViewAsType(source, R.id.wifi_recycler, "field 'wifi_recycler'", RecyclerView.class);
    target.waiting_layout = Utils.findRequiredViewAsType(source, R.id.waiting_layout, "field 'waiting_layout'", LinearLayout.class);
    // tv_wifi_not_found is declared as a plain View, so it needs no type cast and uses
    // findRequiredView.
    target.tv_wifi_not_found = Utils.findRequiredView(source, R.id.tv_wifi_not_found, "field 'tv_wifi_not_found'");
    target.op_add_wifi = Utils.findRequiredViewAsType(source, R.id.op_add_wifi, "field 'op_add_wifi'", Button.class);
    target.help_txt = Utils.findRequiredViewAsType(source, R.id.help_txt, "field 'help_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSettingsFragment target = this.target;
    // A null target means unbind already ran, so a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding stops holding the fragment before its fields
    // are cleared.
    this.target = null;

    target.flow_size_txt = null;
    target.wifi_tip_top = null;
    target.wifi_recycler = null;
    target.waiting_layout = null;
    target.tv_wifi_not_found = null;
    target.op_add_wifi = null;
    target.help_txt = null;
  }
}
