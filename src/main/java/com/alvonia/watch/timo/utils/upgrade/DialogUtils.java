/*
 * Builds a dialog around the dialog_update_watch layout that spans the full display width, fits
 * its content vertically and sits vertically centred at the left edge. Each call overwrites the
 * three fields with fresh objects and returns the new dialog without showing it.
 */
package com.alvonia.watch.timo.utils.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alvonia.watch.timo.R;

public class DialogUtils {

    private Dialog dialog;

    private RelativeLayout layout;

    private Display display;

    public Dialog getOpenPhoneDialog(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        layout = (RelativeLayout) View.inflate(context,
                R.layout.dialog_update_watch, null);
        layout.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context,
                R.style.ActionSheetDialogStyle2);
        dialog.setContentView(layout);
        // Neither a back press nor a touch outside dismisses it, so it closes only when code
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        View decorView = dialogWindow.getDecorView();
        // Clearing the decor padding lets the window width set below reach both screen edges.
        decorView.setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        return dialog;
    }
}
