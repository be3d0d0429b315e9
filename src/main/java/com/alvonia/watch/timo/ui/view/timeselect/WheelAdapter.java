/*
 * Generic item source: a count, lookup by index, and reverse lookup from an object to its index.
 */
package com.alvonia.watch.timo.ui.view.timeselect;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(Object o);
}
