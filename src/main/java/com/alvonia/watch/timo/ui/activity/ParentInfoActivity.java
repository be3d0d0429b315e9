/*
 * Shows one member's avatar, name and phone from a MemberInfoBean passed as a serializable extra;
 * getStartIntent builds that Intent with the matching key, and there is no presenter.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a guardian's profile, opened from a chat avatar.
 */
public class ParentInfoActivity extends BaseActivity {

    private static final String KEY_MEMBER = "member";

    public static Intent getStartIntent(Context context, MemberInfoBean member) {
        Intent intent = new Intent(context, ParentInfoActivity.class);
        intent.putExtra(KEY_MEMBER, member);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_info;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        // The extra must be present; it is used without a null check.
        MemberInfoBean member = (MemberInfoBean) getIntent().getSerializableExtra(KEY_MEMBER);
        // The name is shown twice, as the title and in tv_name.
        setMyTitle(member.getName());
        // The avatar loads asynchronously from the portrait URL with the app's shared member image
        // options.
        ImageLoader.getInstance().displayImage(member.getPortrait(),
                (CircleImageView) findViewById(R.id.iv_head), TntApplication.getMemberImageOptions());
        ((TextView) findViewById(R.id.tv_name)).setText(member.getName());
        ((TextView) findViewById(R.id.tv_phone)).setText(member.getPhone());
    }
}
