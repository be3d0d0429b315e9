/*
 * Connects FriendFragment's eight view fields to the views in an inflated layout and later clears
 * them. The constructor looks up each field's view by id in source and casts it to the field's
 * type. ButterKnife's Utils reports a missing view with an exception that names the field. unbind
 * releases the fragment and nulls the same eight fields.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.iconItem.IconItemView;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  @UiThread
  public FriendFragment_ViewBinding(FriendFragment target, View source) {
    this.target = target;

    // Every lookup is required, so a layout without one of these ids fails here rather than at
    // first use.
    target.mLayoutAddFriend = Utils.findRequiredViewAsType(source, R.id.layout_add_friend, "field 'mLayoutAddFriend'", LinearLayout.class);
    target.mRlFriendsList = Utils.findRequiredViewAsType(source, R.id.rl_friends_list, "field 'mRlFriendsList'", RecyclerView.class);
    target.mLayoutFriend = Utils.findRequiredViewAsType(source, R.id.layout_friend, "field 'mLayoutFriend'", LinearLayout.class);
    target.mLayoutFriendEmpty = Utils.findRequiredViewAsType(source, R.id.layout_friend_empty, "field 'mLayoutFriendEmpty'", RelativeLayout.class);
    target.mItFriendRequest = Utils.findRequiredViewAsType(source, R.id.item_friend_request, "field 'mItFriendRequest'", IconItemView.class);
    target.mLayoutFriendRequest = Utils.findRequiredViewAsType(source, R.id.layout_friend_request, "field 'mLayoutFriendRequest'", RelativeLayout.class);
    target.mBtnAddFriend = Utils.findRequiredViewAsType(source, R.id.btn_add_friend, "field 'mBtnAddFriend'", ImageView.class);
    target.mFriendRequestNum = Utils.findRequiredViewAsType(source, R.id.friend_request_num, "field 'mFriendRequestNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutAddFriend = null;
    target.mRlFriendsList = null;
    target.mLayoutFriend = null;
    target.mLayoutFriendEmpty = null;
    target.mItFriendRequest = null;
    target.mLayoutFriendRequest = null;
    target.mBtnAddFriend = null;
    target.mFriendRequestNum = null;
  }
}
