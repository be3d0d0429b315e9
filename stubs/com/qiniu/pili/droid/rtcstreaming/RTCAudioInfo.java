// Stand-in for the video call SDK's audio level info (never produced: no media here).
package com.qiniu.pili.droid.rtcstreaming;

public class RTCAudioInfo {
}
