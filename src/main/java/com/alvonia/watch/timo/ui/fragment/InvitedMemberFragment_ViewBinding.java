package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class InvitedMemberFragment_ViewBinding implements Unbinder {
  private InvitedMemberFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View tvSpvView;

  private View tvGuestView;

  private View btnWchatInvitedView;

  private View btnSMSInvitedView;

  @UiThread
  public InvitedMemberFragment_ViewBinding(final InvitedMemberFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click; the message names both for the error.
    view = Utils.findRequiredView(source, R.id.tv_spv, "field 'mTvSpv' and method 'onClick'");
    target.mTvSpv = Utils.castView(view, R.id.tv_spv, "field 'mTvSpv'", TextView.class);
    tvSpvView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest, "field 'mTvGuest' and method 'onClick'");
    target.mTvGuest = Utils.castView(view, R.id.tv_guest, "field 'mTvGuest'", TextView.class);
    tvGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_desc is only found and typed; it gets no listener.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wchat_invited, "field 'mBtnWchatInvited' and method 'onClick'");
    target.mBtnWchatInvited = Utils.castView(view, R.id.btn_wchat_invited, "field 'mBtnWchatInvited'", ImageView.class);
    btnWchatInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_SMS_invited, "field 'mBtnSMSInvited' and method 'onClick'");
    target.mBtnSMSInvited = Utils.castView(view, R.id.btn_SMS_invited, "field 'mBtnSMSInvited'", ImageView.class);
    btnSMSInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitedMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSpv = null;
    target.mTvGuest = null;
    target.mTvDesc = null;
    target.mBtnWchatInvited = null;
    target.mBtnSMSInvited = null;

    // Each listener holds the fragment. Removing them stops a view that outlives unbind from
    // calling onClick on it.
    tvSpvView.setOnClickListener(null);
    tvSpvView = null;
    tvGuestView.setOnClickListener(null);
    tvGuestView = null;
    btnWchatInvitedView.setOnClickListener(null);
    btnWchatInvitedView = null;
    btnSMSInvitedView.setOnClickListener(null);
    btnSMSInvitedView = null;
  }
}
