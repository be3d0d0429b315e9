package com.alvonia.watch.timo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.WifiDelActivity;
import com.alvonia.watch.timo.ui.fragment.WatchUpdateFragment;
import com.alvonia.watch.timo.ui.fragment.WifiAddFragment;
import com.alvonia.watch.timo.ui.fragment.WifiSettingsFragment;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36, J37: the watch's Wi-Fi and firmware; the watch answers over TCP through the running SocketService. */
public class WatchWifiFirmwareTest extends StandInTestBase {

    /**
     * Holds each activity and fragment opened by open(), in opening order, so that tearDown can
     * unregister every one of them after the test.
     */
    private final List<Object> mOpened = new ArrayList<>();
    private long mChild;

    @After
    public void tearDown() {
        // Runs the tasks still queued on the main looper before unregistering, so that work posted
        // during the test finishes while its receivers are still registered.
        shadowOf(Looper.getMainLooper()).idle();
        for (Object o : mOpened) {
            TntUtil.unregisterEventBus(o);
        }
    }

    /** A parent whose child wears the watch, selected as the Baby tab selects it, with the socket logged in. */
    private void child() {
        mChild = parentWithWatch();
        select(mChild);
        startSocket(null);
    }

    /**
     * Launches the host activity from the intent and casts whatever fragment sits in
     * fl_function_content; if the intent named a different fragment class, the cast throws
     * ClassCastException.
     */
    private <T extends Fragment> T open(Class<T> cls, Intent intent) {
        FunctionDetailsActivity fda = launch(FunctionDetailsActivity.class, intent);
        Fragment f = fda.getSupportFragmentManager().findFragmentById(R.id.fl_function_content);
        mOpened.add(fda);
        mOpened.add(f);
        return cls.cast(f);
    }

    private <T extends Fragment> T open(Class<T> cls) {
        // Builds the host intent through createIntent with cls as the fragment to show and a null
        // last argument.
        return open(cls, FunctionDetailsActivity.createIntent(app, (Class) cls, null));
    }

    private static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    private static View row(Fragment f, int position) {
        RecyclerView rv = (RecyclerView) view(f, R.id.wifi_recycler);
        // The RecyclerView only creates view holders during layout, so the test measures it and
        // lays it out at a fixed 1080x1920; without this, findViewHolderForAdapterPosition returns
        // null and reading itemView throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Fragment f) {
        return ((RecyclerView) view(f, R.id.wifi_recycler)).getAdapter().getItemCount();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a later toast with other text hides an earlier
        // match.
        waitFor("toast " + text, 15000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The scanned list, then the secured network (row 0) tapped and its password sent. */
    private WifiAddFragment sendPassword(WifiSettingsFragment wifi, String password) {
        // The scan answer is expected to hold exactly two networks, and row 0 must be HomeNet, the
        // secured one.
        waitFor("scan_cnf", 15000, () -> rows(wifi) == 2);
        assertEquals("HomeNet", ((TextView) row(wifi, 0).findViewById(R.id.wifi_name)).getText().toString());
        assertTrue(click(row(wifi, 0).findViewById(R.id.item_layout)));
        // Tapping the row starts a second FunctionDetailsActivity; the test checks that its intent
        // names WifiAddFragment and then launches that intent itself.
        Intent intent = waitForStarted(FunctionDetailsActivity.class);
        assertEquals(WifiAddFragment.class, intent.getSerializableExtra(FunctionDetailsActivity.KEY_FRAGMENT_CLASS));
        WifiAddFragment add = open(WifiAddFragment.class, intent);
        ((EditText) view(add, R.id.et_pwd)).setText(password);
        click(add.getActivity(), R.id.toolbar_tx_ok);
        return add;
    }

    @Test
    public void j36_scanAddWithPasswordAndDeleteNetwork() {
        child();
        WifiSettingsFragment wifi = open(WifiSettingsFragment.class);
        waitFor("data usage", 15000, () -> text(wifi, R.id.flow_size_txt).endsWith("MB"));
        // Both sides use the same format under the default locale, so 10f gives "10.00MB" here, or
        // a comma as separator in locales that use one, and the two still match.
        assertEquals(String.format("%.2fMB", 10f), text(wifi, R.id.flow_size_txt));
        WifiAddFragment add = sendPassword(wifi, "home1234");
        // A correct password finishes the add screen, and its tip text shows wifi_passed.
        waitFor("auth_cnf", 15000, () -> add.getActivity().isFinishing());
        assertEquals(app.getString(R.string.wifi_passed), text(add, R.id.tip_tv));
        // Once the network is stored as saved, row 0 shows its delete button.
        waitFor("marked saved", 15000, () -> row(wifi, 0).findViewById(R.id.del_btn).getVisibility() == View.VISIBLE);

        // A saved row now starts WifiDelActivity instead of the add screen.
        assertTrue(click(row(wifi, 0).findViewById(R.id.item_layout)));
        WifiDelActivity del = launch(WifiDelActivity.class, waitForStarted(WifiDelActivity.class));
        assertEquals("HomeNet", ((TextView) del.findViewById(R.id.tv_ssid)).getText().toString());
        click(del, R.id.btn_delete);
        waitFor("delete sent", 15000, del::isFinishing);
        waitForToast(app.getString(R.string.deleted));
        // After the deletion is confirmed, the row's delete button is hidden again.
        assertEquals(View.GONE, row(wifi, 0).findViewById(R.id.del_btn).getVisibility());
    }

    @Test
    public void j36_wrongPasswordIsAnsweredByAuthCnf() {
        child();
        WifiAddFragment add = sendPassword(open(WifiSettingsFragment.class), "wrong999");
        waitFor("auth_cnf", 15000, () -> app.getString(R.string.wifi_pwd_error).equals(text(add, R.id.tip_tv)));
        // A rejected password leaves the add screen open, so the user can type the password again.
        assertFalse(add.getActivity().isFinishing());
    }

    @Test
    public void j36_offlineWatchSendsNoScan() {
        child();
        // Marks the child's watch offline (0); afterwards the waiting layout must still be visible
        // after a further 2000 ms, and the list must stay empty.
        server.command("online " + mChild + " 0");
        WifiSettingsFragment wifi = open(WifiSettingsFragment.class);
        waitFor("scan asked", 15000, () -> view(wifi, R.id.waiting_layout).getVisibility() == View.VISIBLE);
        settle(2000);
        assertEquals(View.VISIBLE, view(wifi, R.id.waiting_layout).getVisibility());
        assertEquals(0, rows(wifi));
    }

    @Test
    public void j37_newerFirmwareIsOfferedAndUpgradeProgressShown() {
        child();
        WatchUpdateFragment up = open(WatchUpdateFragment.class);
        waitFor("update info", 15000, () -> "有新版本1.1.0可升级".equals(text(up, R.id.watch_new_message)));
        assertEquals("当前版本:1.0.0", text(up, R.id.watch_update_currentVesion));
        assertEquals(View.VISIBLE, view(up, R.id.watch_update_scrollview).getVisibility());
        assertTrue(click(view(up, R.id.update_watch)));
        // The no-new-version layout appearing marks the end of the upgrade; by then the progress
        // dialog reads 100% and is no longer showing.
        waitFor("TCP 17 at 100%", 15000, () -> view(up, R.id.watch_up_unnewversion_layout).getVisibility() == View.VISIBLE);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("升级进度100%", ((TextView) progress.findViewById(R.id.progressBar_upwatch_tx)).getText().toString());
        assertFalse(progress.isShowing());

        // Reopening the screen must now report no newer version, because the watch's current
        // version has become 1.1.0.
        WatchUpdateFragment again = open(WatchUpdateFragment.class);
        waitFor("update info", 15000, () -> "无最新版本".equals(text(again, R.id.watch_new_message)));
    }

    @Test
    public void j37_sameFirmwareIsNotOffered() {
        child();
        // Setting current equal to version means the server offers no upgrade, so the notes are
        // hidden and the no-new-version layout is shown.
        server.command("set " + mChild + " firmware {\"current\":\"1.1.0\",\"version\":\"1.1.0\",\"desc\":\"\"}");
        WatchUpdateFragment up = open(WatchUpdateFragment.class);
        waitFor("update info", 15000, () -> "无最新版本".equals(text(up, R.id.watch_new_message)));
        assertEquals(View.GONE, view(up, R.id.watch_update_scrollview).getVisibility());
        assertEquals(View.VISIBLE, view(up, R.id.watch_up_unnewversion_layout).getVisibility());
    }
}
