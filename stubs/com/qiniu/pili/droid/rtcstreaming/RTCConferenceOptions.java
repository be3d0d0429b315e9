// Stand-in for the video call SDK's conference options; the stand-in encodes one size, 640x480.
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {
    public enum VIDEO_ENCODING_SIZE_RATIO {
        RATIO_4_3
    }

    public void setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
    }

    public void setVideoEncodingSizeLevel(int level) {
    }

    public void setVideoBitrateRange(int min, int max) {
    }

    public void setVideoEncodingFps(int fps) {
    }

    public void setHWCodecEnabled(boolean enabled) {
    }

    /**
     * Always 480 here, whatever level or ratio was set; the SDK derives the height from them.
     */
    public int getVideoEncodingHeight() {
        return 480;
    }
}
