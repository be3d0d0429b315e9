/*
 * Maps a gravity and an in/out flag to a slide animation resource id.
 */
package com.alvonia.watch.timo.ui.view.timeselect;

import android.view.Gravity;

import com.alvonia.watch.timo.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animationRes = INVALID;
        // Only BOTTOM is matched: true gives the slide-in resource, false the slide-out; any other
        // gravity, such as TOP, returns -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                animationRes = isInAnimation ? R.anim.slide_in_bottom : R
                        .anim.slide_out_bottom;
                break;
        }
        return animationRes;
    }
}
