package com.alvonia.watch.timo.ui.view.photoview;

/**
 * A callback to be invoked when the User moves the Photo in view. You will receive a callback if
 * the user moves the photo. eg drags it.
 */
public interface OnViewDragListener {

    /**
     * A callback to receive where during a drag the user move.
     *
     * @param dx - The x distance in pixels the user has moved the View by.
     * @param dy - The y distance in pixels the user has moved the View by.
     */
    void onDrag(float dx, float dy);
}
