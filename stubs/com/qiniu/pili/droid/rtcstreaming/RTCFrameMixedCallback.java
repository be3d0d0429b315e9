// Stand-in for the video call SDK's mixed frame callback (never called: no media here).
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCFrameMixedCallback {
    void onVideoFrameMixed(byte[] data, int width, int height, int format, long timestamp);

    void onAudioFrameMixed(byte[] data, long timestamp);
}
