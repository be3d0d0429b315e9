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
    private static RTCMediaStreamingManager sLast;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RTCConferenceStateChangedListener mStateListener;
    private boolean mConferenceStarted;
    private boolean mDestroyed;
    private String mRoomName;
    private String mRoomToken;

    public static void init(Context context) {
    }

    public static void deinit() {
    }

    public RTCMediaStreamingManager(Context context, AspectFrameLayout preview, GLSurfaceView surfaceView,
                                    AVCodecType codecType) {
        sLast = this;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
    }

    public void setUserEventListener(RTCUserEventListener listener) {
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setAudioLevelCallback(RTCAudioLevelCallback callback) {
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
    }

    public void addRemoteWindow(RTCVideoWindow window) {
    }

    public void setMixedFrameCallback(RTCFrameMixedCallback callback) {
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        // This stub returns true for any setting and profile, while the SDK's prepare can return
        // false when preparation fails.
        return true;
    }

    public void startCapture() {
        post(new Runnable() {
            @Override
            public void run() {
                state(RTCConferenceState.READY);
            }
        });
    }

    public void stopCapture() {
    }

    public void startConference(String userId, String roomName, String roomToken,
                                final RTCStartConferenceCallback callback) {
        mRoomName = roomName;
        mRoomToken = roomToken;
        post(new Runnable() {
            @Override
            public void run() {
                mConferenceStarted = true;
                // This stub reports success for any user, room and token, while the SDK can fail
                // to join a conference.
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
        // This stub only reports whether a conference is running and pushes no stream, unlike the
        // SDK.
        return mConferenceStarted;
    }

    public void mute(boolean mute) {
    }

    public void switchRenderView(GLSurfaceView from, GLSurfaceView to) {
    }

    public void destroy() {
        mDestroyed = true;
        mConferenceStarted = false;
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

    // What a run reads back, for tests.

    /** The manager made last, or null. */
    public static RTCMediaStreamingManager getLast() {
        return sLast;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public String getRoomToken() {
        return mRoomToken;
    }

    public boolean isConferenceStarted() {
        return mConferenceStarted;
    }
}
