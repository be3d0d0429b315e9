/*
 * Connects LocationModeFragment's nine view fields to the inflated layout and routes clicks on the
 * three mode rows to its onClick. Each row is looked up once, stored both in the fragment field
 * and in a private field here, and given a listener. unbind clears the fragment fields and uses
 * the private fields to remove those listeners. The fragment's view fields stay null until the
 * constructor runs, and unbind may run only once.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class LocationModeFragment_ViewBinding implements Unbinder {
  private LocationModeFragment target;

  /**
   * Frequency row, kept so unbind can detach its click listener after the fragment field is
   * cleared.
   */
  private View view2131755531;

  /**
   * Normal row, kept for the same reason.
   */
  private View view2131755534;

  /**
   * Low row, kept for the same reason.
   */
  private View view2131755537;

  @UiThread
  public LocationModeFragment_ViewBinding(final LocationModeFragment target, View source) {
    this.target = target;

    View view;
    target.mTvLocationFrequency = Utils.findRequiredViewAsType(source, R.id.tv_location_frequency, "field 'mTvLocationFrequency'", TextView.class);
    target.mIvLocationFrequency = Utils.findRequiredViewAsType(source, R.id.iv_location_frequency, "field 'mIvLocationFrequency'", ImageView.class);
    // The row serves both as a field and as a click source, so it is fetched untyped first and
    // then cast, and the message names both uses if the view is missing.
    view = Utils.findRequiredView(source, R.id.rl_location_mode_frequency, "field 'mRlLocationModeFrequency' and method 'onClick'");
    target.mRlLocationModeFrequency = Utils.castView(view, R.id.rl_location_mode_frequency, "field 'mRlLocationModeFrequency'", RelativeLayout.class);
    view2131755531 = view;
    // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLocationNormal = Utils.findRequiredViewAsType(source, R.id.tv_location_normal, "field 'mTvLocationNormal'", TextView.class);
    target.mIvLocationNormal = Utils.findRequiredViewAsType(source, R.id.iv_location_normal, "field 'mIvLocationNormal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_location_mode_normal, "field 'mRlLocationModeNormal' and method 'onClick'");
    target.mRlLocationModeNormal = Utils.castView(view, R.id.rl_location_mode_normal, "field 'mRlLocationModeNormal'", RelativeLayout.class);
    view2131755534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLocationLow = Utils.findRequiredViewAsType(source, R.id.tv_location_low, "field 'mTvLocationLow'", TextView.class);
    target.mIvLocationLow = Utils.findRequiredViewAsType(source, R.id.iv_location_low, "field 'mIvLocationLow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_location_mode_low, "field 'mRlLocationModeLow' and method 'onClick'");
    target.mRlLocationModeLow = Utils.castView(view, R.id.rl_location_mode_low, "field 'mRlLocationModeLow'", RelativeLayout.class);
    view2131755537 = view;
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
    LocationModeFragment target = this.target;
    // A second call fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLocationFrequency = null;
    target.mIvLocationFrequency = null;
    target.mRlLocationModeFrequency = null;
    target.mTvLocationNormal = null;
    target.mIvLocationNormal = null;
    target.mRlLocationModeNormal = null;
    target.mTvLocationLow = null;
    target.mIvLocationLow = null;
    target.mRlLocationModeLow = null;

    // Removing the listeners drops the references to the fragment that the anonymous listener
    // classes hold.
    view2131755531.setOnClickListener(null);
    view2131755531 = null;
    view2131755534.setOnClickListener(null);
    view2131755534 = null;
    view2131755537.setOnClickListener(null);
    view2131755537 = null;
  }
}
