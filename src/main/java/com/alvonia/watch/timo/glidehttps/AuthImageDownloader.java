package com.alvonia.watch.timo.glidehttps;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Universal Image Loader downloader; https goes through the platform's trust store.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    /**
     * Adds nothing to BaseImageDownloader; every request runs through the base class as is.
     */
    public AuthImageDownloader(Context context) {
        super(context);
    }
}
