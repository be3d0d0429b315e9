/*
 * Drives the Baby tab of MainActivity under Robolectric against the test server. babyTab seeds a
 * parent with a watch, optionally starts the TCP link, opens the tab and waits until its
 * online-only controls match the expected state. Activities opened through open are recorded and
 * torn down after each test. Grid tiles are tapped by adapter position, and the screens they start
 * are followed through the intent that FunctionDetailsActivity receives. Results are checked in
 * the UI and again through direct HTTP calls with the app's token, while server.command changes
 * the watch's state during a test.
 */
package com.alvonia.watch.timo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonia.watch.timo.adapter.FunctionsAdapter;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAutoAnswerSettingBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyAdd;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseWhiteListSetttingBean;
import com.alvonia.watch.timo.ui.activity.BabyEditActivity;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.fragment.AutoAnswerFragment;
import com.alvonia.watch.timo.ui.fragment.BabyConfigFragment;
import com.alvonia.watch.timo.ui.fragment.CallRecordFragment;
import com.alvonia.watch.timo.ui.fragment.ContactsEditFragment;
import com.alvonia.watch.timo.ui.fragment.ContactsFragment;
import com.alvonia.watch.timo.ui.fragment.InterceptcallingFragment;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19, J21–J29: the Baby tab (BabyConfigFragment), its grid and the call screens it opens. */
public class BabyTabJobsTest extends StandInTestBase {

    /**
     * Controllers in opening order; j26 relies on index 1 being the contacts list, opened right
     * after MainActivity.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * Set by babyTab; used in server commands and in the HTTP checks.
     */
    private long mBabyId;

    @After
    public void closeAll() {
        for (ActivityController<?> c : mOpened) {
            // Drives each opened activity through pause, stop and destroy in lifecycle order.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start, resume and makes the activity visible, so its views exist when
        // this returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mOpened.add(c);
        return c.get();
    }

    /** A parent with a watch (and the TCP link when asked), then the Baby tab once it shows the watch's state. */
    private BabyConfigFragment babyTab(boolean tcp, boolean online) {
        mBabyId = parentWithWatch();
        if (tcp) {
            startSocket(null);
        }
        // This intent opens MainActivity on the Baby tab, whose fragment is looked up by its class
        // name as tag.
        MainActivity main = open(MainActivity.class, MainActivity.createJump2BabyConfigIntent(app));
        BabyConfigFragment f = (BabyConfigFragment) main.getSupportFragmentManager().findFragmentByTag(BabyConfigFragment.class.getName());
        // Both the shutdown and super-call controls follow the watch's online state, so waiting
        // for both to equal online shows that the state has loaded.
        waitFor("online state", 15000, () -> view(f, R.id.shutdown_watch).isEnabled() == online
                && view(f, R.id.tv_supper_call).isEnabled() == online);
        waitForQuiet();
        return f;
    }

    private static View view(BabyConfigFragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static RecyclerView grid(BabyConfigFragment f) {
        return (RecyclerView) view(f, R.id.functionList);
    }

    /** Taps a tile of the function grid. */
    private static void tile(BabyConfigFragment f, int pos) {
        // Scrolling first makes the holder exist, because findViewHolderForAdapterPosition returns
        // null for positions that are not laid out.
        grid(f).scrollToPosition(pos);
        settle(100);
        assertTrue(click(grid(f).findViewHolderForAdapterPosition(pos).itemView));
    }

    /** Follows the grid (or a screen) into FunctionDetailsActivity hosting that fragment. */
    private FunctionDetailsActivity fda(Class<?> fragment) {
        Intent intent = waitForStarted(FunctionDetailsActivity.class);
        // The hosted fragment class travels in KEY_FRAGMENT_CLASS, so this proves the tile opened
        // the expected screen.
        assertEquals(fragment, intent.getSerializableExtra(FunctionDetailsActivity.KEY_FRAGMENT_CLASS));
        return open(FunctionDetailsActivity.class, intent);
    }

    private static void confirmDialog() {
        // Confirms whichever dialog was shown last, through its positive button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void waitForToast(String text) {
        // Waits up to 25 s for the latest toast to equal the given text.
        waitFor("toast " + text, 25000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the app to dial that number; null if it did not within the time. */
    private Intent waitForCall(long ms) {
        final Intent[] call = new Intent[1];
        try {
            waitFor("call", ms, () -> {
                // Each poll drains every started intent and keeps the last ACTION_CALL; any other
                // started activity is discarded.
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (Intent.ACTION_CALL.equals(i.getAction())) {
                        call[0] = i;
                    }
                }
                return call[0] != null;
            });
        } catch (AssertionError e) {
            return null;
        }
        return call[0];
    }

    private String token() {
        return TntUtil.getToken(app);
    }

    @Test
    public void j21_unbindFromTile16() {
        BabyConfigFragment f = babyTab(false, true);
        // The label carries the seeded child's name.
        assertEquals("解除(Kid)与手表的绑定", ((TextView) view(f, R.id.unbind_watch)).getText().toString());
        // Tile 16 is unbind. After the dialog is confirmed, the tab shows its no-child layout and
        // the server returns no states for the child.
        tile(f, 16);
        confirmDialog();
        waitFor("no bound child", 15000, () -> view(f, R.id.layoutBabyNullInfo).getVisibility() == View.VISIBLE);
        assertEquals(0, call(ResponseBabyStateBean.class, (l, e) -> TntHttpUtils.babyGetStates(token(), "" + mBabyId, l, e)).data.size());
    }

    @Test
    public void j22_chooseTheSecondChildWhoseWatchIsOffline() {
        BabyConfigFragment f = babyTab(true, true);
        // The second child is added over HTTP, so the tab must pick it up on its own before it can
        // be chosen.
        ResponseBabyAdd second = call(ResponseBabyAdd.class, (l, e) -> TntHttpUtils.babyAdd(token(),
                "Amy", "1", "2019-01-01", "13912340002", null, null, "110", "20", "SN20260002", l, e));
        RecyclerView strip = (RecyclerView) view(f, R.id.baby_recyview);
        waitFor("two children", 15000, () -> strip.getAdapter().getItemCount() == 2);
        settle(100);
        click(strip.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(second.data.babyId, BabyManageAppliction.getCurBaby().id);
        assertEquals("Amy", ((TextView) view(f, R.id.baby_choose_name)).getText().toString());
        // Tile 4 is the super-call tile, as the timeout test shows, and its isOut flag is 1 for
        // the offline child.
        assertEquals(1, ((FunctionsAdapter) grid(f).getAdapter()).getData(4).getIsOut());
        assertFalse(view(f, R.id.tv_supper_call).isEnabled());
        assertFalse(view(f, R.id.shutdown_watch).isEnabled());
    }

    @Test
    public void j19_theBirthdayStaysWhenTheChildIsEditedTwice() {
        BabyConfigFragment f = babyTab(true, true);
        // Renaming and then renaming back checks that the birthday survives two saves in a row.
        for (String name : new String[]{"Kiddo", "Kid"}) {
            click(view(f, R.id.baby_choose_head));
            Intent started = waitForStarted(BabyEditActivity.class);
            BabyEditActivity edit = open(BabyEditActivity.class, started);
            assertEquals("2018-01-01", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());
            ((EditText) edit.findViewById(R.id.et_name)).setText(name);
            click(edit, R.id.btn_save);
            waitFor("saved", 15000, edit::isFinishing);
            // Results of separately built activities are not delivered by Robolectric, so the edit
            // screen's result is handed to the tab's activity by hand.
            shadowOf(f.getActivity()).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            // The reloaded child stores the birthday with a time part, while the edit screen shows
            // only the date.
            waitFor("the family reloaded", 15000, () -> "2018-01-01 00:00:00".equals(BabyManageAppliction.getCurBaby().getBirthday()));
        }
    }

    @Test
    public void j23_phoneTheWatch() {
        BabyConfigFragment f = babyTab(false, true);
        click(view(f, R.id.baby_choose_play_phone));
        // Dialling the watch directly needs no TCP link, so a 1 s wait is enough.
        assertEquals("tel:13912340000", waitForCall(1000).getData().toString());
    }

    @Test
    public void j24_superCallDialsWhenTheWatchAnswers() {
        BabyConfigFragment f = babyTab(true, true);
        click(view(f, R.id.tv_supper_call));
        // The dial waits for the watch to answer over TCP, hence the longer wait.
        assertEquals("tel:13912340000", waitForCall(15000).getData().toString());
    }

    @Test
    public void j24_superCallTimesOutWithoutTcp7() {
        BabyConfigFragment f = babyTab(true, true);
        // The server is told that the watch ignores super calls; tapping tile 4 must then end in
        // the timeout toast and no dial.
        server.command("set " + mBabyId + " answersSuperCall false");
        tile(f, 4);
        waitForToast(app.getString(R.string.super_call_time_out));
        // The timeout toast has already shown, so 100 ms suffices to confirm that no call
        // followed.
        assertNull(waitForCall(100));
    }

    @Test
    public void j25_shutDownTheWatch() {
        BabyConfigFragment f = babyTab(true, true);
        click(view(f, R.id.shutdown_watch));
        confirmDialog();
        waitFor("watch off", 15000, () -> !view(f, R.id.shutdown_watch).isEnabled());
        // The server's state for the child must report online 0 after the shutdown.
        assertEquals(0, call(ResponseBabyStateBean.class, (l, e) -> TntHttpUtils.babyGetStates(token(), "" + mBabyId, l, e)).data.get(0).online);
    }

    @Test
    public void onlineOnlyTilesAreRefusedWhileOffline() {
        BabyConfigFragment f = babyTab(true, true);
        server.command("online " + mBabyId + " 0");
        waitFor("offline", 15000, () -> !view(f, R.id.tv_supper_call).isEnabled());
        // Captured before the taps, so the equality check at the end shows that the refused tiles
        // opened no dialog.
        Object dialog = ShadowDialog.getLatestDialog();
        for (int pos : new int[]{4, 14}) {
            // Clearing the toasts makes each tile prove its own refusal.
            ShadowToast.reset();
            tile(f, pos);
            assertEquals("手表不在线", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void j26_addAContactToThePhoneBook() {
        BabyConfigFragment f = babyTab(false, true);
        tile(f, 0);
        FunctionDetailsActivity list = fda(ContactsFragment.class);
        ListView contacts = list.findViewById(R.id.lv_contacts);
        // The seeded guardian is the only contact.
        waitFor("the guardian listed", 15000, () -> contacts.getAdapter().getCount() == 1);
        click(list, R.id.ll_add_contacts);
        FunctionDetailsActivity edit = fda(ContactsEditFragment.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Grandpa");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000003");
        click(edit, R.id.toolbar_tx_ok);
        waitForToast(app.getString(R.string.add_contact_success));
        assertTrue(edit.isFinishing());
        // Pausing and resuming the contacts screen, index 1 in mOpened, makes it reload the list.
        mOpened.get(1).pause().resume();
        waitFor("the contact listed", 15000, () -> contacts.getAdapter().getCount() == 2);
    }

    @Test
    public void j27_blockUnknownCallers() {
        BabyConfigFragment f = babyTab(false, true);
        tile(f, 1);
        FunctionDetailsActivity fda = fda(InterceptcallingFragment.class);
        // Gives the screen time to load the current setting before the switch is toggled.
        settle(500);
        click(fda.findViewById(R.id.switch_intercept_call));
        RecyclerView blocked = fda.findViewById(R.id.intercpt_recycleview);
        waitFor("blocked numbers", 15000, () -> blocked.getAdapter().getItemCount() == 1);
        // The server keeps enabled as the string "1".
        assertEquals("1", call(ResponseWhiteListSetttingBean.class,
                (l, e) -> TntHttpUtils.babyGetWhiteListSetting(token(), "" + mBabyId, l, e)).data.enabled);
    }

    @Test
    public void j27_numbersBlockedAfterAnEmptyListAreShown() {
        BabyConfigFragment f = babyTab(false, true);
        server.command("set " + mBabyId + " unknownCalls []");
        tile(f, 1);
        FunctionDetailsActivity fda = fda(InterceptcallingFragment.class);
        settle(500);
        View toggle = fda.findViewById(R.id.switch_intercept_call);
        click(toggle);
        // Switching on with an empty list shows the no-numbers placeholder.
        waitFor("empty list", 15000, () -> fda.findViewById(R.id.interce_no_numlayout).isShown());
        // After the server gains one blocked number, the switch is turned off (success toast) and
        // on again so that the list reloads.
        server.command("set " + mBabyId + " unknownCalls [{\"phone\":\"13900000001\",\"callTime\":\"2026-12-13 10:20:00\"}]");
        click(toggle);
        waitForToast(app.getString(R.string.save_close_white_list_setting_success));
        click(toggle);
        RecyclerView blocked = fda.findViewById(R.id.intercpt_recycleview);
        waitFor("blocked numbers shown", 15000, () -> blocked.getAdapter().getItemCount() == 1 && blocked.isShown());
    }

    @Test
    public void childWithoutWatchClosesTheCallScreen() {
        BabyConfigFragment f = babyTab(false, true);
        // The unbind goes over HTTP, so the tab still shows the child as bound when the tile is
        // tapped.
        call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.babyUnbind(token(), "" + mBabyId, l, e));
        tile(f, 1);
        FunctionDetailsActivity fda = fda(InterceptcallingFragment.class);
        String tip = app.getString(R.string.baby_no_bind); // over the update offer MainActivity shows
        waitFor("tip", 15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && tip.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        confirmDialog();
        // Confirming the tip must close the screen within a second.
        waitFor("closed", 1000, fda::isFinishing);
    }

    @Test
    public void j28_callLog() {
        BabyConfigFragment f = babyTab(false, true);
        tile(f, 2);
        FunctionDetailsActivity fda = fda(CallRecordFragment.class);
        RecyclerView log = fda.findViewById(R.id.rv_call_record);
        // The seeded call log holds two entries.
        waitFor("call log", 15000, () -> log.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, fda.findViewById(R.id.layout_no_call_record).getVisibility());
    }

    @Test
    public void j29_autoAnswer() {
        BabyConfigFragment f = babyTab(false, true);
        tile(f, 3);
        FunctionDetailsActivity fda = fda(AutoAnswerFragment.class);
        settle(500);
        click(fda.findViewById(R.id.switch_auto_answer));
        // The HTTP query runs again on each poll until the saved setting reads "1".
        waitFor("saved", 15000, () -> "1".equals(call(ResponseAutoAnswerSettingBean.class,
                (l, e) -> TntHttpUtils.babyGetAnswerCallSetting(token(), "" + mBabyId, l, e)).data.enabled));
        // Saving the switch leaves the screen open.
        assertFalse(fda.isFinishing());
    }
}
