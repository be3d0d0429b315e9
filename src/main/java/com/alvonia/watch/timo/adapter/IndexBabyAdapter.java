/*
 * Passes the given list to QuickPageAdapter and adds no behavior.
 */
package com.alvonia.watch.timo.adapter;

import java.util.List;

public class IndexBabyAdapter extends QuickPageAdapter {

    public IndexBabyAdapter(List data) {
        super(data);
    }
}
