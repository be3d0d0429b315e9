package com.alvonia.watch.timo.ui.view.photoview;

/**
 * A callback to be invoked when the scale changes.
 */
public interface OnScaleChangedListener {
    /**
     * A callback to receive note that the scale has changed.
     *
     * @param newScale - the new scale.
     * @param atX - focal X pos in the view.
     * @param atY - focal Y pos in the view.
     */
    void onScaleChange(float newScale, float atX, float atY);
}
