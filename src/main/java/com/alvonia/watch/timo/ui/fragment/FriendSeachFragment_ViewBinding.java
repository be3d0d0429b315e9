/*
 * Binds the five view fields of the search fragment from the inflated layout and nulls them all on
 * unbind. Four fields are looked up with a required type check, while the not-found layout is
 * bound as a plain View; a missing id makes binding fail. The first unbind clears target, so a
 * second call throws IllegalStateException. After unbind, every one of these fields is null.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class FriendSeachFragment_ViewBinding implements Unbinder {
  private FriendSeachFragment target;

  @UiThread
  public FriendSeachFragment_ViewBinding(FriendSeachFragment target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mEtSeach = Utils.findRequiredViewAsType(source, R.id.et_seach, "field 'mEtSeach'", EditText.class);
    target.mBtnSeach = Utils.findRequiredViewAsType(source, R.id.btn_seach, "field 'mBtnSeach'", TextView.class);
    target.mRlSeachFriendList = Utils.findRequiredViewAsType(source, R.id.rl_seach_friend_list, "field 'mRlSeachFriendList'", RecyclerView.class);
    target.mLayoutFriendNotFound = Utils.findRequiredView(source, R.id.layout_friend_not_found, "field 'mLayoutFriendNotFound'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSeachFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mEtSeach = null;
    target.mBtnSeach = null;
    target.mRlSeachFriendList = null;
    target.mLayoutFriendNotFound = null;
  }
}
