/*
 * Wires trigger buttons so each one toggles between its own sub panel and the soft keyboard inside
 * one shared panel layout. A click either hides the panel and shows the keyboard on the focus
 * view, or hides the keyboard and shows the panel with only that trigger's sub panel visible. It
 * then tells the optional listener which way it switched. hidePanelAndKeyboard closes both at
 * once.
 */
package com.alvonia.keyboardpanelswitch.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alvonia.keyboardpanelswitch.widget.KPSwitchPanelLinearLayout;

/**
 * 处理面板与软键盘之间的切换：点击触发按钮在面板与键盘之间切换
 */
public class KPSwitchConflictUtil {

    public static void attach(final KPSwitchPanelLinearLayout panelLayout, final EditText focusView,
                              final SwitchClickListener listener,
                              final SubPanelAndTrigger... subPanelAndTriggers) {
        // Each trigger gets a new click listener, replacing any it had before.
        for (final SubPanelAndTrigger item : subPanelAndTriggers) {
            item.triggerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean switchToPanel;
                    // Trace with sub panels A and B: with the panel hidden, clicking A hides the
                    // keyboard and shows the panel with only A; clicking A again goes back to the
                    // keyboard; clicking B while A shows keeps the panel open and swaps to B.
                    if (panelLayout.isVisible() && item.subPanelView.getVisibility() == View.VISIBLE) {
                        // 已显示该子面板：切回键盘
                        panelLayout.handleHide();
                        showKeyboard(focusView);
                        switchToPanel = false;
                    } else {
                        hideKeyboard(panelLayout);
                        // Every other sub panel is set GONE, so only the clicked one takes space
                        // in the panel.
                        for (SubPanelAndTrigger other : subPanelAndTriggers) {
                            other.subPanelView.setVisibility(other == item ? View.VISIBLE : View.GONE);
                        }
                        panelLayout.handleShow();
                        switchToPanel = true;
                    }
                    if (listener != null) {
                        listener.onClickSwitch(switchToPanel);
                    }
                }
            });
        }
    }

    public static void hidePanelAndKeyboard(KPSwitchPanelLinearLayout panelLayout) {
        hideKeyboard(panelLayout);
        panelLayout.handleHide();
    }

    private static void showKeyboard(EditText view) {
        // The view takes focus first, because the input method only shows for a focused editor.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window can supply the token needed to close the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 子面板与触发它的按钮
     */
    public static class SubPanelAndTrigger {
        final View subPanelView;
        final View triggerView;

        public SubPanelAndTrigger(View subPanelView, View triggerView) {
            this.subPanelView = subPanelView;
            this.triggerView = triggerView;
        }
    }

    public interface SwitchClickListener {
        /**
         * @param switchToPanel true 切到面板，false 切到键盘
         */
        void onClickSwitch(boolean switchToPanel);
    }
}
