/*
 * Robolectric tests of the watch's schedule and setting screens, each shown as a fragment inside
 * FunctionDetailsActivity: alarms, class-mode periods, location mode, text phrases and timed
 * power. Each test selects the prepared child and opens a screen, then edits through the UI. It
 * checks what the server stored, through TntHttpUtils, and what a freshly opened screen shows.
 * open records every activity and fragment it launches so that tearDown can unregister them from
 * the event bus. Picker screens are launched by hand from their recorded intents, and their
 * results are handed back with passResult.
 */
package com.alvonia.watch.timo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alvonia.watch.timo.module.bean.AlarmBean;
import com.alvonia.watch.timo.module.bean.SenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetAlarm;
import com.alvonia.watch.timo.module.bean.http_response.ResponseSenceBean;
import com.alvonia.watch.timo.ui.activity.AlarmSelectedActivity;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.AlarmChooseDayFragment;
import com.alvonia.watch.timo.ui.fragment.AlarmClockFragment;
import com.alvonia.watch.timo.ui.fragment.AlarmEditFragment;
import com.alvonia.watch.timo.ui.fragment.AutoShutDownFragment;
import com.alvonia.watch.timo.ui.fragment.LocationModeFragment;
import com.alvonia.watch.timo.ui.fragment.SenceEditFragment;
import com.alvonia.watch.timo.ui.fragment.SenceModelFragment;
import com.alvonia.watch.timo.ui.fragment.TextTemplatesEditFragment;
import com.alvonia.watch.timo.ui.fragment.TextTemplatesFragment;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30–J32, J35, J38: each list saved through its screen, then seen again when the screen is reopened. */
public class ScheduleJobsTest extends StandInTestBase {

    /**
     * Every FunctionDetailsActivity and fragment opened by open, in launch order. Each is
     * unregistered from the event bus in tearDown.
     */
    private final List<Object> mOpened = new ArrayList<>();
    private long mChild;
    private String mToken;

    @After
    public void tearDown() {
        // Pending main-looper work runs first, before the screens leave the bus.
        shadowOf(Looper.getMainLooper()).idle();
        for (Object o : mOpened) {
            TntUtil.unregisterEventBus(o);
        }
    }

    /** A parent whose child wears the watch, selected as the Baby tab selects it. */
    private void child() {
        // parentWithWatch yields the child's id. The token is kept for direct server calls, and
        // select makes the child current.
        mChild = parentWithWatch();
        mToken = TntUtil.getToken(app);
        select(mChild);
    }

    /**
     * Launches the host activity with the given intent and returns the fragment it placed in
     * fl_function_content, cast to cls. The cast fails if the intent named a different fragment.
     */
    private <T extends Fragment> T open(Class<T> cls, Intent intent) {
        FunctionDetailsActivity fda = launch(FunctionDetailsActivity.class, intent);
        Fragment f = fda.getSupportFragmentManager().findFragmentById(R.id.fl_function_content);
        mOpened.add(fda);
        mOpened.add(f);
        return cls.cast(f);
    }

    private <T extends Fragment> T open(Class<T> cls) {
        // The host intent is built from the fragment class alone, with no arguments.
        return open(cls, FunctionDetailsActivity.createIntent(app, (Class) cls, null));
    }

    /**
     * Takes the next recorded FunctionDetailsActivity start and checks that it names cls as its
     * fragment. Only then is it opened.
     */
    private <T extends Fragment> T followTo(Class<T> cls) {
        Intent intent = waitForStarted(FunctionDetailsActivity.class);
        assertEquals(cls, intent.getSerializableExtra(FunctionDetailsActivity.KEY_FRAGMENT_CLASS));
        return open(cls, intent);
    }

    private static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /**
     * The RecyclerView binds rows only after measure and layout, so it is laid out at 1080 by 1920
     * first. Without this, findViewHolderForAdapterPosition returns null.
     */
    private static View row(Fragment f, int list, int position) {
        RecyclerView rv = (RecyclerView) view(f, list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A click, then the main looper runs so that the next click of a bound view is not dropped as a double tap. */
    private static void press(View v) {
        assertTrue(click(v));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finished screen stops, as the system stops it, and so leaves the event bus. */
    private static void stopped(Fragment f) {
        // Fails unless the screen has already finished.
        assertTrue(f.getActivity().isFinishing());
        TntUtil.unregisterEventBus(f);
    }

    /** The screen's loading dialog goes away once its request is answered. */
    private static void waitForLoading() {
        // Must be called while the loading dialog is still the latest dialog. Waits up to 15 s for
        // it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("answer", 15000, () -> !loading.isShowing());
    }

    private static void waitForToast(String text) {
        waitFor("toast " + text, 15000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sets the time in the picker dialog just opened and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The first settle lets the dialog appear before it is read. The second lets the chosen
        // time reach the screen.
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The TimePicker is found by walking the dialog's view tree rather than by an id.
        TimePicker picker = find(dialog.getWindow().getDecorView());
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(100);
    }

    /**
     * Depth-first search that returns the first TimePicker among v and its descendants, or null if
     * there is none.
     */
    private static TimePicker find(View v) {
        if (v instanceof TimePicker) {
            return (TimePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TimePicker t = find(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the ring at position in the ring picker. */
    private static void chooseRing(AlarmSelectedActivity ring, int position) {
        // Laid out as in row so that the holder at position is bound before it is clicked.
        RecyclerView rings = (RecyclerView) ring.findViewById(R.id.rv_ring);
        rings.measure(0, 0);
        rings.layout(0, 0, 1080, 1920);
        assertTrue(click(rings.findViewHolderForAdapterPosition(position).itemView));
    }

    /** What a picker screen returned reaches the screen that asked for it. */
    private static void passResult(Activity from, Activity to, Intent request) {
        // from must have finished. Its result code and data reach to as the answer to request.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void j30_alarmWithDaysAndRingIsSavedAndShownAgain() {
        child();
        AlarmClockFragment list = open(AlarmClockFragment.class);
        waitFor("empty list", 15000, () -> view(list, R.id.layout_alarm_list_null).getVisibility() == View.VISIBLE);
        press(view(list, R.id.fb_add));
        AlarmEditFragment edit = followTo(AlarmEditFragment.class);
        // The last two wheels of the time layout are set to 7 and 30, and the saved time must end
        // in 0730.
        ViewGroup wheels = (ViewGroup) view(edit, R.id.timepicker_layolut);
        ((NumberPicker) wheels.getChildAt(wheels.getChildCount() - 2)).setValue(7);
        ((NumberPicker) wheels.getChildAt(wheels.getChildCount() - 1)).setValue(30);

        press(view(edit, R.id.remindset_chooseweek_rel));
        Intent daysRequest = waitForStarted(FunctionDetailsActivity.class);
        AlarmChooseDayFragment days = open(AlarmChooseDayFragment.class, daysRequest);
        // The first five rows of the day list are tapped, and press idles after each tap so none
        // is dropped. The saved days must be 1111100, with the flags following row order.
        for (int i = 0; i < 5; i++) {
            press(row(days, R.id.alarm_choose_day, i));
        }
        click(days.getActivity(), R.id.toolbar_iv_left);
        passResult(days.getActivity(), edit.getActivity(), daysRequest);
        assertEquals("一、二、三、四、五、", text(edit, R.id.remindset_week_tv));

        press(view(edit, R.id.rl_item_alram_name));
        Intent ringRequest = waitForStarted(AlarmSelectedActivity.class);
        AlarmSelectedActivity ring = launch(AlarmSelectedActivity.class, ringRequest);
        // Position 2 must show as Lovely and save as ringId 3.
        chooseRing(ring, 2);
        passResult(ring, edit.getActivity(), ringRequest);
        assertEquals("Lovely", text(edit, R.id.tv_alarm_name));

        click(edit.getActivity(), R.id.toolbar_tx_ok);
        waitFor("saved", 15000, () -> edit.getActivity().isFinishing());
        stopped(edit);
        // The saved time is an eight-digit date followed by the hour and minute, here 0730.
        AlarmBean saved = call(ResponseGetAlarm.class, (l, e) -> TntHttpUtils.babygetAlarms(mToken, "" + mChild, l, e)).data.get(0);
        assertTrue(saved.time, saved.time.matches("\\d{8}0730"));
        assertEquals("1111100", saved.days);
        assertEquals(3, saved.ringId);

        // More than one item is awaited because the adapter holds one row beyond the alarms; in
        // j30_noMoreThanTenAlarms ten alarms give 11 items.
        AlarmClockFragment again = open(AlarmClockFragment.class);
        waitFor("list", 15000, () -> ((RecyclerView) view(again, R.id.rv_alarm_list)).getAdapter().getItemCount() > 1);
        View first = row(again, R.id.rv_alarm_list, 0);
        assertEquals("07:30", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("工作日", ((TextView) first.findViewById(R.id.tv_days)).getText().toString());
        // Opening a saved row must load its ring and days back into the editor.
        assertTrue(click(first));
        AlarmEditFragment reopened = followTo(AlarmEditFragment.class);
        assertEquals("Lovely", text(reopened, R.id.tv_alarm_name));
        assertEquals("一、二、三、四、五、", text(reopened, R.id.remindset_week_tv));
    }

    @Test
    public void j30_theDialogsTimeAndAKeptRingAreSaved() {
        child();
        AlarmClockFragment list = open(AlarmClockFragment.class);
        waitFor("empty list", 15000, () -> view(list, R.id.layout_alarm_list_null).getVisibility() == View.VISIBLE);
        press(view(list, R.id.fb_add));
        AlarmEditFragment edit = followTo(AlarmEditFragment.class);
        press(view(edit, R.id.rl_item_start_time));
        pickTime(6, 45);
        // The first pass chooses ring position 2. The second leaves the picker without choosing,
        // and the saved ringId must still be 3, so an empty return keeps the earlier ring.
        for (int pick = 0; pick < 2; pick++) {
            press(view(edit, R.id.rl_item_alram_name));
            Intent ringRequest = waitForStarted(AlarmSelectedActivity.class);
            AlarmSelectedActivity ring = launch(AlarmSelectedActivity.class, ringRequest);
            if (pick == 0) {
                chooseRing(ring, 2);
            } else {
                click(ring, R.id.toolbar_iv_left); // the second pick is left without choosing
            }
            passResult(ring, edit.getActivity(), ringRequest);
        }
        click(edit.getActivity(), R.id.toolbar_tx_ok);
        waitFor("saved", 15000, () -> edit.getActivity().isFinishing());
        stopped(edit);
        AlarmBean saved = call(ResponseGetAlarm.class, (l, e) -> TntHttpUtils.babygetAlarms(mToken, "" + mChild, l, e)).data.get(0);
        assertTrue(saved.time, saved.time.matches("\\d{8}0645"));
        assertEquals(3, saved.ringId);
    }

    @Test
    public void j30_noMoreThanTenAlarms() {
        child();
        // Builds a JSON array of ten alarms with ids 0 to 9, stored directly on the server, so the
        // limit is already reached when the screen opens.
        StringBuilder ten = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            ten.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"time\":\"202601010700\",\"days\":\"1111111\",\"state\":1,\"ringId\":1}");
        }
        String alarms = ten.append("]").toString();
        call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.babySaveAlarms(mToken, "" + mChild, alarms, l, e));
        AlarmClockFragment list = open(AlarmClockFragment.class);
        waitFor("ten alarms", 15000, () -> ((RecyclerView) view(list, R.id.rv_alarm_list)).getAdapter().getItemCount() == 11);
        // Row 10 is the extra row after the ten alarms. Tapping it must show the limit toast and
        // start no editor.
        press(row(list, R.id.rv_alarm_list, 10));
        assertEquals("设置闹钟上限为10个", ShadowToast.getTextOfLatestToast());
        settle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void j31_classModePeriodIsSavedAndShownAgain() {
        child();
        SenceModelFragment list = open(SenceModelFragment.class);
        waitFor("empty list", 15000, () -> view(list, R.id.layout_sence_list_null).getVisibility() == View.VISIBLE);
        press(view(list, R.id.fb_add));
        SenceEditFragment edit = followTo(SenceEditFragment.class);
        // A new period starts at 08:30 before any change.
        assertEquals("08:30", text(edit, R.id.tv_start_time));
        // Saturday is added, mute is chosen and the start is moved to 08:00. The end stays at
        // 11:30, and the saved days must be 1111110.
        press(view(edit, R.id.tv_sat));
        press(view(edit, R.id.rl_mute));
        press(view(edit, R.id.rl_item_start_time));
        pickTime(8, 0);
        // The screen finishes as soon as save is pressed. The list shows its rows once the server
        // has answered.
        press(edit.getActivity().findViewById(R.id.toolbar_tx_ok));
        assertTrue(edit.getActivity().isFinishing());
        waitFor("saved", 15000, () -> view(list, R.id.rv_sence_list).getVisibility() == View.VISIBLE);

        SenceBean saved = call(ResponseSenceBean.class, (l, e) -> TntHttpUtils.babyGetScenes(mToken, "" + mChild, l, e)).data.get(0);
        // Start and end are each an eight-digit date followed by the hour and minute.
        assertTrue(saved.start, saved.start.matches("\\d{8}0800"));
        assertTrue(saved.end, saved.end.matches("\\d{8}1130"));
        assertEquals("1111110", saved.days);
        SenceModelFragment again = open(SenceModelFragment.class);
        waitFor("list", 15000, () -> ((RecyclerView) view(again, R.id.rv_sence_list)).getAdapter().getItemCount() > 1);
        View first = row(again, R.id.rv_sence_list, 0);
        assertEquals("08:00 - 11:30", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("静音", ((TextView) first.findViewById(R.id.tv_sence)).getText().toString());
    }

    @Test
    public void j31_periodMustEndAfterItStarts() {
        child();
        SenceModelFragment list = open(SenceModelFragment.class);
        waitFor("empty list", 15000, () -> view(list, R.id.layout_sence_list_null).getVisibility() == View.VISIBLE);
        press(view(list, R.id.fb_add));
        SenceEditFragment edit = followTo(SenceEditFragment.class);
        press(view(edit, R.id.rl_item_start_time));
        // A 12:00 start is later than the 11:30 end that a new period keeps. Saving through
        // btn_edit is therefore refused with a toast, and the screen stays open.
        pickTime(12, 0);
        press(view(edit, R.id.btn_edit));
        assertEquals(app.getString(R.string.start_time_biger_than_end_time), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.getActivity().isFinishing());
    }

    @Test
    public void j32_locationModeIsSavedAndShownAgain() {
        child();
        LocationModeFragment mode = open(LocationModeFragment.class);
        // The normal-mode mark shows once the current mode has loaded. Choosing low mode saves at
        // once, and the reopened screen must mark low and hide normal.
        waitFor("mode 1", 15000, () -> view(mode, R.id.iv_location_normal).getVisibility() == View.VISIBLE);
        press(view(mode, R.id.rl_location_mode_low));
        waitForLoading();
        LocationModeFragment again = open(LocationModeFragment.class);
        waitFor("mode 2", 15000, () -> view(again, R.id.iv_location_low).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(again, R.id.iv_location_normal).getVisibility());
    }

    /** A tap on a phrase, as the list's touch listener reads it. */
    private static void tap(View list) {
        // A down and an up at (20, 20), 50 ms apart, which falls inside the first row.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void j35_editedPhraseIsSavedAndShownAgain_emptyOneIsRefused() {
        child();
        TextTemplatesFragment phrases = open(TextTemplatesFragment.class);
        View list = view(phrases, R.id.recyclerView);
        waitForLoading();
        // Called only to lay the list out, so that the touch lands on a bound first row.
        row(phrases, R.id.recyclerView, 0);
        tap(list);
        TextTemplatesEditFragment edit = followTo(TextTemplatesEditFragment.class);
        EditText et = (EditText) view(edit, R.id.et_text);
        // The first stored phrase must load into the editor. A text of only spaces is then refused
        // as empty, and the screen stays open.
        assertEquals("到学校了", et.getText().toString());
        et.setText("  ");
        click(edit.getActivity(), R.id.toolbar_tx_ok);
        assertEquals(app.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.getActivity().isFinishing());
        // A real phrase is saved, confirmed by the toast, and must appear first in a reopened
        // list.
        et.setText("在路上");
        click(edit.getActivity(), R.id.toolbar_tx_ok);
        waitForToast("短语保存成功");

        TextTemplatesFragment again = open(TextTemplatesFragment.class);
        waitFor("saved phrases", 15000, () -> "在路上".equals(((TextView) row(again, R.id.recyclerView, 0)
                .findViewById(R.id.swipe_content)).getText().toString()));
    }

    @Test
    public void j38_timedPowerIsSavedAndShownAgain() {
        child();
        AutoShutDownFragment spof = open(AutoShutDownFragment.class);
        // 07:00 is the start loaded from the server. The switch is toggled, the start is set to
        // 06:45, and the whole setting is saved.
        waitFor("loaded", 15000, () -> "07:00".equals(text(spof, R.id.tv_start_time)));
        click(view(spof, R.id.switch_time_close));
        press(view(spof, R.id.rl_item_start_time));
        pickTime(6, 45);
        press(spof.getActivity().findViewById(R.id.toolbar_tx_ok));
        waitForToast(app.getString(R.string.save_spofs_success));

        AutoShutDownFragment again = open(AutoShutDownFragment.class);
        waitFor("saved", 15000, () -> "06:45".equals(text(again, R.id.tv_start_time)));
        // The end time was not touched and must come back as 22:00, with the switch on.
        assertEquals("22:00", text(again, R.id.tv_end_time));
        assertTrue(((com.alvonia.watch.timo.ui.view.SwitchButton) view(again, R.id.switch_time_close)).isChecked());
    }
}
