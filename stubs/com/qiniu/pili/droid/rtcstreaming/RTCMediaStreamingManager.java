// Stand-in for the video call SDK's manager: no media; capture gives READY, a join succeeds with VIDEO/AUDIO_PUBLISH_SUCCESS (main thread); keeps what it was asked.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class RTCMediaStreamingManager {
    private static boolean sInitialized;
    private static RTCMediaStreamingManager sLast;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RTCConferenceStateChangedListener mStateListener;
    private RTCRemoteWindowEventListener mWindowListener;
    private RTCUserEventListener mUserListener;
    private RTCVideoWindow mRemoteWindow;
    private boolean mCapturing;
    private boolean mConferenceStarted;
    private boolean mMuted;
    private boolean mDestroyed;
    private String mUserId;
    private String mRoomName;
    private String mRoomToken;

    public static void init(Context context) {
        sInitialized = true;
    }

    public static void deinit() {
        sInitialized = false;
    }

    public RTCMediaStreamingManager(Context context, AspectFrameLayout preview, GLSurfaceView surfaceView,
                                    AVCodecType codecType) {
        sLast = this;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
        mWindowListener = listener;
    }

    public void setUserEventListener(RTCUserEventListener listener) {
        mUserListener = listener;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setAudioLevelCallback(RTCAudioLevelCallback callback) {
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
    }

    public void addRemoteWindow(RTCVideoWindow window) {
        mRemoteWindow = window;
    }

    public void setMixedFrameCallback(RTCFrameMixedCallback callback) {
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        return true;
    }

    public void startCapture() {
        mCapturing = true;
        post(new Runnable() {
            @Override
            public void run() {
                state(RTCConferenceState.READY);
            }
        });
    }

    public void stopCapture() {
        mCapturing = false;
    }

    public void startConference(String userId, String roomName, String roomToken,
                                final RTCStartConferenceCallback callback) {
        mUserId = userId;
        mRoomName = roomName;
        mRoomToken = roomToken;
        post(new Runnable() {
            @Override
            public void run() {
                mConferenceStarted = true;
                callback.onStartConferenceSuccess();
                state(RTCConferenceState.VIDEO_PUBLISH_SUCCESS);
                state(RTCConferenceState.AUDIO_PUBLISH_SUCCESS);
            }
        });
    }

    public void stopConference() {
        mConferenceStarted = false;
    }

    public void setStreamStatsEnabled(boolean enabled) {
    }

    public boolean startStreaming() {
        return mConferenceStarted;
    }

    public void mute(boolean mute) {
        mMuted = mute;
    }

    public void switchRenderView(GLSurfaceView from, GLSurfaceView to) {
    }

    public void destroy() {
        mDestroyed = true;
        mConferenceStarted = false;
        mCapturing = false;
    }

    private void state(RTCConferenceState state) {
        if (mStateListener != null) {
            mStateListener.onConferenceStateChanged(state, 0);
        }
    }

    private void post(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    runnable.run();
                }
            }
        });
    }

    // What a run reads back, and the other party's moves, for tests.

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** The manager made last, or null. */
    public static RTCMediaStreamingManager getLast() {
        return sLast;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public String getRoomToken() {
        return mRoomToken;
    }

    public boolean isCapturing() {
        return mCapturing;
    }

    public boolean isConferenceStarted() {
        return mConferenceStarted;
    }

    public boolean isMuted() {
        return mMuted;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /** The other party joins the room and its video arrives. */
    public void remoteUserJoin(final String userId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mUserListener != null) {
                    mUserListener.onUserJoinConference(userId);
                }
                if (mWindowListener != null && mRemoteWindow != null) {
                    mWindowListener.onRemoteWindowAttached(mRemoteWindow, userId);
                    mWindowListener.onFirstRemoteFrameArrived(userId);
                }
            }
        });
    }

    /** The other party leaves the room. */
    public void remoteUserLeave(final String userId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mWindowListener != null && mRemoteWindow != null) {
                    mWindowListener.onRemoteWindowDetached(mRemoteWindow, userId);
                }
                if (mUserListener != null) {
                    mUserListener.onUserLeaveConference(userId);
                }
            }
        });
    }
}
