/*
 * Hosts four tab fragments in one container and switches by hiding all of them and showing one.
 * Each fragment is created lazily by class name and found again by tag after a recreate. The start
 * Intent, onNewIntent and the bottom-bar clicks all pick a tab through selectTab, which also posts
 * the chosen index on RxBus. EventBus subscriptions drive the socket state text and the chat
 * badge, and an RxBus subscription hides or shows the bottom bar on request; both are registered
 * in onInitListener and released in onDestroy.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EvenReceiveSocketState;
import com.alvonia.watch.timo.event.EventReceiveBabyChatTip;
import com.alvonia.watch.timo.event.EventReceiveChatTip;
import com.alvonia.watch.timo.presenter.activity.MainActivityPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.dialog.ComfirmDialog;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.upgrade.UpgradeManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The main screen: four tabs (0 chat, 1 location, 2 baby, 3 mine) over a bottom bar. The tab to
 * show comes in the extra KEY_TAB; the socket state and the chat badge follow the socket service.
 */
public class MainActivity extends BaseActivity<MainActivityPresenter> implements View.OnClickListener {

    public static final String KEY_TAB = "key_tab";
    public static final String CHAT_TYPE_TAB = "chat_type_tab";
    public static final String TOUID_TAB = "touid_tab";
    public static final String FROMUID_TAB = "fromuid_tab";
    public static final String SOS_LAT = "sos_lat";
    public static final String SOS_LON = "sos_lon";

    public static final int TAB_CHAT = 0;
    public static final int TAB_LOCATION = 1;
    public static final int TAB_BABY = 2;
    public static final int TAB_MINE = 3;

    /**
     * The tab fragments by name: a tab whose fragment is not built shows an empty page.
     */
    private static final String[] TAB_FRAGMENTS = {
            "com.alvonia.watch.timo.ui.fragment.CommunicateFragment2",
            "com.alvonia.watch.timo.ui.fragment.LocationFragment2",
            "com.alvonia.watch.timo.ui.fragment.BabyConfigFragment",
            "com.alvonia.watch.timo.ui.fragment.MineFragment"};
    private static final int[] TAB_IDS = {R.id.tv_tab_chat, R.id.tv_tab_location, R.id.tv_tab_baby, R.id.tv_tab_mine};

    /**
     * Index-aligned with TAB_FRAGMENTS and TAB_IDS; a null slot means that tab's fragment has not
     * been created or restored yet.
     */
    private final Fragment[] mFragments = new Fragment[TAB_FRAGMENTS.length];
    /**
     * -1 until the first selectTab; onNewIntent uses it as the default tab.
     */
    private int mCurTab = -1;
    private View mBottomBar;
    private TextView mTvSocketState;
    private TextView mTvChatBadge;
    private Subscription mSubscription;

    public static Intent createJump2LocationIntent(Context context) {
        return new Intent(context, MainActivity.class).putExtra(KEY_TAB, TAB_LOCATION);
    }

    public static Intent createJump2BabyConfigIntent(Context context) {
        return new Intent(context, MainActivity.class).putExtra(KEY_TAB, TAB_BABY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public MainActivityPresenter bindPresenter() {
        return new MainActivityPresenter(this);
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);
        mBottomBar = findViewById(R.id.ll_main_bottom_bar);
        mTvSocketState = (TextView) findViewById(R.id.tv_socket_state);
        mTvChatBadge = (TextView) findViewById(R.id.tv_chat_badge);
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            // After a recreate the fragment manager restores fragments under the class-name tags
            // used when adding them, so they are picked up here instead of added twice. On a fresh
            // start every slot stays null.
            mFragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENTS[i]);
        }
        // Without KEY_TAB the chat tab opens.
        selectTab(getIntent().getIntExtra(KEY_TAB, TAB_CHAT));
        mPresenter.updateCacheInfo(mContext);
        mPresenter.checkUpdate(mContext);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        TntUtil.registerEventBus(this);
        mSubscription = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                if ("tag_ui_activity_main_bottom_bar_hide".equals(rxEvent.tag)) {
                    mBottomBar.setVisibility(View.GONE);
                } else if ("tag_ui_activity_main_bottom_bar_show".equals(rxEvent.tag)) {
                    mBottomBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // An Intent without KEY_TAB reselects the current tab; if no tab was ever selected, the
        // default -1 is rejected by selectTab's range check.
        selectTab(intent.getIntExtra(KEY_TAB, mCurTab));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Maps the clicked view to its tab index, for example tv_tab_baby to 2.
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the tab's fragment, creating it on first use, and tells the presenters which tab is
     * showing.
     */
    public void selectTab(int index) {
        // Out-of-range indexes such as -1 or 4 are ignored, leaving the current tab and mCurTab
        // unchanged.
        if (index < 0 || index >= TAB_FRAGMENTS.length) {
            return;
        }
        // This transaction hides every fragment that exists so far; a new fragment is added and
        // committed in its own transaction below, before this one shows it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (mFragments[index] == null) {
            try {
                mFragments[index] = Fragment.instantiate(this, TAB_FRAGMENTS[index]);
            } catch (Fragment.InstantiationException e) {
                // A class that cannot be instantiated is replaced by a plain Fragment, which is
                // added under the same tag, so after a recreate the tag finds that empty fragment.
                LogUtils.e(TAG, "tab " + index + " is not built", e);
                mFragments[index] = new Fragment();
            }
            // Added hidden first, so that its first show reaches it as onHiddenChanged(false), as later ones do.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, mFragments[index], TAB_FRAGMENTS[index])
                    .hide(mFragments[index]).commitNowAllowingStateLoss();
        }
        // Commits synchronously and does not throw when the state is already saved, for example
        // when called from onNewIntent.
        transaction.show(mFragments[index]).commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only the view at index is marked selected; the other three are cleared.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        mCurTab = index;
        // Opening the chat tab clears the unread badge; showChatBadge keeps it hidden while chat
        // stays open.
        if (index == TAB_CHAT) {
            mTvChatBadge.setVisibility(View.GONE);
        }
        // Posted after mCurTab is updated, so listeners and this activity agree on the current
        // tab.
        RxBus.getInst().post("tag_ui_activity_main_bottom_tab_selected", index);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketState(EvenReceiveSocketState event) {
        // Only state 1 shows as connected; any other value shows as disconnected. Because the
        // subscription is sticky, the last state posted before registration arrives on register.
        mTvSocketState.setText(event.getSocketState() == 1 ? R.string.main_socket_connected : R.string.main_socket_disconnected);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatTip(EventReceiveChatTip event) {
        // The sticky tip is removed once handled, so it is not delivered again on a later
        // registration.
        TntUtil.removeStickyEvent(event);
        showChatBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyChatTip(EventReceiveBabyChatTip event) {
        showChatBadge();
    }

    private void showChatBadge() {
        // The badge shows only while another tab is open.
        if (mCurTab != TAB_CHAT) {
            mTvChatBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A newer app version was found: offers to download it.
     */
    public void onCheckUpgrade() {
        UpgradeManager upgradeManager = UpgradeManager.getInstance(mContext);
        String desc = upgradeManager.getNewVersionDesc();
        // The message reads like "1.0 --> 1.1", plus the description on a new line when it is not
        // empty.
        ComfirmDialog.show(mContext, getString(R.string.find_new_version), upgradeManager.getCurrentAppVersionName()
                        + " --> " + upgradeManager.getNewVisionName() + (TextUtils.isEmpty(desc) ? "" : ("\n" + desc)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button starts the download; cancel has no listener.
                        UpgradeManager.getInstance(mContext).startDownload();
                    }
                }, null);
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are released before super, so no event reaches this activity's views
        // after it is destroyed.
        TntUtil.unregisterEventBus(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
