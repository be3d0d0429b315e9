/*
 * Fills six view fields of a UserInfoActivity from a view tree and clears them again on unbind.
 * The first constructor hands the window's decor view to the second, which does the lookups;
 * unbind may run only once.
 */
package com.alvonia.watch.timo.ui.activity.loginregist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

/**
 * Binds the six views that UserInfoActivity marks with BindView; each lookup throws if the id is
 * missing or has another type.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception raised when the id is missing or the view
    // has another type.
    target.mHeadReLyout = Utils.findRequiredViewAsType(source, R.id.write_info_head_layout, "field 'mHeadReLyout'", RelativeLayout.class);
    target.mToolbarIvLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_iv_left, "field 'mToolbarIvLeft'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.write_info_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.write_info_name, "field 'mName'", EditText.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.write_info_type, "field 'mType'", EditText.class);
    target.mJoin = Utils.findRequiredViewAsType(source, R.id.write_info_join, "field 'mJoin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references means the activity no longer holds these views after unbind.
    target.mHeadReLyout = null;
    target.mToolbarIvLeft = null;
    target.mIcon = null;
    target.mName = null;
    target.mType = null;
    target.mJoin = null;
  }
}
