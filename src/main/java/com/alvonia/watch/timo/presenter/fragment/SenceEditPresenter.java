/*
 * Only ties SenceEditFragment to BasePresenter through its constructor and adds no requests or
 * state.
 */
package com.alvonia.watch.timo.presenter.fragment;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.SenceEditFragment;

public class SenceEditPresenter extends BasePresenter<SenceEditFragment> {
    public SenceEditPresenter(SenceEditFragment baseView) {
        super(baseView);
    }
}
