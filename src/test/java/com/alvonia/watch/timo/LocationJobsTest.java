/*
 * Robolectric tests of the app's location features, each driven against a server whose state the
 * tests set and read through `server.command` and HTTP calls. Most tests start from `locationTab`,
 * which logs a parent in with the socket running, opens `MainActivity` on the Location tab and
 * waits for the child's marker. The tests then cover live position pushes, the beep button's
 * online gating, the geofence add, edit, toggle and delete cycle, the five-fence limit, SOS and
 * fence alarm dialogs, and the day's track. `babyId` is the state the helpers and lambdas share,
 * and `clearPosition` resets the device fix after every test.
 */
package com.alvonia.watch.timo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyElectronicBarBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.ui.activity.AbsBabyTarkActivity;
import com.alvonia.watch.timo.ui.activity.BabyElectrioncFenceEditActivity;
import com.alvonia.watch.timo.ui.activity.FenceAreaNameInputActivity;
import com.alvonia.watch.timo.ui.activity.FenceListActivity;
import com.alvonia.watch.timo.ui.activity.LocationSearchActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.dialog.DialogActivity;
import com.alvonia.watch.timo.ui.fragment.LocationFragment2;
import com.alvonia.watch.timo.utils.AMapUtil;
import com.alvonia.watch.timo.utils.SoundUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.TextureMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationJobsTest extends StandInTestBase {

    /**
     * Set by `parentOnline` or directly by a test before use; the HTTP helpers and every
     * `server.command` string build the child id from it.
     */
    private long babyId;

    /**
     * Resets any fix given to `AMapLocationClient.setPosition`, so a fix set in one test cannot
     * reach the next test's screens.
     */
    @After
    public void clearPosition() {
        AMapLocationClient.clearPosition();
    }

    /** A parent with a child and the socket logged in. */
    private void parentOnline() {
        babyId = parentWithWatch();
        startSocket(null);
    }

    /** MainActivity opened on the Location tab, once the child's marker is on the map. */
    private LocationFragment2 locationTab() {
        parentOnline();
        MainActivity main = launch(MainActivity.class, MainActivity.createJump2LocationIntent(app));
        LocationFragment2 tab = (LocationFragment2) main.getSupportFragmentManager().findFragmentByTag(LocationFragment2.class.getName());
        // Polls for up to 15000 ms until exactly one marker is on the map; the tests then take
        // index 0 as the child.
        waitFor("the child's marker", 15000, () -> map(tab).getMarkers().size() == 1);
        waitForQuiet(); // a later state answer would undo the pushes
        return tab;
    }

    /**
     * The tab holds its map in its child fragment manager, while an activity holds it in its
     * support fragment manager, hence two overloads.
     */
    private static AMap map(Fragment host) {
        return ((SupportMapFragment) host.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static AMap map(FragmentActivity host) {
        return ((SupportMapFragment) host.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static boolean near(LatLng a, LatLng b) {
        // Allows 1e-6 degrees on each axis, so 39.9087 matches 39.90870005 but not 39.9088. A null
        // `b` gives false rather than throwing, which lets polls run before a position exists.
        return b != null && Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
    }

    /** Hands the child's result back to the activity that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // Robolectric does not deliver activity results by itself. This passes the child's own
        // intent, result code and data to the parent's result handling, so the parent sees what
        // the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void confirm() {
        // Assumes the latest dialog is an `AlertDialog`; any other dialog type makes the cast
        // throw.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The bottom panel's "更新时间" of the child's last fix, whose stamp the platform gives in seconds. */
    private String updateTimeOfLastFix() {
        // Asks the server for the child's states on every call and reads the stamp of the first
        // entry, so the expected text follows the newest fix.
        long stamp = call(ResponseBabyStateBean.class, (l, e) -> TntHttpUtils.babyGetStates(TntUtil.getToken(app), "" + babyId, l, e))
                .data.get(0).getLoc().getStamp();
        // The stamp is in seconds and `SimpleDateFormat` takes milliseconds, so a stamp of 1
        // becomes 1000.
        return app.getString(R.string.update_time) + ": " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(stamp * 1000);
    }

    private ResponseBabyElectronicBarBean fences() {
        // Reads the fences from the server each time, so `waitFor` lambdas that call this see
        // server-side changes, not the screen.
        return call(ResponseBabyElectronicBarBean.class, (l, e) -> TntHttpUtils.BabysGetGeofence(0, TntUtil.getToken(app), "" + babyId, l, e));
    }

    @Test
    public void wgs84ToGcj02OnKnownPoints() {
        // Each row holds the WGS-84 latitude and longitude, then the expected GCJ-02 latitude and
        // longitude.
        double[][] points = {{31.1774276, 121.5272106, 31.17530398364597, 121.531541859215},
                {22.543847, 113.912316, 22.540796131694766, 113.9171764808363},
                {39.911954, 116.377817, 39.91334545536069, 116.38404722455657},
                {48.8566, 2.3522, 48.8566, 2.3522}}; // outside China: unchanged
        for (double[] p : points) {
            assertTrue(near(new LatLng(p[2], p[3]), AMapUtil.transformFromWGSToGCJ(new LatLng(p[0], p[1]))));
        }
    }

    @Test
    public void j42TheMapShowsTheChildAndALiveFixMovesItsMarker() {
        LocationFragment2 tab = locationTab();
        Marker child = map(tab).getMarkers().get(0);
        // The first marker sits at the GCJ-02 form of the child's first fix, 39.9087, 116.3975.
        assertTrue(near(AMapUtil.transformFromWGSToGCJ(new LatLng(39.9087, 116.3975)), child.getPosition()));
        TextView time = tab.getView().findViewById(R.id.tv_update_time);
        assertEquals(updateTimeOfLastFix(), time.getText().toString());
        server.command("pos " + babyId + " 39.95 116.45");
        LatLng moved = AMapUtil.transformFromWGSToGCJ(new LatLng(39.95, 116.45));
        // The same `Marker` object is polled, so the push must move the existing marker rather
        // than add a new one.
        waitFor("the marker to move", 15000, () -> near(moved, child.getPosition()));
        assertTrue(near(moved, map(tab).getCameraTarget()));
        // After the push the panel must show the new fix's time, not the old one.
        assertEquals(updateTimeOfLastFix(), time.getText().toString());
        map(tab).performMarkerClick(child);
        waitFor("the address", 5000, () -> child.getSnippet() != null);
        // `Locale.US` keeps the decimal separator a dot. After a marker click the expected snippet
        // is the moved GCJ-02 point printed to six decimals.
        assertEquals(String.format(Locale.US, "%.6f,%.6f", moved.latitude, moved.longitude), child.getSnippet());
    }

    @Test
    public void j43TheWatchBeepsOnlyWhileOnline() {
        LocationFragment2 tab = locationTab();
        View beep = tab.getView().findViewById(R.id.btn_alarm);
        // The button must first be enabled while the child is online, so that the later disable is
        // a real change.
        waitFor("beep enabled", 5000, beep::isEnabled);
        server.command("online " + babyId + " 0");
        waitFor("beep disabled", 15000, () -> !beep.isEnabled());
        server.command("online " + babyId + " 1");
        waitFor("beep enabled", 15000, beep::isEnabled);
        assertTrue(click(beep));
        confirm();
        // The server's watch record must count exactly one beep once the confirm dialog is
        // accepted.
        waitFor("the watch to beep", 15000, () -> server.command("watch " + babyId).contains("\"beeps\":1"));
    }

    @Test
    public void j44AGeofenceIsAddedSwitchedOffAndDeleted() {
        LocationFragment2 tab = locationTab();
        assertTrue(click(tab.getView().findViewById(R.id.electronic_bar_iv)));
        FenceListActivity list = follow(FenceListActivity.class);
        // Gives the device a fix before the edit screen opens; compare the edit later on, which
        // runs with no fix.
        AMapLocationClient.setPosition(39.90, 116.40);
        click(list, R.id.view_add);
        BabyElectrioncFenceEditActivity edit = follow(BabyElectrioncFenceEditActivity.class);
        click(edit, R.id.tv_area_name);
        FenceAreaNameInputActivity name = follow(FenceAreaNameInputActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("School");
        click(name, R.id.toolbar_tx_ok);
        // Sends the typed name back to the edit screen, as the later name check depends on it.
        returnResult(edit, name);
        click(edit, R.id.view_search_bar);
        LocationSearchActivity search = follow(LocationSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("39.91,116.41");
        click(search, R.id.btn_search);
        // Gives the search results time to fill the list before its first item is clicked.
        settle(100);
        shadowOf((ListView) search.findViewById(R.id.lv_result)).performItemClick(0);
        returnResult(edit, search);
        AMap editMap = ((TextureMapFragment) edit.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // The searched point is compared as typed, with no GCJ-02 transform.
        assertTrue(near(new LatLng(39.91, 116.41), editMap.getMarkers().get(0).getPosition()));
        click(edit.findViewById(R.id.rb_1));
        click(edit, R.id.toolbar_tx_ok);
        // The edit screen finishes only after the add succeeds, so `isFinishing` marks the
        // server's acceptance.
        waitFor("the fence to be added", 15000, edit::isFinishing);
        returnResult(list, edit);
        // `fence_1` is the list's first fence slot; it is polled until visible once the list
        // reloads.
        View fence = list.findViewById(R.id.fence_1);
        waitFor("the list to show it", 15000, () -> fence.getVisibility() == View.VISIBLE);
        assertEquals("School", ((TextView) fence.findViewById(R.id.tv_name)).getText().toString());
        // Choosing `rb_1` stored a radius of 200, and choosing `rb_3` in the edit below stores
        // 1000.
        assertEquals(200, fences().data.get(0).getRadius());
        AMapLocationClient.clearPosition(); // no fix: the edit screen draws no circle
        click(fence.findViewById(R.id.btn_edit));
        BabyElectrioncFenceEditActivity again = follow(BabyElectrioncFenceEditActivity.class);
        click(again.findViewById(R.id.rb_3));
        click(again, R.id.toolbar_tx_ok);
        waitFor("the fence to be saved", 15000, again::isFinishing);
        assertEquals(1000, fences().data.get(0).getRadius());
        returnResult(list, again);
        waitForQuiet(); // the reload after the first update would flip the toggle back
        click(fence.findViewById(R.id.toggle));
        // A status of 0 is the switched-off state this test expects after the toggle click.
        waitFor("the fence off", 15000, () -> fences().data.get(0).getStatus() == 0);
        click(fence.findViewById(R.id.btn_delete));
        confirm();
        waitFor("the fence gone", 15000, () -> fence.getVisibility() == View.GONE);
        assertTrue(fences().data.isEmpty());
    }

    @Test
    public void aSixthGeofenceIsRefused() {
        // No socket is started here, because this test only needs HTTP.
        babyId = parentWithWatch();
        for (int i = 0; i < 5; i++) {
            // Creates five fences straight through HTTP, each of which must return errcode 0.
            assertEquals(0, call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.BabysAddGeofence(2, TntUtil.getToken(app),
                    "" + babyId, "116.4", "39.9", "500", "1", "F", "", "", l, e)).errcode);
        }
        BabyBean baby = new BabyBean();
        baby.setId(babyId);
        // The `BabyBean` carries only the id, and the list is launched without the main screen.
        FenceListActivity list = launch(FenceListActivity.class, FenceListActivity.getStartIntent(app, baby));
        // A visible `fence_5` shows that all five slots are filled before the add is tried.
        waitFor("five fences", 15000, () -> list.findViewById(R.id.fence_5).getVisibility() == View.VISIBLE);
        click(list, R.id.view_add);
        assertEquals(app.getString(R.string.fence_can_not_add_more), ShadowToast.getTextOfLatestToast());
        // The refusal shows only a toast and starts no edit screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void j45AnSosPlaysTheAlarmAndItsDialogOpensTheLocationTab() throws Exception {
        parentOnline();
        server.command("sos " + babyId);
        DialogActivity sos = follow(DialogActivity.class);
        assertEquals(app.getString(R.string.emergency_locator), ((TextView) sos.findViewById(R.id.tv_title)).getText().toString());
        // Reads the private `mSoundPool` of the `SoundUtils` instance by reflection so that its
        // shadow can report whether the emergency sound was played.
        Field pool = SoundUtils.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(SoundUtils.getInstance(app))).wasResourcePlayed(R.raw.emergency_call));
        click(sos, R.id.btn_ok);
        Intent main = waitForStarted(MainActivity.class);
        // A default of -1 makes a missing tab extra fail the check instead of passing by chance.
        assertEquals(MainActivity.TAB_LOCATION, main.getIntExtra(MainActivity.KEY_TAB, -1));
        server.command("fence " + babyId);
        DialogActivity fence = follow(DialogActivity.class);
        // A fence alarm opens its own dialog with a different title from the SOS one.
        assertEquals(app.getString(R.string.electronic_bar_emergency), ((TextView) fence.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void j46TheDaysTrackIsDrawnAsARouteAndAnEmptyDayShowsNone() {
        LocationFragment2 tab = locationTab();
        assertTrue(click(tab.getView().findViewById(R.id.btn_track)));
        AbsBabyTarkActivity track = follow(AbsBabyTarkActivity.class);
        AMap map = map(track);
        // Waits until the map shows exactly three markers and two polylines for the day's route.
        waitFor("the route", 15000, () -> map.getMarkers().size() == 3 && map.getPolylines().size() == 2);
        assertTrue(near(AMapUtil.transformFromWGSToGCJ(new LatLng(39.9087, 116.3975)), map.getMarkers().get(0).getPosition()));
        // Empties the server's trace so the previous day, loaded on the next click, has no points.
        server.command("set " + babyId + " trace []");
        click(track, R.id.btn_prev_day);
        View empty = track.findViewById(R.id.tv_empty);
        waitFor("the empty day", 15000, () -> empty.getVisibility() == View.VISIBLE);
        // The markers and polylines of the earlier day must be cleared, not left on the map.
        assertTrue(map.getMarkers().isEmpty() && map.getPolylines().isEmpty());
    }
}
