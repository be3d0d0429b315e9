/*
 * Binds CommunicateFragment2's sixteen view fields from the inflated layout in the constructor and
 * nulls all of them in unbind. They cover the toolbar, tabs, the chat list and its loading state,
 * the voice, text and emoji input controls, and the keyboard-switch panel with its emotion pager
 * and function list. Each lookup is required, so a missing id stops binding with an exception. All
 * but one lookup also check the widget class.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonia.keyboardpanelswitch.widget.KPSwitchPanelLinearLayout;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.ui.view.RecordVoiceButtom;
import com.alvonia.watch.timo.ui.view.TntToolbar;

public class CommunicateFragment2_ViewBinding implements Unbinder {
  private CommunicateFragment2 target;

  /**
   * Runs on the UI thread, and every layout id below must exist in source. The sixteen assignments
   * happen in one pass, so the fragment sees either all of them bound or a thrown failure.
   */
  @UiThread
  public CommunicateFragment2_ViewBinding(CommunicateFragment2 target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TntToolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mChatContent = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'mChatContent'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", RelativeLayout.class);
    target.mLayoutChatContent = Utils.findRequiredViewAsType(source, R.id.layout_chat_content, "field 'mLayoutChatContent'", RelativeLayout.class);
    target.mBtnVoice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'mBtnVoice'", RecordVoiceButtom.class);
    target.mBtnVoiceOrText = Utils.findRequiredViewAsType(source, R.id.btn_voice_or_text, "field 'mBtnVoiceOrText'", ImageView.class);
    target.mEtChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'mEtChat'", EditText.class);
    target.mBtnFace = Utils.findRequiredViewAsType(source, R.id.btn_face, "field 'mBtnFace'", ImageView.class);
    target.mBtnMultimedia = Utils.findRequiredViewAsType(source, R.id.btn_multimedia, "field 'mBtnMultimedia'", ImageView.class);
    // The send button is looked up with no type check, so any view class with this id is accepted.
    target.mBtnSend = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'");
    target.mRlMultiAndSend = Utils.findRequiredViewAsType(source, R.id.rl_multi_and_send, "field 'mRlMultiAndSend'", RelativeLayout.class);
    target.mSubPanelEmotion = Utils.findRequiredViewAsType(source, R.id.sub_panel_emotion, "field 'mSubPanelEmotion'", ViewPager.class);
    target.mSubPanelFunc = Utils.findRequiredViewAsType(source, R.id.sub_panel_func, "field 'mSubPanelFunc'", RecyclerView.class);
    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicateFragment2 target = this.target;
    // Unbind works once: after the target reference is cleared, a repeat call throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields are set to null, so the fragment must not use them after unbind.
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mChatContent = null;
    target.mProgressBar = null;
    target.mLayoutLoading = null;
    target.mLayoutChatContent = null;
    target.mBtnVoice = null;
    target.mBtnVoiceOrText = null;
    target.mEtChat = null;
    target.mBtnFace = null;
    target.mBtnMultimedia = null;
    target.mBtnSend = null;
    target.mRlMultiAndSend = null;
    target.mSubPanelEmotion = null;
    target.mSubPanelFunc = null;
    target.mPanelRoot = null;
  }
}
