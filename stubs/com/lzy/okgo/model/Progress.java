// Stand-in for OkGo's Progress: bytes written so far, total bytes and bytes per second.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;
    public long speed;

    @Override
    public String toString() {
        return currentSize + "/" + totalSize;
    }
}
