/*
 * Connects SnOrCodeJoinActivity's input field to its layout: the constructors find R.id.et_input
 * under the given root view, or the activity's decor view, and assign it, while unbind clears both
 * that field and the held activity.
 */
package com.alvonia.watch.timo.ui.activity.bindwatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.watch.timo.R;

public class SnOrCodeJoinActivity_ViewBinding implements Unbinder
{
    private SnOrCodeJoinActivity target;

    @UiThread
    public SnOrCodeJoinActivity_ViewBinding(SnOrCodeJoinActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SnOrCodeJoinActivity_ViewBinding(SnOrCodeJoinActivity target, View source)
    {
        this.target = target;

        target.mEt_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEt_input'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SnOrCodeJoinActivity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEt_input = null;
    }
}
