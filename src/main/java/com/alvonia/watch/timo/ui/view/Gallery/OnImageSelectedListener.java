/*
 * Callback receiving an image file path and a flag saying whether it is selected.
 */
package com.alvonia.watch.timo.ui.view.Gallery;

public interface OnImageSelectedListener {

	void onImageSeleted(String filePath, boolean selected);

}
