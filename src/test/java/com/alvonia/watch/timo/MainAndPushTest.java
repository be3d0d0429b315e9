/*
 * Robolectric tests of a signed-in start: the splash hands off to MainActivity, whose tabs are
 * switched, and the socket service then logs in to the test server over TCP, reconnects after a
 * drop, and signs out when the server pushes a sign-out or expires the token. Every test begins
 * with signedInStart, which stores the activity in main for waitForTcpLogin to read. The socket
 * service is started by hand from the intent the splash recorded. assertSignedOut holds the checks
 * shared by both sign-out paths.
 */
package com.alvonia.watch.timo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonia.watch.timo.event.EvenReceiveSocketState;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.activity.SplashActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainAndPushTest extends StandInTestBase {

    /**
     * Fragment class names in tab order, matched by index with TAB_IDS. TABS[i] is the one
     * fragment expected on screen after TAB_IDS[i] is clicked.
     */
    private static final String[] TABS = {"CommunicateFragment2", "LocationFragment2", "BabyConfigFragment", "MineFragment"};
    private static final int[] TAB_IDS = {R.id.tv_tab_chat, R.id.tv_tab_location, R.id.tv_tab_baby, R.id.tv_tab_mine};

    /** A stored token of a parent with a child: the splash opens MainActivity and starts the socket service. */
    private MainActivity main;

    private MainActivity signedInStart() {
        parentWithWatch();
        // Written before the splash launches, so the flag is already set when the splash reads it;
        // follow then expects MainActivity.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("need_guide", false).commit();
        launch(SplashActivity.class, null);
        main = follow(MainActivity.class);
        // Robolectric only records the service start. The recorded intent must name SocketService
        // and is then handed to startSocket.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), started.getComponent().getClassName());
        startSocket(started);
        return main;
    }

    @Test
    public void signedInStartReachesMainAndItsTabsSwitch() {
        MainActivity main = signedInStart();
        List<Object> selected = new ArrayList<>();
        // Collects the obj of each bottom-tab-selected event on RxBus, so the order of selections
        // can be compared once the clicks are done.
        Subscription s = RxBus.getInst().toObserveOnMain().subscribe(e -> {
            if ("tag_ui_activity_main_bottom_tab_selected".equals(e.tag)) {
                selected.add(e.obj);
            }
        });
        // Visits tabs 1, 2, 3 and then 0, so the first tab is also reached by a click. After each
        // click only the matching fragment may be added and not hidden.
        for (int i : new int[]{1, 2, 3, 0}) {
            click(main, TAB_IDS[i]);
            settle(100);
            for (int j = 0; j < TABS.length; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag("com.alvonia.watch.timo.ui.fragment." + TABS[j]);
                // The expected value is true only for j == i. For example, after clicking index 2,
                // BabyConfigFragment must be shown and the other three absent or hidden.
                assertEquals(TABS[j], i == j, f != null && f.isAdded() && !f.isHidden());
            }
            assertTrue(main.findViewById(TAB_IDS[i]).isSelected());
        }
        // Unsubscribing first keeps later events out of the list. The list must then hold exactly
        // 1, 2, 3, 0, one event per click in click order.
        s.unsubscribe();
        assertEquals(Arrays.asList((Object) 1, 2, 3, 0), selected);
    }

    /** The stand-in server has the member's login; the app's socket state and the main screen say so. */
    private void waitForTcpLogin() {
        long me = TntUtil.getMineId(app);
        // All four must hold at once: the server has the member logged in, SocketService reports
        // state 2, the sticky EvenReceiveSocketState carries state 1, and the status text equals
        // main_socket_connected.
        waitFor("TCP login", 15000, () -> server.tcp.isLoggedIn(me) && SocketService.getSocketState() == 2
                && EventBus.getDefault().getStickyEvent(EvenReceiveSocketState.class).getSocketState() == 1
                && main.getString(R.string.main_socket_connected).contentEquals(((TextView) main.findViewById(R.id.tv_socket_state)).getText()));
    }

    /** tokenOut: the service stopped, the caches cleared, and the login screen shows the phone. */
    private void assertSignedOut(String phone) {
        Intent login = waitForStarted(LoginActivity.class);
        // Checked after the login start is seen; the recorded stop must be SocketService's.
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A null family shows the HTTP cache was cleared.
        assertNull(HttpCacheManager.getInstance(app).getFamily());
        // The recorded intent is launched for real so that the phone field can be read.
        LoginActivity activity = launch(LoginActivity.class, login);
        assertEquals(phone, ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void theAppConnectsToTheTcpServerAndLogsIn() {
        signedInStart();
        waitForTcpLogin();
    }

    @Test
    public void aDroppedConnectionIsReestablished() {
        signedInStart();
        waitForTcpLogin();
        long me = TntUtil.getMineId(app);
        // Cuts the member's link on the server side. Up to 60 s is then allowed for a new login,
        // four times the first login's wait.
        server.tcp.drop(me);
        waitFor("reconnect", 60000, () -> server.tcp.isLoggedIn(me));
    }

    @Test
    public void aPushedSignOutLeadsToLoginWithThePhoneFilledIn() {
        signedInStart();
        waitForTcpLogin();
        // Read while still signed in, so the expected phone comes from the member's own data.
        String phone = TntUtil.getMinePhone(app);
        server.command("tcp signout " + TntUtil.getMineId(app));
        assertSignedOut(phone);
    }

    @Test
    public void anExpiredTokenOnReconnectLeadsToLogin() {
        signedInStart();
        waitForTcpLogin();
        String phone = TntUtil.getMinePhone(app);
        // The outcome must match a pushed sign-out: service stopped, cache cleared, and the phone
        // kept on the login screen.
        server.command("expire " + TntUtil.getMineId(app));
        assertSignedOut(phone);
    }
}
