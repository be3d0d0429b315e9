/*
 * Binds ForceBindActivity's four annotated views with ButterKnife. The constructor looks up each
 * id in a source view and assigns it to the matching field, and unbind clears those fields again.
 * The one-argument constructor uses the window's decor view as the source. findRequiredViewAsType
 * fails when an id is missing or has the wrong type.
 */
package com.alvonia.watch.timo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class ForceBindActivity_ViewBinding implements Unbinder {
  private ForceBindActivity target;

  @UiThread
  public ForceBindActivity_ViewBinding(ForceBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForceBindActivity_ViewBinding(ForceBindActivity target, View source) {
    this.target = target;

    target.mBtnZxing = Utils.findRequiredViewAsType(source, R.id.btn_zxing, "field 'mBtnZxing'", ImageView.class);
    target.mToolbarIvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_iv_left, "field 'mToolbarIvLeft'", ImageView.class);
    target.mToolbarTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title, "field 'mToolbarTvTitle'", TextView.class);
    target.mTipsIg = Utils.findRequiredViewAsType(source, R.id.bind_watch_tip_ig, "field 'mTipsIg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForceBindActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnZxing = null;
    target.mToolbarIvLeft = null;
    target.mToolbarTvTitle = null;
    target.mTipsIg = null;
  }
}
