/*
 * Builds and shows a platform AlertDialog with a message and a single OK button that forwards to
 * an optional View.OnClickListener.
 */
package com.alvonia.watch.timo.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alvonia.watch.timo.R;

/**
 * 提示对话框：一段文字和一个确定按钮
 */
public class TipDialog {

    public static void show(Context context, String content, final View.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener means OK only closes the dialog; otherwise the listener
                        // gets the pressed button as its View.
                        if (okListener != null) {
                            okListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }
}
