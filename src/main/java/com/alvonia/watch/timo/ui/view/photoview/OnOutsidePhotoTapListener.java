package com.alvonia.watch.timo.ui.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the user taps outside of the Photo.
 */
public interface OnOutsidePhotoTapListener {
    /** 
     * A callback to receive a tap outside of the photo.
     *
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
