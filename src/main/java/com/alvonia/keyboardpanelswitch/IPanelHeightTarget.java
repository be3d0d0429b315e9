package com.alvonia.keyboardpanelswitch;

/**
 * 作用：定义动作
 * <p>
 */
public interface IPanelHeightTarget {
    /**
     * 刷新高度进行适配(切换不同的面板，或者切换时软件盘键盘的显示隐藏)
     */
    void refreshHeight(int softKeyboardHeight);

    /**
     * 得到当前面板的高度
     */
    int getHeight();

    /**
     * 键盘正在显示
     */
    void onKeyboardShowing(boolean showing);
}
