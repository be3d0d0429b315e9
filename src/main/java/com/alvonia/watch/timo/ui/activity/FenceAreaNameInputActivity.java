/*
 * Edits a fence area name. The current name arrives in the launch intent and is shown in a text
 * field. The toolbar's save returns the field's text as the result, under the same key that
 * parseResult reads.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;

/**
 * 输入围栏区域名称，保存后把名称返回给围栏编辑页
 */
public class FenceAreaNameInputActivity extends BaseActivity {
    private static final String KEY_NAME = "key_name";

    private EditText mEtName;

    public static Intent getStartIntent(Context context, String name) {
        Intent intent = new Intent(context, FenceAreaNameInputActivity.class);
        intent.putExtra(KEY_NAME, name);
        return intent;
    }

    public static String parseResult(Intent data) {
        // data must not be null. A missing name becomes an empty string, so this method never
        // returns null.
        String name = data.getStringExtra(KEY_NAME);
        return name == null ? "" : name;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fence_area_name_input;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        mEtName = (EditText) findViewById(R.id.et_name);
        // A null extra leaves the field empty.
        mEtName.setText(getIntent().getStringExtra(KEY_NAME));
        setMyTitle(getString(R.string.fence_area_name)).setTextOk(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is returned as typed, including an empty string, with no trimming or
                // check. Leaving with back sends no result.
                setResult(RESULT_OK, new Intent().putExtra(KEY_NAME, mEtName.getText().toString()));
                finish();
            }
        });
    }
}
