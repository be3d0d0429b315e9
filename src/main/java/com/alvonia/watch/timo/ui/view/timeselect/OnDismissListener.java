/*
 * Single-method callback that hands one untyped Object to its implementer.
 */
package com.alvonia.watch.timo.ui.view.timeselect;

public interface OnDismissListener {

    public void onDismiss(Object o);
}
