/*
 * A title-less dialog holding only a spinning progress bar; taps outside it do not close it, while
 * the back key still can by default.
 */
package com.alvonia.watch.timo.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Plain progress dialog shown while a request runs.
 */
public class LoadingAlertDialog extends Dialog {

    public LoadingAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
