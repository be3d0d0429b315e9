package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.dragrecyclerview.SwipeRecyclerView;

public class TextTemplatesFragment_ViewBinding implements Unbinder {
  private TextTemplatesFragment target;

  @UiThread
  public TextTemplatesFragment_ViewBinding(TextTemplatesFragment target, View source) {
    this.target = target;

    // The layout's recyclerView must be a SwipeRecyclerView, or binding throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextTemplatesFragment target = this.target;
    // Second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
