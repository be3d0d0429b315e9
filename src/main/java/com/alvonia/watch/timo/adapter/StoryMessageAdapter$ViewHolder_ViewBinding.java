/*
 * Looks up the cover image, title, duration, size, creation time, push icon and push area of a
 * story message row by id and assigns them to the fields of a StoryMessageAdapter.ViewHolder;
 * unbind sets the same seven fields back to null.
 */
package com.alvonia.watch.timo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;

public class StoryMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoryMessageAdapter.ViewHolder target;

  @UiThread
  public StoryMessageAdapter$ViewHolder_ViewBinding(StoryMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has a different type; the
    // quoted field name labels that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.story_message_ig, "field 'ivIcon'", CircleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.story_message_title, "field 'tvTitle'", TextView.class);
    target.tvLongTime = Utils.findRequiredViewAsType(source, R.id.story_message_long, "field 'tvLongTime'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.story_message_size, "field 'tvSize'", TextView.class);
    target.tvCreatTime = Utils.findRequiredViewAsType(source, R.id.story_message_create_time, "field 'tvCreatTime'", TextView.class);
    target.mPush = Utils.findRequiredViewAsType(source, R.id.story_message_push, "field 'mPush'", ImageView.class);
    // mPushLayout is the area the holder makes clickable for pushing a story.
    target.mPushLayout = Utils.findRequiredViewAsType(source, R.id.story_message_rigth_layout, "field 'mPushLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryMessageAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvLongTime = null;
    target.tvSize = null;
    target.tvCreatTime = null;
    target.mPush = null;
    target.mPushLayout = null;
  }
}
