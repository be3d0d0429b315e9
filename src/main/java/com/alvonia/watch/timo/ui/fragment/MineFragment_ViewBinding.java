/*
 * Wires each annotated view field of MineFragment to its view in the inflated root, and clears
 * those fields again on unbind. Every lookup is a required one, so a layout without one of these
 * ids, or holding a view of the wrong type, fails when binding instead of later. One instance
 * serves one fragment view, and unbind may run only once.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TntToolbar.class);
    target.mMineSetting = Utils.findRequiredViewAsType(source, R.id.my_setting, "field 'mMineSetting'", IconItemView.class);
    target.mTvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'mTvFamily'", IconItemView.class);
    target.mAbout = Utils.findRequiredViewAsType(source, R.id.my_about, "field 'mAbout'", IconItemView.class);
    target.mHelp = Utils.findRequiredViewAsType(source, R.id.my_help, "field 'mHelp'", IconItemView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.write_info_icon, "field 'mIcon'", CircleImageView.class);
    target.mTvUpgradge = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'mTvUpgradge'", IconItemView.class);
    target.mTvUpdatePassword = Utils.findRequiredViewAsType(source, R.id.tv_update_password, "field 'mTvUpdatePassword'", TextView.class);
    target.mTvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'mTvExit'", TextView.class);
    target.mNikename = Utils.findRequiredViewAsType(source, R.id.user_nikename, "field 'mNikename'", TextView.class);
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    // Fetched without a type cast because MineFragment declares these two as plain View.
    target.mUpgradeItem = Utils.findRequiredView(source, R.id.fl_upgrade_item, "field 'mUpgradeItem'");
    target.mCacheInfoItem = Utils.findRequiredView(source, R.id.tv_cacheInfo, "field 'mCacheInfoItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws; clearing target right after this check is what makes the guard catch
    // the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old views be collected once the fragment's view is
    // gone while the fragment itself lives on.
    target.mToolbar = null;
    target.mMineSetting = null;
    target.mTvFamily = null;
    target.mAbout = null;
    target.mHelp = null;
    target.mIcon = null;
    target.mTvUpgradge = null;
    target.mTvUpdatePassword = null;
    target.mTvExit = null;
    target.mNikename = null;
    target.mTvVersionName = null;
    target.mUpgradeItem = null;
    target.mCacheInfoItem = null;
  }
}
