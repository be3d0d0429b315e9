// Stand-in for the video call SDK's remote video window.
package com.qiniu.pili.droid.rtcstreaming;

import android.opengl.GLSurfaceView;
import android.view.View;

public class RTCVideoWindow {
    private final GLSurfaceView surfaceView;

    public RTCVideoWindow(View container, GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public GLSurfaceView getGLSurfaceView() {
        return surfaceView;
    }

    /**
     * Does nothing in this stub; the SDK uses this rectangle to place the remote window in the
     * mixed output stream.
     */
    public void setAbsolutetMixOverlayRect(int x, int y, int width, int height) {
    }
}
