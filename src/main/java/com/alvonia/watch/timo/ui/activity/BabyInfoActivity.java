/*
 * Shows a child's portrait, name, gender, birthday and phone, taken from the BabyBean in the
 * launch intent. When started with editable set to true, the toolbar's edit text posts the child
 * as a sticky EventEditBaby, opens BabyInfoFragment in the function screen and closes this one.
 * The fragment therefore gets the child from the event, not from an intent extra.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.event.EventEditBaby;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.fragment.BabyInfoFragment;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.TntUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a child's profile; when editable, the toolbar's "编辑" opens BabyInfoFragment on it.
 */
public class BabyInfoActivity extends BaseActivity {

    private static final String KEY_BABY = "baby";
    private static final String KEY_EDITABLE = "editable";

    private BabyBean mBaby;

    /**
     * baby must not be null, because onInitWidget reads its name at once.
     */
    public static Intent getStartIntent(Context context, BabyBean baby, boolean editable) {
        Intent intent = new Intent(context, BabyInfoActivity.class);
        intent.putExtra(KEY_BABY, baby);
        intent.putExtra(KEY_EDITABLE, editable);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_info;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        mBaby = (BabyBean) getIntent().getSerializableExtra(KEY_BABY);
        TntToolbar toolbar = setMyTitle(mBaby.getName());
        // Without the flag the screen is read-only, because the extra defaults to false.
        if (getIntent().getBooleanExtra(KEY_EDITABLE, false)) {
            toolbar.setTextOk(getString(R.string.bind_edit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is posted sticky before the jump so that the fragment, created
                    // afterwards, can still receive it.
                    TntUtil.postStickyEvent(new EventEditBaby(mBaby));
                    jump2FunctionDetailActivity(BabyInfoFragment.class);
                    // This screen closes after the jump, so going back from the editor skips it.
                    finish();
                }
            });
        }
        CircleImageView head = (CircleImageView) findViewById(R.id.iv_head);
        // With no portrait URL, TntUtil.checkSex chooses a default image from the gender.
        // Otherwise the URL is loaded with the app's baby image options.
        if (TextUtils.isEmpty(mBaby.getPortrait())) {
            TntUtil.checkSex(mBaby.getGender(), head);
        } else {
            ImageLoader.getInstance().displayImage(mBaby.getPortrait(), head, TntApplication.getBabyImageOptions());
        }
        ((TextView) findViewById(R.id.tv_name)).setText(mBaby.getName());
        ((TextView) findViewById(R.id.tv_gender)).setText(mBaby.getGender() == BabyBean.GENDER_FEMALE ? R.string.bind_girl : R.string.bind_boy);
        ((TextView) findViewById(R.id.tv_birthday)).setText(mBaby.getBirthday());
        ((TextView) findViewById(R.id.tv_phone)).setText(mBaby.getPhone());
    }
}
