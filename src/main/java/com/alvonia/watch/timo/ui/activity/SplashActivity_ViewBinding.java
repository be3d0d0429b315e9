/*
 * Binds SplashActivity's view fields to the views with matching ids and clears them again. The
 * two-argument constructor looks up each required view under the given root, and unbind nulls the
 * same five fields. The one-argument constructor uses the window's decor view as root.
 */
package com.alvonia.watch.timo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is not found under source.
    target.mRlSplash = Utils.findRequiredView(source, R.id.rl_splash, "field 'mRlSplash'");
    target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvAppIcon'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mVpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mVpGuide'", ViewPager.class);
    target.guide_layout = Utils.findRequiredView(source, R.id.guide_layout, "field 'guide_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears each view field on the activity.
    this.target = null;

    target.mRlSplash = null;
    target.mIvAppIcon = null;
    target.mTvAppName = null;
    target.mVpGuide = null;
    target.guide_layout = null;
  }
}
