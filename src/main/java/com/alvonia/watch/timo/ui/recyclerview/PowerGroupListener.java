package com.alvonia.watch.timo.ui.recyclerview;

import android.view.View;

/**
 * Supplies the name and the view of the group at a list position.
 */
public interface PowerGroupListener {
    String getGroupName(int position);
    View getGroupView(int position);
}
