/*
 * Launch screen that takes the user from app start to the login, bind or main screen. On Android
 * 6.0 and later it first asks for nine runtime permissions and moves on only once every one is
 * recorded as granted; below 6.0 it goes straight on. It then either shows a three-page guide,
 * whose last button opens login and turns the guide off for later launches, or plays an 800 ms
 * fade and asks the presenter to check the saved token. A legal token with a nickname leads to a
 * family-info request, whose result opens ForceBindActivity when there is no family data or
 * MainActivity otherwise.
 */
package com.alvonia.watch.timo.ui.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.presenter.activity.SplahPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.PushUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

public class SplashActivity extends BaseActivity<SplahPresenter> {


    @BindView(R.id.rl_splash)
    View mRlSplash;
    @BindView(R.id.iv_logo)
    ImageView mIvAppIcon;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;

    /**
     * One flag per requested permission, all false until a grant callback sets them;
     * updatePermission writes them and allPermissioinsGranted reads them, so the three places must
     * list the same nine permissions.
     */
    private boolean mPermissionCamera = false;
    private boolean mPermissionWriteExternalStorage = false;
    private boolean mPermissionReadExternalStorage = false;
    private boolean mPermissionRecordAudio = false;
    private boolean mPermissionreadReadPhoneState = false;
    private boolean mPermissionAccessFineLocation = false;
    private boolean mPermissionaccessCoarseLocation = false;
    private boolean mPermissionSendSMS = false;
    private boolean mPermissionPhone = false;
    /**
     * Created with the activity on the main thread, so the delayed Runnable in onTokenIllegal runs
     * on the UI thread.
     */
    private Handler mHandler = new Handler();

    //引导界面
    @BindView(R.id.vp_guide)
    ViewPager mVpGuide;
    /**
     * Container of the guide pager; in the shown code only the pre-6.0 branch of onCreate sets its
     * visibility.
     */
    @BindView(R.id.guide_layout)
    View guide_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public SplahPresenter bindPresenter() {
        return new SplahPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before a content view is installed, which is why
        // both window calls come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // 6.0 以下不用动态获取权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.e("zexoiongsdk低于23");
            if (needShowGuide()) {//需要显示引导页
                guide_layout.setVisibility(View.VISIBLE);
                showGuideView();
            } else {
                guide_layout.setVisibility(View.GONE);
                delayJump2Login();
            }
        }
        // 6.0 以上动态申请权限
        else {
            // On 6.0 and later nothing more happens here; the next step is driven by the grant and
            // denial callbacks.
            requestPermissions();
        }
    }

    /**
     * 显示引导页
     */
    private void showGuideView() {
        mVpGuide.setAdapter(new GuideAdapter());
    }

    /**
     * 判断是否需要显示引导页
     */
    private boolean needShowGuide() {
        // The key defaults to true, so a first launch shows the guide; only the guide's join
        // button writes false.
        SharedPreferences sp = mContext.getSharedPreferences("config", MODE_PRIVATE);
        return sp.getBoolean("need_guide", true);
    }

    /**
     * Receives one permission per call, so progress is kept in the flags and the screen advances
     * only on the call that completes the set; after eight grants it still waits for the ninth.
     */
    @Override
    public void onPermissionGranted(String permission) {
        super.onPermissionGranted(permission);
        LogUtils.d(TAG, "onPermissionGranted: permission = " + permission);
        LogUtils.e("zexoiong申请权限返回");
        updatePermission(permission, true);

        // 所有权限拿到，跳转
        if (allPermissioinsGranted()) {
            if (needShowGuide()) {//需要显示引导页
              showGuideView();
            } else {
                delayJump2Login();
            }
        }
    }

    /**
     * Stores the member info in two caches, TntCacheUtil under "member_info" and HttpCacheManager,
     * before hiding the loading dialog and going on to the nickname check.
     */
    public void onTokenLegal(MemberInfoBean data) {
        LogUtils.w(TAG, "token legal - > hide dialog");
        TntCacheUtil.get(this).put("member_info", data);
        HttpCacheManager.getInstance(mContext).saveMemberInfo(data);
        hideLoadingDialog();
        checkNameAndLog();
    }

    /**
     * TextUtils.isEmpty treats a null nickname the same as an empty one, so both send the user to
     * login; otherwise the saved token is used to request family info.
     */
    private void checkNameAndLog() {
        String nickName = TntUtil.getMineNickName(mContext);
        if (TextUtils.isEmpty(nickName)) {
            //如果没有NickName直接登录
            jump2ActivityAndFinish(LoginActivity.class);
        } else {
            LogUtils.e("zexiong获取宝贝信息");
            //收集信息
            String token = TntUtil.getToken(mContext);
            mPresenter.getfamilyInfo(mContext, token);
        }
    }

    /**
     * Opens LoginActivity and finishes this screen after a 100 ms delay posted on mHandler rather
     * than at once.
     */
    public void onTokenIllegal() {
        LogUtils.w(TAG, "token illegal - > hide dialog");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jump2Activity(LoginActivity.class);
                finish();
            }
        }, 100);
    }

    /**
     * 延迟跳转到登录界面
     */
    private void delayJump2Login() {
            AlphaAnimation aa = new AlphaAnimation(0.5f, 1f);
            aa.setDuration(800);
            mRlSplash.startAnimation(aa);
            aa.setAnimationListener(new AlphaAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    LogUtils.e(TAG, "jump2Activity(LoginActivity.class);");
                    // Because the check starts here, the 800 ms fade is the least time the splash
                    // stays on screen on this path.
                    checkToken();
                }
            });
    }

    /**
     * Reads the saved token from TntUtil and passes it to mPresenter.chackToken.
     */
    private void checkToken() {
        String token = TntUtil.getToken(mContext);
        mPresenter.chackToken(token);
    }

    /**
     * A denial records false for that permission, so allPermissioinsGranted stays false and the
     * screen does not advance until a later grant, for example after onRecheckPermission asks
     * again.
     */
    @Override
    public void onPermissionDenied(String permission) {
        super.onPermissionDenied(permission);
        LogUtils.d("onPermissionDenied 获取权限被拒绝");
        updatePermission(permission, false);
    }

    /**
     * Cancelling the permission-settings prompt quits the whole app, since this screen cannot
     * proceed without all nine grants.
     */
    @Override
    protected void onClcikSettingPermissionCancel() {
        TntApplication.appExit();
    }

    /**
     * Asks for the same nine permissions again; each answer comes back through the grant and
     * denial callbacks above.
     */
    @Override
    public void onRecheckPermission() {
        super.onRecheckPermission();
        requestPermissions();
    }

    /**
     * Maps a permission name to its flag; names outside the nine cases fall through the switch
     * with no effect. Example: Manifest.permission.SEND_SMS with true sets mPermissionSendSMS.
     */
    private void updatePermission(String permission, boolean isAgree) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                mPermissionCamera = isAgree;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                mPermissionWriteExternalStorage = isAgree;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                mPermissionReadExternalStorage = isAgree;
                break;
            case Manifest.permission.RECORD_AUDIO:
                mPermissionRecordAudio = isAgree;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                mPermissionreadReadPhoneState = isAgree;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                mPermissionAccessFineLocation = isAgree;
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                mPermissionaccessCoarseLocation = isAgree;
                break;
            case Manifest.permission.SEND_SMS:
                mPermissionSendSMS = isAgree;
                break;
            case Manifest.permission.CALL_PHONE:
                mPermissionPhone = isAgree;
                break;
        }
    }

    /**
     * The array must match the permissions that updatePermission maps and allPermissioinsGranted
     * checks; one checked but never requested would keep the screen from ever advancing.
     */
    private void requestPermissions() {
        LogUtils.e("requestPermissions");
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.SEND_SMS,
                Manifest.permission.CALL_PHONE,
        };

        checkPermissions(permissions);
    }

    /**
     * ANDs all nine flags, so a single missing or denied permission keeps the result false.
     */
    private boolean allPermissioinsGranted() {
        return mPermissionCamera &&
                mPermissionSendSMS &&
                mPermissionWriteExternalStorage &&
                mPermissionReadExternalStorage &&
                mPermissionRecordAudio &&
                mPermissionreadReadPhoneState &&
                mPermissionAccessFineLocation &&
                mPermissionaccessCoarseLocation &&
                mPermissionPhone;
    }


    /**
     * Before branching it restarts the socket layer (posting "stop_socket" on RxBus, then opening
     * SocketService), marks the app as logged in and sets the push alias to the open id, so both
     * destinations start with these in place. Null data sends the user to ForceBindActivity.
     */
    public void onGetFamilyInfo(ResponseFamilyInfoBean bean) {
        RxBus.getInst().post("stop_socket");
        SocketService.openSocketService(mContext);
        TntApplication.setLogin(true);
        String alias = TntUtil.getOpenId(mContext);
        new PushUtils().setAlias(mContext, alias);

        LogUtils.e("zexiong获取家庭成功" + bean.toString());
        if (bean.getData() == null) {
            jump2Activity(ForceBindActivity.class);
            finish();
        } else {
            //发送登录成功的通知，初始化socket和数据
            RxBus.getInst().post("http_login", TntUtil.getMineId(mContext));
            jump2ActivityAndFinish(MainActivity.class);
            finish();
        }
    }

    public void onGetFamilyInfoFail(ResponseFamilyInfoBean bean) {
        LogUtils.e("zexiong失效");
    }

    /**
     * 引导界面展示
     */
    private class GuideAdapter extends PagerAdapter {

        // 资源文件
        private Object[][] imageSourceId = new Object[][]{
                {getResources().getString(R.string.phone_firend),
                        String.format("%s%s%s", getResources().getString(R.string.add_friend),
                                getResources().getString(R.string.voice_wechat),
                                getResources().getString(R.string.not_only_call)),
                        R.mipmap.guide_one},
                {getResources().getString(R.string.location_technology),
                        String.format("%s%s", getResources().getString(R.string.smart_location),
                                getResources().getString(R.string.listener_child_location)),
                        R.mipmap.guide_two},
                {getResources().getString(R.string.smart_watch),
                        "",
                        R.mipmap.guide_join}
        };

        /**
         * One page per row of imageSourceId, three in all; each row holds title text, body text
         * and a drawable id in that order, which instantiateItem casts to String, String and
         * Integer.
         */
        @Override
        public int getCount() {
            return imageSourceId.length;
        }

        /**
         * instantiateItem returns the page view itself as its key, so a page matches only its own
         * view by identity.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching, because the view is added to the container exactly once
            // by the explicit addView below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.itemt_guide_viewpager, container, false);
            View imageView = view.findViewById(R.id.image_view);
            View btnJoin = view.findViewById(R.id.btn_complete);
            TextView guide_title = (TextView) view.findViewById(R.id.guide_title);
            TextView guide_content = (TextView) view.findViewById(R.id.guide_content);
            TextView guide_join_content = (TextView) view.findViewById(R.id.guide_join_content);
            imageView.setBackgroundResource((Integer) imageSourceId[position][2]);
            guide_title.setText((String) imageSourceId[position][0]);
            guide_content.setText((String) imageSourceId[position][1]);
            // Only the last page, position 2 of the three, swaps the title and content for the
            // join text and button; the last row's empty content string is never shown.
            if (position == getCount() - 1) {
                guide_title.setVisibility(View.GONE);
                guide_content.setVisibility(View.GONE);
                guide_join_content.setVisibility(View.VISIBLE);
                btnJoin.setVisibility(View.VISIBLE);
                btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "jump2Activity(LoginActivity.class);");
                        // Leaves for login and stores need_guide as false, so later launches skip
                        // the guide and go through the fade and token check; finish does not stop
                        // the rest of this method, so the preference is still written.
                        jump2ActivityAndFinish(LoginActivity.class);
                        finish();
                        SharedPreferences sp = mContext.getSharedPreferences("config", MODE_PRIVATE);
                        sp.edit().putBoolean("need_guide", false).apply();//修改无需显示引导页
                    }
                });
            } else {
                guide_join_content.setVisibility(View.GONE);
                btnJoin.setVisibility(View.GONE);
                guide_title.setVisibility(View.VISIBLE);
                guide_content.setVisibility(View.VISIBLE);
            }
            // The pager expects instantiateItem to add the page to the container itself;
            // destroyItem removes the same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
