/*
 * Single-method callback that hands an int index to its implementer.
 */
package com.alvonia.watch.timo.ui.view.timeselect;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
