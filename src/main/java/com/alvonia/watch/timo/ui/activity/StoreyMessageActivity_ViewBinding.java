/*
 * Binds StoreyMessageActivity's RecyclerView by id and clears it on unbind. The one-argument
 * constructor binds against the window's decor view; findRequiredViewAsType fails when the view is
 * missing or has another type, and a second unbind throws IllegalStateException because target is
 * already null.
 */
package com.alvonia.watch.timo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class StoreyMessageActivity_ViewBinding implements Unbinder {
  private StoreyMessageActivity target;

  @UiThread
  public StoreyMessageActivity_ViewBinding(StoreyMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreyMessageActivity_ViewBinding(StoreyMessageActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_message_recycleview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreyMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
