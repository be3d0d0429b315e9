/*
 * Wraps a platform AlertDialog that one static call builds and shows, with OK and cancel buttons
 * sharing a single listener. That listener forwards to the caller's View.OnClickListener for the
 * pressed button. The returned wrapper lets the OK text be changed after the dialog is up.
 */
package com.alvonia.watch.timo.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alvonia.watch.timo.R;

/**
 * 确认对话框：标题、内容、确定与取消；按钮点击后对话框关闭
 */
public class ComfirmDialog {

    private final AlertDialog mDialog;

    private ComfirmDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    public static ComfirmDialog show(Context context, String title, String content,
                                     final View.OnClickListener okListener,
                                     final View.OnClickListener cancelListener) {
        // POSITIVE goes to okListener and any other button, here only cancel, goes to
        // cancelListener; a null listener is skipped.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View.OnClickListener l = which == DialogInterface.BUTTON_POSITIVE ? okListener : cancelListener;
                if (l != null) {
                    // The pressed Button is passed as the View, so ordinary view click listeners
                    // can be reused here.
                    l.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, listener)
                .show();
        return new ComfirmDialog(dialog);
    }

    /**
     * getButton gives a button only once the dialog is shown, which show has already done.
     */
    public void setOkText(String text) {
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(text);
    }
}
