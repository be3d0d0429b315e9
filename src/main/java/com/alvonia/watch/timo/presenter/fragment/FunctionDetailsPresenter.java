/*
 * Binds FunctionDetailsActivity to the base presenter and adds no requests or behavior of its own.
 */
package com.alvonia.watch.timo.presenter.fragment;

import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;

/**
 * 功能详情Presenter
 */

public class FunctionDetailsPresenter extends BasePresenter<FunctionDetailsActivity> {
    public FunctionDetailsPresenter(FunctionDetailsActivity baseView) {
        super(baseView);
    }
}
