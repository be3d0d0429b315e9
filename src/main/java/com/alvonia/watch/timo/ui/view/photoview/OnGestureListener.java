/*
 * Package-private callbacks for drag deltas, flings with start point and velocity, and scaling
 * about a focus.
 */
package com.alvonia.watch.timo.ui.view.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
