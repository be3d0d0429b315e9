package com.alvonia.keyboardpanelswitch;

/**
 * 作用：定义动作
 * <p>
 */
public interface IPanelConflictLayout {
    /**
     * 显示相应内容(区域)
     */
    void handleShow();

    /**
     * 隐藏相应内容（区域）
     */
    void handleHide();

    /**
     * 设置是否忽略系统推荐高度内容（区域）
     */
    void setIgnoreRecommendHeight(boolean isIgnoreRecommendHeight);

    /**
     * 是否显示相应内容（区域）
     */
    boolean isVisible();

    /**
     * 键盘是否在显示
     */
    boolean isKeyboardShowing();
}
