package com.alvonia.watch.timo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.module.bean.StoryBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyAdd;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFriendBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetStepBean;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.StoreyMessageActivity;
import com.alvonia.watch.timo.ui.activity.StoreyPlayActivity;
import com.alvonia.watch.timo.ui.activity.listenstory.Player;
import com.alvonia.watch.timo.ui.fragment.FriendDetailFragment;
import com.alvonia.watch.timo.ui.fragment.FriendFragment;
import com.alvonia.watch.timo.ui.fragment.FriendRequestFragment;
import com.alvonia.watch.timo.ui.fragment.FriendSeachFragment;
import com.alvonia.watch.timo.ui.fragment.ListenerStoryFragment;
import com.alvonia.watch.timo.ui.fragment.SportFragment;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33, J34, J39–J41: stories, steps and friends, each opened from its tile's fragment. */
public class StoriesStepsFriendsTest extends StandInTestBase {

    /**
     * The second child's phone number. It is registered in otherFamily, searched for in j39 and
     * checked on the friend detail screen in j41.
     */
    private static final String OTHER_CHILD_PHONE = "13912349999";

    /**
     * Holds both the FunctionDetailsActivity instances and their hosted fragments, in the order
     * they were opened.
     */
    private final List<Object> mOpened = new ArrayList<>();

    @After
    public void tearDown() {
        for (Object o : mOpened) {
            TntUtil.unregisterEventBus(o);
        }
    }

    /** A second family with a child wearing the second watch; returns {childId, parent's token}. */
    private Object[] otherFamily() {
        // Reading the token right after this sign-in gives this parent's token. It goes into the
        // returned array because a later sign-in changes which token the app holds.
        signedInParent();
        String token = TntUtil.getToken(app);
        // The second watch serial, distinct from WATCH_SN, so both families can each have a child
        // with a watch.
        ResponseBabyAdd added = call(ResponseBabyAdd.class, (l, e) -> TntHttpUtils.babyAdd(token,
                "Pal", "1", "2018-02-02", OTHER_CHILD_PHONE, null, null, "120", "25", "SN20260002", l, e));
        assertEquals(0, added.errcode);
        // Callers cast element 0 back to Long (the child id) and element 1 to String (the token).
        return new Object[]{added.data.babyId, token};
    }

    private <T extends Fragment> T open(Class<T> cls, Intent intent) {
        // launch hands the controller to the base class, which destroys it after the test. After
        // setup, the chosen fragment sits in fl_function_content.
        FunctionDetailsActivity fda = launch(FunctionDetailsActivity.class, intent);
        mOpened.add(fda);
        Fragment f = fda.getSupportFragmentManager().findFragmentById(R.id.fl_function_content);
        mOpened.add(f);
        return cls.cast(f);
    }

    private <T extends Fragment> T open(Class<T> cls) {
        // Builds the Intent the same way the app does when it shows this fragment.
        return open(cls, FunctionDetailsActivity.createIntent(app, (Class) cls, null));
    }

    /** The app opens the function screen of that fragment; it comes up. */
    private <T extends Fragment> T follow(Class<T> cls, Class<?> fragment) {
        Intent intent = waitForStarted(FunctionDetailsActivity.class);
        // Checks that the app asked for the expected fragment before bringing up the screen from
        // that same Intent.
        assertEquals(fragment, intent.getSerializableExtra(FunctionDetailsActivity.KEY_FRAGMENT_CLASS));
        return open(cls, intent);
    }

    private static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = (RecyclerView) f.getView().findViewById(id);
        // Robolectric gives views no real layout. Measuring and laying the list out at 1080x1920
        // makes it bind rows, so findViewHolderForAdapterPosition can return them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static void clickRow(RecyclerView rv, int position, int id) {
        // Laid out again because the adapter may have changed since list(); without a fresh layout
        // the requested row may not be bound.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 means the tap goes to the whole row instead of a child view.
        assertTrue(click((id == 0 ? row : row.findViewById(id))));
    }

    private static void waitForToast(String text) {
        // Only the most recent toast is compared, so an earlier toast with this text does not
        // count.
        waitFor("toast " + text, 15000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void confirmDialog() {
        // Taps the positive button of the newest dialog, which must be an AlertDialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private int friendsOf(long babyId) {
        return call(ResponseFriendBean.class, (l, e) -> TntHttpUtils.getFriendsOfBaby(TntUtil.getToken(app), "" + babyId, l, e)).data.size();
    }

    @Test
    public void j33_listCategoryPushAndPlayStory() {
        select(parentWithWatch());
        ListenerStoryFragment stories = open(ListenerStoryFragment.class);
        // Tapping the first category row opens the story list for type "1".
        clickRow(list(stories, R.id.store_recycleview), 0, 0);
        Intent intent = waitForStarted(StoreyMessageActivity.class);
        assertEquals("1", intent.getStringExtra(ListenerStoryFragment.TYPE));
        StoreyMessageActivity message = launch(StoreyMessageActivity.class, intent);
        RecyclerView rv = (RecyclerView) message.findViewById(R.id.store_message_recycleview);
        waitFor("stories", 15000, () -> rv.getAdapter().getItemCount() == 2);

        // Taps the right-hand part of the first row and confirms the dialog, then waits for the
        // loading dialog to close. No toast at all means the push gave no error message.
        clickRow(rv, 0, R.id.story_message_rigth_layout);
        confirmDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("push", 15000, () -> !loading.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        clickRow(rv, 1, 0);
        Intent play = waitForStarted(StoreyPlayActivity.class);
        // The Intent carries the whole story list, so index 1 is the story on the tapped row.
        StoryBean story = ((ArrayList<StoryBean>) play.getBundleExtra("data").get("data")).get(1);
        DataSource source = DataSource.toDataSource(story.getHq_url());
        // Sets a 60000 ms duration with a preparation delay of -1, so preparing never finishes by
        // itself. The player stays PREPARING until the test calls invokePreparedListener.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, -1));
        // Created only: the screen redraws its spinning cover with 0 ms reposts, which a paused looper never gets past.
        ActivityController<StoreyPlayActivity> controller = Robolectric.buildActivity(StoreyPlayActivity.class, play).create();
        StoreyPlayActivity screen = controller.get();
        // The screen's Player is reached by reflection, and through it the Robolectric shadow of
        // its MediaPlayer.
        ShadowMediaPlayer player = shadowOf(((Player) ReflectionHelpers.getField(screen, "player")).mediaPlayer);
        assertEquals(source, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
        player.invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // This controller was not passed to launch, so the test destroys it itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void j34_stepsGoalAndRanks() {
        select(parentWithWatch());
        SportFragment sport = open(SportFragment.class);
        TextView today = (TextView) sport.getView().findViewById(R.id.tvPercent);
        TextView goal = (TextView) sport.getView().findViewById(R.id.goal_step_number);
        waitFor("today's steps and goal", 15000, () -> "4300".equals(today.getText().toString())
                && goal.getText().toString().contains("8000"));
        // Opens the goal editor. Its seek bar progress is not the goal itself: progress 2000 is
        // expected to save a goal that reads 5000.
        assertTrue(click(sport.getView().findViewById(R.id.sport_today_sepet)));
        ((SeekBar) sport.getView().findViewById(R.id.textseekbar)).setProgress(2000);
        assertTrue(click(sport.getView().findViewById(R.id.sport_save_num)));
        waitFor("goal saved", 15000, () -> goal.getText().toString().contains("5000"));
    }

    @Test
    public void j34_weekSeriesHasZeroForDaysWithNoData() {
        // Only one family exists here, so the app acts for the parent whose child has the second
        // watch.
        long child = (Long) otherFamily()[0];
        select(child);
        List<ResponseGetStepBean.StepInfo> days = call(ResponseGetStepBean.class,
                (l, e) -> TntHttpUtils.getStep(TntUtil.getToken(app), "" + child, l, e)).getData();
        // The server sends seven days. A step value of -1 marks a day with no data.
        assertEquals(7, days.size());
        assertEquals(-1, days.get(0).getStep());
        SportFragment sport = open(SportFragment.class);
        LineChart chart = (LineChart) sport.getView().findViewById(R.id.mp_chart);
        waitFor("chart", 15000, () -> chart.getData() != null);
        List<Entry> week = chart.getData().getDataSets().get(0).getEntries();
        int n = week.size();
        // Entries run oldest to newest. With n = 7, i = 6 is today (2500) and i = 5 is yesterday
        // (1200). Every other day, including the -1 day, must plot as 0.
        for (int i = 0; i < n; i++) {
            int ago = n - 1 - i;
            assertEquals(ago == 0 ? 2500 : ago == 1 ? 1200 : 0, (int) week.get(i).getVal());
        }
    }

    private FriendSeachFragment search(String phone) {
        FriendFragment friends = open(FriendFragment.class);
        // The add button makes the app start a new FunctionDetailsActivity for the search
        // fragment, and follow brings it up.
        assertTrue(click(friends.getView().findViewById(R.id.btn_add_friend)));
        FriendSeachFragment search = follow(FriendSeachFragment.class, FriendSeachFragment.class);
        ((EditText) search.getView().findViewById(R.id.et_seach)).setText(phone);
        assertTrue(click(search.getView().findViewById(R.id.btn_seach)));
        return search;
    }

    @Test
    public void j39_searchAndRequestFriend() {
        // otherFamily goes first so its child exists to be found, while the app ends up signed in
        // as the parent with the first watch.
        otherFamily();
        select(parentWithWatch());
        FriendSeachFragment search = search(OTHER_CHILD_PHONE);
        RecyclerView found = list(search, R.id.rl_seach_friend_list);
        // The search must find exactly the other family's child.
        waitFor("search result", 15000, () -> found.getAdapter().getItemCount() == 1);
        clickRow(found, 0, R.id.btn_request_friend);
        waitForToast(app.getString(R.string.friend_req_has_send));
    }

    @Test
    public void j39_unknownPhoneIsNotFound() {
        select(parentWithWatch());
        search("13900009999");
        waitForToast(app.getString(R.string.friend_not_found));
    }

    /** The other family asks for this family's child; TCP 13 reaches the running SocketService. */
    private String requestArrives(long mine, Object[] other) {
        // The socket must be logged in before the request is sent, or TCP message 13 would have no
        // client to reach.
        startSocket(null);
        // Sent with the other parent's token, from their child to this family's child.
        assertEquals(0, call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.babyRequestFriending(
                (String) other[1], "" + other[0], "" + mine, l, e)).errcode);
        // The socket service stores the incoming request in the local database. Its id is what the
        // confirm call needs.
        waitFor("TCP 13 stored", 15000, () -> TntWatchDao.get(app).getFriendRequest(mine).size() == 1);
        return TntWatchDao.get(app).getFriendRequest(mine).get(0).id;
    }

    private FriendRequestFragment requests() {
        FriendFragment friends = open(FriendFragment.class);
        View row = friends.getView().findViewById(R.id.layout_friend_request);
        // The request row stays hidden until the fragment has loaded the stored request.
        waitFor("request row", 15000, () -> row.getVisibility() == View.VISIBLE);
        assertTrue(click(row));
        return follow(FriendRequestFragment.class, FriendRequestFragment.class);
    }

    @Test
    public void j40_agreeToFriendRequest() {
        Object[] other = otherFamily();
        long mine = parentWithWatch();
        select(mine);
        requestArrives(mine, other);
        FriendRequestFragment requests = requests();
        clickRow(list(requests, R.id.rl_friend_request_list), 0, R.id.btn_agree);
        waitForToast(app.getString(R.string.add_friend_success));
        assertEquals(1, friendsOf(mine));
    }

    @Test
    public void j40_requestAnsweredTwiceGives1116() {
        Object[] other = otherFamily();
        long mine = parentWithWatch();
        select(mine);
        String id = requestArrives(mine, other);
        FriendRequestFragment requests = requests();
        // The request is answered over HTTP first, so the screen's later Agree hits an
        // already-answered request and shows the invalid-request toast.
        assertEquals(0, call(TntHttpUtils.ResponseBean.class,
                (l, e) -> TntHttpUtils.babyConfirmFriending(TntUtil.getToken(app), id, "1", l, e)).errcode);
        clickRow(list(requests, R.id.rl_friend_request_list), 0, R.id.btn_agree);
        waitForToast(app.getString(R.string.friend_req_has_invalid));
    }

    @Test
    public void j41_removeFriend() {
        Object[] other = otherFamily();
        long mine = parentWithWatch();
        select(mine);
        String id = requestArrives(mine, other);
        // Accepts the request directly, making the two children friends before the list screen
        // opens.
        call(TntHttpUtils.ResponseBean.class, (l, e) -> TntHttpUtils.babyConfirmFriending(TntUtil.getToken(app), id, "1", l, e));
        FriendFragment friends = open(FriendFragment.class);
        RecyclerView rv = list(friends, R.id.rl_friends_list);
        waitFor("friend listed", 15000, () -> rv.getAdapter().getItemCount() == 1);
        clickRow(rv, 0, 0);
        FriendDetailFragment detail = follow(FriendDetailFragment.class, FriendDetailFragment.class);
        assertEquals(OTHER_CHILD_PHONE, ((TextView) detail.getView().findViewById(R.id.tv_phone)).getText().toString());
        // The toolbar's OK button on the detail screen removes the friend after the confirm
        // dialog; the screen then finishes.
        assertTrue(click(detail.getActivity().findViewById(R.id.toolbar_tx_ok)));
        confirmDialog();
        waitFor("detail closed", 15000, () -> detail.getActivity().isFinishing());
        assertEquals(0, friendsOf(mine));
    }
}
