// Stand-in for the video call SDK's audio level callback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCAudioLevelCallback {
    void onAudioLevelChanged(RTCAudioInfo info);
}
