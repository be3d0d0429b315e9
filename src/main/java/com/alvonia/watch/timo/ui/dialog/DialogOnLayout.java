/*
 * Builds, but does not show, a plain Dialog whose content is the given layout, with the title bar
 * removed; the caller calls show.
 */
package com.alvonia.watch.timo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 以给定布局为内容的无标题对话框
 */
public class DialogOnLayout {

    public static Dialog getLayoutDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        // Must precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }
}
