/*
 * Keeps a long-lived TCP connection open from an Android Service, using TLS by default, and turns
 * the packets it receives into local cache updates, database rows, bus events, notifications and
 * dialogs. onStartCommand runs mSocketTask on a single-thread executor, which builds the
 * SocketClient, installs its callbacks and connects. onConnected sends a login packet, and a login
 * ack with status 0 sets the static state to STATE_LOGGED and starts heartbeats from a Handler, a
 * repeating AlarmManager broadcast and a screen-on CountDownTimer. onReceived dispatches each
 * packet by its numeric type, and most handlers parse the JSON with fastjson. Reconnects go
 * through startReconnect, then an HTTP member-info token check, then a one-second Timer that calls
 * reconnect.
 */
package com.alvonia.watch.timo.network;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valmedex.client.tcp.ClientConfig;
import com.valmedex.client.tcp.Packet;
import com.valmedex.client.tcp.SocketClient;
import com.valmedex.client.util.EasyX509TrushManager;
import com.alvonia.watch.timo.AbsSuperApplication;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.db.bean.BabyElectronicQuestBean;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.db.bean.TcpDeviceEventBean;
import com.alvonia.watch.timo.db.bean.TcpDeviceStateBen;
import com.alvonia.watch.timo.event.EvenReceiveSocketState;
import com.alvonia.watch.timo.event.EventBabyOnOffLine;
import com.alvonia.watch.timo.event.EventFriendOfBabyChange;
import com.alvonia.watch.timo.event.EventFriendRequest;
import com.alvonia.watch.timo.event.EventNotiBabyConfigFragmentFamilyUpdate;
import com.alvonia.watch.timo.event.EventReceiveBabyChatTip;
import com.alvonia.watch.timo.event.EventReceiveChatTip;
import com.alvonia.watch.timo.event.EventResponseInviteBabyVideoCall;
import com.alvonia.watch.timo.event.EventResponseVideoCallOtherState;
import com.alvonia.watch.timo.event.EventSuperCall;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.LocBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.WatchUpdateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatAckBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatMsgTipBean;
import com.alvonia.watch.timo.module.bean.tcp.DataChangeBean;
import com.alvonia.watch.timo.module.bean.tcp.EmergencyLocationBean;
import com.alvonia.watch.timo.module.bean.tcp.ReceiveInviteBabay;
import com.alvonia.watch.timo.module.bean.tcp.ReceiveVideoCallOtherInviteMe;
import com.alvonia.watch.timo.module.bean.tcp.ReceiveVideoCallOtherState;
import com.alvonia.watch.timo.module.bean.tcp.SuperCallBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiOpCnfBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiScanCnfBean;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.tcp.PacketManager;
import com.alvonia.watch.timo.ui.activity.LoginActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.activity.VideoCallActivity;
import com.alvonia.watch.timo.ui.dialog.DialogActivity;
import com.alvonia.watch.timo.utils.ACache;
import com.alvonia.watch.timo.utils.AppUtils;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.NotificationUtil;
import com.alvonia.watch.timo.utils.PushUtils;
import com.alvonia.watch.timo.utils.SoundUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntFileUtil;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A started service that other code can also bind through MyBinder to call sendPacket or
 * hasSocketLogged directly. Its connection state is kept in a static field, so getSocketState can
 * be read without a reference to the instance.
 */
public class SocketService extends Service {
    public static final String TAG = SocketService.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * These are the message codes handled by mHandler. MSG_RECONNECT runs startReconnect and
     * MSG_SEND_HEARTBEAT runs sendHeartbeat on the handler's thread.
     */
    private static final int MSG_RECONNECT = 100;
    private static final int MSG_SEND_HEARTBEAT = 200;
    /**
     * The state moves from STATE_DISCONNECT to STATE_CONNECT in onConnected, then to STATE_LOGGED
     * only when the login ack has status 0. Kicks, connectivity changes, a stale-receive check and
     * a connect error while not logged all set it back to STATE_DISCONNECT.
     */
    private static final int STATE_DISCONNECT = 0;
    private static final int STATE_CONNECT = 1;
    private static final int STATE_LOGGED = 2;
    /**
     * Chooses the branch in getSocketClient: true builds the client over an SSL socket factory,
     * false builds a plain socket client to a different default endpoint.
     */
    private static boolean isTLS = true;
    /**
     * Written from socket callbacks, the broadcast receiver and the RxBus IO subscriber, and read
     * through getSocketState. Being static, it is shared by every instance of the service.
     */
    private static int mSocketState = STATE_DISCONNECT;// 网络状态

    /**
     * The time in milliseconds of the last accepted startSocket call, which isFastStartCommand
     * compares against to drop starts that arrive within 500 ms.
     */
    private static long lastStartCommandTime = 0;

    private MyBinder binder = new MyBinder();
    /**
     * Runs mSocketTask once per accepted startSocket call. stopSocket and onDestroy shut it down
     * with shutdownNow.
     */
    private ExecutorService mSocketExecutor;// 连接socket，end
    private ExecutorService mReconnectExecutor;
    private SocketClient mSocketClient;
    private Subscription mSubscription;
    /**
     * Sends a heartbeat every 30 s while the screen is on. It is started and cancelled by the
     * screen broadcasts.
     */
    private CountDownTimer mScreenOnTimer;
    private boolean isScreenOn;
    private BroadcastReceiver receiver;
    /**
     * The Timer and its task that retry reconnect every second. setReStartConnectTimer replaces
     * them each time it runs, and cancelReconnectTimer stops them.
     */
    private Timer mReconnectTimer;
    private TimerTask mReconnectTask;
    /**
     * A handler on its own HandlerThread, used to post delayed sends such as the friend-request
     * ack so they do not run on the main thread.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    /**
     * Set by reconnect just before it calls mSocketClient.reconnect. The timer task requires at
     * least 10,000 ms since this value before it tries again.
     */
    private long lastReconnectTime;
    /**
     * The id returned by WakeLockHelper.startWakeLock. stopWakeLock releases the lock only when
     * this id is non-zero and then resets it to 0.
     */
    private static int mWakeLockId = 0; // WakeLock ID

    /**
     * Bound to the main looper so tokenOut can show its Toast from whichever thread it is called
     * on.
     */
    private Handler mMainHandler;

    /**
     * Each call reaches onStartCommand, including on an already running service. That is why
     * startSocket throttles with isFastStartCommand.
     */
    public static void openSocketService(Context context) {
        LogUtils.e(TAG, "openSocketService");
        Intent service = new Intent(context, SocketService.class);
        context.startService(service);
    }

    /**
     * Stopping the service leads the platform to call onDestroy, which tears down the client,
     * executors, timers, subscription and receiver.
     */
    public static void closeSocketService(Context context) {
        LogUtils.e(TAG, "closeSocketService");
        Intent service = new Intent(context, SocketService.class);
        context.stopService(service);
    }

    /**
     * Calls within 500 ms of the last accepted call do nothing. Otherwise it creates new executors
     * and submits mSocketTask, which builds the client, installs the callbacks and connects or
     * starts the reconnect path.
     */
    public void startSocket() {
        if (!isFastStartCommand()) {
            LogUtils.e(TAG, "startSocket: 开启长连接", null);
            mSocketExecutor = Executors.newSingleThreadExecutor();
            mReconnectExecutor = Executors.newSingleThreadExecutor();
            mSocketExecutor.execute(mSocketTask);
        }
    }

    /**
     * Shuts down the executors, cancels the reconnect timer, destroys and nulls the client and
     * cancels the heartbeat alarm. Once mSocketClient is null, startReconnect and the timer task
     * do nothing until startSocket builds a new client.
     */
    public void stopSocket() {
        LogUtils.e(TAG, "stopSocket: 关闭长连接", null);
        if (mSocketExecutor != null && !mSocketExecutor.isShutdown()) {
            mSocketExecutor.shutdownNow();
        }
        if (mReconnectExecutor != null && !mReconnectExecutor.isShutdown()) {
            mReconnectExecutor.shutdownNow();
        }

        cancelReconnectTimer();
        // Any exception thrown by destroy or by the alarm cancel is printed and swallowed, so the
        // caller (for example the RxBus subscriber) carries on.
        try {
            if (mSocketClient != null) {
                mSocketClient.destroy();
                mSocketClient = null;
            }
            cancelHeartbeatRecycle(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The packet is handed to the client whenever a client exists, even before login. A state
     * other than STATE_LOGGED then also starts the reconnect path. With no client, the packet is
     * dropped and only a log line is written.
     */
    public void sendPacket(Packet packet) {

        if (mSocketClient != null) {
            mSocketClient.send(packet);
            if (mSocketState != STATE_LOGGED) {
                debugLog("发聊天消息时检查到socket未连接，重连");
                startReconnect();
            }
        } else {
            debugLog("发聊天消息时检查SocketClien为null");
        }
    }

    /**
     * Reads the client's own connected and logged flags, not the static mSocketState, so the two
     * can disagree while a transition is in progress.
     */
    public boolean hasSocketLogged() {
        return mSocketClient != null && mSocketClient.isConnected() && mSocketClient.isLogged();
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: ");
        super.onCreate();

        mMainHandler = new Handler(Looper.getMainLooper());
        // A dedicated looper thread named after the class. mBackgroundHandler posts DelayPacket
        // work to it.
        mBackgroundThread = new HandlerThread(getClass().getSimpleName());
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());

        // The total is 60 * 1000 * 60 = 3,600,000 ms (one hour) with a 30,000 ms interval, so
        // about 120 ticks follow one start. After that onFinish does nothing, and this timer sends
        // no more heartbeats until the next screen-on restarts it.
        mScreenOnTimer = new CountDownTimer(60 * 1000 * 60, 30000) {

            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Re-checks the screen flag so a tick delivered after a screen-off sends nothing.
                if (SocketService.this.isScreenOn) {
                    sendHeartbeat();
                }
            }
        };

        // Events arrive on an IO thread through toObserveOnIO, so these handlers touch the client
        // and mSocketState at the same time as the socket callbacks and the main-thread handlers.
        // Unknown tags are ignored.
        mSubscription = RxBus
                .getInst()
                .toObserveOnIO()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        LogUtils.e("收到RxEvent");
                        switch (rxEvent.tag) {
                            case "send_heartbeat":
                                // The send_heartbeat tag is the entry point for the periodic
                                // liveness check; checkHeartbeat decides whether to send a
                                // heartbeat or reconnect.
                                checkHeartbeat();
                                break;
                            case "pull_to_foreground":
                                // Coming to the foreground reconnects only when the link is not
                                // logged; a logged link is left alone.
                                if (mSocketState != STATE_LOGGED) {
                                    LogUtils.e("zexiong已经登录,tcp断开重新连接");
                                    startReconnect();
                                }
                                break;
                            case "stop_socket":
                                stopSocket();
                                break;
                            case "send_packet":
                                // Only a Packet payload is sent; a null or any other object type
                                // is silently ignored.
                                if (rxEvent.obj != null && rxEvent.obj instanceof Packet) {
                                    sendPacket((Packet) rxEvent.obj);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

        // Handles screen on/off to start or stop mScreenOnTimer, and treats any connectivity
        // change as a broken link that needs a fresh login.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:
                        SocketService.this.isScreenOn = false;
                        mScreenOnTimer.cancel();
                        break;
                    case Intent.ACTION_SCREEN_ON:
                        SocketService.this.isScreenOn = true;
                        mScreenOnTimer.start();
                        break;
                    // Any connectivity change, including one to a working network, marks a live
                    // client as not logged and posts the disconnected event. A reconnect, with a
                    // wake lock, starts only if an active network is available. A destroyed or
                    // null client is ignored.
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        LogUtils.e("CONNECTIVITY_ACTION");
                        if (mSocketClient != null && !mSocketClient.isDestroy()) {
                            mSocketClient.setLogged(false);
                            mSocketState = STATE_DISCONNECT;
                            // The socket-state event carries 2 on every disconnect path and 1 from
                            // onConnected, and it is posted sticky so late subscribers still see
                            // the latest value.
                            TntUtil.postStickyEvent(new EvenReceiveSocketState(2));
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            if (info != null && info.isAvailable()) {
                                mWakeLockId = WakeLockHelper.startWakeLock(context, 30);
                                startReconnect();
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Screen on/off broadcasts are delivered only to receivers registered at runtime, so this
        // receiver is registered in code and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");

        // Runs on every start request, throttled inside startSocket. The value from super is the
        // platform default for a started service.
        startSocket();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        super.onDestroy();
        // Mirrors stopSocket, but also unsubscribes from RxBus and unregisters the receiver.
        // mSocketClient is destroyed here but not set to null.
        if (mSocketClient != null) {
            mSocketClient.destroy();
        }
        mSocketState = STATE_DISCONNECT; // the static state outlives the service: its link is gone
        cancelHeartbeatRecycle(this);
        if (mSocketExecutor != null && !mSocketExecutor.isShutdown()) {
            mSocketExecutor.shutdownNow();
        }
        if (mReconnectExecutor != null && !mReconnectExecutor.isShutdown()) {
            mReconnectExecutor.shutdownNow();
        }

        cancelReconnectTimer();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        unregisterReceiver(receiver);
    }

    /**
     * Runs on mSocketExecutor. getSocketClient assigns mSocketClient as a side effect, so the
     * connect call below uses the client just built. With no network the task does not connect,
     * and reconnects later through the timer once the network check passes.
     */
    private Runnable mSocketTask = new Runnable() {
        @Override
        public void run() {
            try {
                getSocketClient().setCallback(new com.valmedex.client.tcp.Callback() {
                    @Override
                    public void onConnected() {
                        // Connecting is not enough to count as logged: login sends the login
                        // packet, and STATE_LOGGED is set only when the type 1 ack arrives with
                        // status 0.
                        mSocketState = STATE_CONNECT;
                        login();

                        TntUtil.postStickyEvent(new EvenReceiveSocketState(1));
                    }

                    @Override
                    public void onConnectError(String error) {
                        // A connect error reported while already logged does not downgrade the
                        // state. Only a not-yet-logged link is marked disconnected.
                        if (mSocketState != STATE_LOGGED) {
                            mSocketState = STATE_DISCONNECT;
                            TntUtil.postStickyEvent(new EvenReceiveSocketState(2));
                        }
                    }

                    @Override
                    public void onKicked() {
                        LogUtils.e("onKicked");
                        mSocketState = STATE_DISCONNECT;
                        mWakeLockId = WakeLockHelper.startWakeLock(SocketService.this, 30);
                        startReconnect();
                        TntUtil.postStickyEvent(new EvenReceiveSocketState(2));
                    }

                    @Override
                    public void onReceived(int type, String jsonStr, byte[] bin) {
                        SocketService.this.onReceived(type, jsonStr, bin);
                    }

                    @Override
                    public void onSendOverTime(int type, String id, String json) {
                        LogUtils.e("onSendOverTime:" + type);
                        LogUtils.w("TntWatchDao", String.format("type = %s, id = %s, json = %s", type, id, json), null);
                        handerSendOverTime(type, id, json);
                    }
                });
                if (NetStatusUtil.isNetworkConnected(SocketService.this)) {
                    mSocketClient.connect();
                } else {
                    startReconnectTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service
     * object, which for a service is the main thread. Reconnect and heartbeat messages therefore
     * run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    startReconnect();
                    break;
                case MSG_SEND_HEARTBEAT:
                    sendHeartbeat();
                    break;
            }
        }
    };

    /**
     * Dispatches on the packet type. Types 0 to 10 and 12 to 19 have a case, while 11 and any
     * other value only log. Type 3, the heartbeat reply, has no handler beyond the receive-time
     * update below.
     */
    private void onReceived(int type, String jsonStr, byte[] bin) {
        Log.e("onReceived", String.format("type:%s,json:%s", type, jsonStr));
        // Every packet, of any type, stores the current time under onReceivedTime. checkHeartbeat
        // reads it to decide whether the link has gone silent for more than 210 s.
        ACache.get(this).put("onReceivedTime", System.currentTimeMillis());
        switch (type) {
            case 0:
                onReceivedOtherDeviceLogin(jsonStr, bin);
                break;
            case 1:
                debugLog("收到登录包" + jsonStr);
                Log.e("SocketService", "登录成功");
                onReceivedLoginAck(jsonStr, bin);
                break;
            case 2:
                debugLog("收到上下线通知包" + jsonStr);
                onReceivedOnOff(jsonStr, bin);
                break;
            case 3:
                debugLog("收到心跳包" + jsonStr);
                break;
            case 4:
                debugLog("收到数据变动通知指令" + jsonStr);
                onReceivedDataChange(jsonStr, bin);
                break;
            case 5:
                debugLog("收到聊天包 jsonStr =" + jsonStr);
                onReceivedChat(jsonStr, bin);
                break;
            case 6:
                debugLog("收到聊天确认包 jsonStr =" + jsonStr);
                onReceivedChatAck(jsonStr, bin);
                break;
            case 7:
                debugLog("收到超能听通知 jsonStr =" + jsonStr);
                onReceivedSuperCall(jsonStr, bin);
                break;
            case 8:
                debugLog("收到紧急定位 jsonStr =" + jsonStr);
                onReceivedEmergencyLocation(jsonStr, bin);
                break;
            case 9:
                debugLog("收到邀请对方进行视频会议 jsonStr =" + jsonStr);
                onReceivedVideoCallInvite(jsonStr, bin);
                break;
            case 10:
                debugLog("收到被对方邀请进行视频会议 jsonStr =" + jsonStr);
                onReceivedVideoCallInviteMe(jsonStr, bin);
                break;
            case 12:
                debugLog("收到对方退出视频会议通知 jsonStr =" + jsonStr);
                onReceivedVideoCallOtherExit(jsonStr, bin);
                break;
            case 13:
                debugLog("交友请求 jsonStr =" + jsonStr);
                onReceivedFriendRequest(jsonStr, bin);
                break;
            case 14:
                debugLog("baby电源状态 jsonStr =" + jsonStr);
                LogUtils.e(TAG, "老虎=PowerRequest=电源状态", null);
                onReceivedBabyPowerRequest(jsonStr, bin);
                break;
            case 15:
                debugLog("baby电源电量 jsonStr =" + jsonStr);
                LogUtils.e(TAG, "老虎=PowerRequest=电量", null);
                onReceivedBabyPowerQuantityRequest(jsonStr, bin);
                break;
            case 16:
                debugLog("电子围栏 jsonStr =" + jsonStr);
                LogUtils.e(TAG, "老虎=electronic", null);
                onReceivedBabyElectronicRequest(jsonStr, bin);
                break;
            case 17:
                onReceivcedWatchUpProcess(jsonStr, bin);
                break;

            case 18:
                debugLog("WIFI CallBack jsonStr =" + jsonStr);
                onReceivedWIFI(jsonStr);
                break;
            case 19:
                onReceivedPushStore(jsonStr);
                break;
            default:
                debugLog("收到未知包 type = " + type);
                break;
        }
    }

    /**
     * 处理手表升级进度
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivcedWatchUpProcess(String jsonStr, byte[] bin) {
        // Upgrade-progress packets are only parsed and forwarded on the tcp_type_watch_up tag;
        // nothing is stored here.
        WatchUpdateBean mBean = JSONObject.parseObject(jsonStr, WatchUpdateBean.class);
        RxBus.getInst().post("tcp_type_watch_up", mBean);
    }


    /**
     * 收到另一个设备登录的通知(新的手机登录)
     * <p/>
     * 关闭现在的app,跳转到登录界面
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedOtherDeviceLogin(String jsonStr, byte[] bin) {
        // A type 0 packet always ends the session locally through tokenOut, whatever its JSON or
        // binary content.
        tokenOut();
    }

    /**
     * 登录的回复包
     * <p/>
     * {"type":1,"status":0} status = 0 登录成功
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedLoginAck(String jsonStr, byte[] bin) {
        // Status 0 is the only value that changes state. Statuses 1, 400, 500 and any other value
        // are only logged, leaving the link connected but not logged, and nothing here retries the
        // login.
        int status = JSONObject.parseObject(jsonStr).getIntValue("status");
        if (status == 0) {
            debugLog("登录成功, 开启心跳线程");
            // Logging in cancels any running reconnect timer. The first heartbeat goes out 1000 *
            // 10 = 10,000 ms later through mHandler. The alarm then repeats every 180 * 1000 =
            // 180,000 ms, and each firing leads to checkHeartbeat.
            cancelReconnectTimer();
            mSocketState = STATE_LOGGED;
            mSocketClient.setLogged(true);
            mHandler.sendEmptyMessageDelayed(MSG_SEND_HEARTBEAT, 1000 * 10);
            startHeartbeatRecycle(this, 180);

        } else if (status == 1) {
            debugLog("无效的openId");
        } else if (status == 400) {
            debugLog("无效参数");
        } else if (status == 500) {
            debugLog("服务器内部错误");
        }
    }

    private void onReceivedOnOff(String jsonStr, byte[] bin) {
        // The on/off packet is always forwarded as an event, and the cached online status is
        // updated too when a state for that child is cached.
        BabyOnOffLineBean babyOnOffLineBean = JSONObject.parseObject(jsonStr, BabyOnOffLineBean.class);
        TntUtil.postEvent(new EventBabyOnOffLine(babyOnOffLineBean));

        // A child whose state is not cached yet has no cached state to update.
        BabyStateBean babyStateBean = HttpCacheManager.getInstance(this).getBabyState(babyOnOffLineBean.babyId);
        if (babyStateBean != null) {
            babyStateBean.online = babyOnOffLineBean.status;
            HttpCacheManager.getInstance(this).saveBabyState(babyStateBean);
        }

        // The same on/off bean is also published on RxBus under on_off_line, after the cache
        // write, so RxBus subscribers read the already-updated cache.
        RxBus.getInst().post("on_off_line", babyOnOffLineBean);
    }

    /**
     * 收到数据变动通知
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedDataChange(String jsonStr, byte[] bin) {
        // The whole change notice is published first, then parsed again as a generic object to act
        // on its module field.
        DataChangeBean dataChangeBean = JSONObject.parseObject(jsonStr, DataChangeBean.class);
        RxBus.getInst().post("tcp_type_datachange_4", dataChangeBean);
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        // Only the family and friend modules do any work here; every other module value, and a
        // missing module key, results in nothing beyond the RxBus post above.
        if (jsonObject.containsKey("module")) {
            String module = jsonObject.getString("module");
            if (module == null) {
                LogUtils.e(TAG, "解析数据变动通知失败", null);
                return;
            } else {
                LogUtils.e(TAG, "解析数据变动通知 成功", null);
                switch (module) {
                    case "family":
                        // A family change reloads family info over HTTP. A reply with no data or
                        // no familyInfo clears the stored chat history. saveFamilyInfo is called
                        // with bean.data even when that is null, and the family-update event is
                        // posted even when the bean itself is null.
                        String token = TntUtil.getToken(getApplicationContext());
                        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {

                            @Override
                            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                                if (bean != null) {
                                    if (bean.data == null || bean.data.familyInfo == null) {
                                        TntWatchDao.get(getApplicationContext()).clearChatInfo();
                                    }
                                    TntCacheUtil.get(getApplicationContext()).saveFamilyInfo(bean.data);
                                }
                                TntUtil.postStickyEvent(new EventNotiBabyConfigFragmentFamilyUpdate());
                            }

                        }, null);
                        break;
                    case "contact":
                        break;
                    case "friend":
                        // A friend change needs both params and a babyId inside it; otherwise the
                        // notice is dropped without an event.
                        if (jsonObject.containsKey("params")) {
                            JSONObject params = jsonObject.getJSONObject("params");
                            if (params.containsKey("babyId")) {
                                long babyId = params.getLong("babyId");
                                TntUtil.postEvent(new EventFriendOfBabyChange(babyId));
                            }
                        }
                        break;
                    case "scene":
                        break;
                    case "alarm":
                        break;
                    case "spof":
                        break;
                    case "phrase":
                        break;
                    case "locate":
                        break;
                    case "system":
                        break;
                }
            }
        }
    }

    /**
     * 收到聊天消息,保存并通知; 语音、图片等数据保存为本地文件
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedChat(String jsonStr, byte[] bin) {
        // A null parse result skips the whole method, including the ack.
        ChatInfoBean bean = JSONObject.parseObject(jsonStr, ChatInfoBean.class);
        if (bean != null) {
            // Incoming messages are stored as already sent, so they never show the pending or
            // failed states used for outgoing ones.
            bean.state_sended = ChatInfoBean.STATE_SENDED_OK_0;
            if (bean.getContentType() == ChatInfoBean.CHAT_CONTENT_TYPE_VOICE_1) {
                // Voice bytes are written to cacheDir/voice/<stamp>.aac and picture bytes to
                // cacheDir/img/<stamp>.gif. The returned paths are stored on the bean before it is
                // saved.
                String voiceFile = TntFileUtil.saveFile(getApplicationContext().getCacheDir().getAbsolutePath() + "/voice", bean.stamp + ".aac", bin);
                bean.content.record_path = voiceFile;
            } else if (bean.getContentType() == ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3) {
                String imgPath = TntFileUtil.saveFile(getApplicationContext().getCacheDir().getAbsolutePath() + "/img", bean.stamp + ".gif", bin);
                bean.setImageLocUrl(imgPath);
            }
            // For emoji messages the first character of the emoji id picks the folder
            // files/btn_face/face_<char>, and the first listed file whose absolute path contains
            // the id becomes the local image. For example, id "b07" looks in face_b for a path
            // containing "b07". Matching is by substring and follows the order listFiles returns.
            if(bean.getContentType() == ChatInfoBean.CHAT_CONTENT_TYPE_EMOJI_4){
                String emtionId = bean.getContent().getId();
                char emjoPack = emtionId.charAt(0);
                File emtionPacket = new File(getFilesDir() + "/btn_face/face_" + emjoPack);
                if(emtionPacket.exists() && emtionPacket.isDirectory()){
                    File[] emotions = emtionPacket.listFiles();
                    for(File file : emotions){
                        String emotionAbsolutePath = file.getAbsolutePath();
                        if(emotionAbsolutePath.contains(emtionId)){
                            bean.setImageLocUrl(emotionAbsolutePath);
                            break;
                        }
                    }
                }
            }
            // saveChatInfo inserts only when the message id is not already stored, and returns
            // true only on insertion. A redelivered message therefore skips the UI update and the
            // notification, though the vibration below still fires.
            boolean saveSuccess = saveChatInfo(bean);
            LogUtils.e(TAG, "老虎=ad=update=onReceivedChat", null);
            // By the time saveChatMsgTip runs, saveChatInfo has already stored the message, so its
            // own containChatMsg guard skips a second insert. Only the unread-tip row is written
            // there.
            saveChatMsgTip(bean);
            // 震动提示
            NotificationUtil.startVibrator(getApplicationContext());
            // In the foreground the message goes only to the live chat screens through the sticky
            // tip event and the RxBus payload of bean plus raw bytes. In the background a system
            // notification is shown as well, and the baby-chat tip event carries the bean.
            if (saveSuccess && AppUtils.isForeground(getApplicationContext())) {//应用开启
                LogUtils.e("应用已开启 更新聊天信息到聊天列表");
                TntUtil.postStickyEvent(new EventReceiveChatTip());
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("key_chat_info", bean);
                params.put("key_chat_bin", bin);
                RxBus.getInst().post("tcp_type_chat_5", params);
            } else if (saveSuccess) {
                LogUtils.e("应用未开启 更新聊天信息到通知栏");
                String notiTitle = getChatNotiTitleByChatType(bean.chat_type);
                String notiContent = getChatNotiContent(bean);
                // A sender id of 0 replaces the chat-type title with the generic notify string.
                if (bean.from_uid == 0) {
                    notiTitle = getString(R.string.notify);
                }
                LogUtils.e("老虎=onReceivedChat=from_uid=" + bean.from_uid);
                LogUtils.e("老虎=onReceivedChat=from_uid=" + bean.from_uid);
                NotificationUtil.showNotificationChat(getApplicationContext(), bean.chat_type, bean.from_uid
                        , bean.to_uid, notiTitle, notiContent, MainActivity.class);
                TntUtil.postStickyEvent(new EventReceiveChatTip());
                TntUtil.postStickyEvent(new EventReceiveBabyChatTip(bean));
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("key_chat_info", bean);
                params.put("key_chat_bin", bin);
                RxBus.getInst().post("tcp_type_chat_5", params);
            }

            // An ack carrying the message id is sent for every parsed chat, duplicates included,
            // directly through the client without the reconnect check that sendPacket adds.
            Packet chatAckPacket = PacketManager.getChatAckPacket(bean.id);
            mSocketClient.send(chatAckPacket);
        }
    }

    private void onReceivedSuperCall(String jsonStr, byte[] bin) {
        // Super-call packets are only parsed and forwarded as an event; nothing is stored here.
        SuperCallBean superCallBean = JSONObject.parseObject(jsonStr, SuperCallBean.class);
        TntUtil.postEvent(new EventSuperCall(superCallBean));
    }

    private void onReceivedEmergencyLocation(String jsonStr, byte[] bin) {
        EmergencyLocationBean emergencyLocationBean = JSONObject.parseObject(jsonStr, EmergencyLocationBean.class);
        if (emergencyLocationBean != null) {
            // SOS requests alert the user. Location requests only update the cached location. Any
            // other reqType is ignored.
            if (emergencyLocationBean.reqType == EmergencyLocationBean.REQ_TYPE_SOS) {
                // 紧急定位
                RxJavaUtil.getBabyInfo(getApplicationContext(), emergencyLocationBean.babyId).subscribe(new Action1<BabyBean>() {
                    @Override
                    public void call(BabyBean babyBean) {
                        Context context = getApplicationContext();
                        String babyName;
                        if (babyBean == null) {
                            babyName = "" + emergencyLocationBean.babyId;
                        } else {
                            babyName = babyBean.name;
                            saveBabyState(context, emergencyLocationBean);
                        }
                        SoundUtils.getInstance(getApplicationContext()).play(SoundUtils.SOUND_ID_SOS);
                        NotificationUtil.startVibrator(getApplicationContext());
                        // In the foreground only the dialog is shown. In the background a system
                        // notification carrying the coordinates is shown first, and then the same
                        // dialog is opened too.
                        if (AppUtils.isForeground(context)) {
                            LogUtils.w(TAG, "应用在前台，弹出对话框", null);
                            TntUtil.turnOnScreen(getApplicationContext());
                            Intent activityIntent = MainActivity.createJump2LocationIntent(getApplicationContext());
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DialogActivity.showDialog(context, getString(R.string.emergency_locator)
                                    , babyName + " " + getString(R.string.sos_text), activityIntent);
                            LogUtils.w(TAG, "老虎=sos=应用在前台", null);
                        } else {
                            LogUtils.w(TAG, "应用在后台，通知系统通知栏，通知系统通知栏 + 弹出对话框", null);
                            Intent activityIntent = MainActivity.createJump2LocationIntent(getApplicationContext());
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The notification id is the current time cast to int, so each alert
                            // gets a new id and does not replace an earlier one.
                            int id = (int) System.currentTimeMillis();
                            String title = getString(R.string.sos);
                            String text = babyName + " " + getString(R.string.sos_text);
                            LogUtils.w(TAG, "老虎=sos=location=lon=" + emergencyLocationBean.lon, null);
                            LogUtils.w(TAG, "老虎=sos=location=lat=" + emergencyLocationBean.lat, null);
                            NotificationUtil.showNotificationSos(context, id, title, text,
                                    emergencyLocationBean.lon, emergencyLocationBean.lat, activityIntent);
                            TntUtil.turnOnScreen(getApplicationContext());
                            TntApplication.findActivity(DialogActivity.class);
                            DialogActivity.showDialog(context, getString(R.string.emergency_locator),
                                    babyName + " " + getString(R.string.sos_text), activityIntent);
                            LogUtils.w(TAG, "应用在前台，弹出对话框", null);
                            LogUtils.w(TAG, "老虎=sos=应用在后台", null);
                        }
                    }
                });
            } else if (emergencyLocationBean.reqType == EmergencyLocationBean.REQ_TYPE_LOC) {
                // 实时定位
                BabyStateBean babyStateBean = HttpCacheManager.getInstance(this).getBabyState(emergencyLocationBean.babyId);
                if (babyStateBean != null) {
                    LocBean locBean = babyStateBean.loc;
                    // With no previous fix, any location type is accepted, including types the
                    // switch below would reject.
                    if (locBean == null) {
                        locBean = new LocBean();
                        refreshLocation(emergencyLocationBean, babyStateBean, locBean);
                    } else {
                        switch (emergencyLocationBean.locType) {
                            case EmergencyLocationBean.LOC_TYPE_VILLAGE:
                                // A类探测，仅替换超过30秒的非A类定位
                                if (locBean.locType != EmergencyLocationBean.LOC_TYPE_VILLAGE && emergencyLocationBean.stamp - locBean.getStamp() > 30) {
                                    refreshLocation(emergencyLocationBean, babyStateBean, locBean);
                                }
                                break;
                            case EmergencyLocationBean.LOC_TYPE_WIFI:
                                // B类探测，替换所有
                                refreshLocation(emergencyLocationBean, babyStateBean, locBean);
                                break;
                            case EmergencyLocationBean.LOC_TYPE_GPS:
                                // C类探测，替换所有
                                refreshLocation(emergencyLocationBean, babyStateBean, locBean);
                                break;
                            // A fix with any other locType is discarded when a location already
                            // exists.
                            default:
                                LogUtils.e("数据不好，弃用");
                                break;

                        }
                    }
                } else {
                    LogUtils.e("找不到小孩状态");
                }
            }
        } else {
            LogUtils.e("解析jsonStr出来的对象为空，多半是解析失败或是json结构改变");
        }
    }

    /**
     * Writes the new fix into the given LocBean in place, which may be the object already held by
     * the cached state. It formats the stamp from seconds as stamp * 1000, saves the state, then
     * publishes the child id and the full fix on two RxBus tags.
     */
    private void refreshLocation(EmergencyLocationBean emergencyLocationBean, BabyStateBean babyStateBean, LocBean locBean) {
        locBean.locType = emergencyLocationBean.locType;
        locBean.lat = emergencyLocationBean.lat;
        locBean.lon = emergencyLocationBean.lon;
        locBean.setStamp(emergencyLocationBean.stamp);
        locBean.time = TntTimeUtils.formatMillseconds(emergencyLocationBean.stamp * 1000, "yyyy-MM-dd HH:mm:ss");
        babyStateBean.loc = locBean;
        HttpCacheManager.getInstance(this).saveBabyState(babyStateBean);
        RxBus.getInst().post("update_baby_loc", emergencyLocationBean.babyId);
        RxBus.getInst().post("tcp_type_location_8", emergencyLocationBean);
    }

    /**
     * 对方进行视频 的回复，如：拒绝，对方用纪进行视频，对方退出视频，无人响应
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedVideoCallInvite(String jsonStr, byte[] bin) {
        // The peer's reply to an invite is only parsed and forwarded as an event.
        ReceiveInviteBabay responseInviteBaby = JSONObject.parseObject(jsonStr, ReceiveInviteBabay.class);
        TntUtil.postEvent(new EventResponseInviteBabyVideoCall(responseInviteBaby));
    }

    /**
     * 对方邀请我进行视频通话
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedVideoCallInviteMe(String jsonStr, byte[] bin) {
        // The reply status starts at 0. It becomes 1 only when the current activity is already a
        // VideoCallActivity; otherwise the call screen is opened as role 2 with the invite id,
        // caller and room. No reply is sent when there is no current activity or the JSON failed
        // to parse.
        ReceiveVideoCallOtherInviteMe receiveVideoCallOtherInviteMe = JSONObject.parseObject(jsonStr, ReceiveVideoCallOtherInviteMe.class);
        int status = 0;
        Activity activity = AbsSuperApplication.currentActivity();
        if (activity != null) {
            if (receiveVideoCallOtherInviteMe != null) {
                if (activity instanceof VideoCallActivity) {
                    status = 1;
                } else {
                    Context context = getApplicationContext();
                    context.startActivity(new Intent(context, VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            putExtra("ack_id", receiveVideoCallOtherInviteMe.id).
                            putExtra("role", 2).
                            putExtra("user_id", receiveVideoCallOtherInviteMe.user_id).
                            putExtra("roomName", receiveVideoCallOtherInviteMe.room_name));
                }
                Packet packet = PacketManager.getOtherInviteMePacket(receiveVideoCallOtherInviteMe.id, status);
                sendPacket(packet);
            }
        }

    }

    /**
     * 对方退出视频 的回复，如：拒绝，对方用纪进行视频，对方退出视频，无人响应
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedVideoCallOtherExit(String jsonStr, byte[] bin) {
        // The peer's exit or other call-state notice is only parsed and forwarded as an event.
        ReceiveVideoCallOtherState responseVideoCallOtherState = JSONObject.parseObject(jsonStr, ReceiveVideoCallOtherState.class);
        TntUtil.postEvent(new EventResponseVideoCallOtherState(responseVideoCallOtherState));
    }

    private void onReceivedFriendRequest(String jsonStr, byte[] bin) {
        FriendRequestBean requestBean = JSONObject.parseObject(jsonStr, FriendRequestBean.class);
        if (requestBean == null) {
            LogUtils.e("解析json 失败" + jsonStr);
        } else {
            String token = TntUtil.getToken(getApplicationContext());
            // The child's profile is fetched asynchronously and cached when it arrives. The rest
            // of the method does not wait for it.
            TntHttpUtils.babyInfo(token, requestBean.baby_id + "", new TntHttpUtils.ResponseListener<ResponseBabyInfoBean>(ResponseBabyInfoBean.class) {
                @Override
                protected void onResponseSuccess(ResponseBabyInfoBean bean) {
                    if (bean != null && bean.data != null) {
                        BabyBean babyBean = bean.data;
                        TntCacheUtil.get(getApplicationContext()).saveBabyInfo(babyBean);
                    }
                }
            }, null);
            Context appContext = getApplicationContext();
            String id = requestBean.id;
            long user_id = requestBean.user_id;
            long baby_id = requestBean.baby_id;
            long friend_id = requestBean.friend_id;
            // The request is stored, the current user's friend-request flag is set to uncheck, and
            // RxBus listeners are notified before the ack is sent.
            TntWatchDao.get(appContext).saveFriendRequest(id, user_id, baby_id, friend_id);
            HttpCacheManager.getInstance(appContext).setCheckFriendRequest(TntUtil.getMineId(appContext), "uncheck");
            RxBus.getInst().post("friendrequest");
            Packet packet = PacketManager.getFriendRequestAckPacket(id);
            // The ack is posted to the background thread 500 ms later and goes through sendPacket,
            // so a link that is not logged by then also starts a reconnect.
            mBackgroundHandler.postDelayed(new DelayPacket(packet), 500);
            TntUtil.postEvent(new EventFriendRequest(requestBean));

            //震动
            NotificationUtil.startVibrator(getApplicationContext());
            //通知栏提醒
            Intent intent = MainActivity.createJump2BabyConfigIntent(appContext);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Like the other alerts, the notification id comes from the current time, so each
            // request gets its own entry.
            NotificationUtil.showNotification(appContext, (int) System.currentTimeMillis(), appContext.getString(R.string.firend_request_notify),
                    appContext.getString(R.string.recivce_a_friend_request_notify), intent);
        }
    }

    /**
     * 宝宝Tcp 收到电源状态通知
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedBabyPowerRequest(String jsonStr, byte[] bin) {
        // Power-state packets are only parsed and forwarded on RxBus under
        // tcp_type_device_event_notify_14.
        TcpDeviceEventBean deviceEventBean = JSONObject.parseObject(jsonStr, TcpDeviceEventBean.class);
        RxBus.getInst().post("tcp_type_device_event_notify_14", deviceEventBean);
    }

    /**
     * 宝宝Tcp 收到电源电量状态通知
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedBabyPowerQuantityRequest(String jsonStr, byte[] bin) {

        LogUtils.e("zexiong接收手表电量tcp");
        // Battery-level packets are only parsed and forwarded on RxBus under
        // tcp_type_device_state_notify_15.
        TcpDeviceStateBen deviceStateBean = JSONObject.parseObject(jsonStr, TcpDeviceStateBen.class);
        RxBus.getInst().post("tcp_type_device_state_notify_15", deviceStateBean);

    }


    /**
     * 收到电子围栏入栏越栏指令
     *
     * @param jsonStr
     * @param bin
     */
    private void onReceivedBabyElectronicRequest(String jsonStr, byte[] bin) {

        // A geofence crossing vibrates at once, then resolves the child's name asynchronously. A
        // known child's profile is re-cached, and an unknown child is shown by its id.
        BabyElectronicQuestBean mBabyElectronicQuestBean = JSONObject.parseObject(jsonStr, BabyElectronicQuestBean.class);
        if (mBabyElectronicQuestBean != null) {
            NotificationUtil.startVibrator(getApplicationContext());

            RxJavaUtil.getBabyInfo(getApplicationContext(), mBabyElectronicQuestBean.getBabyId()).subscribe(new Action1<BabyBean>() {

                @Override
                public void call(BabyBean babyBean) {
                    Context context = getApplicationContext();
                    String babyName;
                    if (babyBean == null) {
                        babyName = "" + mBabyElectronicQuestBean.getBabyId();
                    } else {
                        babyName = babyBean.name;
                        TntCacheUtil.get(context).saveBabyInfo(babyBean);
                    }
                    // Both branches play the alert sound and open the dialog, and the background
                    // branch also posts a notification with the fence coordinates. The dialog text
                    // prefixes the name with the literal "宝宝：", while the notification uses the
                    // name and a space.
                    if (AppUtils.isForeground(context)) {
                        LogUtils.w(TAG, "应用在前台，弹出对话框", null);
                        TntUtil.turnOnScreen(getApplicationContext());
                        SoundUtils.getInstance(getApplicationContext()).play(SoundUtils.SOUND_ID_SOS);
                        Intent activityIntent = MainActivity.createJump2LocationIntent(getApplicationContext());
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DialogActivity.showDialog(context, getString(R.string.electronic_bar_emergency)
                                , "宝宝：" + babyName + getString(R.string.electronic_bar_text)
                                , activityIntent);
                    } else {
                        LogUtils.w(TAG, "应用在后台，通知系统通知栏，通知系统通知栏 + 弹出对话框", null);
                        Intent activityIntent = MainActivity.createJump2LocationIntent(getApplicationContext());
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        int id = (int) System.currentTimeMillis();
                        String title = getString(R.string.electronic_bar_emergency);
                        String text = babyName + " " + getString(R.string.electronic_bar_text);
                        NotificationUtil.showNotificationSos(context, id, title, text,
                                mBabyElectronicQuestBean.getLon(), mBabyElectronicQuestBean.getLat(), activityIntent);
                        TntUtil.turnOnScreen(getApplicationContext());
                        SoundUtils.getInstance(getApplicationContext()).play(SoundUtils.SOUND_ID_SOS);
                        TntApplication.findActivity(DialogActivity.class);
                        DialogActivity.showDialog(context, getString(R.string.electronic_bar_emergency)
                                , "宝宝：" + babyName + getString(R.string.electronic_bar_text), activityIntent);
                    }
                }
            });

        }
    }

    private void onReceivedWIFI(String jsonStr) {
        // The instruction field picks the bean type. A scan confirmation is published on its own
        // tag, while delete, add and auth confirmations share one tag. Any other instruction is
        // ignored.
        String instruction = JSONObject.parseObject(jsonStr).getString("instruction");
        switch (instruction) {
            case "scan_cnf":// 扫描
                WifiScanCnfBean wifiScanCnfBean = JSONObject.parseObject(jsonStr, WifiScanCnfBean.class);
                RxBus.getInst().post("tag_wifi_type_scan_cnf", wifiScanCnfBean);
                break;
            case "del_cnf":// 删除
            case "add_cnf":// 添加
            case "auth_cnf":// 软件授权
                WifiOpCnfBean wifiOpCnfBean = JSONObject.parseObject(jsonStr, WifiOpCnfBean.class);
                RxBus.getInst().post("tag_wifi_type_op_cnf", wifiOpCnfBean);
                break;
        }
    }


    /**
     * 服务端推送过来的故事状态
     *
     * @param jsonStr
     */
    private void onReceivedPushStore(String jsonStr) {

        // Only the op field is used; its string value is published under tcp_type_push_status.
        JSONObject mJSONObject = JSONObject.parseObject(jsonStr);
        LogUtils.e("zexiong推送故事" + mJSONObject.toString());

        String status = mJSONObject.getString("op").toString();
        RxBus.getInst().post("tcp_type_push_status", status);


    }


    /**
     * The login packet carries the stored openId and the device's ANDROID_ID as the uid. It is
     * sent from the onConnected callback, before the state is logged.
     */
    private void login() {
        String openId = TntUtil.getOpenId(this);
        String uid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        mSocketClient.send(PacketUtil.getLoginPacket(openId, uid));
        Log.e(TAG, "login: 发送登录请求");
    }

    private void debugLog(String log) {
        LogUtils.e(TAG, TAG + " -- " + log);
    }

    /**
     * Builds a new client on each call and assigns it to mSocketClient as a side effect. Host and
     * port come from system properties when they are set, and otherwise from the defaults given
     * here.
     */
    private SocketClient getSocketClient() throws Exception {
        if (isTLS) {
            LogUtils.e(TAG, "连接TLS网络", null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyStore tks = KeyStore.getInstance("BKS");
            // The raw resource is loaded as a BKS keystore, and it supplies the certificates the
            // trust manager checks the server against.
            tks.load(getResources().openRawResource(R.raw.client_zp), "<keystore-password>".toCharArray());
            EasyX509TrushManager trushManager = new EasyX509TrushManager(tks);
            // Passing null key managers means no client certificate is offered, and a null
            // SecureRandom lets the platform choose its default.
            sslContext.init(null, new TrustManager[]{trushManager}, null);
            SocketFactory factory = sslContext.getSocketFactory();
            // Integer.getInteger returns the given default when the property is absent or not a
            // valid integer, so the port falls back to 19020 in those cases.
            mSocketClient = SocketClient.getDefault(ClientConfig.getDefault(System.getProperty("timo.tcp.host", "tcp.server.example"), Integer.getInteger("timo.tcp.port", 19020), factory));
        } else {
            LogUtils.e(TAG, "连接普通网络", null);
            mSocketClient = SocketClient.getDefault(ClientConfig.getDefault(System.getProperty("timo.tcp.plain.host", "203.0.113.10"), Integer.getInteger("timo.tcp.plain.port", 9002)));
        }
        return mSocketClient;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: ");
        return binder;
    }

    /**
     * Returned from onBind so bound callers get the running instance itself rather than a message
     * interface.
     */
    public class MyBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }

    /**
     * Wraps a packet for a delayed post. A null packet is skipped, and a non-null one goes through
     * sendPacket with its reconnect check.
     */
    class DelayPacket implements Runnable {
        private Packet mPacket;

        public DelayPacket(Packet packet) {
            mPacket = packet;
        }

        @Override
        public void run() {
            if (mPacket != null) {
                sendPacket(mPacket);
            }
        }
    }

    /**
     * Unlike refreshLocation, this overwrites the cached location whatever its type or age. It
     * creates the state and the LocBean when missing, and marks the child online because an SOS
     * has just arrived.
     */
    private void saveBabyState(Context appContext, EmergencyLocationBean emergencyLocationBean) {
        if (emergencyLocationBean == null || appContext == null) return;
        BabyStateBean babyState = HttpCacheManager.getInstance(appContext).getBabyState(emergencyLocationBean.babyId);
        if (babyState == null) {
            babyState = new BabyStateBean();
        }
        babyState.babyId = emergencyLocationBean.babyId;
        babyState.online = BabyStateBean.ONLINE;
        // A missing loc is created here before it is written to.
        if (babyState.loc == null) {
            babyState.loc = new LocBean();
        }
        babyState.loc.locType = emergencyLocationBean.locType;
        babyState.loc.lat = emergencyLocationBean.lat;
        babyState.loc.lon = emergencyLocationBean.lon;
        babyState.loc.setStamp(emergencyLocationBean.stamp);
        babyState.loc.time = TntTimeUtils.formatMillseconds(emergencyLocationBean.stamp * 1000, "yyyy-MM-dd HH:mm:ss");
        HttpCacheManager.getInstance(appContext).saveBabyState(babyState);
    }

    /**
     * Broadcast gets its own title, family and chat-room share the group title, and device, app
     * and unknown types all use the plain chat title.
     */
    private String getChatNotiTitleByChatType(int chatType) {
        String title;
        switch (chatType) {
            case ChatInfoBean.CHAT_TYPE_BRODCAST_0:
                title = getString(R.string.brodcast_info);
                break;
            case ChatInfoBean.CHAT_TYPE_FAMILY_1:
            case ChatInfoBean.CHAT_TYPE_CHAT_ROOM_2:
                title = getString(R.string.group_chat_info);
                break;
            case ChatInfoBean.CHAT_TYPE_DEVICE_3:
            case ChatInfoBean.CHAT_TYPE_APP_4:
                title = getString(R.string.chat_info);
                break;
            default:
                title = getString(R.string.chat_info);
                break;
        }
        return title;
    }

    /**
     * 通知栏内容 "对方昵称：对方消息"
     *
     * @param bean
     * @return
     */
    private String getChatNotiContent(ChatInfoBean bean) {
        // The result has the form "name: text". An unknown sender gives an empty name, producing
        // ": text".
        if (bean == null) return getString(R.string.revice_a_msg);
        String senderName = getSenderNameById(bean.from_uid);
        String chatContent = getNotiInfo(bean);
        return senderName + ": " + chatContent;
    }

    /**
     * 获取 语音/图片/文本消息 通知消息内容
     *
     * @param bean
     * @return
     */
    private String getNotiInfo(ChatInfoBean bean) {
        // Types other than voice, text, picture and emoji keep the generic send_msg_to_me string.
        // Text messages show the message text itself.
        if (bean == null) return null;
        String s = getString(R.string.send_msg_to_me);
        switch (bean.content_type) {
            case ChatInfoBean.CHAT_CONTENT_TYPE_VOICE_1:
                s = getString(R.string.send_voice);
                break;
            case ChatInfoBean.CHAT_CONTENT_TYPE_TEXT_2:
                s = bean.content.text;
                break;
            case ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3:
                s = getString(R.string.send_pic);
                break;
            case ChatInfoBean.CHAT_CONTENT_TYPE_EMOJI_4:
                s = getString(R.string.send_emoji);
                break;
        }
        return s;
    }

    /**
     * Looks the sender up in the member cache first and then among cached children. If neither has
     * the id, it returns an empty string, never null.
     */
    private String getSenderNameById(long from_uid) {
        MemberInfoBean memberInfo = TntCacheUtil.get(getApplicationContext()).getMemberInfo(from_uid);
        String name;
        if (memberInfo != null) {
            name = memberInfo.name;
        } else {
            BabyBean babyInfo = TntCacheUtil.get(getApplicationContext()).getBabyInfo(from_uid);
            if (babyInfo != null) {
                name = babyInfo.name;
            } else {
                name = "";
            }
        }
        return name;
    }

    /**
     * An app chat is tracked under the sender's id and a family chat under the target id. Other
     * chat types get no unread tip. The tip is written with a count of 1, whether a row for that
     * uid existed or not.
     */
    private void saveChatMsgTip(ChatInfoBean chatInfoBean) {
        long uid = -1;
        if (chatInfoBean != null) {
            if (chatInfoBean.chat_type == ChatInfoBean.CHAT_TYPE_APP_4) {
                uid = chatInfoBean.from_uid;
            } else if (chatInfoBean.chat_type == ChatInfoBean.CHAT_TYPE_FAMILY_1) {
                uid = chatInfoBean.to_uid;
            }
            TntWatchDao tntWatchDao = TntWatchDao.get(this);
            if (uid != -1) {
                ChatMsgTipBean chatMsgTipBean = new ChatMsgTipBean(uid, 1);// 一个未读消息
                ChatMsgTipBean msgTipBean = tntWatchDao.getChatMsgTipList(uid);
                if (msgTipBean == null) {
                    tntWatchDao.AddChatMsgTip(chatMsgTipBean);
                } else {
                    tntWatchDao.updateChatMsgTip(chatMsgTipBean);
                }
            }
            String msgId = chatInfoBean.id;
            if (!TntWatchDao.get(this).containChatMsg(msgId)) {
                TntWatchDao.get(this).addChatInfo(chatInfoBean);
            }
        }
    }

    /**
     * Returns true only when a new row was inserted. A null bean or an already stored id returns
     * false, which suppresses the UI and notification paths in onReceivedChat.
     */
    private boolean saveChatInfo(ChatInfoBean chatInfoBean) {
        boolean saveSuccess = false;
        if (chatInfoBean != null) {
            String msgId = chatInfoBean.id;
            if (!TntWatchDao.get(this).containChatMsg(msgId)) {
                TntWatchDao.get(this).addChatInfo(chatInfoBean);
                saveSuccess = true;
            }
        }
        return saveSuccess;
    }

    /**
     * An ack for an id not in the database is ignored. Otherwise the stored message is marked sent
     * and read back, so the published object matches the stored row.
     */
    private void onReceivedChatAck(String jsonStr, byte[] bin) {
        ChatAckBean chatAckBean = GsonUtils.fromJson(jsonStr, ChatAckBean.class);
        if (chatAckBean != null) {
            TntWatchDao tntWatchDao = TntWatchDao.get(this);
            ChatInfoBean dbChatBean = tntWatchDao.getChatInfo(chatAckBean.id);
            if (dbChatBean != null) {
                dbChatBean.state_sended = ChatInfoBean.STATE_SENDED_OK_0;
                tntWatchDao.updateChatInfo(dbChatBean); // 成功发送后修改数据
                dbChatBean = tntWatchDao.getChatInfo(dbChatBean.id);
                RxBus.getInst().post("tcp_type_chat_sended", dbChatBean);
            }
        }
    }

    /**
     * 检查心跳是否丢包，如果断开了就重连
     */
    private void checkHeartbeat() {
        LogUtils.e("checkHeartbeat");
        LogUtils.flush2file();
        if (mSocketClient == null || !mSocketClient.isConnected() || !mSocketClient.isLogged()) {

            if (mSocketClient != null && !mSocketClient.isDestroy() && !mSocketClient.isConnected()) {
                mWakeLockId = WakeLockHelper.startWakeLock(this, 1000 * 12);
                mHandler.sendEmptyMessage(MSG_RECONNECT);
                mHandler.sendEmptyMessageDelayed(MSG_SEND_HEARTBEAT, 5000);
            }

        } else {
            try {
                // With the 180 s alarm, a check 200 s after the last packet sends a heartbeat
                // (200,000 < 210,000), while one at 215 s treats the link as dead. If no receive
                // time is cached, the unboxing fails and the catch sends a heartbeat instead.
                long onReceivedTime = (Long) ACache.get(this).getAsObject("onReceivedTime");
                if (NetStatusUtil.isNetworkConnected(this) && System.currentTimeMillis() - onReceivedTime < 1000 * 210) {
                    sendHeartbeat();
                } else {
                    mSocketClient.setLogged(false);
                    mSocketState = STATE_DISCONNECT;
                    Log.e("info", "6666666666666");
                    TntUtil.postStickyEvent(new EvenReceiveSocketState(2));
                    mWakeLockId = WakeLockHelper.startWakeLock(this, 30);
                    startReconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendHeartbeat();
            }
        }
    }

    /**
     * 已登录时发送心跳包
     */
    private void sendHeartbeat() {
        LogUtils.e("sendHeartbeat");
        // Heartbeats are sent only on a connected and logged client. In any other state the call
        // only logs.
        if (mSocketClient != null && mSocketClient.isConnected() && mSocketClient.isLogged()) {
            LogUtils.e("sendHeartbeat");
            mSocketClient.send(PacketUtil.getHeartbeatPacket());
        }
    }

    /**
     * A null or destroyed client never reconnects from here. Otherwise the reconnect timer starts
     * only after the token check in getMemberInfo.
     */
    private void startReconnect() {
        LogUtils.e("===重连startReconnect");
        if (mSocketClient != null && !mSocketClient.isDestroy()) {
            startReconnectTimer();
        }
    }

    /**
     * Both the Timer and its current task are cancelled. A cancelled Timer cannot schedule again,
     * which is why setReStartConnectTimer builds a new one.
     */
    private void cancelReconnectTimer() {
        if (mReconnectTimer != null) {
            mReconnectTimer.cancel();
            mReconnectTask.cancel();
        }
    }

    /**
     * Despite its name, this first checks the login token over HTTP. The real timer is created
     * only from the response callbacks, and only when the token is not reported invalid.
     */
    private void startReconnectTimer() {
        getMemberInfo(TntUtil.getToken(getApplicationContext()));
    }

    /**
     * The first run comes after 3000 ms and then every 1000 ms. For example, if reconnect ran at
     * time 0, the run at 3 s and the later ones up to 9 s are skipped by the 10,000 ms gap, and
     * the next attempt comes at 10 s. Once the client reports logged, the task cancels itself.
     */
    private void setReStartConnectTimer() {
        cancelReconnectTimer();

        mReconnectTimer = new Timer();
        mReconnectTask = new TimerTask() {
            @Override
            public void run() {
                if (mSocketClient != null && !mSocketClient.isDestroy() && !mSocketClient.isLogged() && NetStatusUtil.isNetworkConnected(SocketService.this)
                        && System.currentTimeMillis() - lastReconnectTime >= 10 * 1000) {
                    LogUtils.e("TimerTask");
                    reconnect();
                } else if (mSocketClient != null && !mSocketClient.isDestroy() && mSocketClient.isLogged()) {
                    this.cancel();
                }
            }
        };
        mReconnectTimer.schedule(mReconnectTask, 3000, 1000);
    }

    /**
     * Checks the same conditions again in case they changed, and stamps lastReconnectTime before
     * calling reconnect so the timer's 10 s gap is counted from this attempt.
     */
    private void reconnect() {
        if (mSocketClient != null && !mSocketClient.isDestroy() && NetStatusUtil.isNetworkConnected(this) && !mSocketClient.isLogged()) {
            lastReconnectTime = System.currentTimeMillis();
            mSocketClient.reconnect();
        }
    }

    /**
     * Request code 1000 together with an intent for HeartbeatReceiver identifies the
     * PendingIntent, so cancel here and in cancelHeartbeatRecycle match the same alarm.
     * ELAPSED_REALTIME_WAKEUP can wake the device. With duration 180, the first firing is 180,000
     * ms from now and it repeats at that interval.
     */
    private static void startHeartbeatRecycle(Context context, int duration) {
        LogUtils.e("startHeartbeatRecycle");
        Intent intent = new Intent(context, HeartbeatReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000, intent, 0);//设置请求码1000，要取消该PendingIntent需要请求码
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // 先取消，再开启
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + duration * 1000,
                duration * 1000, pendingIntent);
    }

    /**
     * Builds the same intent and request code as startHeartbeatRecycle so the cancel matches the
     * existing alarm.
     */
    private static void cancelHeartbeatRecycle(Context context) {
        Intent intent = new Intent(context, HeartbeatReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Releases the lock only when an id is held, then always resets the id to 0 so a second call
     * does nothing.
     */
    private static void stopWakeLock() {
        if (mWakeLockId != 0) {
            WakeLockHelper.stopWakeLock(mWakeLockId);
        }
        mWakeLockId = 0;
    }

    private void handerSendOverTime(int type, String id, String json) {
        switch (type) {
        case 5: // 聊天发送超时
            handerSendChatOverTime(id, json);
            break;
        default:
            break;
        }
    }

    /**
     * A message already marked sent, for example because its ack arrived first, is left alone.
     * Only a stored message still pending is marked as failed, re-read and published.
     */
    private void handerSendChatOverTime(String id, String json) {
        ChatInfoBean timeOutChatBean = GsonUtils.fromJson(json, ChatInfoBean.class);
        if (timeOutChatBean != null) {
            TntWatchDao tntWatchDao = TntWatchDao.get(this);
            ChatInfoBean dbChatBean = tntWatchDao.getChatInfo(timeOutChatBean.id);
            if (dbChatBean != null && dbChatBean.state_sended != ChatInfoBean.STATE_SENDED_OK_0) {
                dbChatBean.state_sended = ChatInfoBean.STATE_SENDED_ERROR_2;
                tntWatchDao.updateChatInfo(dbChatBean); // 标记为发送超时
                dbChatBean = tntWatchDao.getChatInfo(dbChatBean.id);
                RxBus.getInst().post("tcp_type_chat_over_time", dbChatBean);
            }
        }
    }

    public static int getSocketState() {
        return mSocketState;
    }

    /**
     * 频繁启动socket的话，只有第一次启动，其它都回弹回，
     */
    private static boolean isFastStartCommand() {
        boolean fast;
        if (System.currentTimeMillis() - lastStartCommandTime < 500) {
            fast = true;
        } else {
            lastStartCommandTime = System.currentTimeMillis();
            fast = false;
        }
        return fast;
    }

    /**
     * The member info is read cache first and then from the network. A token-invalid code, 1004,
     * on either the success or the error path logs out, and any other result, including other
     * errors, starts the reconnect timer.
     */
    public void getMemberInfo(String token) {
        TntHttpUtils.getMemberInfo(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, null, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseGetMemberInfoBean bean) {
                LogUtils.e("==" + bean.errmsg.toString());
                if (bean.errcode == TntHttpUtils.RET_ERROR_TOKEN_INVALID_1004) {
                    tokenOut();
                } else {
                    setReStartConnectTimer();
                }
            }
            @Override
            protected void onError(ResponseGetMemberInfoBean bean) {
                super.onError(bean);
                LogUtils.e("==" + bean.errmsg.toString());
                if (bean.errcode == TntHttpUtils.RET_ERROR_TOKEN_INVALID_1004) {
                    tokenOut();
                } else {

                    setReStartConnectTimer();
                }
            }
        }, null);
    }

    /**
     * The Toast is posted to the main looper because this can run on a socket or IO thread. The
     * remaining steps clear the cached login and family, stop push, mark the app logged out and
     * stop this service.
     */
    public void tokenOut() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "该账户已在其他设备登录,请重新登录", Toast.LENGTH_SHORT).show();

            }
        });

        Context mContext = getApplicationContext();
        HttpCacheManager.getInstance(mContext).clearLoginInfo();
        HttpCacheManager.getInstance(mContext).clearFamily();
        PushUtils.stopPush(mContext);
        TntApplication.setLogin(false);
        HttpCacheManager.getInstance(mContext).setIslogin("exitlogin");
        // Stopping the service leads to onDestroy, which destroys the client and cancels the
        // heartbeat alarm and reconnect timer.
        closeSocketService(mContext);
        NotificationUtil.cancelAllNoti(mContext);
        String mPhone = TntUtil.getMinePhone(mContext);
        Intent intent = new Intent(mContext, LoginActivity.class);
        if (!TextUtils.isEmpty(mPhone))
            intent.putExtra("usernum", mPhone);
        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK removes the
        // existing screens so only the login screen remains, prefilled with the stored phone when
        // there is one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);

    }

}
