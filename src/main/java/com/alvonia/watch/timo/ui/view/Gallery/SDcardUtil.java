/*
 * Reports true only when the external storage state equals MEDIA_MOUNTED, so read-only mounts
 * return false.
 */
package com.alvonia.watch.timo.ui.view.Gallery;

import android.os.Environment;

public class SDcardUtil {

	public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
	
}
