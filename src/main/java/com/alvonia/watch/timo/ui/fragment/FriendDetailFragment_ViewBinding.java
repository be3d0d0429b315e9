package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;

/** Binds the views of FriendDetailFragment (fragment_friend_detail). */
public class FriendDetailFragment_ViewBinding implements Unbinder {
  private FriendDetailFragment target;

  @UiThread
  public FriendDetailFragment_ViewBinding(FriendDetailFragment target, View source) {
    this.target = target;

    // The layout must contain all five ids; any missing one throws with the field's name.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.frieng_see_sex, "field 'mSex'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendDetailFragment target = this.target;
    // Throws on a second unbind, because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mSex = null;
    target.mTvName = null;
    target.mTvGender = null;
    target.mTvPhone = null;
  }
}
