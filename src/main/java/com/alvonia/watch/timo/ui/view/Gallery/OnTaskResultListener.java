/*
 * Callback receiving a task's success flag, a message and an untyped result object.
 */
package com.alvonia.watch.timo.ui.view.Gallery;

public interface OnTaskResultListener {

	void onResult(boolean result, String message, Object obj);

}
