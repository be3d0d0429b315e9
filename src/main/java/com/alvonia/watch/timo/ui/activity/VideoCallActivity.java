/*
 * Runs the video call screen for both sides of a one-to-one call. The caller (role 1) creates a
 * meeting room over HTTP if it has no room name, sends an invite packet through the bound
 * SocketService and waits; any other role starts an auto-cancel timer and shows an answer button.
 * Once the callee answers, or the caller gets a join-room event over EventBus, initQiniu builds
 * the camera preview and the RTC manager. Its READY state fetches a room token on a background
 * thread and joins the conference. State packets to the peer go through exitVideoCall, and onStop
 * or onDestroy tear everything down.
 */
package com.alvonia.watch.timo.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmedex.client.tcp.Packet;
import com.qiniu.pili.droid.rtcstreaming.RTCAudioInfo;
import com.qiniu.pili.droid.rtcstreaming.RTCAudioLevelCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCFrameMixedCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventResponseInviteBabyVideoCall;
import com.alvonia.watch.timo.event.EventResponseVideoCallOtherState;
import com.alvonia.watch.timo.module.bean.http_response.ResponseCreateMeetingRoom;
import com.alvonia.watch.timo.module.bean.http_response.ResponseMeetingRoomToken;
import com.alvonia.watch.timo.module.bean.tcp.ReceiveInviteBabay;
import com.alvonia.watch.timo.module.bean.tcp.ReceiveVideoCallOtherState;
import com.alvonia.watch.timo.network.SocketService;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.tcp.PacketManager;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.StreamUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance serves a single call: onStop stops the conference and finishes, so sending the
 * screen to the background always ends the call.
 */
public class VideoCallActivity extends BaseActivity {

    private static final String TAG = "VideoCallActivity";

    /**
     * Holds the application context, used here only to turn the screen on; HTTP, binding and
     * toasts use the inherited mContext instead.
     */
    private Context context;

    /**
     * The message code handled by mHandler; sendReconnectMessage posts it after a 500 ms delay.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;

    View video_connected_layout;
    View video_calling_layout;//呼叫界面

    View call_btn;//呼叫按钮
    View answer_btn;//接听按钮
    ImageView call_head;
    TextView call_name;

    private GLSurfaceView mCameraPreviewFrameView;
    private RTCMediaStreamingManager mRTCStreamingManager;
    // 展示远端视频
    private RTCVideoWindow mRTCVideoWindowA;

    // 1：呼叫方（房间创建者），其它：被呼叫方
    private int mRole;

    protected SocketService mSocketService;

    private StreamingProfile mStreamingProfile;
    private int mCurrentCamFacingIndex;
    /**
     * Starts true and is changed only by onResume and onPause. onStartConferenceSuccess reads it
     * to leave a conference that connected while paused, and mHandler reads it to skip reconnects.
     */
    private boolean mIsActivityPaused = true;
    private boolean mIsPublishStreamStarted = false;
    /**
     * Becomes true only in onStartConferenceSuccess and false in stopConference. It keeps
     * startConference from fetching a token again and stopConference from sending the exit packet
     * twice.
     */
    private boolean mIsConferenceStarted = false;
    private boolean mIsInReadyState = false;


    private TextView mStatusTextView;
    private TextView mStatTextView;
    private CheckBox mMuteCheckBox;


    boolean isCallPhoneBack = false;
    // 服务未绑定时待发送的呼叫
    private boolean mCallPending = false;

    //对方
    long userId;
    String ack_id;
    String roomName;//房间名

    /**
     * These four flags are read only by initQiniu: software codec, built-in beauty filter, SDK
     * debug logging, and whether the audio-level logging callback is attached.
     */
    boolean isSwCodec = true;
    boolean isBeautyEnabled = true;
    boolean isDebugModeEnabled = true;
    boolean audioLevelCallback = false;

    /**
     * Sent as the role in the room-token request: role 1 asks as admin and every other role as
     * user.
     */
    private static final String ADMIN = "admin";
    private static final String USER = "user";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        TntUtil.turnOnScreen(context);

        Intent intent = getIntent();
        // A missing extra reads as 0, which the check below treats as invalid.
        userId = intent.getLongExtra("user_id", 0);
        ack_id = intent.getStringExtra("ack_id");
        roomName = intent.getStringExtra("roomName");
        // A missing role defaults to 2, so the screen then acts as the callee.
        mRole = intent.getIntExtra("role", 2);


        // finish() does not return from onCreate, so the setup below still runs before the
        // activity closes.
        if (userId == 0) {
            LogUtils.e(TAG, "--->user id", null);
            finish();
        }

        // The views must be found before wait_call uses them. Binding comes last, so sendCall can
        // find mSocketService still null; it then sets mCallPending, and onServiceConnected sends
        // the invite later.
        initView();
        register();
        wait_call();
        bindTcpService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus events are delivered only between onStart and onStop, which is also the whole
        // life of the call screen.
        TntUtil.registerEventBus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
        // Sends exit type 0 to the peer only if a conference had started; finishing right after
        // means a stopped activity never comes back.
        stopConference();
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager is null until initQiniu runs, so pausing on the calling screen skips this.
        mIsActivityPaused = true;
        if (mRTCStreamingManager != null) {
            mRTCStreamingManager.stopCapture();
        }

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is released first. The manager is destroyed before
        // the global deinit, the room is deleted only for role 1, and the service is unbound last.
        unRegister();
        if (mRTCStreamingManager != null) {
            mRTCStreamingManager.destroy();
        }
        RTCMediaStreamingManager.deinit();
        delRoom();
        unbindTcpService();
        super.onDestroy();
    }

    private void bindTcpService() {
        Intent service = new Intent(mContext, SocketService.class);
        // Binding completes asynchronously in conn, so mSocketService stays null for a while after
        // onCreate.
        mContext.bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    private void unbindTcpService() {
        // Clearing conn makes a second call a no-op; unbindService throws on a connection that is
        // not bound.
        if (conn != null) {
            unbindService(conn);
            conn = null;
        }
    }

    private void initView() {

        video_connected_layout = findViewById(R.id.video_connected_layout);
        video_calling_layout = findViewById(R.id.video_calling_layout);

        call_btn = findViewById(R.id.call_btn);
        answer_btn = findViewById(R.id.answer_btn);

        call_head = findViewById(R.id.call_head);
        call_name = findViewById(R.id.call_name);

        mStatusTextView = findViewById(R.id.StatusTextView);
        mStatTextView = findViewById(R.id.StatTextView);
        mMuteCheckBox = findViewById(R.id.MuteCheckBox);
        // The listener calls into mRTCStreamingManager, which exists only after initQiniu.
        mMuteCheckBox.setOnClickListener(mMuteButtonClickListener);
    }

    /**
     * Shows the calling layout and wires the call button, which cancels the timeout, sends exit
     * type 0 and closes for both roles. Role 1 then either creates a room or invites at once;
     * other roles get the answer button and a running timeout.
     */
    private void wait_call() {

        video_connected_layout.setVisibility(View.GONE);
        video_calling_layout.setVisibility(View.VISIBLE);

        call_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeOutCall(true);//取消呼叫处理
                // Sent only when the socket service is bound; otherwise the peer is not told.
                exitVideoCall(0);
                finish();
            }
        });

        if (mRole == 1) {//房间创建者
            answer_btn.setVisibility(View.GONE);
            if (TextUtils.isEmpty(roomName)) {
                createRoom();//创建房间
            } else {//已有房间，直接呼叫
                sendCall();
            }
        } else {
            timeOutCall(false);//启动呼叫倒计时，过时未接自动取消
            answer_btn.setVisibility(View.VISIBLE);
            answer_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    timeOutCall(true);//取消呼叫处理

                    // Sets up capture and the RTC manager; the conference itself starts later,
                    // when the manager reports READY.
                    initQiniu();
                    video_connected_layout.setVisibility(View.VISIBLE);
                    video_calling_layout.setVisibility(View.GONE);


                    if (mSocketService != null) {//正常接听。告诉对方接听电话
                        // State 1 tells the peer the call was answered; it is skipped if the
                        // service is not yet bound.
                        Packet p = PacketManager.getVideoCallStateChange(userId, 0, roomName, 1);
                        mSocketService.sendPacket(p);
                    }
                }
            });
        }
    }

    /**
     * Created without a Looper argument, so it uses the main looper of the thread building the
     * activity. Message 999 fires when the ringing time runs out; it sends exit type 2 and closes
     * the screen after 3 s.
     */
    Handler timeOutCallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitVideoCall(2);//超时未接听
            if (mRole == 2) {
            }
            finishDelayed();
        }
    };

    /**
     * 启动或取消呼叫超时倒计时
     * 超时后通知对方未接听并关闭界面
     */
    private void timeOutCall(boolean iscancel) {
        // Cancelling removes any pending 999 message. Starting posts one after 2500 * 60 = 150000
        // ms (150 s) for role 1, or 2000 * 60 = 120000 ms (120 s) otherwise. Two starts without a
        // cancel queue two messages.
        if (iscancel) {
            timeOutCallHandler.removeMessages(999);
        } else {
            timeOutCallHandler.sendMessageDelayed(timeOutCallHandler.obtainMessage(999), mRole == 1 ? 2500 * 60 : 2000 * 60);
        }
        if (mRole == 2 && !iscancel) {
        }
    }

    private void addMissedCall() {
    }

    /**
     * 发送视频呼叫
     */
    private void sendCall() {
        // Without a room name the screen just closes after 3 s. Otherwise the invite is sent or
        // deferred, and the timeout starts in both cases.
        if (TextUtils.isEmpty(roomName)) {
            finishDelayed();//没有房间，直接退出
        } else {
            if (mSocketService != null) {
                //通知对方进行视频通话
                String ackId = String.valueOf(System.currentTimeMillis());
                // The ack id is the current time in milliseconds as a decimal string, built fresh
                // for each invite.
                Packet p = PacketManager.getVideoCallInvited(ackId, userId, 0, roomName);
                mSocketService.sendPacket(p);
            } else {
                // onServiceConnected consumes this flag, clearing it and sending the invite with
                // its own new ack id.
                mCallPending = true;
            }
            timeOutCall(false);
        }
    }

    private void createRoom() {
        String token = TntUtil.getToken(mContext);
        // On success the new room name is stored and sendCall invites the peer; if the bean or its
        // data is null, no invite is sent. Both failure paths show a toast and close at once.
        TntHttpUtils.systemCreateMeetingRoom(token, new TntHttpUtils.ResponseListener<ResponseCreateMeetingRoom>(ResponseCreateMeetingRoom.class) {
            @Override
            protected void onResponseSuccess(ResponseCreateMeetingRoom bean) {
                if (bean != null) {
                    if (bean.data != null) {
                        roomName = bean.data.roomName;
                        LogUtils.e(TAG, "房间创建成功", null);
                        sendCall();
                    }
                }
            }

            @Override
            protected void onError(ResponseCreateMeetingRoom bean) {
                super.onError(bean);
                LogUtils.e(TAG, "房间创建失败 onError:", null);
                showToast(getString(R.string.create_video_room_fail));
                finish();
            }
        }, new TntHttpUtils.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "房间创建失败 onFailure:" + e, null);
                showToast(getString(R.string.create_video_room_fail));
                finish();
            }
        });
    }

    private void delRoom() {
        // Only the room creator deletes the room, and only from onDestroy. The request carries
        // just the user token, not roomName, and the result is only logged.
        if (mRole == 1) {//房间创建者
            String token = TntUtil.getToken(mContext);
            TntHttpUtils.systemDeleteMeetingRoom(token, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
                @Override
                protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                    LogUtils.e(TAG, "房间删除成功", null);
                }

                @Override
                protected void onError(TntHttpUtils.ResponseBean bean) {
                    super.onError(bean);
                    LogUtils.e(TAG, "房间删除失败" + bean, null);
                }
            }, new TntHttpUtils.ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    onErrorResponse(e);
                }
            });
        }
    }

    /**
     * The binder is cast to SocketService.MyBinder, which works only for a service in the same
     * process. A deferred invite is sent at most once, here, as soon as the service arrives.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e(TAG, "绑定SocketService成功");
            SocketService.MyBinder myBinder = (SocketService.MyBinder) service;
            mSocketService = myBinder.getService();
            if (mCallPending && mSocketService != null) {
                mCallPending = false;
                Packet p = PacketManager.getVideoCallInvited(System.currentTimeMillis() + "", userId, 0, roomName);
                mSocketService.sendPacket(p);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e(TAG, "绑定SocketService失败");
            // After a disconnect, every packet send in this class is skipped by its null check.
            mSocketService = null;
        }
    };

    /**
     * Must stay paired with unRegister in onDestroy; unregisterReceiver throws for a receiver that
     * was never registered.
     */
    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.timotech.watch.child.network.ACTION_TYPE_INVITED_VIDEO_CALL");//视频通话请求
        intentFilter.addAction("com.timotech.watch.child.network.ACTION_TYPE_FORM_EXIT_VIDEO_CALL");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegister() {
        unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Runs once per call, on answer for the callee or on the join-room event for the caller. Each
     * run builds a new manager and overwrites the field, so the earlier one would never be
     * destroyed.
     */
    private void initQiniu() {
        LogUtils.e(TAG, "开始初始化视频服务", null);
        // Global SDK init must come before the manager is built; onDestroy calls deinit to match.
        RTCMediaStreamingManager.init(getApplicationContext());

        // 设置预览界面
        AspectFrameLayout afl =  findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        mCameraPreviewFrameView =  findViewById(R.id.cameraPreview_surfaceView);

        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
        mCurrentCamFacingIndex = facingId.ordinal();// 摄像头前后置的ID

        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        // Continuous-picture focus, touch focus reset after 3000 ms, and a medium 16:9 camera
        // preview; the encoded stream is set to 4:3 further down.
        cameraStreamingSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

        if (isBeautyEnabled) {
            cameraStreamingSetting.setBuiltInFaceBeautyEnabled(true); // 使用内置的美颜方案
            cameraStreamingSetting
                    .setFaceBeautySetting(new CameraStreamingSetting
                            .FaceBeautySetting(0.8f, 0.8f, 0.6f));  //磨皮,美白,胭脂
            cameraStreamingSetting
                    .setVideoFilter(CameraStreamingSetting
                            .VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        }

        AVCodecType codecType;
        // The same flag drives setHWCodecEnabled below, so the codec type and the conference
        // option cannot disagree.
        if (isSwCodec) {
            codecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
        } else {//硬件编码
            codecType = AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC;
        }

        mRTCStreamingManager = new RTCMediaStreamingManager(getApplicationContext(),
                afl, mCameraPreviewFrameView, codecType);
        // The state listener drives the call: its READY case starts the conference, so it is
        // attached before prepare and startCapture.
        mRTCStreamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
        mRTCStreamingManager.setRemoteWindowEventListener(mRTCRemoteWindowEventListener);
        mRTCStreamingManager.setUserEventListener(mRTCUserEventListener);
        mRTCStreamingManager.setDebugLoggingEnabled(isDebugModeEnabled);

        if (audioLevelCallback) {
            mRTCStreamingManager.setAudioLevelCallback(mRTCAudioLevelCallback);
        }

        RTCConferenceOptions options = new RTCConferenceOptions();
        // 调整视频编码宽高为 4:3
        options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3);
        options.setVideoEncodingSizeLevel(0);
        // Adjust video bitrate range to 300 kbps ~ 800 kbps
        options.setVideoBitrateRange(300 * 1024, 800 * 1024);
        // With the range above the bitrate goes from 300 * 1024 = 307200 to 800 * 1024 = 819200
        // bits per second, at 15 frames per second.
        options.setVideoEncodingFps(15);
        // 是否启用硬编码，使用软编码或硬编码
        options.setHWCodecEnabled(!isSwCodec);
        mRTCStreamingManager.setConferenceOptions(options);

        // 会议的混流窗口, 显示远端video
        RTCVideoWindow mixOverlayWindow = new RTCVideoWindow(
                findViewById(R.id.RemoteWindowA), (GLSurfaceView) findViewById(R.id.RemoteGLSurfaceViewA));
        // The first value is the encoding height minus 240, so a height of 480 gives 240; the
        // other three are fixed at 100, 240 and 320.
        mixOverlayWindow.setAbsolutetMixOverlayRect(
                options.getVideoEncodingHeight() - 240, 100, 240, 320);
        mRTCStreamingManager.addRemoteWindow(mixOverlayWindow);
        // Kept so switchRenderView can swap this window's surface with the local preview.
        mRTCVideoWindowA = mixOverlayWindow;

        // Set mix callback
        mRTCStreamingManager.setMixedFrameCallback(new RTCFrameMixedCallback() {
            @Override
            public void onVideoFrameMixed(byte[] pfn420Data, int width, int height, int fmt, long ts) {
                // byte[].toString prints only the array's type and hash, not frame data, so these
                // callbacks only log that mixing happened.
                Log.d(TAG, "Mixed video: " + pfn420Data.toString() + "  Format: " + fmt);
            }

            @Override
            public void onAudioFrameMixed(byte[] audioData, long ts) {
                Log.d(TAG, "Mixed audio: " + audioData.toString());
            }
        });

        // Prepare for preview
        mRTCStreamingManager.prepare(cameraStreamingSetting, null);
        // Preview starts after prepare; the conference is joined only when the manager later
        // reports READY.
        mRTCStreamingManager.startCapture();

        LogUtils.e(TAG, "完成初始化视频服务", null);
    }

    /**
     * Prefers an external camera, then the front one; the back camera is returned without checking
     * that it exists.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {//外接camera
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {//前置
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;//后置
        }
    }

    /**
     * The token is fetched off the main thread through AsyncTask's serial executor. Because the
     * flag turns true only after the join succeeds, a second READY before that fetches again. The
     * method always returns true.
     */
    private boolean startConference() {
        if (!mIsConferenceStarted) {
            setStatusText("正在连接对方");

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    getRootToken();
                }
            });

        }

        return true;
    }

    /**
     * 获取房间Token ,
     */
    private void getRootToken() {
        LogUtils.e(TAG, "正在获取房间Token", null);
        String token = TntUtil.getToken(mContext);
        // roomName must already be set, either from the intent or from createRoom.
        TntHttpUtils.systemGetMeetingRoomToken(token, roomName, mRole == 1 ? ADMIN : USER,
                new TntHttpUtils.ResponseListener<ResponseMeetingRoomToken>(ResponseMeetingRoomToken.class) {
                    @Override
                    protected void onResponseSuccess(ResponseMeetingRoomToken bean) {
                        if (bean != null) {
                            if (bean.data != null) {
                                String roomToken = bean.data.roomToken;
                                LogUtils.e(TAG, "--->roomToken received", null);
                                // An empty or null token makes startConferenceInternal return
                                // false, and nothing else happens; failures are only logged.
                                startConferenceInternal(roomToken);
                            }
                        }
                    }

                    @Override
                    protected void onError(ResponseMeetingRoomToken bean) {
                        super.onError(bean);
                    }
                }, new TntHttpUtils.ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "--->获取房间Token>>>onFailure:" + e, null);
                    }
                });
    }

    private boolean startConferenceInternal(String roomToken) {
        if (TextUtils.isEmpty(roomToken)) {
            return false;
        }
        // Joins with userId as a decimal string, the current room name and the token; success is
        // reported only through the callback.
        mRTCStreamingManager.startConference(String.valueOf(userId), roomName, roomToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                mIsConferenceStarted = true;
                // Stream stats are enabled only after a successful join.
                mRTCStreamingManager.setStreamStatsEnabled(true);
                setStatusText("正在视频");
                // if Activity in paused status during connect, stop publish streaming onStartConferenceSuccess
                if (mIsActivityPaused) {
                    // stopConference also sends exit type 0, so the peer learns the call ended.
                    stopConference();
                }
            }

            @Override
            public void onStartConferenceFailed(int errorCode) {
                LogUtils.e(TAG, "--->onStartConferenceFailed>>>errorCode:" + errorCode, null);
            }
        });
        return true;
    }

    /**
     * Clears the flag before sending exit type 0, so repeated calls after the first do nothing.
     */
    private boolean stopConference() {
        if (mIsConferenceStarted) {
            mRTCStreamingManager.stopConference();
            mIsConferenceStarted = false;
            exitVideoCall(0);
        }

        return true;
    }

    private StreamingSessionListener mStreamingSessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int code) {
            return false;
        }

        @Override
        public boolean onRestartStreamingHandled(int code) {
            Log.d(TAG, "onRestartStreamingHandled, reconnect ...");
            // Reports the restart as handled only if startStreaming returns true.
            return mRTCStreamingManager.startStreaming();
        }

        // Returns the first size, in list order, whose height is at least 480, or null if none
        // fits or the list is empty.
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            Camera.Size size = null;
            for (Camera.Size s : list) {
                if (s.height >= 480) {
                    size = s;
                    break;
                }
            }
            return size;
        }
    };

    private RTCConferenceStateChangedListener mRTCStreamingStateChangedListener =
            new RTCConferenceStateChangedListener() {
                @Override
                public void onConferenceStateChanged(RTCConferenceState conferenceState, int extra) {
                    // READY starts the conference. Connect or publish failures, a repeat login and
                    // a host kick close the screen at once. Camera and microphone failures only
                    // update the status text.
                    switch (conferenceState) {
                        case READY:
                            setStatusText("就绪");
                            startConference();
                            break;
                        case CONNECT_FAIL:
                            setStatusText("无法连接RTC服务器 ！");
                            finish();
                            break;
                        case VIDEO_PUBLISH_FAILED:
                        case AUDIO_PUBLISH_FAILED:
                            setStatusText("连接失败, 错误码：" + extra);
                            finish();
                            break;
                        case VIDEO_PUBLISH_SUCCESS:
                            setStatusText("视频连接成功");

                            // Swaps the render targets of the remote window's surface and the
                            // local preview, the same swap onClickRemoteWindowA does on tap.
                            mRTCStreamingManager.switchRenderView(
                                    mRTCVideoWindowA.getGLSurfaceView(), mCameraPreviewFrameView);
                            break;
                        case AUDIO_PUBLISH_SUCCESS:
                            setStatusText("音频连接成功");
                            break;
                        case USER_JOINED_AGAIN:
                            setStatusText("用户在其它地方登录");
                            finish();
                            break;
                        case USER_KICKOUT_BY_HOST:
                            setStatusText("您被主持人踢出房间");
                            finish();
                            break;
                        case OPEN_CAMERA_FAIL:
                            setStatusText("无法打开摄像头");
                            break;
                        case AUDIO_RECORDING_FAIL:
                            setStatusText("无法打开麦克风");
                            break;
                        default:
                            break;
                    }
                }
            };

    private RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userId) {
            Log.d(TAG, "onUserJoinConference: " + userId);
        }

        @Override
        public void onUserLeaveConference(String userId) {
            // The peer leaving ends the call: the conference stops, which sends exit type 0, and
            // the screen closes after 3 s.
            Log.d(TAG, "onUserLeaveConference: " + userId);
            setStatusText("通话结束");
            stopConference();
            finishDelayed();
        }
    };

    private RTCRemoteWindowEventListener mRTCRemoteWindowEventListener =
            new RTCRemoteWindowEventListener() {
                @Override
                public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String userId) {
                    Log.d(TAG, "onRemoteWindowAttached: " + userId);
                }

                @Override
                public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String userId) {
                    Log.d(TAG, "onRemoteWindowDetached: " + userId);
                }

                @Override
                public void onFirstRemoteFrameArrived(String userId) {
                    Log.d(TAG, "onFirstRemoteFrameArrived: " + userId);
                }
            };

    private RTCAudioLevelCallback mRTCAudioLevelCallback = new RTCAudioLevelCallback() {
        @Override
        public void onAudioLevelChanged(RTCAudioInfo rtcAudioInfo) {
            Log.d(TAG, "onAudioLevelChanged: " + rtcAudioInfo.toString());
        }
    };

    /**
     * Runs on the main looper and is shared by reconnect messages and the finishDelayed runnables.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                // No reconnect happens while paused or before publishing has started.
                if (mIsActivityPaused || !mIsPublishStreamStarted) {
                    return;
                }

                // Without a network the message reposts itself, polling every 500 ms until the
                // network returns or the activity pauses.
                if (!StreamUtils.isNetworkAvailable(VideoCallActivity.this.mContext)) {
                    sendReconnectMessage();
                    return;
                }

                Log.d(TAG, "do reconnecting ...");
                mRTCStreamingManager.startStreaming();
            }
        }
    };

    private View.OnClickListener mMuteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mute follows the checkbox's checked state after the click has toggled it.
            mRTCStreamingManager.mute(mMuteCheckBox.isChecked());
        }
    };


    /**
     * 正在重连
     */
    private void sendReconnectMessage() {
        LogUtils.e(TAG, "正在重连...", null);
        // Clearing every message and callback keeps at most one reconnect pending, but it also
        // cancels any finishDelayed close already queued on mHandler.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    private void setStatusText(final String status) {
        LogUtils.e(TAG, "status>>>" + status, null);
        // Status can come from SDK callbacks off the main thread, so the view update is posted to
        // the UI thread. While call_name is visible, its text is replaced by the status too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusTextView.setText(status);
                if (call_name.getVisibility() == View.VISIBLE) {
                    call_name.setText(status);
                    call_name.requestFocus();
                }
            }
        });
    }

    public void onClickRemoteWindowA(View view) {
        // Checks whether the local preview surface is the first child of the tapped frame and
        // swaps the two render views the other way. The manager must already exist.
        if (((FrameLayout) view).getChildAt(0).getId() == mCameraPreviewFrameView.getId()) {
            mRTCStreamingManager.switchRenderView(mCameraPreviewFrameView,
                    mRTCVideoWindowA.getGLSurfaceView());
        } else {
            mRTCStreamingManager.switchRenderView(mRTCVideoWindowA.getGLSurfaceView(),
                    mCameraPreviewFrameView);
        }
    }

    private void finishDelayed() {
        // Closes the screen after 3000 ms, leaving the status text visible meanwhile.
        finishDelayed(3000);//延迟3秒关闭该界面
    }

    private void finishDelayed(long time) {
        // Posted on mHandler, so sendReconnectMessage can cancel it.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                VideoCallActivity.this.finish();
            }
        }, time);
    }


    /**
     * Public with a View parameter, as a layout onClick handler needs. Finishing leads to onStop
     * and onDestroy, which do the teardown.
     */
    public void onClickExit(View v) {
        finish();
    }



    /**
     * 响应 tcp 消息, 通知 对方是否在线和忙线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hanlderEventResponseInviteBabyVideoCall(EventResponseInviteBabyVideoCall event) {

        LogUtils.i(TAG, "收到邀请baby 视频聊天确认", null);

        if (null == event || null == event.responseInviteBaby) {
            return;
        }

        ReceiveInviteBabay responseInviteBaby = event.responseInviteBaby;


        // A normal status keeps waiting for the peer. Offline, busy in another conference, other
        // error and any unknown status each show a toast and close at once.
        if (ReceiveInviteBabay.STATE_NORMAL != responseInviteBaby.status) {
            if (ReceiveInviteBabay.STATE_BABY_OFFLINE == responseInviteBaby.status) {
                LogUtils.i(TAG, "收到邀请baby视频聊天， baby不在线", null);
                Toast.makeText(mContext, mContext.getString(R.string.baby_offline), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ReceiveInviteBabay.STATE_CONFERENCE_ING == responseInviteBaby.status) {
                LogUtils.i(TAG, "收到邀请baby视频聊天， baby正在进行视频聊天", null);
                Toast.makeText(mContext, mContext.getString(R.string.baby_conferenceing), Toast.LENGTH_SHORT).show();
                finish();
            } else if (ReceiveInviteBabay.STATE_OTHER_ERROR == responseInviteBaby.status) {
                LogUtils.i(TAG, "收到邀请baby视频聊天， 其他错误", null);
                Toast.makeText(mContext, mContext.getString(R.string.video_call_can_not_open), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                LogUtils.i(TAG, "收到邀请baby视频聊天，位置错误", null);
                Toast.makeText(mContext, mContext.getString(R.string.video_call_can_not_open), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * 接收到远端 视频通话状态改变时间
     *
     * @param event 事件类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hanlderEventResponseVideoCallOtherState(EventResponseVideoCallOtherState event) {
        LogUtils.i(TAG, "收到远端视频状态改变", null);
        if (event == null || event.responseVideoCallOtherState == null) {
            return;
        }
        ReceiveVideoCallOtherState responseVideoCallOtherState = event.responseVideoCallOtherState;


        // A normal hang-up shows a status and closes after 3 s. An unanswered hang-up closes too,
        // with a status only for the callee. A join-room event matters only to the caller, who
        // switches layout, stops the ringing timeout and starts media. Other causes are ignored.
        int videoCallCause = responseVideoCallOtherState.cause;
        switch (videoCallCause) {
            case ReceiveVideoCallOtherState.CAUSE_NOMARL_EXIT://对方挂断
                setStatusText("对方已挂断");
                finishDelayed();
                break;
            case ReceiveVideoCallOtherState.CAUSE_NO_ACCESS_EXIT://未接挂断
                if (mRole != 1) {
                    setStatusText("未接挂断");
                }
                finishDelayed();
                break;
            case ReceiveVideoCallOtherState.CAUSE_JOIN_ROOM://对方接听
                if (mRole == 1) {
                    video_connected_layout.setVisibility(View.VISIBLE);
                    video_calling_layout.setVisibility(View.GONE);
                    timeOutCall(true);//取消呼叫处理
                    initQiniu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从视频通话 退出
     */
    private void exitVideoCall(int exitType) {
        // Exit types used here are 0 for cancel or stop and 2 for timeout; answering sends state 1
        // directly instead. The packet is skipped silently if the service is not bound.
        if (mSocketService != null) {
            Packet p = PacketManager.getVideoCallStateChange(userId, 0, roomName, exitType);
            mSocketService.sendPacket(p);
        }
    }

}
