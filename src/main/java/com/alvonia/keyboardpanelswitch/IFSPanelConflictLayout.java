/*
 * Declares one callback for recording keyboard status against a given Window.
 */
package com.alvonia.keyboardpanelswitch;

import android.view.Window;

/**
 * 作用：定义动作
 * <p>
 */
public interface IFSPanelConflictLayout {
    void recordKeyboardStatus(Window window);
}
