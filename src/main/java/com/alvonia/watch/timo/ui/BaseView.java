package com.alvonia.watch.timo.ui;

/**
 * What every screen offers its presenter: activities and fragments both implement it.
 */
public interface BaseView {

    /**
     * Each implementing screen decides how to show the failure.
     */
    void onErrorResponse(Throwable e);
}
