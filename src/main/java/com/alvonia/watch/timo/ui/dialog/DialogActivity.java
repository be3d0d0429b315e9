/*
 * Alert screen. showDialog packs a title, a text and an optional target Intent into extras and
 * starts this activity, which shows them without a title bar. OK opens the target, or
 * MainActivity's location intent when none was given; both buttons finish the screen.
 */
package com.alvonia.watch.timo.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.activity.MainActivity;

/**
 * SOS / 电子围栏告警弹窗：标题、内容，"查看位置"打开定位页，"关闭"关闭
 */
public class DialogActivity extends Activity implements View.OnClickListener {

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_INTENT = "intent";

    /**
     * intent may be null; onClick then falls back to the location intent.
     */
    public static void showDialog(Context context, String title, String content, Intent intent) {
        Intent dialogIntent = new Intent(context, DialogActivity.class);
        dialogIntent.putExtra(KEY_TITLE, title);
        dialogIntent.putExtra(KEY_CONTENT, content);
        dialogIntent.putExtra(KEY_INTENT, intent);
        // NEW_TASK lets callers that are not an activity, such as a service or receiver, start
        // this screen.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialogIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, where the platform requires it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra(KEY_CONTENT));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            Intent intent = getIntent().getParcelableExtra(KEY_INTENT);
            if (intent == null) {
                // Fallback when showDialog got a null intent or the activity was started without
                // this extra.
                intent = MainActivity.createJump2LocationIntent(this);
            }
            startActivity(intent);
        }
        // Cancel only finishes; OK finishes after starting the target.
        finish();
    }
}
