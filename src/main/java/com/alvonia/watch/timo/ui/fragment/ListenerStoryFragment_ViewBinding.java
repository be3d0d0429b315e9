/*
 * Binds the fragment's RecyclerView field from the inflated view and clears it again on unbind.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class ListenerStoryFragment_ViewBinding implements Unbinder {
  private ListenerStoryFragment target;

  @UiThread
  public ListenerStoryFragment_ViewBinding(ListenerStoryFragment target, View source) {
    this.target = target;

    // Throws if store_recycleview is missing or is not a RecyclerView, and the message names the
    // field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_recycleview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenerStoryFragment target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
