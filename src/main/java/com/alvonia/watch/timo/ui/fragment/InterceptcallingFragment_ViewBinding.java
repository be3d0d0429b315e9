/*
 * Binds the six @BindView fields of InterceptcallingFragment to views found in a root view, and
 * clears them again on unbind. The constructor sets every field, so the fragment's views can be
 * used as soon as it returns. unbind must be called at most once.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.SwitchButton;

public class InterceptcallingFragment_ViewBinding implements Unbinder {
    private InterceptcallingFragment target;

    @UiThread
    public InterceptcallingFragment_ViewBinding(InterceptcallingFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with this id and type in source; the quoted text names the
        // field in the error reported when it is missing.
        target.mSwitchIntercept = Utils.findRequiredViewAsType(source, R.id.switch_intercept_call, "field 'mSwitchIntercept'", SwitchButton.class);
        target.mCloseTipLayout = Utils.findRequiredViewAsType(source, R.id.intercecalling_close_layout, "field 'mCloseTipLayout'", LinearLayout.class);
        target.mOpenTipLayout = Utils.findRequiredViewAsType(source, R.id.intercecalling_open_layout, "field 'mOpenTipLayout'", LinearLayout.class);
        target.mOpenNullNnmTx = Utils.findRequiredViewAsType(source, R.id.intercpt_num_tips, "field 'mOpenNullNnmTx'", TextView.class);
        target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.intercpt_recycleview, "field 'mRecycleview'", RecyclerView.class);
        target.mNoInterceLayou = Utils.findRequiredViewAsType(source, R.id.interce_no_numlayout, "field 'mNoInterceLayou'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterceptcallingFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's references to the view hierarchy once it is
        // torn down.
        target.mSwitchIntercept = null;
        target.mCloseTipLayout = null;
        target.mOpenTipLayout = null;
        target.mOpenNullNnmTx = null;
        target.mRecycleview = null;
        target.mNoInterceLayou = null;
    }
}
