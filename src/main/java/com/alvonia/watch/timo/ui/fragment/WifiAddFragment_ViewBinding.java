package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class WifiAddFragment_ViewBinding implements Unbinder {
  private WifiAddFragment target;

  @UiThread
  public WifiAddFragment_ViewBinding(WifiAddFragment target, View source) {
    this.target = target;

    // Typed lookups throw when the id is missing or the view is of another class.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.safe_btn = Utils.findRequiredViewAsType(source, R.id.safe_btn, "field 'safe_btn'", Spinner.class);
    // These three are kept as plain View, so only their presence is checked.
    target.name_layout = Utils.findRequiredView(source, R.id.name_layout, "field 'name_layout'");
    target.pwd_layout = Utils.findRequiredView(source, R.id.pwd_layout, "field 'pwd_layout'");
    target.safe_layout = Utils.findRequiredView(source, R.id.safe_layout, "field 'safe_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, because the target was already cleared.
    this.target = null;

    target.et_name = null;
    target.et_pwd = null;
    target.tip_tv = null;
    target.safe_btn = null;
    target.name_layout = null;
    target.pwd_layout = null;
    target.safe_layout = null;
  }
}
