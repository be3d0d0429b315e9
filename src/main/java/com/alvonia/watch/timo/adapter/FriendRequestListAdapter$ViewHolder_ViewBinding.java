/*
 * Binds the fields of FriendRequestListAdapter.ViewHolder to their views. The constructor looks up
 * each required view by id in the row and casts it to the field's type, and unbind sets those
 * fields back to null. Calling unbind a second time throws IllegalStateException, because target
 * has already been cleared.
 */
package com.alvonia.watch.timo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;

public class FriendRequestListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendRequestListAdapter.ViewHolder target;

  @UiThread
  public FriendRequestListAdapter$ViewHolder_ViewBinding(FriendRequestListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the view with that id
    // is missing or has a different type.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mBtnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    target.mBtnDisAgree = Utils.findRequiredViewAsType(source, R.id.btn_disagree, "field 'mBtnDisAgree'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.mBtnAgree = null;
    target.mBtnDisAgree = null;
  }
}
