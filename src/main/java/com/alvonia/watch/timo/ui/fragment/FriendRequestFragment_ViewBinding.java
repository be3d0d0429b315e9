/*
 * Binds the fragment's RecyclerView field from the inflated layout and clears it again on unbind.
 * findRequiredViewAsType fails if the view with that id is missing or of another type. The first
 * unbind sets target to null, so a second unbind throws IllegalStateException.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class FriendRequestFragment_ViewBinding implements Unbinder {
  private FriendRequestFragment target;

  @UiThread
  public FriendRequestFragment_ViewBinding(FriendRequestFragment target, View source) {
    this.target = target;

    target.mRlFriendRequestList = Utils.findRequiredViewAsType(source, R.id.rl_friend_request_list, "field 'mRlFriendRequestList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlFriendRequestList = null;
  }
}
