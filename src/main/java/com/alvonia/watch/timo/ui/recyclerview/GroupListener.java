package com.alvonia.watch.timo.ui.recyclerview;

/**
 * Supplies the group name for a list position.
 */
public interface GroupListener {
    String getGroupName(int position);
}
