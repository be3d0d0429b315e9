/*
 * Finds fourteen views of BabyConfigFragment by id in its inflated root view and assigns them to
 * the fragment's fields. These include the toolbar, two RecyclerViews, several text labels,
 * layouts and the baby head image. unbind sets every one of those fields back to null. Binding is
 * one-shot: after unbind the target is null, and a further unbind throws IllegalStateException.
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

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.MarqueeTextView;
import com.alvonia.watch.timo.ui.view.TntToolbar;

public class BabyConfigFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind, so that unbind can reach its fields.
   */
  private BabyConfigFragment target;

  @UiThread
  public BabyConfigFragment_ViewBinding(BabyConfigFragment target, View source) {
    this.target = target;

    // Every lookup needs the id to exist under source with a view of the stated class; the quoted
    // field name is used in the exception thrown when the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TntToolbar.class);
    target.mFunctionList = Utils.findRequiredViewAsType(source, R.id.functionList, "field 'mFunctionList'", RecyclerView.class);
    target.mTvLocateMode = Utils.findRequiredViewAsType(source, R.id.tv_locate_mode, "field 'mTvLocateMode'", TextView.class);
    target.mShutDownWatch = Utils.findRequiredViewAsType(source, R.id.shutdown_watch, "field 'mShutDownWatch'", TextView.class);
    target.mUnbindWatch = Utils.findRequiredViewAsType(source, R.id.unbind_watch, "field 'mUnbindWatch'", TextView.class);
    target.mLayoutBabyConfig = Utils.findRequiredViewAsType(source, R.id.layout_babyConfig, "field 'mLayoutBabyConfig'", LinearLayout.class);
    target.mLayoutBabyNullInfo = Utils.findRequiredViewAsType(source, R.id.layoutBabyNullInfo, "field 'mLayoutBabyNullInfo'", LinearLayout.class);
    // The loading layout is bound as a RelativeLayout, unlike the other layouts, so changing its
    // XML root type means changing this class argument too.
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", RelativeLayout.class);
    target.mTvSupperCall = Utils.findRequiredViewAsType(source, R.id.tv_supper_call, "field 'mTvSupperCall'", TextView.class);
    // The head image uses CircleImageView from a separate module; the class given here must match
    // the XML element.
    target.mBabyChooseHead = Utils.findRequiredViewAsType(source, R.id.baby_choose_head, "field 'mBabyChooseHead'", CircleImageView.class);
    target.mBabyChooseHeadLayout = Utils.findRequiredViewAsType(source, R.id.baby_choose_head_layout, "field 'mBabyChooseHeadLayout'", LinearLayout.class);
    // The name label is the custom MarqueeTextView, so a plain TextView in the layout would fail
    // this typed lookup.
    target.mBabyChooseName = Utils.findRequiredViewAsType(source, R.id.baby_choose_name, "field 'mBabyChooseName'", MarqueeTextView.class);
    // A second RecyclerView, separate from mFunctionList, bound from the baby_recyview id.
    target.mBabyRecycleView = Utils.findRequiredViewAsType(source, R.id.baby_recyview, "field 'mBabyRecycleView'", RecyclerView.class);
    target.mBabyChoosePlayPhone = Utils.findRequiredViewAsType(source, R.id.baby_choose_play_phone, "field 'mBabyChoosePlayPhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyConfigFragment target = this.target;
    // Guards against unbinding twice; a null target means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no references to the old view
    // hierarchy once unbind has run.
    target.mToolbar = null;
    target.mFunctionList = null;
    target.mTvLocateMode = null;
    target.mShutDownWatch = null;
    target.mUnbindWatch = null;
    target.mLayoutBabyConfig = null;
    target.mLayoutBabyNullInfo = null;
    target.mLayoutLoading = null;
    target.mTvSupperCall = null;
    target.mBabyChooseHead = null;
    target.mBabyChooseHeadLayout = null;
    target.mBabyChooseName = null;
    target.mBabyRecycleView = null;
    target.mBabyChoosePlayPhone = null;
  }
}
