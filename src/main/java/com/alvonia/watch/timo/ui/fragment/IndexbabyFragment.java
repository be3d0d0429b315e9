/*
 * Declares layout id 0 and returns null from bindPresenter, so BaseFragment gets no layout
 * resource and no presenter from it.
 */
package com.alvonia.watch.timo.ui.fragment;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;

public class IndexbabyFragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }
}
