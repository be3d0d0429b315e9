/*
 * Shows the content extra in a title-less layout. On OK or cancel it starts the Intent stored
 * under positive_intent or negtive_intent, then finishes. A missing intent extra just closes the
 * screen.
 */
package com.alvonia.watch.timo.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvonia.watch.timo.R;

/**
 * 对话框样式的确认页面。extras: "content" 文字，"positive_intent"/"negtive_intent" 点确定/取消后启动的页面
 */
public class ComfirmDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, where the platform requires window features to be
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_activity);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btn_ok takes the cancel path.
        if (v.getId() == R.id.btn_ok) {
            onCLickOk(v);
        } else {
            startIntentExtra("negtive_intent");
        }
        // Finishes after either button.
        finish();
    }

    /**
     * Protected so a subclass can change what OK does; by default it starts positive_intent.
     */
    protected void onCLickOk(View v) {
        startIntentExtra("positive_intent");
    }

    private void startIntentExtra(String key) {
        Intent intent = getIntent().getParcelableExtra(key);
        if (intent != null) {
            startActivity(intent);
        }
    }
}
