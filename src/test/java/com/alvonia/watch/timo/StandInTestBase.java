package com.alvonia.watch.timo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyAdd;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLoginBean;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import standin.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in servers (started once per JVM on the ports
 * that surefire's timo.* settings name; their data is reset before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    public static final String PASSWORD = "abc12345";
    public static final String WATCH_QR = "QR-WATCH-0001";
    public static final String WATCH_SN = "SN20260001";
    /**
     * Granted before any screen starts, so no screen stops on a permission request.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE};

    /**
     * Shared by every test in the JVM: the first test starts it and later ones only reset its
     * data.
     */
    protected static Main.Run server;
    /**
     * Static, so phone numbers stay unique across all tests in the JVM.
     */
    private static int sPhoneSeq;

    protected Application app;
    private final List<ActivityController<?>> mLaunched = new ArrayList<>();
    private ServiceController<SocketService> mSocket;

    @Before
    public void setUpStandIns() throws Exception {
        // A fresh app-wide EventBus, as in a new process: no subscribers or sticky events of earlier
        // tests, and no main-thread poster left waiting for a message the looper reset dropped.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // A null field makes EventBus.getDefault() build a new bus on its next call.
        bus.setAccessible(true);
        bus.set(null, null);
        if (server == null) {
            server = Main.startForRun(null);
        } else {
            server.store.reset();
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Destroys the socket service and the activities launch() and follow() brought up, then runs what is still queued on the main looper. */
    @After
    public void drainMainLooper() {
        // The socket service goes first, before the screens it may send events to.
        if (mSocket != null) {
            mSocket.destroy();
            settle(200); // lets the closed client's last events through
        }
        // Newest first, as a back stack unwinds. Activities the app already destroyed are skipped.
        for (int i = mLaunched.size() - 1; i >= 0; i--) {
            if (!mLaunched.get(i).get().isDestroyed()) {
                mLaunched.get(i).pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Brings SocketService up as the system would (with the Intent the app started, or none) and
     * waits until the stand-in has this member's login.
     */
    protected SocketService startSocket(Intent started) {
        // Start flags 0 and start id 0.
        mSocket = Robolectric.buildService(SocketService.class, started).create().startCommand(0, 0);
        long me = TntUtil.getMineId(app);
        waitFor("TCP login", 15000, () -> server.tcp.isLoggedIn(me) && SocketService.getSocketState() == 2);
        return mSocket.get();
    }

    /** A phone number no earlier test of this JVM has used. */
    protected static String newPhone() {
        // sPhoneSeq 1 gives "13800000001", eleven digits. Past 9999 the number grows to twelve
        // digits.
        return String.format("1380000%04d", ++sPhoneSeq);
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; network answers arrive
     * on other threads meanwhile. Fails once the given time has passed on the fake clock and half
     * of it in real time (a slow machine's network threads get that long).
     */
    protected static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        // The condition is checked first, so a condition that already holds returns without
        // running the looper. Each round moves the fake clock 50 ms and sleeps 10 ms real.
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            // Fails only when both limits have passed. For 15000 that is 300 rounds (15 s fake),
            // and also 7.5 s real.
            assertTrue("timed out waiting for " + what, waited < timeoutMs || System.currentTimeMillis() - start < timeoutMs / 2);
            looper.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app has no HTTP call in flight and nothing due on the main looper (no late answer to come). */
    protected static void waitForQuiet() {
        // The dispatcher of OkGo's client, through which the app's HTTP calls go.
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("the app's requests", 15000, () -> d.queuedCallsCount() == 0 && d.runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper for that long (fake clock) while the other threads go on. */
    protected static void settle(long ms) {
        final long[] left = {ms};
        // Each check takes off 50 before testing, so the looper runs floor(ms / 50) rounds. 100
        // gives 2 rounds (100 ms), 120 also 100 ms, and 3000 gives 60 rounds.
        waitFor("settle", ms + 100, () -> (left[0] -= 50) < 0);
    }

    /** Waits for the app to start an activity of that class, and returns its Intent. */
    protected Intent waitForStarted(Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), 15000, () -> {
            // Drains every started Intent and keeps the last one of this class; starts of other
            // classes are consumed and lost.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the app to start an activity of that class and brings it up, as the system would. */
    protected <T extends Activity> T follow(Class<T> cls) {
        return launch(cls, waitForStarted(cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // With a null Intent, an explicit one for cls is made. setup() takes the activity through
        // create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup();
        mLaunched.add(c);
        return c.get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(click(view));
    }

    /** Taps the view as a user would: only a view that is shown and enabled can be tapped. */
    protected static boolean click(View view) {
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        return view.performClick();
    }

    /** Sends one request through the app's TntHttpUtils and waits for its answer (success or errcode). */
    protected static <T extends TntHttpUtils.ResponseBean> T call(Class<T> type, Request<T> request) {
        // Holds either the response (errcode answers included) or the transport error.
        final Object[] answer = new Object[1];
        request.send(new TntHttpUtils.ResponseListener<T>(type) {
            @Override
            protected void onResponseSuccess(T t) {
                answer[0] = t;
            }

            @Override
            protected void onError(T t) {
                answer[0] = t;
            }
        }, e -> answer[0] = e);
        waitFor("answer of " + type.getSimpleName(), 15000, () -> answer[0] != null);
        if (answer[0] instanceof Throwable) {
            // Only a transport error fails here; an errcode answer is returned to the caller.
            throw new AssertionError((Throwable) answer[0]);
        }
        return type.cast(answer[0]);
    }

    public interface Request<T extends TntHttpUtils.ResponseBean> {
        void send(TntHttpUtils.ResponseListener<T> listener, TntHttpUtils.ErrorListener errorListener);
    }

    /**
     * Registers a parent with a profile (name and family role) and logs in through the app's own
     * client, which stores the token as a login does; returns the phone.
     */
    protected String signedInParent() {
        String phone = newPhone();
        call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.getVerifyCode(phone, "1", l, e));
        assertEquals(0, call(TntHttpUtils.ResponseBean.class,
                (l, e) -> TntHttpUtils.regist(phone, PASSWORD, server.lastCode(phone), l, e)).errcode);
        assertEquals(0, call(ResponseLoginBean.class, (l, e) -> TntHttpUtils.login(phone, PASSWORD, l, e)).errcode);
        String token = TntUtil.getToken(app);
        assertEquals(0, call(TntHttpUtils.ResponseBean.class,
                (l, e) -> TntHttpUtils.memberUpdate(token, "Parent" + phone.substring(7), "Dad", null, null, l, e)).errcode);
        MemberInfoBean me = call(ResponseGetMemberInfoBean.class, (l, e) -> TntHttpUtils.getMemberInfo(token, l, e)).data;
        // The profile goes into both caches.
        TntCacheUtil.get(app).put("member_info", me);
        HttpCacheManager.getInstance(app).saveMemberInfo(me);
        return phone;
    }

    /** The Baby tab's selection: the child, and its watch state as the tab caches them. */
    protected void select(long babyId) {
        String token = TntUtil.getToken(app);
        BabyBean baby = call(ResponseBabyInfoBean.class, (l, e) -> TntHttpUtils.babyInfo(token, "" + babyId, l, e)).data;
        // Both the cached baby and the application's current id are set.
        TntCacheUtil.get(app).setSelectBaby(baby);
        BabyManageAppliction.setCurBabyId(babyId);
        HttpCacheManager.getInstance(app).saveBabyState(call(ResponseBabyStateBean.class,
                (l, e) -> TntHttpUtils.babyGetStates(token, "" + babyId, l, e)).data);
    }

    /** signedInParent, plus a child wearing the data file's first watch; returns the child's id. */
    protected long parentWithWatch() {
        signedInParent();
        ResponseBabyAdd added = call(ResponseBabyAdd.class, (l, e) -> TntHttpUtils.babyAdd(TntUtil.getToken(app),
                "Kid", "0", "2018-01-01", "13912340000", null, null, "120", "25", WATCH_SN, l, e));
        assertEquals(0, added.errcode);
        return added.data.babyId;
    }
}
