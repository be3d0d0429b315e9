/*
 * Shows the baby configuration tab: a horizontal strip of bound babies, a header for the selected
 * one, and a three-column grid of function tiles that open detail screens. Requests go out through
 * BabyConfigPresenter, and results come back into the public callbacks such as
 * onGetFamilyAndBindBabies, onGetBabyState and onGetkgStatusSucess, which update the shared
 * mFunctions list and mSelectPos. The selected baby is kept in three places that the code keeps in
 * step: mSelectPos, BabyManageAppliction's current baby id, and the TntCacheUtil selected baby.
 * Online state, switch states and friend-request badges are applied by replacing or editing tiles
 * at fixed indexes, so the tile order built in onInitWidget must match those indexes. A super-call
 * request queues a timeout message on mHandler and records its deadline in a SuperCallHolder; the
 * EventBus confirmation is checked against that deadline before the phone dials.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvonia.circleimageview.CircleImageView;
import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.adapter.BabysRecyViewAdapter;
import com.alvonia.watch.timo.adapter.FunctionsAdapter;
import com.alvonia.watch.timo.adapter.base.RecyckerViewItemClickAdapter;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.event.EvenNetWorkChange;
import com.alvonia.watch.timo.event.EventBabyAdd;
import com.alvonia.watch.timo.event.EventBabyOnOffLine;
import com.alvonia.watch.timo.event.EventMainToZxing;
import com.alvonia.watch.timo.event.EventNotiBabyConfigFragmentFamilyUpdate;
import com.alvonia.watch.timo.event.EventSuperCall;
import com.alvonia.watch.timo.event.EventZxing;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyKgStatusBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.FamilyInfoBean;
import com.alvonia.watch.timo.module.bean.FunctionBean;
import com.alvonia.watch.timo.module.bean.SpofsBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAutoAnswerSettingBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUnbind;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetKgStatusCode;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetSpofs;
import com.alvonia.watch.timo.module.bean.http_response.ResponseQrCode;
import com.alvonia.watch.timo.module.bean.http_response.ResponseWhiteListSetttingBean;
import com.alvonia.watch.timo.presenter.fragment.BabyConfigPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.BabyAddActivity;
import com.alvonia.watch.timo.ui.activity.BabyEditActivity;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.activity.ZbarActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.MarqueeTextView;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as the click listener for both the function grid (onItemClick) and the header views
 * (onClick); the baby strip uses its own anonymous listener, set in handleNewBabyUi.
 */
public class BabyConfigFragment extends BaseFragment<BabyConfigPresenter> implements RecyckerViewItemClickAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    public static final String FRIENDREQUST = "friendrequest";

    //隐藏延时时间
    private int TIME_OUT_SUPER_CALL = 30 * 1000;

    //这个界面的所有功能
    private final static int FUN_CONTACT_0 = 0;//通讯录
    /**
     * Code that addresses tiles uses FUN_SUPER_CALL_4 and FUN_AUTO_ANSWER_3 together with literal
     * indexes (1, 5, 7, 12 to 16); the real tile positions come only from the add order in
     * onInitWidget.
     */
    private final static int FUN_CALL_RECORED_1 = 1;
    private final static int FUN_INTERCEPT_CALLING_2 = 2;
    private final static int FUN_AUTO_ANSWER_3 = 3;
    private final static int FUN_SUPER_CALL_4 = 4;//"超能听";
    public final static int FUN_SENCE_5 = 5;
    private final static int FUN_ALARM_6 = 6;//闹钟
    private final static int FUN_TEXT_TEMPLATES_7 = 7;
    private final static int FUN_AUTO_SHUTDOWN_8 = 8;
    /**
     * What-code of the delayed message that ends a pending super call; onSuperCallResponse sends
     * it and hanlderEventSuperCall removes it when the confirmation arrives first.
     */
    private final static int MSG_WHAT_SUPER_CALL_TIME_OUT_3333 = 3333;
    /**
     * When this code returns, onActivityResult reads the edited BabyBean from the "baby_bean"
     * extra.
     */
    private static final int REQ_BABY_EDIT_888 = 888;//编辑宝贝请求码
    @BindView(R.id.toolbar)
    TntToolbar mToolbar;
    @BindView(R.id.functionList)
    RecyclerView mFunctionList;
    @BindView(R.id.baby_recyview)
    RecyclerView mBabyRecycleView;
    @BindView(R.id.baby_choose_play_phone)
    ImageView mBabyChoosePlayPhone;
    @BindView(R.id.tv_supper_call)
    TextView mTvSupperCall;
    @BindView(R.id.shutdown_watch)
    TextView mShutDownWatch;
    @BindView(R.id.unbind_watch)
    TextView mUnbindWatch;
    @BindView(R.id.tv_locate_mode)
    TextView mTvLocateMode;
    @BindView(R.id.layout_babyConfig)
    LinearLayout mLayoutBabyConfig;
    @BindView(R.id.layoutBabyNullInfo)
    LinearLayout mLayoutBabyNullInfo;
    @BindView(R.id.layout_loading)
    RelativeLayout mLayoutLoading;
    @BindView(R.id.baby_choose_head)
    CircleImageView mBabyChooseHead;
    @BindView(R.id.baby_choose_head_layout)
    LinearLayout mBabyChooseHeadLayout;
    @BindView(R.id.baby_choose_name)
    MarqueeTextView mBabyChooseName;
    private GridLayoutManager mLayoutManager;
    private FunctionsAdapter mAdapter;
    /**
     * Tiles are later replaced in place with set(index, ...) followed by
     * mAdapter.notifyDataSetChanged(), so the size and order of this list must stay as built in
     * onInitWidget.
     */
    private ArrayList<FunctionBean> mFunctions;
    /**
     * Copy of the bound babies from the last non-empty load, created on first use; the strip's
     * click handler indexes it by the tapped position.
     */
    private ArrayList<BabyBean> mBindBabies;
    /**
     * Used only to format timestamps for log lines about the super call.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    private BabysRecyViewAdapter mBabyRecyAdapter;
    private Subscription mSubscription;
    private SpofsBean mSpofsBean;
    private String mQrCode;
    /**
     * Index into mBindBabies of the selected baby; checkBabyIsBind resets it on every load to
     * match the cached selection, or to 0 when that baby is gone.
     */
    private int mSelectPos;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; it
     * handles only the super-call timeout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_SUPER_CALL_TIME_OUT_3333: {
                    // The message can fire after the fragment is detached, and getString and
                    // showToast need an attached fragment, so isAdded guards them.
                    if (isAdded()) {
                        LogUtils.w("BabyConfigFragment", String.format("%s%s", getString(R.string.super_call_time_out), dateFormat.format(System.currentTimeMillis())), null);
                        showToast(getString(R.string.super_call_time_out));
                        // Moving the deadline to the firing time makes any later confirmation fail
                        // the curTime <= deadline check in hanlderEventSuperCall, so a late reply
                        // does not dial.
                        mSuperCallHolder.setRequestTimeOut(System.currentTimeMillis());
                        hideLoadingDialog();
                    }
                }
                break;
            }
        }
    };
    private BabyBean selectBean;
    /**
     * Set only by onGetUnBindBabies; onCheckQrCode uses whether it is empty to choose between
     * creating a new baby and opening BabyBindFragment.
     */
    private List<BabyBean> unbindBabies;
    /**
     * Whether the cached selection was found in the latest list; checkBabyIsBind recomputes it.
     */
    private boolean isHave;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_config;
    }

    @Override
    public BabyConfigPresenter bindPresenter() {
        return new BabyConfigPresenter(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the mPresenter.initBus() call at the end of onInitWidget.
        mPresenter.unRegisterRxBus();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.e("jdoe=重新创建?");
        // The marquee runs from here until onDestroyView stops it, so it runs only while the view
        // exists.
        mBabyChooseName.startMaquee(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBabyChooseName.startMaquee(false);
    }

    /**
     * 刷新宝贝
     */
    private void refreshBaby() {
        LogUtils.e("jdoe=刷新");
        // Reloads the family and bound babies without showing the loading overlay, unlike
        // ChangeData; the results arrive in onGetFamilyAndBindBabies.
        String token = TntUtil.getToken(mContext);
        mPresenter.getFamilyAndBindBabies(mContext, token);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();

        mToolbar.getTitle().setText(R.string.tab_baby);
        // The left toolbar icon is hidden, and the right one opens the scanner through
        // onClickToolbarInviteParent.
        mToolbar.getIvLeft().setVisibility(View.GONE);
        mToolbar.getIvRight().setVisibility(View.VISIBLE);
        mToolbar.getIvRight().setImageResource(R.drawable.selector_invite_member);

        mToolbar.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickToolbarInviteParent(v);
            }
        });
        // Three columns, so the 17 tiles added below fill six rows, the last holding two.
        mLayoutManager = new GridLayoutManager(mContext, 3);
        mAdapter = new FunctionsAdapter(mContext);
        mFunctionList.setLayoutManager(mLayoutManager);
        mFunctionList.setAdapter(mAdapter);
        // Turns off RecyclerView state saving, so the framework does not restore the grid's scroll
        // state.
        mFunctionList.setSaveEnabled(false);

        mFunctions = new ArrayList<>();
        // Positions 0 to 16 follow this add order. The last constructor argument is 1 for the
        // online-only tiles (super call, WIFI, firmware, remote shutdown) until notifiWatchOut
        // sets it to 0 when the watch is online; all other tiles use 2. The fourth argument is
        // true for the four switch tiles that setBabyKg later rebuilds.
        mFunctions.add(new FunctionBean("通讯录", R.drawable.selector_icon_record, ContactsFragment.class, false, 0, 2));
        mFunctions.add(new FunctionBean("拦截陌生来电", R.drawable.selector_icon_lanjie, InterceptcallingFragment.class, true, 0, 2));
        mFunctions.add(new FunctionBean("通话记录", R.drawable.selector_icon_tonghua, CallRecordFragment.class, false, 0, 2));
        mFunctions.add(new FunctionBean("自动接听来电", R.drawable.selector_icon_jieting, AutoAnswerFragment.class, true, 0, 2));
        // onItemClick handles position 4 before it reaches the tile's class, so
        // LocationModeFragment is never opened from this tile.
        mFunctions.add(new FunctionBean("超能听", R.drawable.selector_icon_super, LocationModeFragment.class, false, 0, 1));
        mFunctions.add(new FunctionBean("好友", R.drawable.selector_icon_friend, FriendFragment.class, false, 0, 2));
        mFunctions.add(new FunctionBean("闹钟", R.drawable.selector_icon_naozhong, AlarmClockFragment.class, false, 0, 2));
        mFunctions.add(new FunctionBean("课堂模式", R.drawable.selector_icon_ketang, SenceModelFragment.class, true, 0, 2));
        mFunctions.add(new FunctionBean("定位模式", R.drawable.selector_icon_location, LocationModeFragment.class, false, 0, 2));
        mFunctions.add(new FunctionBean("听故事", R.drawable.selector_icon_story, ListenerStoryFragment.class, false, 0, 2));
        mFunctions.add(new FunctionBean("运动", R.drawable.selector_icon_yundong, SportFragment.class, false, 0, 2));
        mFunctions.add(new FunctionBean("快捷短语", R.drawable.selector_icon_kuaijie, TextTemplatesFragment.class, false, 0, 2));

        mFunctions.add(new FunctionBean("WIFI设置", R.drawable.selector_icon_wifi, WifiSettingsFragment.class, false, 0, 1));
        mFunctions.add(new FunctionBean("固件升级", R.drawable.selector_icon_upwatch, WatchUpdateFragment.class, false, 0, 1));
        // Positions 14 and 16 both carry FotaFragment, but onItemClick handles them directly and
        // never opens that class.
        mFunctions.add(new FunctionBean("远程关机", R.drawable.selector_icon_close, FotaFragment.class, false, 0, 1));

        mFunctions.add(new FunctionBean("定时开关机", R.drawable.selector_icon_timeclose, AutoShutDownFragment.class, true, 0, 2));

        mFunctions.add(new FunctionBean("解绑手表", R.drawable.selector_icon_unbind, FotaFragment.class, false, 0, 2));
        mAdapter.setDatas(mFunctions);
        // The shutdown button starts disabled and dimmed until babyOnlineFunction receives an
        // online state.
        setViewEnable(mShutDownWatch, false);
        handleNewBabyUi();
        mPresenter.initBus();
    }



    @Override
    protected void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // Every time the tab becomes visible, ChangeData fetches the family and babies again;
        // becoming hidden does nothing.
        LogUtils.e("jdoe=visible" + visible);
        if (visible) {
            LogUtils.e("jdoe=重新获取宝贝数据");
            ChangeData(visible);
        }

    }

    private void ChangeData(boolean visible) {
        // Without a network connection nothing is requested and the loading overlay is not shown,
        // so the previous data stays on screen. Both callers pass true for visible.
        if (visible == true && TntUtil.isNetworkConnected(getActivity())) {
            showLoadingLayout(true);
            String token = TntUtil.getToken(mContext);
            LogUtils.w(TAG, "===============》》》》》获取家庭中的宝贝", null);
            mPresenter.getFamilyAndBindBabies(mContext, token);
            LogUtils.e("jdoe=获取家庭中的宝贝");

        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();

        mAdapter.setItemClickListener(this);

        mTvLocateMode.setOnClickListener(this);
        mShutDownWatch.setOnClickListener(this);
        mUnbindWatch.setOnClickListener(this);
        mTvSupperCall.setOnClickListener(this);
        mBabyChoosePlayPhone.setOnClickListener(this);
        mBabyChooseHead.setOnClickListener(this);
        mBabyChooseHeadLayout.setOnClickListener(this);
        // Consuming every touch on the loading overlay blocks taps on the views beneath it while
        // data loads.
        mLayoutLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    public void onStart() {
        // EventBus registration and the RxBus subscription last from onStart to onStop. Non-sticky
        // events and "baby_refresh" posts sent while the fragment is stopped are missed; sticky
        // events are delivered on the next register.
        super.onStart();
        TntUtil.registerEventBus(this);
        // The null check stops a second subscription from stacking; onStop clears the field so the
        // next onStart subscribes again.
        if (mSubscription == null) {
            mSubscription = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
                @Override
                public void call(RxEvent rxEvent) {
                    LogUtils.e("BabyFragment收到rxevent");
                    // Only the "baby_refresh" tag is acted on; other tags are ignored.
                    switch (rxEvent.tag) {
                        case "baby_refresh":
                            refreshBaby();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the switch states of the current baby on each resume; hanlderEvenNetWorkChange
        // also calls this method directly for the same effect.
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (babyBean != null) {
            String token = TntUtil.getToken(mContext);
            mPresenter.getBabyKgStatus(token,babyBean.id);
        }
    }




    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart by unregistering from EventBus and dropping the RxBus subscription.
        TntUtil.unregisterEventBus(this);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * 手表上下线更新宝贝主界面功能
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hanlderEventBabyOnOffLine(EventBabyOnOffLine event) {
        if (event != null && event.babyOnOffLineBean != null) {
            BabyBean curBaby = BabyManageAppliction.getCurBaby();
            // Events for a baby other than the current one are dropped; status 1 means online and
            // any other value means offline.
            if (curBaby != null && curBaby.id == event.babyOnOffLineBean.babyId) {
                babyOnlineFunction(event.babyOnOffLineBean.status == 1 ? true : false);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderEventNotiBabyConfigFragmentFamilyUpdate(EventNotiBabyConfigFragmentFamilyUpdate event) {
        if (event != null) {
            // The event is sticky, so a family update posted while this fragment was stopped
            // reaches it on the next register; removing it first stops it from being replayed
            // again.
            TntUtil.removeStickyEvent(event);
            refreshBaby();
        }
    }

    /**
     * 网络变化通知  重新获取绑定宝贝数据
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderEvenNetWorkChange(EvenNetWorkChange event) {

        // Only a visible fragment reloads, but the sticky event is removed either way, so a change
        // seen while hidden is not replayed later.
        if (isVisible()){
            LogUtils.e("进来这里");
            ChangeData(true);
            // Calling onResume directly repeats its switch-state request for the current baby
            // after the reload starts.
            onResume();
        }
        TntUtil.removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hanlderEventSuperCall(EventSuperCall event) {
        LogUtils.d(TAG, "收到超能听确认，隐藏dialog，开始打电话");
        // The dialog and the pending timeout are cleared for every confirmation, including one for
        // another baby.
        hideLoadingDialog();
        mHandler.removeMessages(MSG_WHAT_SUPER_CALL_TIME_OUT_3333);
        if (event != null && event.superCallBean != null) {
            final BabyBean curBaby = BabyManageAppliction.getCurBaby();
            if (curBaby != null && event.superCallBean.babyId == curBaby.id) {
                long curTime = System.currentTimeMillis();
                LogUtils.e(TAG, String.format("收到超能听确认 %s  发起超能听时间 %s", dateFormat.format(curTime), dateFormat.format(mSuperCallHolder.getRequestTimeOut())));

                // Dials only when the confirmation is for the baby of the last request and arrives
                // by its deadline. Example: a request at t=1 000 000 ms sets the deadline to 1 020
                // 000; a confirmation at 1 015 000 dials after 500 ms, and one at 1 021 000 does
                // not. Once the timeout message has fired, the deadline is the firing time, so
                // later confirmations are refused.
                if ((curBaby.id == mSuperCallHolder.getBabyId()) && (curTime <= mSuperCallHolder.getRequestTimeOut())) {
                    LogUtils.e(TAG, String.format("放弃本次超能听%s", dateFormat.format(System.currentTimeMillis())));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.callPhone2Baby(mContext, curBaby);
                        }
                    }, 500);
                } else {
                    LogUtils.e(TAG, "放弃本次超能听");
                }
            }
        }

    }

    /**
     * 宝贝上下线 需要进行相关更新
     */
    private void babyOnlineFunction(boolean online) {
        // The single place where online state is applied: it enables or dims the super-call and
        // shutdown buttons, stores isOnline for onItemClick, and swaps the online-only tiles.
        setViewEnable(mTvSupperCall, online);
        setViewEnable(mShutDownWatch, online);
        isOnline = online;
        notifiWatchOut(isOnline);

    }

    /**
     * False by default, so the online-only tiles refuse clicks until a state arrives from
     * onGetBabyState, a strip tap, or an online/offline event.
     */
    private boolean isOnline;

    private void notifiWatchOut(boolean isOnLine) {
        if (isOnLine) {
            // Replaces positions 4, 12, 13 and 14 (super call, WIFI, firmware, remote shutdown)
            // with new beans. Online uses the normal selectors and a last argument of 0; offline
            // uses the greyed drawables and 1.
            mFunctions.set(4, new FunctionBean("超能听", R.drawable.selector_icon_super, LocationModeFragment.class, false, 0, 0));
            mFunctions.set(12, new FunctionBean("WIFI设置", R.drawable.selector_icon_wifi, WifiSettingsFragment.class, false, 0, 0));
            mFunctions.set(13, new FunctionBean("固件升级", R.drawable.selector_icon_upwatch, WatchUpdateFragment.class, false, 0, 0));
            mFunctions.set(14, new FunctionBean("远程关机", R.drawable.selector_icon_close, FotaFragment.class, false, 0, 0));
        } else {
            mFunctions.set(4, new FunctionBean("超能听", R.drawable.set_icon_supercall_close, LocationModeFragment.class, false, 0, 1));
            mFunctions.set(12, new FunctionBean("WIFI设置",R.drawable.set_icon_wifi_close, WifiSettingsFragment.class, false, 0, 1));
            mFunctions.set(13, new FunctionBean("固件升级", R.drawable.set_icon_upwatch_close, WatchUpdateFragment.class, false, 0, 1));
            mFunctions.set(14, new FunctionBean("远程关机",R.drawable.set_icon_close_grey, FotaFragment.class, false, 0, 1));
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the last accepted super-call request: which baby it was for, when it was sent, and the
     * deadline after which a confirmation is ignored. NULL_BABY (-1) marks that no request has
     * been made yet.
     */
    private static class SuperCallHolder {
        public static long NULL_BABY = -1;
        private long babyId;
        private long requestTime;
        private long requestTimeOut;

        public SuperCallHolder() {
            babyId = NULL_BABY;
        }

        /**
         * Called from onSuperCallResponse only after the HTTP request succeeds.
         */
        public void setHodler(long babyId, long requstTime, long timeOut) {
            this.babyId = babyId;
            this.requestTime = requstTime;
            this.requestTimeOut = timeOut;
        }

        public long getBabyId() {
            return babyId;
        }

        public long getRequestTime() {
            return requestTime;
        }

        /**
         * The timeout message uses this to pull the deadline back to the moment it fired.
         */
        public void setRequestTimeOut(long requestTimeOut) {
            this.requestTimeOut = requestTimeOut;
        }

        public long getRequestTimeOut() {
            return requestTimeOut;
        }
    }

    private SuperCallHolder mSuperCallHolder = new SuperCallHolder();

    @Override
    public void onItemClick(View item, int position) {

        // Out-of-range positions are ignored. Positions 4, 14 and 16 are handled here instead of
        // opening their tile's class, and 4 and 14 also require the watch to be online.
        if (mAdapter == null || (position < 0 || position >= mAdapter.getItemCount())) {
            return;
        }

        if (position == FUN_SUPER_CALL_4) {
            if (isOnline) {
                superLister();
            } else {
                showToast("手表不在线");
            }
            return;
        }
        if (position == 14) {//远程关机
            if (isOnline) {
                onClickShutDownWatch();
            } else {
                showToast("手表不在线");
            }
            return;
        }
        if (position == 16) {//解绑手表
            onClickUnbindWatch();
            return;
        }

        // Every other tile opens its class with the bean's bundle; a tile with no class does
        // nothing.
        FunctionBean bean = mAdapter.getData(position);
        if (bean.clazz != null) {
            jump2FunctionDetailActivity(bean.clazz, bean.getBundle());
        }
    }

    /**
     * 超能听
     */
    private void superLister() {
        // A super call is requested only when the phone's call state is idle, neither ringing nor
        // in a call; the header button in onClick applies the same check.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm.getCallState();//获得手机状态，返回值TelephonyManager.CALL_STATE_IDLE代表空闲，挂机状态。TelephonyManager.CALL_STATE_OFFHOOK //接通的电话或去电状态。TelephonyManager.CALL_STATE_RINGING //振铃状态
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            onClickSupperCall();
        } else {
            showToast(getString(R.string.super_calling));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //定位
            case R.id.tv_locate_mode:
                onClickLoactionMode();
                break;
            //编辑宝贝
            case R.id.baby_choose_head_layout:
            case R.id.baby_choose_head:
                // Opens the edit screen for the current baby; the result comes back through
                // onActivityResult with REQ_BABY_EDIT_888.
                BabyEditActivity.show(this, BabyManageAppliction.getCurBaby(), true, true, REQ_BABY_EDIT_888);
                break;
            //给宝贝播打电话
            case R.id.baby_choose_play_phone: {
                BabyBean curBaby = BabyManageAppliction.getCurBaby();
                if (curBaby != null) {
                    // Calls the baby directly, without the super-call handshake; a null current
                    // baby is ignored.
                    mPresenter.callPhone2Baby(mContext, curBaby);
                }
            }


            break;
            //超能听
            case R.id.tv_supper_call: {


                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                int state = tm.getCallState();//获得手机状态，返回值TelephonyManager.CALL_STATE_IDLE代表空闲，挂机状态。TelephonyManager.CALL_STATE_OFFHOOK //接通的电话或去电状态。TelephonyManager.CALL_STATE_RINGING //振铃状态
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    onClickSupperCall();
                } else {
                    showToast(getString(R.string.super_calling));
                }


            }
            break;
            //远程关机
            case R.id.shutdown_watch:
                onClickShutDownWatch();
                break;
            case R.id.unbind_watch://解绑宝贝与手表关系
                onClickUnbindWatch();
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("jdoe宝贝界面的扫描onActivityResult");
        // Every result is first offered to the ZXing parser, which returns null for request codes
        // other than its own scan request. A non-null result with null contents is a cancelled
        // scan; any scanned text is sent to the server for validation, and the answer arrives in
        // onCheckQrCode.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            if (intentResult.getContents() == null) {
                Log.i(TAG, "onActivityResult: Cancelled scan");
            } else {
                String qrCode = intentResult.getContents();
                String token = TntUtil.getToken(mContext);
                mPresenter.checkQrCode(token, qrCode);
            }
        }
        switch (requestCode) {
            case REQ_BABY_EDIT_888:
                //如果头像修改就更新头像
                LogUtils.e("jdoe===回来22");
                // A missing intent or extra leaves the header unchanged. Otherwise the edited baby
                // becomes the cached selection, and the header shows its portrait URL, or uses
                // TntUtil.checkSex with the gender when there is no URL.
                BabyBean babyBean = data == null ? null : (BabyBean) data.getSerializableExtra("baby_bean");

                if (babyBean == null) {
                    break;
                }
                TntCacheUtil.get(mContext).setSelectBaby(babyBean);
                if (TextUtils.isEmpty(babyBean.getPortraitUrl())) {  //没有网络头像
                    TntUtil.checkSex(babyBean.getGender(), mBabyChooseHead);
                } else {
                    //有网络头像
                    ImageLoader.getInstance().displayImage(babyBean.getPortraitUrl(), mBabyChooseHead, TntApplication.getBabyImageOptions());
                }
                mBabyChooseName.setText(babyBean.getName());
                mUnbindWatch.setText(String.format("解除(%s)与手表的绑定", babyBean.name));

                break;
        }
    }

    /**
     * A code is accepted only when errcode is 0 and the data marks it legal. With no unbound
     * babies on record, a baby is created with the code, and the answer arrives in
     * onCreateBabySuccess or onBabyBindError. Otherwise the code and the unbound list are posted
     * as a sticky EventZxing before BabyBindFragment opens, so the event is already pending when
     * that screen registers. A null response shows nothing.
     */
    public void onCheckQrCode(ResponseQrCode bean, String qrCode) {
        if (bean != null) {
            if (bean.getErrcode() == 0 && bean.getData() != null && bean.getData().isLegalQrCode()) {
                mQrCode = qrCode;
                if (unbindBabies == null || unbindBabies.size() == 0) {//如果是空  就请求网络
                    String token = TntUtil.getToken(mContext);
                    mPresenter.createBaby(token, mQrCode);
                } else {//如果不为空 就发送粘性事件
                    TntUtil.postStickyEvent(new EventZxing(mQrCode, unbindBabies));//由BabyBindFragment处理
                    jump2FunctionDetailActivity(BabyBindFragment.class);
                }

            } else {
                showToast(mContext.getString(R.string.qr_code_invalid));
            }
        }
    }

    private void onClickToolbarInviteParent(View v) {
        // The sticky event is posted before the jump, so it is already pending when the scanner
        // screen starts.
        TntUtil.postStickyEvent(new EventMainToZxing("main"));
        jump2Activity(ZbarActivity.class);
    }

    /**
     * 超级听 回复询问后service开始接打电话
     */
    private void onClickSupperCall() {

        // Shows the loading dialog and sends the request. The dialog is later hidden by
        // onSuperCallResponse on failure, by the 20-second timeout, or by the confirmation event.
        String token = TntUtil.getToken(mContext);
        final BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby != null) {
            showLoadingDialog();
            mPresenter.requestSupterCall(token, curBaby.id);
        } else {
            Log.e(TAG, "onClickSupperCall: 点击超能听但获取 baby = null");
        }
    }

    /**
     * 定位模式
     */
    private void onClickLoactionMode() {
        jump2FunctionDetailActivity(LocationModeFragment.class);
    }

    /***
     * 远程关机
     */
    private void onClickShutDownWatch() {
        // The request is sent only after the user confirms the dialog; the result returns in
        // onShutDownWatch, which reports only failures.
        final BabyBean baby = BabyManageAppliction.getCurBaby();

        String s = baby.id + "";
        showDialog(getString(R.string.reminder), getString(R.string.shut_dowm_watch_info), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TntUtil.getToken(mContext);
                mPresenter.shutdownWatch(token, baby.id);
            }
        }, null);
    }

    /**
     * 点击【解除手表与宝贝的绑定关系】
     */
    private void onClickUnbindWatch() {
        final BabyBean baby = BabyManageAppliction.getCurBaby();
        // The id is captured when the dialog opens, so the request targets the baby shown at that
        // moment even if the selection changes before the user confirms; the outcome returns in
        // onBabyUnbindSuccess or onBabyUnbindFail.
        final long id = baby.id;
        showDialog(getString(R.string.reminder), getString(R.string.unbind_comfirm) + baby.name + "?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TntUtil.getToken(mContext);
                mPresenter.unbindBaby(mContext, token, id);
            }
        }, null);
    }

    private void handleNewBabyUi() {

        // Builds the horizontal strip of bound babies. Its click handler makes the tapped baby
        // current in all three places (mSelectPos, the BabyManageAppliction id, the TntCacheUtil
        // selection), redraws the header, and requests that baby's switch states.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBabyRecycleView.setLayoutManager(manager);
        mBabyRecyAdapter = new BabysRecyViewAdapter(mContext);
        mBabyRecycleView.setAdapter(mBabyRecyAdapter);

        mBabyRecyAdapter.setItemClickListener(new RecyckerViewItemClickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                mSelectPos = position;
                // This relies on mBindBabies matching the list the strip shows; updateBabiesTab
                // gives the adapter that same list.
                BabyManageAppliction.setCurBabyId(mBindBabies.get(mSelectPos).id);
                BabyBean babyBean = mBindBabies.get(position);
                TntCacheUtil.get(mContext).setSelectBaby(babyBean);
                if (TextUtils.isEmpty(babyBean.getPortraitUrl())) {
                    TntUtil.checkSex(babyBean.getGender(), mBabyChooseHead);
                } else {
                    //有网络头像
                    ImageLoader.getInstance().displayImage(babyBean.getPortraitUrl(), mBabyChooseHead, TntApplication.getBabyImageOptions());
                }
                mBabyChooseName.setText(babyBean.getName());
                mUnbindWatch.setText(String.format("解除(%s)与手表的绑定", babyBean.name));

                String token = TntUtil.getToken(mContext);
                mPresenter.getBabyKgStatus(token,babyBean.id);

                // The online state comes from the HTTP cache, not from a new request, so the tiles
                // and the online-only buttons change at once.
                BabyStateBean state = HttpCacheManager.getInstance(mContext).getBabyState(babyBean.getId());
                // A missing cache entry counts as offline.
                babyOnlineFunction(state != null && state.getOnline() == BabyStateBean.ONLINE);
            }
        });

    }

    /**
     * With no family, ForceBindActivity opens. An empty list switches to the empty-info layout.
     * Otherwise the list is copied into mBindBabies, checkBabyIsBind picks mSelectPos,
     * updateBabiesTab redraws the header and strip, and the selected baby's online state, switch
     * states and friend-request badge are refreshed.
     */
    public void onGetFamilyAndBindBabies(FamilyInfoBean familyInfo, List<BabyBean> bindBabies) {
        // 获取家庭信息后隐藏 loading
        showLoadingLayout(false);

        if (familyInfo == null) {
            LogUtils.d(TAG, "onGetFamilyAndBindBabies: 跳转 ForceBindActivity.class");
            jump2Activity(ForceBindActivity.class);
        } else {
            if (bindBabies == null || bindBabies.size() <= 0) {
                mLayoutBabyNullInfo.setVisibility(View.VISIBLE);
                mLayoutBabyConfig.setVisibility(View.GONE);
            } else {
                mLayoutBabyNullInfo.setVisibility(View.GONE);
                mLayoutBabyConfig.setVisibility(View.VISIBLE);
                if (mBindBabies == null) {
                    mBindBabies = new ArrayList<>();
                } else {
                    mBindBabies.clear();
                }

                mBindBabies.addAll(bindBabies);
                LogUtils.e("jdoe=当前选择" + mSelectPos);
                // checkBabyIsBind must run before updateBabiesTab and the get below, because both
                // index the list with mSelectPos; a position left over from a longer list could
                // otherwise be out of range.
                checkBabyIsBind(mBindBabies);
                updateBabiesTab(mBindBabies);
                // bindBabies and mBindBabies hold the same elements here, so this is the baby that
                // updateBabiesTab has just made current.
                BabyBean babyBean = bindBabies.get(mSelectPos);
                TntCacheUtil.get(mContext).setSelectBaby(babyBean);
                if (babyBean != null) {
                    LogUtils.e("jdoe=请求状态");
                    String token = TntUtil.getToken(mContext);
                    mPresenter.getBabyState(token, babyBean.id);
                    mPresenter.getBabyKgStatus(token,babyBean.id);

                    // The friends tile (position 5) shows the number of stored friend requests.
                    // The badge is cleared when there are none, when the flag is missing, or when
                    // the flag equals "check". Example: three requests with any other flag value
                    // show 3.
                    String checkFriend = HttpCacheManager.getInstance(getActivity()).getIsCheckFriendRequest(TntUtil.getMineId(getActivity()));
                    LogUtils.e("jdoe" + "checkFriend=" +checkFriend);
                        List<FriendRequestBean>  friendRequestInfo = mPresenter.getFriendRequestInfo(mContext,babyBean.id);

                    if (friendRequestInfo==null||friendRequestInfo.size()<=0||checkFriend==null||checkFriend.equals("check")){
                        showNewInfoBadge(5, 0); //行角标
                    }else {
                        showNewInfoBadge(5, friendRequestInfo.size()); //行角标
                    }
                }
            }
        }



    }



    /**
     * Only stores the second argument as the unbound list that onCheckQrCode checks; familyInfo is
     * not used here.
     */
    public void onGetUnBindBabies(FamilyInfoBean familyInfo, List<BabyBean> bindBabies) {
        unbindBabies = bindBabies;
    }

    /**
     * Picks mSelectPos for the new list and writes the matching baby to the cache. With one baby,
     * it always picks position 0. With several, the first baby is cached if nothing is cached yet;
     * the list is then searched for the cached id, and position 0 is chosen when it is not found.
     * Example: a cached id of 42 with list ids [7, 42, 9] gives mSelectPos 1.
     */
    private void checkBabyIsBind(ArrayList<BabyBean> list) {
        isHave = false;
        //如果宝贝等于一个显示
        if (list.size() == 1) {
            mSelectPos = 0;
            TntCacheUtil.get(mContext).setSelectBaby(list.get(0));
        } else {
            selectBean = TntCacheUtil.get(mContext).getSelectBabyInfo();
            if (selectBean == null) {
                TntCacheUtil.get(mContext).setSelectBaby(list.get(0));
            }
            selectBean = TntCacheUtil.get(mContext).getSelectBabyInfo();
            for (int i = 0; i < list.size(); i++) {
                LogUtils.e("循环");
                if (list.get(i).getId() == selectBean.getId()) {
                    isHave = true;
                    mSelectPos = i;
                    LogUtils.e("jdoe宝贝还在");
                    break;
                }
            }
            LogUtils.e("jdoe宝贝还在");
            if (!isHave) {
                mSelectPos = 0;
                TntCacheUtil.get(mContext).setSelectBaby(list.get(0));
            }
        }

    }


    /**
     * Out-of-range indexes are ignored, and only the named tile is redrawn; callers here pass 5,
     * the friends tile.
     */
    public void showNewInfoBadge(int functionIndex, int newInfoCount) {
        if (functionIndex >= mAdapter.getItemCount() || functionIndex < 0) {
            return;
        }
        FunctionBean data = mAdapter.getData(functionIndex);
        if (data != null) {
            data.newInfoCount = newInfoCount;
        }
        mAdapter.notifyItemChanged(functionIndex);
    }

    /**
     * 获取绑定宝贝失败
     *
     * @param bean
     */
    public void onGetFamilyAndBindBabiesFail(ResponseFamilyInfoBean bean) {
        // A response with errcode 1004 gets no toast; other failures show the load-failure toast,
        // and a null response shows nothing.
        showLoadingLayout(false);
        if (bean != null) {
            if (bean != null && bean.errcode != 1004) {
                showToast(getString(R.string.load_fail));
            }
        }
    }

    @Override
    public void onErrorResponse(Throwable e) {
        // Hides the loading overlay before the base class handles the error, so the overlay is no
        // longer left blocking touches once a request has failed.
        showLoadingLayout(false);
        super.onErrorResponse(e);
    }

    /**
     * 宝贝解绑或者成功回调
     *
     * @param bean
     */
    public void onBabyUnbindSuccess(long babyId, ResponseBabyUnbind bean) {
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // The baby is removed from BabyManageAppliction only if it is still the current one when
        // the reply arrives.
        if (bean != null && curBaby != null && curBaby.id == babyId) {
            BabyManageAppliction.get(mContext).removeBaby(curBaby);
        }
    }

    /**
     * 宝贝解绑失败回调
     *
     * @param bean
     */
    public void onBabyUnbindFail(long babyId, ResponseBabyUnbind bean) {
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (bean != null && curBaby != null && curBaby.id == babyId) {
            // As in the other failure callbacks here, the toast appears only for the current baby
            // and for an errcode other than 1004.
            if (bean != null && bean.errcode != 1004) {
                showToast(getString(R.string.unbind_baby_fail));
            }
        }
    }

    public void onGetBabyState(ResponseBabyStateBean bean) {
        BabyBean curBaby = TntCacheUtil.get(mContext).getSelectBabyInfo();
        // Only the first state entry is used, and only when it belongs to the cached selected
        // baby.
        if (curBaby != null && bean != null && bean.data != null && bean.data.size() > 0) {
            BabyStateBean babyStateBean = bean.data.get(0);
            if (babyStateBean != null && babyStateBean.babyId == curBaby.id) {
                // This compares against the cached selection, while most other callbacks compare
                // against BabyManageAppliction's current baby; the load path sets both to the same
                // baby before requesting the state.
                babyOnlineFunction(babyStateBean.online == BabyStateBean.ONLINE ? true : false);
            }
        }
    }




    /**
     * 远程关机
     *
     * @param babyId
     * @param bean
     */
    public void onShutDownWatch(long babyId, boolean success, TntHttpUtils.ResponseBean bean) {
        // A success stays silent; a failure is shown only when it belongs to the current baby.
        BabyBean gCurBaby = BabyManageAppliction.getCurBaby();
        if (gCurBaby != null && success == false && gCurBaby.id == babyId) {
            LogUtils.e("远程关机失败" + (bean == null ? "bean = null" : bean.toString()));
            showToast(gCurBaby.name + getString(R.string.shutdown_fail));
        }
    }

    /**
     * 超能听
     * 20 秒后隐藏dialog
     *
     * @param babyId
     */
    public void onSuperCallResponse(long babyId, boolean success, TntHttpUtils.ResponseBean bean) {
        // If there is no current baby, the reply is for another baby, or the request failed, the
        // dialog closes and nothing is queued. On success the dialog stays open while a 20-second
        // timeout message is queued and the holder records the deadline. Example: a success at t=5
        // 000 ms stores requestTime 5 000 and deadline 25 000.
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby == null) {
            hideLoadingDialog();
        } else if (babyId != curBaby.id) {
            hideLoadingDialog();
        } else if (!success) {
            Log.e(TAG, "onSuperCallResponse: 超能听请求失败");
            hideLoadingDialog();
            showToast(getString(R.string.super_call_request_fail));
        } else {
            LogUtils.d(TAG, String.format("超能听http请求成功%s", dateFormat.format(System.currentTimeMillis())), null);
            // Assigned before both uses below, so the queued message and the stored deadline share
            // the same 20 000 ms.
            TIME_OUT_SUPER_CALL = 20 * 1000;
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_SUPER_CALL_TIME_OUT_3333, TIME_OUT_SUPER_CALL);
            long requstTime = System.currentTimeMillis();
            long releaseRequestTimeStamp = requstTime + TIME_OUT_SUPER_CALL;
            mSuperCallHolder.setHodler(babyId, requstTime, releaseRequestTimeStamp);
        }
    }

    /**
     * 更新宝贝功能是否显示
     *
     * @param babiesList
     */
    private void updateBabyConfigUi(List<BabyBean> babiesList) {
        // Shows the function layout when the list has babies and the empty-info layout otherwise,
        // the same visibility rule that onGetFamilyAndBindBabies applies inline.
        if (babiesList == null || babiesList.size() == 0) {
            mLayoutBabyConfig.setVisibility(View.GONE);
            mLayoutBabyNullInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutBabyConfig.setVisibility(View.VISIBLE);
            mLayoutBabyNullInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 更新宝贝Tab
     *
     * @param bindBabies
     */
    private void updateBabiesTab(List<BabyBean> bindBabies) {
        // Expects mSelectPos to be valid for the list, as checkBabyIsBind ensures. Redraws the
        // header from the selected baby, makes it current in BabyManageAppliction and the cache,
        // then gives the list to the strip adapter.
        if (bindBabies != null) {
            LogUtils.e("jdoe=updateBabiesTab当前选择" + mSelectPos);
            BabyBean nowBabyBean = bindBabies.get(mSelectPos);
            if (TextUtils.isEmpty(nowBabyBean.getPortraitUrl())) {  //没有网络头像
                TntUtil.checkSex(nowBabyBean.getGender(), mBabyChooseHead);
            } else {
                //有网络头像
                ImageLoader.getInstance().displayImage(nowBabyBean.getPortraitUrl(), mBabyChooseHead, TntApplication.getBabyImageOptions());
            }
            mBabyChooseName.setText(nowBabyBean.getName());
            mUnbindWatch.setText(String.format("解除(%s)与手表的绑定", nowBabyBean.name));

            // This indexes mBindBabies rather than the parameter; the caller passes mBindBabies
            // itself, so both refer to the same baby.
            BabyManageAppliction.setCurBabyId(mBindBabies.get(mSelectPos).id);
            TntCacheUtil.get(mContext).setSelectBaby(nowBabyBean);

            mBabyRecyAdapter.setDatas(bindBabies);
            LogUtils.e("jdoe=" + bindBabies.toString());
        }
    }


    private void showLoadingLayout(boolean show) {
        // The null check lets network callbacks call this when the overlay field is not set.
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置view的enbale状态
     *
     * @param view
     * @param enable
     */
    private void setViewEnable(View view, boolean enable) {
        if (view != null) {
            // Disabled views are also dimmed to half opacity, so the state can be seen as well as
            // felt.
            if (enable) {
                view.setEnabled(true);
                view.setAlpha(1.0f);
            } else {
                view.setEnabled(false);
                view.setAlpha(0.5f);
            }
        }
    }

    public void onGetWiteListSettingSuccess(long id, ResponseWhiteListSetttingBean bean) {
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (bean != null && curBaby != null && curBaby.id == id && bean.data != null) {
        }
    }

    public void onGetWiteListSettingFail(long id, ResponseWhiteListSetttingBean bean) {
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // The toast appears only when the reply is for the current baby and errcode is not 1004.
        if (bean != null && curBaby != null && curBaby.id == id) {
            if (bean != null && bean.errcode != 1004) {
                showToast(getString(R.string.load_interceptcalling_fail));
            }
        }
    }

    public void onGetAutoAnswerSettingSuccess(long babyId, ResponseAutoAnswerSettingBean bean) {
    }

    public void onGetkgStatusSucess(ResponseGetKgStatusCode bean) {
        BabyKgStatusBean myBean = bean.getData();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (bean != null && curBaby != null) {
            // Each switch arrives as a string and counts as on only when it equals "1".
            boolean isOpenAnSwer = myBean.getAnswerCall().equals("1");
            boolean isOpenWhiteList = myBean.getWhiteList().equals("1");
            boolean isOpenScenes = myBean.getScenes().equals("1");
            boolean isOpenTimeClose = myBean.getSpof().equals("1");


            // Rebuilds the switch tiles at positions 3 (auto answer), 1 (intercept calls), 7
            // (class mode) and 15 (timed power). The reply is applied whenever a current baby
            // exists; no baby id is compared.
            setBabyKg(FUN_AUTO_ANSWER_3, isOpenAnSwer, "自动接听来电",R.drawable.selector_icon_jieting, AutoAnswerFragment.class);
            setBabyKg(1, isOpenWhiteList, "拦截陌生来电",R.drawable.selector_icon_lanjie, InterceptcallingFragment.class);
            setBabyKg(7, isOpenScenes, "课堂模式",R.drawable.selector_icon_ketang, SenceModelFragment.class);
            setBabyKg(15, isOpenTimeClose, "定时开关机",R.drawable.selector_icon_timeclose, AutoShutDownFragment.class);

        }
    }

    public void onGetkgStatusFail(ResponseGetKgStatusCode bean){
        LogUtils.e("jdoe获取宝贝的开关状态失败");
    }

    /**
     * Replaces the tile with a switch tile whose fifth argument is 1 when on and 0 when off,
     * keeping 2 as the last argument. Each call redraws the whole grid, so one status reply
     * redraws it four times.
     */
    private void setBabyKg(int index, boolean isOpen, String name,int res, Class fragment) {
        if (isOpen) {
            mFunctions.set(index, new FunctionBean(name, res, fragment, true, 1, 2));
        } else {
            mFunctions.set(index, new FunctionBean(name, res, fragment, true, 0, 2));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onGetAutoAnswerSettingFail(long babyId, ResponseAutoAnswerSettingBean bean) {
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (bean != null && curBaby != null && curBaby.id == babyId) {
            if (bean != null && bean.errcode != 1004) {
                showToast(getString(R.string.load_anto_answer_setting_fail));
            }
        }
    }

    public void onGetSpofsSuccess(long id, ResponseGetSpofs bean) {
    }

    public void onGetSpofsFail(long id, ResponseGetSpofs bean) {
        // The loading dialog is hidden for any failure; the toast follows the current-baby and
        // errcode 1004 rule used by the other failure callbacks.
        hideLoadingDialog();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (bean != null && curBaby != null && curBaby.id == id) {
            if (bean != null && bean.errcode != 1004) {
                showToast(getString(R.string.get_auto_shut_down_fail));
            }
        }
    }

    public void onCreateBabySuccess(BabyBean data) {
        // A positive id means the scanned code produced a bound baby: MainActivity opens, three
        // RxBus tags are posted, and the host screen finishes. Otherwise BabyAddActivity opens,
        // and the returned data is posted as a sticky EventBabyAdd for it to pick up.
        if (data.id > 0) {
            jump2Activity(MainActivity.class);
            RxBus.getInst().post("http_family_bind_baby");
            RxBus.getInst().post("forcebinddestory");
           RxBus.getInst().post("zbardestory");
            finish();
        } else {
            LogUtils.w(TAG, "jump2Activity(BabyAddActivity.class);", null);
            jump2Activity(BabyAddActivity.class);
            TntUtil.postStickyEvent(new EventBabyAdd(data));
        }
    }

    public void onBabyBindError(ResponseBindBaby bean) {
        // 1102	二维码对应的设备不存在
        // 1103	设备已绑定
        // 1104	孩子已绑定
        if (1104 == bean.errcode) {
            showToast("孩子已绑定");
        } else if (1103 == bean.errcode) {
            showToast("设备已绑定");
        } else if (1102 == bean.errcode) {
            showToast("二维码对应的设备不存在");
        } else {
            showToast("创建宝贝失败");
        }
    }
}
