package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

/**
 * Binds ContactsFragment's views from the inflated layout.
 */
public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    // Binding fails fast: a missing id or a view of another class throws here, with the field
    // named in the message.
    this.target = target;

    target.mLlAddContacts = Utils.findRequiredViewAsType(source, R.id.ll_add_contacts, "field 'mLlAddContacts'", LinearLayout.class);
    target.mLvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'mLvContacts'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any repeat call hits the check above.
    this.target = null;

    target.mLlAddContacts = null;
    target.mLvContacts = null;
  }
}
