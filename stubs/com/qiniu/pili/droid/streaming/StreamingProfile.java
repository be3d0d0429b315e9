// Stand-in for the streaming SDK's stream profile.
package com.qiniu.pili.droid.streaming;

public class StreamingProfile {
}
