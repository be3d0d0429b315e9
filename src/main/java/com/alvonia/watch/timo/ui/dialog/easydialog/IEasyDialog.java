package com.alvonia.watch.timo.ui.dialog.easydialog;

import android.support.v4.app.FragmentManager;

/**
 * 可显示、可关闭的对话框
 */
public interface IEasyDialog {

    /**
     * Shows the dialog through the given fragment manager; dismiss closes it.
     */
    void show(FragmentManager manager);

    void dismiss();
}
