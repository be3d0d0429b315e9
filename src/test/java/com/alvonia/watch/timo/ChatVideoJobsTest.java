/*
 * Robolectric tests of the chat tab and of video calls, driven through server.command and
 * server.tcp. openChat hands a started SocketService to the app's bindService, collects every
 * RxBus "send_packet" packet into mSent, starts MainActivity and waits for its two conversation
 * tabs: tab 0 is the family, with the family id as its tag, and tab 1 is the child. Tests then act
 * on views or push frames from the watch through the server, and check the collected packets, the
 * TntWatchDao rows with their state_sended and state_readed, the tab badges and the started
 * intents. Each controller created by start() is torn down in reverse order after the test, and
 * the RxBus subscription is dropped.
 */
package com.alvonia.watch.timo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.BabyInfoActivity;
import com.alvonia.watch.timo.ui.activity.ChatLargePicActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.activity.ParentInfoActivity;
import com.alvonia.watch.timo.ui.activity.VideoCallActivity;
import com.alvonia.watch.timo.ui.fragment.CommunicateFragment2;
import com.alvonia.watch.timo.ui.fragment.EmotionPanlFragment;
import com.alvonia.watch.timo.ui.view.RecordVoiceButtom;
import com.alvonia.watch.timo.utils.TntUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.valmedex.client.tcp.Callback;
import com.valmedex.client.tcp.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47–J52: chat on tab 0 of MainActivity and video calls, against the stand-in servers. */
public class ChatVideoJobsTest extends StandInTestBase {

    /**
     * Bytes used as the recorded voice and as a voice frame from the watch; tests compare them
     * byte for byte.
     */
    private static final byte[] VOICE = "#!AMR\n voice bytes".getBytes();
    /**
     * Bytes written as a photo file or sent as a watch picture, then compared byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};

    /**
     * Filled by start() so closeAll can tear down every activity this test created.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    /**
     * Copy-on-write, so it can be read by waitFor while the RxBus subscriber appends to it.
     */
    private final List<Packet> mSent = new CopyOnWriteArrayList<>();
    private SocketService mService;
    private Subscription mSub;
    private MainActivity mMain;
    private TabLayout mTabs;
    private long mBabyId;
    private long mMine;
    private long mFamilyId;

    @Before
    public void freshStandIns() throws Exception {
        // sCache is static and outlives a single test, so it is cleared to make FileProvider work
        // out its roots again for this test's files.
        Field paths = FileProvider.class.getDeclaredField("sCache"); // roots of an earlier test's files
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Reset for every test: the server acknowledges chat packets and accepts call invitations;
        // single tests switch these off.
        server.command("tcp ack on");
        server.command("tcp invite 0");
    }

    @After
    public void closeAll() {
        // Walks backwards so activities started later, such as a call screen on top of
        // MainActivity, are destroyed first; ones already destroyed, as in j52 outgoing, are only
        // taken off the EventBus.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = mControllers.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
            TntUtil.unregisterEventBus(c.get());
        }
        if (mSub != null) {
            mSub.unsubscribe();
        }
    }

    private static Object field(Class<?> cls, Object target, String name) throws Exception {
        // Reads a private field by reflection: the camera target file, the socket client and its
        // callback.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views are ready when
        // it is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(c);
        return c.get();
    }

    /** A parent with a child, logged in over TCP, on the chat tab with its two conversations. */
    private void openChat() {
        mBabyId = parentWithWatch();
        mMine = TntUtil.getMineId(app);
        mService = startSocket(null);
        // Makes the app's bindService to SocketService hand back this test's service binder, so
        // the app and the test share one connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class), mService.onBind(null));
        // Every packet the app posts under "send_packet" is kept, in order, for waitSent.
        mSub = RxBus.getInst().toObserveOnMain().subscribe(e -> {
            if ("send_packet".equals(e.tag)) {
                mSent.add((Packet) e.obj);
            }
        });
        mMain = start(MainActivity.class, new Intent(app, MainActivity.class));
        mTabs = mMain.findViewById(R.id.tablayout);
        waitFor("chat tabs", 15000, () -> mTabs.getTabCount() == 2);
        waitForQuiet(); // a later family answer rebuilds the tabs
        // Read only after waitForQuiet, because a rebuild would replace the tab objects and their
        // tags.
        mFamilyId = (Long) mTabs.getTabAt(0).getTag();
    }

    private CommunicateFragment2 chat() {
        return (CommunicateFragment2) mMain.getSupportFragmentManager().findFragmentByTag(CommunicateFragment2.class.getName());
    }

    /**
     * n counts from 1: waitSent(2) returns the second packet sent. Type 5 is the one the server
     * commands below use for chat frames.
     */
    private JSONObject waitSent(int n) {
        waitFor(n + " chat packets", 15000, () -> mSent.size() >= n);
        Packet p = mSent.get(n - 1);
        assertEquals(5, p.getType());
        return p.getJsonObject();
    }

    private ChatInfoBean row(String id) {
        return TntWatchDao.get(app).getChatInfo(id);
    }

    private void waitState(String id, int state) {
        // state_sended as these tests use it: 1 while waiting for the ack, 0 once acknowledged, 2
        // when sending failed.
        waitFor("message " + id + " state " + state, 15000, () -> row(id) != null && row(id).state_sended == state);
    }

    private RecyclerView list() {
        return mMain.findViewById(R.id.chat_content);
    }

    private View rowView(int position, int id) {
        // Settles first so the adapter has bound its rows; a position with no view holder yet
        // would throw here.
        settle(100);
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void selectTab(int index) {
        mTabs.getTabAt(index).select();
        settle(100);
    }

    private View badge(int tab) {
        // Each tab carries a custom view whose badge marks unread messages in that conversation.
        return mTabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_item_badge);
    }

    private RecyclerView funcPanel() {
        click(mMain, R.id.btn_multimedia);
        RecyclerView panel = mMain.findViewById(R.id.sub_panel_func);
        // Waits until every adapter item has a child view, so getChildAt(index) in the callers
        // picks the item at that adapter position.
        waitFor("function panel", 5000, () -> panel.isShown() && panel.getChildCount() == panel.getAdapter().getItemCount());
        return panel;
    }

    private String fromWatch(String id, int chatType, long to, int contentType, String content) {
        // The content is pasted in as raw JSON. With chatType 4 and to = mMine the message lands
        // in the child conversation on tab 1, and with chatType 1 and to = mFamilyId in the family
        // one on tab 0.
        return "{\"id\":\"" + id + "\",\"chat_type\":" + chatType + ",\"from_uid\":" + mBabyId + ",\"to_uid\":" + to
                + ",\"stamp\":" + System.currentTimeMillis() + ",\"content_type\":" + contentType + ",\"content\":" + content + "}";
    }

    private static void confirmDialog() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void touch(View v, int action) {
        // A single event at (1, 1); callers send ACTION_DOWN and ACTION_UP as separate calls with
        // their own waits.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void j47_voiceGoesOutWithTheRecordingAndTheAckMarksItSent() throws Exception {
        openChat();
        // Switches the input from text to the hold-to-talk button.
        click(mMain, R.id.btn_voice_or_text);
        RecordVoiceButtom button = mMain.findViewById(R.id.btn_voice);
        touch(button, MotionEvent.ACTION_DOWN);
        // The file path is known only after ACTION_DOWN has started the recording, so the bytes
        // are written in between down and up.
        Files.write(new File(button.getCurRecordFilePath()).toPath(), VOICE); // what the microphone recorded
        long down = System.currentTimeMillis(); // the button times the recording by the wall clock
        // Waits a little over 1 s, so the recording counts as 1 s long.
        waitFor("a 1 s recording", 15000, () -> System.currentTimeMillis() - down > 1100);
        touch(button, MotionEvent.ACTION_UP);
        JSONObject json = waitSent(1);
        // A voice message goes out as content_type 1 to the family id, with the recorded bytes as
        // the packet's binary part.
        assertEquals(1, json.getIntValue("content_type"));
        assertEquals(mFamilyId, json.getLongValue("to_uid"));
        assertArrayEquals(VOICE, mSent.get(0).getBin());
        waitState(json.getString("id"), 0);
    }

    @Test
    public void j48_textAndEmojiGoOutAsContentTypes2And4() {
        openChat();
        ((EditText) mMain.findViewById(R.id.et_chat)).setText("hello");
        click(mMain, R.id.btn_send);
        JSONObject text = waitSent(1);
        assertEquals(2, text.getIntValue("content_type"));
        assertEquals("hello", text.getJSONObject("content").getString("text"));
        waitState(text.getString("id"), 0);

        // The emotion panel has two packs; its first page is an EmotionPanlFragment, and tapping
        // its first item sends an emoji.
        click(mMain, R.id.btn_face);
        settle(200);
        ViewPager packs = mMain.findViewById(R.id.sub_panel_emotion);
        assertEquals(2, packs.getAdapter().getCount());
        Fragment page = chat().getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof EmotionPanlFragment);
        click(((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getChildAt(0));
        JSONObject emoji = waitSent(2);
        assertEquals(4, emoji.getIntValue("content_type"));
        // The emoji id is "1_0" followed by one digit, and the stored row keeps a local image file
        // that must exist.
        assertTrue(emoji.getJSONObject("content").getString("id").matches("1_0\\d"));
        waitState(emoji.getString("id"), 0);
        assertTrue(new File(row(emoji.getString("id")).image_loc_url).exists());
    }

    private void takePhoto(boolean written) throws Exception {
        // The second function-panel item opens the camera; the request is answered with an empty
        // RESULT_OK intent.
        click(funcPanel().getChildAt(1)); // 拍照
        ShadowActivity.IntentForResult camera = shadowOf(mMain).getNextStartedActivityForResult();
        // The fragment's private newFile is where the camera would save the photo; leaving it
        // unwritten makes the upload fail.
        File photo = (File) field(CommunicateFragment2.class, chat(), "newFile");
        if (written) {
            Files.write(photo.toPath(), PNG);
        }
        shadowOf(mMain).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // A touch on the message list closes the function panel.
        touch(list(), MotionEvent.ACTION_DOWN); // closes the panel
    }

    @Test
    public void j49_photoIsUploadedThenSentWithItsImageId() throws Exception {
        openChat();
        takePhoto(true);
        JSONObject json = waitSent(1);
        assertEquals(3, json.getIntValue("content_type"));
        // The photo is uploaded first, and the message is only sent once it has an image_id
        // containing "/pic/".
        assertTrue(json.getJSONObject("content").getString("image_id").contains("/pic/"));
        waitState(json.getString("id"), 0);
    }

    @Test
    public void j49_aFailedUploadMarksTheMessageFailed() throws Exception {
        openChat();
        takePhoto(false);
        waitFor("failed photo", 15000, () -> list().getAdapter().getItemCount() == 1
                && TntWatchDao.get(app).getFamilyChatList(mFamilyId, 0).get(0).state_sended == 2);
        assertEquals(View.VISIBLE, rowView(0, R.id.iv_sendresult).getVisibility());
        assertTrue(mSent.isEmpty());
    }

    @Test
    public void j50_aMessageFromTheWatchIsStoredBadgedAndShownOnItsTab() {
        openChat();
        // Pushes a text frame from the child to this parent through the server, as if the watch
        // had sent it.
        server.command("tcp member " + mMine + " 5 " + fromWatch("w1", 4, mMine, 2, "{\"text\":\"hi mum\"}"));
        waitFor("badge", 15000, () -> badge(1).getVisibility() == View.VISIBLE);
        // The row is stored straight away, at state 0; selecting tab 1 then clears that tab's
        // badge and shows the text.
        assertEquals(0, row("w1").state_sended);
        selectTab(1);
        assertEquals(View.GONE, badge(1).getVisibility());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("hi mum", ((TextView) rowView(0, R.id.tv_text_content)).getText().toString());
        click(rowView(0, R.id.iv_potrait));
        // Tapping the child's avatar opens BabyInfoActivity with the child as the "baby" extra.
        assertEquals(mBabyId, ((BabyBean) waitForStarted(BabyInfoActivity.class)
                .getSerializableExtra("baby")).getId());
    }

    @Test
    public void j50_aParentsAvatarOpensParentInfo() {
        openChat();
        ((EditText) mMain.findViewById(R.id.et_chat)).setText("hello");
        click(mMain, R.id.btn_send);
        // The parent's own message is the first row, and its avatar opens ParentInfoActivity
        // showing this parent's phone.
        click(rowView(0, R.id.iv_potrait));
        ParentInfoActivity info = start(ParentInfoActivity.class, waitForStarted(ParentInfoActivity.class));
        assertEquals(TntUtil.getMinePhone(app), ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void j50_aFrameCarryingVoiceBytesIsSavedAndPlaysThenCountsAsRead() {
        openChat();
        selectTab(1);
        // A voice frame sent with VOICE as its binary part; the app saves the bytes to the row's
        // record_path.
        server.tcp.send(mMine, 5, fromWatch("w2", 4, mMine, 1, "{\"voice_length\":2}"), VOICE);
        waitFor("voice row", 15000, () -> list().getAdapter().getItemCount() == 1);
        String path = row("w2").content.record_path;
        assertArrayEquals(VOICE, readAll(path));
        // Gives ShadowMediaPlayer a 1000 ms clip for that path so tapping the row can play it;
        // playing marks the row read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(rowView(0, R.id.chat_item_content_panel));
        waitFor("played and read", 5000, () -> row("w2").state_readed == 1);
    }

    private static byte[] readAll(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j50_aPictureOpensTheLargeView() {
        openChat();
        selectTab(1);
        String url = "https://127.0.0.1/pic/watch.jpg";
        // A picture frame whose binary part is saved locally, while the URL goes to the large
        // view.
        server.tcp.send(mMine, 5, fromWatch("w3", 4, mMine, 3, "{\"large_url\":\"" + url + "\",\"small_url\":\"" + url + "\"}"), PNG);
        waitFor("picture row", 15000, () -> list().getAdapter().getItemCount() == 1);
        assertArrayEquals(PNG, readAll(row("w3").image_loc_url));
        click(rowView(0, R.id.chat_item_content_panel));
        Intent large = waitForStarted(ChatLargePicActivity.class);
        // The large view gets the picture URLs as a list and shows one page for this single
        // picture.
        assertEquals(Arrays.asList(url), large.getStringArrayListExtra("chat_pic_list"));
        ChatLargePicActivity pics = start(ChatLargePicActivity.class, large);
        assertEquals(1, ((ViewPager) pics.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void j51_clearingOneConversationLeavesTheOther() {
        openChat();
        ((EditText) mMain.findViewById(R.id.et_chat)).setText("to the family");
        click(mMain, R.id.btn_send);
        waitState(waitSent(1).getString("id"), 0);
        server.command("tcp member " + mMine + " 5 " + fromWatch("w4", 4, mMine, 2, "{\"text\":\"hi\"}"));
        waitFor("watch message", 15000, () -> row("w4") != null);
        // The toolbar action on tab 0 clears that conversation once confirmed: family rows go from
        // the adapter and the database, while the child conversation keeps its one message.
        click(mMain, R.id.toolbar_tx_ok);
        confirmDialog();
        settle(100);
        assertEquals(0, list().getAdapter().getItemCount());
        assertTrue(TntWatchDao.get(app).getFamilyChatList(mFamilyId, 0).isEmpty());
        assertEquals(1, TntWatchDao.get(app).getAppChatList(mMine, mBabyId, 0).size());
        selectTab(1);
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void noAckWithin90sMarksTheMessageFailedAndATapResendsIt() throws Exception {
        openChat();
        server.command("tcp ack off");
        ((EditText) mMain.findViewById(R.id.et_chat)).setText("lost");
        click(mMain, R.id.btn_send);
        JSONObject json = waitSent(1);
        settle(500);
        // With acks off the message stays at state 1.
        assertEquals(1, row(json.getString("id")).state_sended);
        // SocketClient gives up after its 90 s survival and reports it through its callback
        Object client = field(SocketService.class, mService, "mSocketClient");
        Callback callback = (Callback) field(client.getClass(), client, "callback");
        callback.onSendOverTime(5, json.getString("id"), json.toJSONString());
        waitState(json.getString("id"), 2);
        assertEquals(View.VISIBLE, rowView(0, R.id.iv_sendresult).getVisibility());

        server.command("tcp ack on");
        click(rowView(0, R.id.iv_sendresult));
        confirmDialog();
        // Tapping retry and confirming resends the same message id, and the ack then moves it to
        // state 0.
        assertEquals(json.getString("id"), waitSent(2).getString("id"));
        waitState(json.getString("id"), 0);
    }

    @Test
    public void unreadMarksArePerConversation() {
        openChat();
        server.command("tcp member " + mMine + " 5 " + fromWatch("w5", 4, mMine, 2, "{\"text\":\"a\"}"));
        // A child message badges only tab 1 and sets msg_tip_flag for the child's id, with no tip
        // row for the family.
        waitFor("baby badge", 15000, () -> badge(1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, badge(0).getVisibility());
        assertEquals(1, TntWatchDao.get(app).getChatMsgTipList(mBabyId).msg_tip_flag);
        assertNull(TntWatchDao.get(app).getChatMsgTipList(mFamilyId));

        selectTab(1);
        // While tab 1 is shown, a family message badges tab 0 but not the open tab, and the open
        // list still holds only the child's message.
        server.command("tcp member " + mMine + " 5 " + fromWatch("w6", 1, mFamilyId, 2, "{\"text\":\"b\"}"));
        waitFor("family badge", 15000, () -> badge(0).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, badge(1).getVisibility());
        assertEquals(1, TntWatchDao.get(app).getChatMsgTipList(mFamilyId).msg_tip_flag);
        assertEquals(1, list().getAdapter().getItemCount());
    }

    private VideoCallActivity callFromChildTab() {
        selectTab(1);
        // The fourth function-panel item on the child tab starts a call as role 1 to the child's
        // user id.
        click(funcPanel().getChildAt(3)); // 视频通话
        Intent intent = waitForStarted(VideoCallActivity.class);
        assertEquals(1, intent.getIntExtra("role", 0));
        assertEquals(mBabyId, intent.getLongExtra("user_id", 0));
        return start(VideoCallActivity.class, intent);
    }

    @Test
    public void j52_outgoingCallJoinsTheRoomWhenTheWatchAnswers() {
        openChat();
        // The last manager is remembered so a newly created one can be told apart from it.
        RTCMediaStreamingManager before = RTCMediaStreamingManager.getLast();
        VideoCallActivity call = callFromChildTab();
        settle(1000);
        // A type 12 frame with cause 1 answers the call; with cause 0, as in the next test, it
        // hangs up.
        server.command("tcp member " + mMine + " 12 {\"cause\":1,\"user_id\":" + mBabyId + ",\"room_name\":\"r\"}");
        waitFor("conference", 15000, () -> RTCMediaStreamingManager.getLast() != before
                && RTCMediaStreamingManager.getLast().isConferenceStarted());
        RTCMediaStreamingManager rtc = RTCMediaStreamingManager.getLast();
        assertTrue(rtc.getRoomName().startsWith("room"));
        // The calling parent joins a room whose name starts with "room", using an ":admin:" token,
        // and the server must list that room.
        assertTrue(rtc.getRoomToken().contains(":admin:"));
        assertTrue(server.command("state").contains(rtc.getRoomName()));
        click(call, R.id.RemoteWindowA); // swaps the two pictures
        ArrayList<View> hangUp = new ArrayList<>();
        // The hang-up button is found by its text inside the connected layout.
        call.findViewById(R.id.video_connected_layout).findViewsWithText(hangUp, app.getString(R.string.layout_hang_up), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(click(hangUp.get(0)));
        assertTrue(call.isFinishing());
        mControllers.get(mControllers.size() - 1).pause().stop().destroy(); // as the system does after finish()
        // After hang-up the watch receives a tcp11 message with cause 0 for the same room, and the
        // server deletes the room.
        waitFor("hang-up at the watch", 15000, () -> server.command("watch " + mBabyId).contains("\"tcp11\""));
        JSONObject state = JSON.parseObject(server.command("watch " + mBabyId)).getJSONObject("tcp11");
        assertEquals(0, state.getIntValue("cause"));
        assertEquals(rtc.getRoomName(), state.getString("room_name"));
        waitFor("room deleted", 15000, () -> !server.command("state").contains(rtc.getRoomName()));
    }

    @Test
    public void j52_theWatchHangingUpEndsTheCall() {
        openChat();
        VideoCallActivity call = callFromChildTab();
        settle(1000);
        server.command("tcp member " + mMine + " 12 {\"cause\":1,\"user_id\":" + mBabyId + ",\"room_name\":\"r\"}");
        waitFor("connected", 15000, () -> call.findViewById(R.id.video_connected_layout).isShown());
        server.command("tcp member " + mMine + " 12 {\"cause\":0,\"user_id\":" + mBabyId + ",\"room_name\":\"r\"}");
        waitFor("hung up", 5000, call::isFinishing);
    }

    @Test
    public void j52_aBusyWatchEndsTheCall() {
        openChat();
        // With invitations refused, the call screen finishes at once and toasts that the child is
        // already in a call.
        server.command("tcp invite 1");
        VideoCallActivity call = callFromChildTab();
        waitFor("busy", 15000, call::isFinishing);
        assertEquals(app.getString(R.string.baby_conferenceing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j52_incomingCallIsAnsweredIntoTheRoom() {
        openChat();
        RTCMediaStreamingManager before = RTCMediaStreamingManager.getLast();
        // A type 10 frame from the child invites this parent into roomX, which starts
        // VideoCallActivity with that room.
        server.command("tcp member " + mMine + " 10 {\"id\":\"v1\",\"user_id\":" + mBabyId + ",\"room_name\":\"roomX\"}");
        Intent intent = waitForStarted(VideoCallActivity.class);
        assertEquals("roomX", intent.getStringExtra("roomName"));
        VideoCallActivity call = start(VideoCallActivity.class, intent);
        settle(200);
        click(call, R.id.answer_btn);
        waitFor("conference", 15000, () -> RTCMediaStreamingManager.getLast() != before
                && RTCMediaStreamingManager.getLast().isConferenceStarted());
        assertEquals("roomX", RTCMediaStreamingManager.getLast().getRoomName());
        // Answering joins roomX with a ":user:" token, while the caller in the outgoing test gets
        // ":admin:".
        assertTrue(RTCMediaStreamingManager.getLast().getRoomToken().contains(":user:"));
    }
}
