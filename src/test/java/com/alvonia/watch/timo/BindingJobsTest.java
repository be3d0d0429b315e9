/*
 * Robolectric tests that drive the watch-binding and family screens end to end. Each test signs a
 * parent in through base-class helpers, launches or follows activities, types into their views and
 * clicks, then waits for a toast, a started activity or an answer read straight from the server
 * through call(...) and TntHttpUtils. Private helpers chain the screens: reaching the scan screen
 * from ForceBind or from a sticky EventMainToZxing, answering the scanner's activity request with
 * a result, and following FunctionDetailsActivity with an expected fragment class. Activities
 * passed through opened(), and fragments picked up by followFragment(), are collected in mOpened
 * and taken off the EventBus after each test.
 */
package com.alvonia.watch.timo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.adapter.FamilySpvAdapter;
import com.alvonia.watch.timo.event.EventMainToZxing;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseInvitedBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseLoginBean;
import com.alvonia.watch.timo.ui.activity.BabyAddActivity;
import com.alvonia.watch.timo.ui.activity.BabyBindBySNActivity;
import com.alvonia.watch.timo.ui.activity.BabyInfoActivity;
import com.alvonia.watch.timo.ui.activity.FamilyInfoActivity;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.ZbarActivity;
import com.alvonia.watch.timo.ui.fragment.BabyBindFragment;
import com.alvonia.watch.timo.ui.fragment.BabyInfoFragment;
import com.alvonia.watch.timo.ui.fragment.FamilyFragment;
import com.alvonia.watch.timo.ui.fragment.InvitedMemberFragment;
import com.alvonia.watch.timo.ui.fragment.JoinFamilyFragment;
import com.alvonia.watch.timo.ui.fragment.MemberEditFragment;
import com.alvonia.watch.timo.ui.view.iconedittext.IconEditText;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13–J21: binding a watch and the family, each from the screen the user reaches it by. */
public class BindingJobsTest extends StandInTestBase {

    /**
     * Held as a string because waitForStartedName compares it with the class name in each started
     * intent's component.
     */
    private static final String MAIN = "com.alvonia.watch.timo.ui.activity.MainActivity";

    /** Screens of this test that stay registered on the app-wide EventBus unless taken off. */
    private final List<Object> mOpened = new ArrayList<>();

    /**
     * Runs after every test, so screens from one test are no longer subscribed when the next test
     * posts its events.
     */
    @After
    public void takeOffEventBus() {
        for (Object o : mOpened) {
            TntUtil.unregisterEventBus(o);
        }
    }

    /**
     * Returns its argument unchanged, so it can wrap launch(...) or follow(...) inline while
     * recording the activity for takeOffEventBus.
     */
    private <T extends Activity> T opened(T activity) {
        mOpened.add(activity);
        return activity;
    }

    /** ForceBind (no family yet) → scan screen. */
    private ZbarActivity zbarFromForceBind() {
        // A freshly signed-in parent is needed before ForceBind is launched; the scan button's
        // started ZbarActivity is then taken by follow().
        signedInParent();
        click(launch(ForceBindActivity.class, null), R.id.btn_zxing);
        return opened(follow(ZbarActivity.class));
    }

    /** The Baby tab's toolbar icon posts "main" and opens the scan screen. */
    private ZbarActivity zbarFromMain() {
        // Posted as a sticky event before the launch, so ZbarActivity still receives the "main"
        // origin when it subscribes after it is created.
        TntUtil.postStickyEvent(new EventMainToZxing("main"));
        return opened(launch(ZbarActivity.class, null));
    }

    /** The camera hands back what it read. */
    private static void scan(ZbarActivity zbar, String contents) {
        // Takes the pending scanner request, which must already exist or the returned value is
        // null, and answers it with RESULT_OK and the read text under the "SCAN_RESULT" extra.
        Intent scanIntent = shadowOf(zbar).getNextStartedActivityForResult().intent;
        shadowOf(zbar).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    }

    /**
     * Unlike waitForStarted, this matches by class-name string and throws away every non-matching
     * intent it drains from the queue.
     */
    private void waitForStartedName(String className) {
        waitFor("start of " + className, 15000, () -> {
            // Drains started intents one by one; returns true on the first match, otherwise false,
            // so waitFor retries until its 15000 limit.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Asserts the started FunctionDetailsActivity carries the expected fragment class, launches it
     * with that same intent, and records the hosted fragment as well, because the fragment
     * subscribes to the EventBus separately from its activity.
     */
    private FunctionDetailsActivity followFragment(Class<?> fragment) {
        Intent intent = waitForStarted(FunctionDetailsActivity.class);
        assertEquals(fragment, intent.getSerializableExtra(FunctionDetailsActivity.KEY_FRAGMENT_CLASS));
        FunctionDetailsActivity fda = opened(launch(FunctionDetailsActivity.class, intent));
        mOpened.add(fda.getSupportFragmentManager().findFragmentById(R.id.fl_function_content));
        return fda;
    }

    private static void waitForToast(String text) {
        // String.valueOf turns "no toast yet" (null) into the text "null", so contains never
        // throws; contains also accepts longer toast text.
        waitFor("toast " + text, 15000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /**
     * Asks the server for an invitation code as the parent now signed in: group 0 uses the family
     * join URL, any other value the group join URL.
     */
    private String joinCode(int group) {
        String token = TntUtil.getToken(app);
        ResponseInvitedBean bean = call(ResponseInvitedBean.class, (l, e) -> {
            if (group == 0) {
                TntHttpUtils.getJoinUrlOfFamily(token, l, e);
            } else {
                TntHttpUtils.getJoinUrlOfGroup(token, l, e);
            }
        });
        return bean.data.code;
    }

    private ResponseFamilyInfoBean family() {
        // Reads the signed-in parent's family from the server; tests check data.babies and
        // data.members on it.
        return call(ResponseFamilyInfoBean.class, (l, e) -> TntHttpUtils.familyInfo(0, TntUtil.getToken(app), l, e));
    }

    private static void confirmDialog() {
        // Works only when the latest dialog is an android.app.AlertDialog; the support-library
        // dialog in j20_lastSupervisorGives1112 is checked by a different route.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void j13_scanNewWatchFromForceBindOpensBabyAdd() {
        ZbarActivity zbar = zbarFromForceBind();
        // Peeks rather than takes, so the scanner request stays queued for scan() to answer.
        assertEquals(IntentIntegrator.REQUEST_CODE, shadowOf(zbar).peekNextStartedActivityForResult().requestCode);
        scan(zbar, WATCH_QR);
        waitForStarted(BabyAddActivity.class);
    }

    @Test
    public void j13_invalidQrCode() {
        ZbarActivity zbar = zbarFromForceBind();
        // Any text the app does not recognise as a watch code should give the invalid-code toast
        // instead of a new screen.
        scan(zbar, "NOT-A-WATCH");
        waitForToast(app.getString(R.string.qr_code_invalid));
    }

    @Test
    public void j13_unboundChildGoesToBabyBind() {
        signedInParent();
        // The empty string before the listeners is the SN, so the family gets a child without a
        // watch; scanning from the Baby tab then leads to BabyBindFragment and not to
        // BabyAddActivity.
        call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.babyAdd(TntUtil.getToken(app),
                "Kid", "0", "2018-01-01", "13912340001", null, null, "120", "25", "", l, e));
        scan(zbarFromMain(), WATCH_QR);
        followFragment(BabyBindFragment.class);
    }

    @Test
    public void j13_boundWatchGives1103() {
        parentWithWatch();
        // WATCH_QR belongs to the watch parentWithWatch has already bound, so scanning it again
        // must be refused.
        scan(zbarFromMain(), WATCH_QR);
        waitForToast(app.getString(R.string.bind_device_has_bind));
    }

    @Test
    public void j14_fillInChildAfterScan() {
        ZbarActivity zbar = zbarFromForceBind();
        scan(zbar, WATCH_QR);
        BabyAddActivity add = opened(follow(BabyAddActivity.class));
        // Saving the empty form first checks that the name check fires before any request is made.
        click(add, R.id.btn_save);
        waitForToast(app.getString(R.string.name_can_not_null));
        ((TextView) add.findViewById(R.id.et_name)).setText("Lily");
        ((TextView) add.findViewById(R.id.tv_birthday)).setText("2018-05-01");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13912345678");
        click(add, R.id.btn_save);
        // Once saved, the app moves on to MainActivity, and the server must list the new child
        // under the name that was typed in.
        waitForStartedName(MAIN);
        assertEquals("Lily", family().data.babies.get(0).name);
    }

    @Test
    public void j14_phoneAlreadyUsedGives1110() {
        parentWithWatch(); // its child's watch phone is 13912340000
        // Signs in a second parent with no family, who scans another watch but enters the phone
        // number the first family's child already uses.
        signedInParent();
        ZbarActivity zbar = zbarFromMain();
        scan(zbar, "QR-WATCH-0002");
        BabyAddActivity add = opened(follow(BabyAddActivity.class));
        ((TextView) add.findViewById(R.id.et_name)).setText("Tom");
        ((TextView) add.findViewById(R.id.tv_birthday)).setText("2018-05-01");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13912340000");
        click(add, R.id.btn_save);
        waitForToast(app.getString(R.string.phone_has_used));
    }

    @Test
    public void j15_bindBySn() {
        ZbarActivity zbar = zbarFromForceBind();
        // The SN path is tested in three steps: empty field, unknown SN and then WATCH_SN, each
        // answered by a toast or by BabyAddActivity.
        click(zbar, R.id.tv_input_sn);
        BabyBindBySNActivity sn = follow(BabyBindBySNActivity.class);
        click(sn, R.id.toolbar_tx_ok);
        waitForToast(app.getString(R.string.sn_nember_can_not_null));
        ((TextView) sn.findViewById(R.id.et_sn_nember)).setText("SN-UNKNOWN");
        click(sn, R.id.toolbar_tx_ok);
        waitForToast("该SN号无效");
        ((TextView) sn.findViewById(R.id.et_sn_nember)).setText(WATCH_SN);
        click(sn, R.id.toolbar_tx_ok);
        waitForStarted(BabyAddActivity.class);
    }

    @Test
    public void j16_joinFamilyWithCode() {
        parentWithWatch();
        // The code is fetched while the watch owner is signed in; zbarFromForceBind then signs in
        // a new parent who uses it.
        String code = joinCode(1);
        ZbarActivity zbar = zbarFromForceBind();
        click(zbar, R.id.tv_input_code);
        FunctionDetailsActivity fda = followFragment(JoinFamilyFragment.class);
        click(fda, R.id.toolbar_tx_ok);
        waitForToast(app.getString(R.string.join_code_can_not_null));
        TextView et = (TextView) fda.findViewById(R.id.et_invited_code);
        // Picks a wrong code that can never equal the real one: "999999" if the real code happens
        // to be "000000", otherwise "000000".
        et.setText("000000".equals(code) ? "999999" : "000000");
        click(fda, R.id.toolbar_tx_ok);
        waitForToast(app.getString(R.string.join_code_error_or_expired));
        et.setText(code);
        click(fda, R.id.toolbar_tx_ok);
        waitForStartedName(MAIN);
        assertEquals(1, family().data.babies.size());
        // Submitting the same code again after joining must be refused with the already-joined
        // toast.
        click(fda, R.id.toolbar_tx_ok);
        waitForToast(app.getString(R.string.family_has_join));
    }

    @Test
    public void j16_secondFamilyGives1108() {
        parentWithWatch();
        // Code for the first parent's family; the next step makes the joining parent own a family
        // with its own watch.
        String code = joinCode(0);
        parentWithWatchOfSecondFamily();
        click(zbarFromMain(), R.id.tv_input_code);
        FunctionDetailsActivity fda = followFragment(JoinFamilyFragment.class);
        ((TextView) fda.findViewById(R.id.et_invited_code)).setText(code);
        click(fda, R.id.toolbar_tx_ok);
        waitForToast(app.getString(R.string.can_not_join_more_family));
    }

    private void parentWithWatchOfSecondFamily() {
        // A new parent with a child of its own, whose SN and phone differ from those of
        // parentWithWatch's child.
        signedInParent();
        call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.babyAdd(TntUtil.getToken(app),
                "Kid2", "1", "2018-01-01", "13912340002", null, null, "120", "25", "SN20260002", l, e));
    }

    @Test
    public void j17_inviteBySms() {
        parentWithWatch();
        FamilyInfoActivity info = launch(FamilyInfoActivity.class, null);
        click(info, R.id.toolbar_iv_right);
        FunctionDetailsActivity fda = followFragment(InvitedMemberFragment.class);
        click(fda, R.id.tv_guest);
        // Clicks on the guest option and the SMS button are separated by a settle, since the
        // second click would otherwise be dropped.
        settle(100); // ButterKnife drops a second click in the same frame
        click(fda, R.id.btn_SMS_invited);
        Intent sms = waitForAction(Intent.ACTION_SENDTO);
        // The SMS app is reached by an ACTION_SENDTO intent whose sms_body must carry a non-empty
        // invitation text.
        assertTrue(sms.getStringExtra("sms_body").length() > 0);
    }

    private Intent waitForAction(String action) {
        // One-slot array so the lambda can write the result; the loop keeps draining after a
        // match, so the last matching intent in the queue wins.
        final Intent[] found = new Intent[1];
        waitFor(action, 15000, () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void j18_seeTheFamily() {
        parentWithWatch();
        // The guest's expected display name is "Parent" plus the phone from index 7 on, e.g.
        // "13912345678" gives "Parent5678".
        String guest = "Parent" + secondParentJoins(1).substring(7);
        FamilyInfoActivity info = launch(FamilyInfoActivity.class, null);
        RecyclerView rv = (RecyclerView) info.findViewById(R.id.rv_family);
        waitFor("family list", 15000, () -> rv.getAdapter().getItemCount() == 2);
        click(info, R.id.toolbar_tx_ok);
        FunctionDetailsActivity fda = followFragment(FamilyFragment.class);
        RecyclerView guests = (RecyclerView) fda.findViewById(R.id.rv_guest);
        waitFor("guests", 15000, () -> guests.getAdapter() != null && guests.getAdapter().getItemCount() == 1);
        // Measuring and laying out give the RecyclerView child views; without this getChildAt(0)
        // returns null under Robolectric.
        guests.measure(0, 0);
        guests.layout(0, 0, 480, 800);
        assertEquals(guest, ((TextView) guests.getChildAt(0).findViewById(R.id.et_name)).getText().toString());
        FamilySpvAdapter spv = (FamilySpvAdapter) ((RecyclerView) fda.findViewById(R.id.rv_spv)).getAdapter();
        assertEquals(1, spv.getItemCount());
        // The guardian list holds exactly one entry, and it must not be the parent who joined as a
        // guest.
        assertTrue(!guest.equals(spv.getData().get(0).name));
    }

    @Test
    public void j19_editChildFromFamily() {
        long babyId = parentWithWatch();
        startActivityOfChild();
        BabyInfoActivity babyInfo = follow(BabyInfoActivity.class);
        click(babyInfo, R.id.toolbar_tx_ok);
        FunctionDetailsActivity fda = followFragment(BabyInfoFragment.class);
        // Gives the fragment time to fill its fields before the name is replaced, so the typed
        // name is what gets saved.
        settle(200);
        ((TextView) fda.findViewById(R.id.et_name)).setText("Renamed");
        click(fda, R.id.btn_save);
        // Polls the server rather than the screen, since the rename only counts once the family
        // info returns the new name.
        waitFor("rename", 15000, () -> "Renamed".equals(family().data.getBabyById(babyId).name));
        // Deleting a child that still has a watch bound must be refused after the confirmation
        // dialog.
        click(fda, R.id.toolbar_iv_right);
        confirmDialog();
        waitForToast(app.getString(R.string.can_not_delete_bind_baby));
    }

    private void startActivityOfChild() {
        FamilyInfoActivity info = launch(FamilyInfoActivity.class, null);
        RecyclerView rv = (RecyclerView) info.findViewById(R.id.rv_family);
        waitFor("family list", 15000, () -> rv.getAdapter().getItemCount() == 2);
        // Laid out at 480×800 so the first row exists as a view to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertTrue(click(rv.getChildAt(0)));
    }

    /** A second parent joins this parent's family (group 1: as a guest), the first signs in again; returns the second's phone. */
    private String secondParentJoins(int group) {
        // The first parent's phone is read from the cache before the second one signs in, so the
        // first one can sign in again at the end.
        String first = TntCacheUtil.get(app).getMemberInfo().phone;
        String code = joinCode(group);
        String second = signedInParent();
        // errcode 0 means the join succeeded; the new member is named "Uncle".
        assertEquals(0, call(TntHttpUtils.ResponseBean.class,
                (l, e) -> TntHttpUtils.familyJoinFamily(TntUtil.getToken(app), code, "Uncle", l, e)).errcode);
        call(ResponseLoginBean.class, (l, e) -> TntHttpUtils.login(first, PASSWORD, l, e));
        // Member info is fetched again after the second login, so the rest of the test runs as the
        // first parent.
        call(ResponseGetMemberInfoBean.class, (l, e) -> TntHttpUtils.getMemberInfo(TntUtil.getToken(app), l, e));
        return second;
    }

    /** Family screen → the guardian with that phone (the first one if null) → MemberEditFragment. */
    private FunctionDetailsActivity openGuardian(String phone) {
        click(launch(FamilyInfoActivity.class, null), R.id.toolbar_tx_ok);
        RecyclerView rv = (RecyclerView) followFragment(FamilyFragment.class).findViewById(R.id.rv_spv);
        FamilySpvAdapter spv = (FamilySpvAdapter) rv.getAdapter();
        // Data position i is used as the child-view index as well, which holds only while every
        // row fits in the 800-pixel layout; a phone that matches no row runs past the list and
        // throws.
        waitFor("guardians", 15000, () -> spv.getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        int i = 0;
        while (phone != null && !phone.equals(spv.getData().get(i).phone)) {
            i++;
        }
        assertTrue(click(rv.getChildAt(i)));
        return followFragment(MemberEditFragment.class);
    }

    @Test
    public void j20_removeAnotherGuardian() {
        parentWithWatch();
        FunctionDetailsActivity fda = openGuardian(secondParentJoins(0));
        // The delete button is tapped on another guardian, who must not have a save button.
        assertEquals(View.GONE, fda.findViewById(R.id.btn_save).getVisibility()); // only one's own profile is editable
        click(fda, R.id.toolbar_iv_right);
        confirmDialog();
        waitFor("removal", 15000, fda::isFinishing);
        // After removal only the first parent remains in the family's members.
        assertEquals(1, family().data.members.size());
    }

    @Test
    public void j20_lastSupervisorGives1112() {
        signedInParent(); // a child with no watch yet, so the screen lets the last guardian try
        call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.babyAdd(TntUtil.getToken(app),
                "Kid", "0", "2018-01-01", "13912340001", null, null, "120", "25", "", l, e));
        // The second parent joins as a guest, so the signed-in parent stays the only guardian;
        // openGuardian(null) picks the first row.
        secondParentJoins(1);
        FunctionDetailsActivity fda = openGuardian(null);
        click(fda, R.id.toolbar_iv_right);
        confirmDialog();
        String text = app.getString(R.string.the_last_member_only_unbind_all_babies_can_exit_this_family);
        // Waits for a support-library AlertDialog, which tells the refusal apart from the
        // android.app confirmation dialog just clicked.
        waitFor("1112 dialog", 15000, () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals(text, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void j20_editSelfThenLeaveGoesToForceBind() {
        parentWithWatch();
        // Taken before secondParentJoins, which signs the first parent in again at its end.
        String me = TntCacheUtil.get(app).getMemberInfo().phone;
        secondParentJoins(0);
        FunctionDetailsActivity fda = openGuardian(me);
        ((IconEditText) fda.findViewById(R.id.et_name)).setText("Renamed");
        click(fda, R.id.btn_save);
        waitForToast(app.getString(R.string.save_success));
        click(fda, R.id.toolbar_iv_right);
        confirmDialog();
        // Leaving a family as a guardian who can go sends the parent back to ForceBind, and the
        // server then has no family for them.
        waitForStarted(ForceBindActivity.class);
        assertNull(family().data);
    }
}
