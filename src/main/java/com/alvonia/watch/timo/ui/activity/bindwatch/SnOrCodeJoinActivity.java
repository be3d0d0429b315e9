/*
 * Lets the user type either a watch SN number or an invitation code by hand, with the intent extra
 * under SNORCODE choosing which title and input hint are shown. The input field is assigned by the
 * matching view binding class, and the toolbar's left icon simply closes the screen.
 */
package com.alvonia.watch.timo.ui.activity.bindwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.view.TntToolbar;

public class SnOrCodeJoinActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Intent extra key for the mode; only a value equal to SN switches the screen to SN entry.
     */
    public static String SNORCODE = "snorcode";
    public static String SN = "sn";
    public static String CODE = "code";
    /**
     * Kept non-null so the equals checks in onInitWidget cannot throw.
     */
    public String comefrom = "";

    @BindView(R.id.et_input)
    EditText mEt_input;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_sn_code;
    }

    @Override
    public BasePresenter bindPresenter()
    {
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState)
    {
        super.onInitWidget(savedInstanceState);
        if (getIntent() != null)
        {
            // getStringExtra returns null when the extra is absent, so comefrom falls back to the
            // empty source here.
            comefrom = getIntent().getStringExtra(SNORCODE);
            if (comefrom == null) comefrom = "";
        }
        // The toolbar is looked up directly rather than bound.
        TntToolbar toolbar = (TntToolbar) findViewById(R.id.toolbar);
        toolbar.getIvLeft().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Both the empty source and any value other than SN fall through to the invitation-code
        // texts.
        if (comefrom.equals(""))
        {
            toolbar.getTitle().setText("手动输入邀请码");
            mEt_input.setHint("请输入邀请码");
        } else
        {
            if (comefrom.equals(SN))
            {
                toolbar.getTitle().setText("手动输入SN号");
                mEt_input.setHint("请输入SN号");
            } else
            {
                toolbar.getTitle().setText("手动输入邀请码");
                mEt_input.setHint("请输入邀请码");
            }
        }
    }

    @Override
    protected void onInitListener()
    {
        super.onInitListener();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        }
    }
}
