/*
 * Runs the chat screen of the watch app, with one tab for the family group chat followed by one
 * tab per bound baby device, each tab tagged with the uid it talks to. Presenter callbacks drive
 * the setup: onGetFamilyInfo rebuilds the tabs through notifyFamliyDataChange, which asks for
 * device states that come back through onGetBabiesState and are drawn as online, charge and
 * battery markers on the tabs. The selected tab index mTabInde decides both the chat type (family
 * for index 0, device otherwise) and the peer uid for every message built here. Outgoing text,
 * emoji, image and voice messages are added to the list at once in the sending state and then
 * handed to the presenter. Incoming messages arrive through onRecviceChatInfo and are either shown
 * or flagged with a tab badge. The presenter is created and its receiver registered in onCreate,
 * before onCreateView uses it, and the receiver is unregistered in onDestroy.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvonia.keyboardpanelswitch.util.KPSwitchConflictUtil;
import com.alvonia.keyboardpanelswitch.util.KeyboardUtil;
import com.alvonia.keyboardpanelswitch.widget.KPSwitchPanelLinearLayout;
import com.alvonia.watch.timo.FuncItemAdapter;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.ChatListAdapter2;
import com.alvonia.watch.timo.adapter.EmtionPackAdapter;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.db.bean.TcpDeviceEventBean;
import com.alvonia.watch.timo.db.bean.TcpDeviceStateBen;
import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BabyStateBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.FamilyInfoBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;
import com.alvonia.watch.timo.presenter.CommunicateFragment2Presenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.BabyInfoActivity;
import com.alvonia.watch.timo.ui.activity.ChatLargePicActivity;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.ui.activity.ParentInfoActivity;
import com.alvonia.watch.timo.ui.activity.VideoCallActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.MarqueeTextView;
import com.alvonia.watch.timo.ui.view.RecordVoiceButtom;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.CameraUtil;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.NotificationUtil;
import com.alvonia.watch.timo.utils.TntFileUtil;
import com.alvonia.watch.timo.utils.TntUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯页面2
 *
 */
public class CommunicateFragment2 extends BaseFragment<CommunicateFragment2Presenter> implements View
        .OnClickListener, TabLayout.OnTabSelectedListener, View.OnTouchListener {

    /**
     * Request code passed to CameraUtil.openCamera; onActivityResult only goes on to
     * handlerGetImgByCamera when this code arrives together with RESULT_OK.
     */
    private static final int REQ_CODE_GET_IMG_BY_CAMERA_6001 = 6001;
    private static final int REQ_CODE_GET_IMG_BY_GALLRY_6002 = 6002;
    /**
     * Returned by getTabIndexByUid when no tab's tag equals the uid; every caller checks for it
     * and skips the tab work.
     */
    private static final int INDEX_NOT_FOUND = -1;
    /**
     * Bundle key under which onSaveInstanceState keeps newFile's absolute path, so a capture
     * started before the fragment is recreated can still be sent once the camera returns.
     */
    private static final String KEY_NEW_FILE = "key_new_file";
    /**
     * The views below are bound by ButterKnife in onCreateView and released by unbinder in
     * onDestroyView, so they can only be used while the view exists.
     */
    @BindView(R.id.toolbar)
    TntToolbar          mToolbar;
    @BindView(R.id.tablayout)
    TabLayout           mTabLayout;
    @BindView(R.id.chat_content)
    RecyclerView        mChatContent;
    @BindView(R.id.layout_chat_content)
    RelativeLayout      mLayoutChatContent;
    @BindView(R.id.btn_voice_or_text)
    ImageView           mBtnVoiceOrText;
    @BindView(R.id.et_chat)
    EditText            mEtChat;
    @BindView(R.id.btn_face)
    ImageView           mBtnFace;
    @BindView(R.id.btn_multimedia)
    ImageView           mBtnMultimedia;
    @BindView(R.id.btn_send)
    View                mBtnSend;
    @BindView(R.id.sub_panel_emotion)
    ViewPager           mSubPanelEmotion;
    @BindView(R.id.sub_panel_func)
    RecyclerView        mSubPanelFunc;
    /**
     * Root that hosts both sub-panels (emotion pager and function grid); KeyboardUtil and
     * KPSwitchConflictUtil both attach to it in onInitListener.
     */
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.rl_multi_and_send)
    RelativeLayout            mRlMultiAndSend;
    /**
     * Hold-to-record button, visible only in voice mode; onClickBtnVoiceOrText reads its
     * visibility to decide which way the voice/text toggle goes.
     */
    @BindView(R.id.btn_voice)
    RecordVoiceButtom         mBtnVoice;
    @BindView(R.id.layout_loading)
    RelativeLayout            mLayoutLoading;
    @BindView(R.id.progressBar)
    ProgressBar               mProgressBar;
    private GridLayoutManager       mFunPanelLayoutManager;
    private LinearLayoutManager     mChatListLayoutManager;
    private EmtionPackAdapter       mEmtionPackAdapter;
    private FuncItemAdapter         mFuncItemAdapter;
    /**
     * Holds the rows on screen; the send methods append one row each, while notifyChatListChange
     * replaces the whole list with one loaded by the presenter.
     */
    private ChatListAdapter2        mChatListAdapter;
    /**
     * Null until onGetFamilyInfo or setFamilyBean sets it. clearChatHistory, onClickCallPhone and
     * onRecviceChatInfo do nothing while it is null, and the send methods call getMemberById on
     * it, so they expect it to be set.
     */
    private FamilyBean              mFamilyBean;
    private Unbinder                unbinder;
    /**
     * Position of the selected tab: 0 is the family group tab and anything above 0 is a baby tab.
     * It is reset to 0 whenever the tabs are rebuilt, and it picks CHAT_TYPE_FAMILY_1 for 0 and
     * CHAT_TYPE_DEVICE_3 otherwise.
     */
    private int                     mTabInde                  = 0;
    /**
     * Target file for the current camera capture. It is set in onClickGetImgByCamera, restored in
     * onCreate, and sent and cleared in handlerGetImgByCamera.
     */
    private File                    newFile;
    /**
     * Copies of the keyboard and switch-panel callbacks' last state; onTouch reads both to decide
     * whether a tap on the chat list should collapse the input area.
     */
    private boolean                 isKeyboardShow            = false;
    private boolean                 isSwitchPanelShow         = false;
    /**
     * Last device state list from onGetBabiesState, null before the first successful response.
     * copyChangeState reads charge states from it, and updateBabyOnOffLine changes its entries in
     * place.
     */
    private ArrayList<BabyStateBean> mBabyStateBeanArrayList;

    // 表情接口回调
    private EmotionPanlFragment.ItemClickListener mEmoticonItemClickListener = new
            EmotionPanlFragment.ItemClickListener() {
        @Override
        public void onItemClick(View itemView, View parent, int position, File[] datas) {
            // datas is the file array the emotion panel shows, indexed by the tapped position; its
            // absolute path goes to sendEmoji, which derives the emoji id from the file name.
            LogUtils.d(TAG, "onItemClick:" + position + " " + datas[position]);
            sendEmoji(datas[position].getAbsolutePath());
        }
    };
    /**
     * Maps the function item ids set in onInitWidget to their actions: 100 gallery, 101 camera,
     * 102 phone call, 103 video call. Any other id does nothing.
     */
    private FuncItemAdapter.ItemClickLIstener mItemClickLIstener = new FuncItemAdapter
            .ItemClickLIstener() {
        @Override
        public void onItemClick(View view, int position, List<FuncItemAdapter.FuncEnty> datas) {
            switch (datas.get(position).getId()) {
                case 100:
                    // 图片
                    onClickGetImgByGallry();
                    break;
                case 101:
                    // 相机
                    onClickGetImgByCamera();
                    break;
                case 102:
                    // 电话
                    onClickCallPhone();
                    break;
                case 103:
                    // Opens the video call screen with role 1 and the uid taken from the selected
                    // tab's tag; onTabSelected toggles item 103 with mTabInde > 0, so it is tied
                    // to baby tabs.
                    startActivity(new Intent(mContext, VideoCallActivity.class).putExtra("role", 1)
                            .putExtra("user_id", getCurChatUid()));
                    break;
            }
        }
    };
    /**
     * Only afterTextChanged acts: after every edit it re-checks the send button, so the button
     * follows whether the input is empty.
     */
    private TextWatcher            mChatTextWatcher              = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.w(TAG, "afterTextChanged: s = " + s);
            showOrHideBtnSendByTextContent();
        }
    };
    private RecordVoiceButtom.OnRecordListener mRecordListener = new RecordVoiceButtom
            .OnRecordListener() {
        // Starting a new recording first stops any voice message being played, so playback and
        // recording don't overlap; a cancelled recording is simply dropped.
        @Override
        public void onStartRecord(String mCurRecordFilePath) {
            stopDisplayVoice();
        }

        @Override
        public void onCancelRecord(String mCurRecordFilePath) {
        }

        @Override
        public void onFinishedRecord(String audioPath, long intervalTime) {
            // intervalTime is the recording length in milliseconds; sendVoice turns it into whole
            // seconds.
            sendVoice(audioPath, intervalTime);
        }
    };
    /**
     * Opens the baby profile or the parent profile depending on the concrete type of the member
     * behind the tapped row; any other IMember type is ignored.
     */
    private ChatListAdapter2.IPotraitClickListener    mIPotraitClickListener    = new
            ChatListAdapter2.IPotraitClickListener() {
        @Override
        public void onPotraitClick(ChatListAdapter2.BaseHolder baseHolder, View v, int position) {
            IMember memberIfo = mChatListAdapter.getMemberIfo(position);
            if (memberIfo instanceof BabyBean) {
                Intent intent = BabyInfoActivity.getStartIntent(mContext, ((BabyBean) memberIfo),
                        false);
                startActivity(intent);
            } else if (memberIfo instanceof MemberInfoBean) {
                Intent intent = ParentInfoActivity.getStartIntent(mContext, ((MemberInfoBean)
                        memberIfo));
                startActivity(intent);
            }
        }
    };
    ChatListAdapter2.ISendedStateClickListener sendedStateClickListener = new ChatListAdapter2
            .ISendedStateClickListener() {
        @Override
        public void onSendedStateClick(int type, View view, int postion) {
            // Only a tap on the error marker leads to the resend prompt; taps on any other send
            // state are ignored.
            if (ChatListAdapter2.ISendedStateClickListener.SENDED_STATE_ERROR == type) {
                onClickSendedError(postion);
            }
        }
    };
    /**
     * Voice rows toggle playback. Image rows open the large picture viewer, but only when the
     * message's content type is picture, so image-style rows with another content type don't open
     * it.
     */
    private ChatListAdapter2.IContentPanelClickListener mContentPanelClickListener = new
            ChatListAdapter2.IContentPanelClickListener() {
        @Override
        public void onContentPanelClick(int itemType, ChatListAdapter2.BaseHolder holder, int
                itemPostion) {
            List<ChatListAdapter2.ChatEnty> chatEntyList = mChatListAdapter.getChatEntyList();
            if (null != chatEntyList) {
                ChatListAdapter2.ChatEnty chatEnty = chatEntyList.get(itemPostion);
                // 语音条目
                if (ChatListAdapter2.ITEM_TYPE_ME_VOICE == itemType || ChatListAdapter2.ITEM_TYPE_OTHER_VOICE == itemType) {
                    // Acts as a toggle on any playback: if some voice is playing, even in another
                    // row, this tap only stops it and does not start the tapped one.
                    if (mChatListAdapter.isPlayingVoice()) {
                        stopDisplayVoice();
                    } else {
                        mChatListAdapter.displayVoice(holder.getvContentPanel(), itemPostion,
                                chatEnty.getChatInfo().getContent().getRecordPath());
                    }
                } else if ((ChatListAdapter2.ITEM_TYPE_ME_IMG == itemType || ChatListAdapter2.ITEM_TYPE_OTHER_IMG == itemType) &&
                        ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3 == chatEnty.getChatInfo().getContentType()) {
                    // The presenter gathers every picture path in the chat plus the tapped
                    // picture's index in that list, so the viewer opens on the tapped one and can
                    // page through the rest.
                    ArrayList<String> picList = mPresenter.getPicList(chatEntyList);
                    int firstPicIndex = mPresenter.getFirstPicIndex(chatEntyList, itemPostion);
                    ChatLargePicActivity.openActivity(((Activity) mContext), picList,
                            firstPicIndex);
                }
            }
        }
    };
    ChatListAdapter2.IVoicePlayListener               mVoicePlayListener        = new
            ChatListAdapter2.IVoicePlayListener() {
        @Override
        public void onVoicePlayCompelet(int position) {
            // After a voice ends, the message is marked read in both the database and the row, so
            // its unread marker goes away and it is skipped when chaining.
            ChatInfoBean curChat = mChatListAdapter.getChatInfo(position);
            if (null != curChat) {
                curChat.setStateReaded(ChatInfoBean.STATE_READED_1);
                TntWatchDao.get(mContext).updateChatInfo(curChat);
                mChatListAdapter.notifyItemChanged(position);
                long mineId = mChatListAdapter.getMyUid();
                // Auto-play chaining applies only to messages received from others; when my own
                // message finishes, nothing else starts.
                if (mineId != curChat.from_uid) {
                    // 获取下一个语音
                    int nextRecivcePos = mChatListAdapter.getNextRecivceChatInfo(position);
                    // getNextRecivceChatInfo gives -1 when there is no next received message,
                    // which ends the chain.
                    if (-1 != nextRecivcePos) {
                        ChatInfoBean nextChat = mChatListAdapter.getChatInfo(nextRecivcePos);
                        // Only an unread voice message is played next. Any other
                        // next message ends the chain.
                        if (nextChat.content_type == ChatInfoBean.CHAT_CONTENT_TYPE_VOICE_1
                                && nextChat.state_readed != ChatInfoBean.STATE_READED_1) {
                            int firstVisiblePosition = mChatListLayoutManager
                                    .findFirstVisibleItemPosition();
                            // getChildAt takes an index relative to the first visible row: with
                            // row 10 first on screen and the next voice at 13, child 3 is asked
                            // for. Null means the row is not laid out, so playback starts without
                            // a panel view.
                            View view = mChatListLayoutManager.getChildAt(nextRecivcePos -
                                    firstVisiblePosition);
                            if (null == view) {
                                mChatListAdapter.displayVoice(null, nextRecivcePos, nextChat
                                        .getContent().getRecordPath());
                            } else {
                                View itemContentPanel = null;
                                // The row is found again by adapter position and its content panel
                                // is passed on; the panel may still be null if the row has no such
                                // view.
                                View viewAt = mChatListLayoutManager.findViewByPosition
                                        (nextRecivcePos);
                                if (null != viewAt) {
                                    itemContentPanel = viewAt.findViewById(R.id
                                            .chat_item_content_panel);
                                }
                                mChatListAdapter.displayVoice(itemContentPanel, nextRecivcePos,
                                        nextChat.getContent().getRecordPath());
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * onInitListener registers its listeners only while this flag is false.
     */
    private boolean initListener    = false;

    @Override
    protected int getLayoutId() {
        // Layout inflated in onCreateView.
        return R.layout.fragment_communicatefragment2;
    }

    @Override
    public CommunicateFragment2Presenter bindPresenter() {
        return new CommunicateFragment2Presenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onCreate runs once per fragment instance, so the presenter and its chat receiver live
        // across view recreation and are only torn down in onDestroy.
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate");
        // newFile is restored only when a path was saved, meaning a camera capture was pending
        // when state was saved.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_NEW_FILE) != null) {
            newFile = new File(savedInstanceState.getString(KEY_NEW_FILE));
        }
        mPresenter = bindPresenter();
        mPresenter.registChatRecever();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (newFile != null) {
            outState.putString(KEY_NEW_FILE, newFile.getAbsolutePath());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The order matters: views are bound first, onInitWidget creates the adapters,
        // onInitListener then wires them, and only then is family info requested, since its
        // callback builds the tabs.
        mBootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mBootView);
        onInitWidget();
        onInitListener();
        mPresenter.getFamilyInfo();
        return mBootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming to the foreground clears all chat notifications, and the list is redrawn so rows
        // reflect changes made while it was hidden.
        NotificationUtil.cancelAllNoti(mContext);
        mChatListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops voice playback and the scrolling name on the selected tab.
        stopDisplayVoice();
        //取消tab滚动字幕
        TabLayout.Tab curTab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        marqueeTabText(curTab, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != unbinder) {
            // unbinder is null if onCreateView never ran, hence the check.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
        // Pairs with registChatRecever in onCreate.
        mPresenter.unregistChatRecever();
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();

        mToolbar.getTitle().setText(R.string.tab_chat);
        mToolbar.getIvLeft().setVisibility(View.GONE);
        // The toolbar's confirm slot is used as a clear button that clears the history of the
        // current tab's chat.
        mToolbar.setTextOk(getString(R.string.clear), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClearChatHistory(v);
            }
        });

        // 表情适配器
        mEmtionPackAdapter = new EmtionPackAdapter(mContext, getChildFragmentManager());
        mSubPanelEmotion.setAdapter(mEmtionPackAdapter);
        // 功能适配器
        List<FuncItemAdapter.FuncEnty> funs = new ArrayList<>();
        funs.add(new FuncItemAdapter.FuncEnty(100, R.drawable
                .selector_btn_fun_take_photo, "图片"));
        funs.add(new FuncItemAdapter.FuncEnty(101, R.drawable
                .selector_btn_fun_camera, "拍照"));
        funs.add(new FuncItemAdapter.FuncEnty(102, R.drawable
                .selector_btn_fun_call_phone, "打电话"));
        funs.add(new FuncItemAdapter.FuncEnty(103, R.drawable.btn_fun_video_call, "视频通话"));
        mFuncItemAdapter = new FuncItemAdapter(funs);
        // A grid of 4 columns fits the four function items in one row.
        mFunPanelLayoutManager = new GridLayoutManager(mContext, 4);
        mSubPanelFunc.setLayoutManager(mFunPanelLayoutManager);
        mSubPanelFunc.setAdapter(mFuncItemAdapter);

        mChatListLayoutManager = new LinearLayoutManager(mContext);
        mChatListAdapter = new ChatListAdapter2(mContext, mChatListLayoutManager);
        // The adapter is given my uid so it can tell my rows from others', and the voice chaining
        // above compares against it.
        mChatListAdapter.setMyUid(TntUtil.getMineId(mContext));
        mChatContent.setLayoutManager(mChatListLayoutManager);
        mChatContent.setAdapter(mChatListAdapter);
    }

    @Override
    protected void onInitListener() {
        if (!initListener) {
            FragmentActivity activity = getActivity();
            // 键盘弹起/隐藏监听
            KeyboardUtil.attach(activity, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener
                    () {
                @Override
                public void onKeyboardShowing(boolean isShowing) {
                    LogUtils.d(TAG, String.format("Keyboard is %s", isShowing ? "showing" :
                            "hiding"));
                    isKeyboardShow = isShowing;
                    if (isShowing) {
                        showOrHideInputEditText(true);
                        scrollChatListToBottom();
                        RxBus.getInst().post("tag_ui_activity_main_bottom_bar_hide");
                    } else {
                        RxBus.getInst().post("tag_ui_activity_main_bottom_bar_show");
                    }
                }
            });
            // Each trigger button swaps its sub-panel and the keyboard; switchToPanel is true when
            // a panel replaces the keyboard.
            KPSwitchConflictUtil.attach(mPanelRoot, mEtChat, new KPSwitchConflictUtil
                    .SwitchClickListener() {
                @Override
                public void onClickSwitch(boolean switchToPanel) {
                    LogUtils.d(TAG, "onClickSwitch: switchToPanel = " + switchToPanel);
                    isSwitchPanelShow = switchToPanel;
                    // Opening a panel forces text mode: the input is shown, the toggle icon goes
                    // back to voice and the send button follows the text content.
                    if (switchToPanel) {
                        showOrHideInputEditText(true);
                        mBtnVoiceOrText.setImageResource(R.drawable.selector_chat_btn_voice);
                        showOrHideBtnSendByTextContent();
                        scrollChatListToBottom();
                    }
                    // The record button is hidden in both directions, since both the panels and
                    // the keyboard belong to text mode.
                    showOrHideBtnVoice(false);
                    // A shown panel takes focus off the input; going back to the keyboard gives
                    // focus to the input again.
                    if (switchToPanel) {
                        mEtChat.clearFocus();
                    } else {
                        mEtChat.requestFocus();
                    }
                }
            }, new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanelEmotion, mBtnFace),
                    new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanelFunc, mBtnMultimedia));

            // Tapping the chat list collapses the keyboard or panel; see onTouch.
            mChatContent.setOnTouchListener(this);
            mChatListAdapter.setSendedStateClickListener(sendedStateClickListener);
            mChatListAdapter.setContentPanelClickListener(mContentPanelClickListener);
            mChatListAdapter.setVoicePlayListener(mVoicePlayListener);
            mChatListAdapter.setIPotraitClickListener(mIPotraitClickListener);
            mBtnSend.setOnClickListener(this);
            mBtnVoiceOrText.setOnClickListener(this);
            mBtnVoice.setRecordListener(mRecordListener);
            mEtChat.addTextChangedListener(mChatTextWatcher);
            mTabLayout.addOnTabSelectedListener(this);
            mEmtionPackAdapter.setItemClickListener(mEmoticonItemClickListener);
            mFuncItemAdapter.setItemClickLIstener(mItemClickLIstener);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two buttons registered in onInitListener; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_voice_or_text:
                onClickBtnVoiceOrText(v);
                break;
            case R.id.btn_send:
                onClickSendText(v);
                break;
        }
    }

    /**
     * 清空聊天记录
     */
    private void onClickClearChatHistory(View v) {
        clearCurChatMemberHistory();
    }

    public void clearCurChatMemberHistory() {
        // Targets the uid in the selected tab's tag, or -1 when there is none, in which case
        // clearChatHistory finds no tab and does nothing.
        clearChatHistory(getCurChatUid());
    }

    /**
     * Tab 0 clears the family group chat and any other tab that is found clears that device chat.
     * Both ask for confirmation first and pass my uid and the target uid to the presenter. Nothing
     * happens before family info is loaded or when the uid has no tab.
     */
    private void clearChatHistory(final long uid) {
        if (null != mFamilyBean) {
            int tabIndexByUid = getTabIndexByUid(uid);
            if (tabIndexByUid != INDEX_NOT_FOUND) {
                if (0 == tabIndexByUid) {
                    showDialog(getString(R.string.clear_chat_history), getString(R.string
                            .clear_data_can_not_recovery), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.clearChatHistroy(mChatListAdapter.getMyUid(), uid,
                                    ChatInfoBean.CHAT_TYPE_FAMILY_1);
                        }
                    }, null);
                } else if (tabIndexByUid != INDEX_NOT_FOUND) {
                    showDialog(getString(R.string.clear_chat_history), getString(R.string
                            .clear_data_can_not_recovery), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.clearChatHistroy(mChatListAdapter.getMyUid(), uid,
                                    ChatInfoBean.CHAT_TYPE_DEVICE_3);
                        }
                    }, null);
                }
            }
        }
    }

    /**
     * 发送文本
     */
    private void onClickSendText(View view) {
        sendText(mEtChat.getText().toString());
    }

    private void onClickBtnVoiceOrText(View v) {
        // The direction comes from the record button: when hidden, the tap goes to voice mode;
        // when visible, it goes back to text.
        boolean toVoice = mBtnVoice.getVisibility() != View.VISIBLE;
        switchToVoice(toVoice);
    }

    private void switchToVoice(boolean toVoice) {
        if (toVoice) {
            // Voice mode collapses panels and keyboard, shows the record button, hides the input
            // and send button, and turns the toggle icon into a keyboard. Text mode reverses this
            // and shows send only if text is present.
            hidePanelAndKeyboard();
            showOrHideBtnVoice(true);
            showOrHideInputEditText(false);
            showOrHideBtnSend(false);
            mBtnVoiceOrText.setImageResource(R.drawable.selector_chat_btn_keyboard);
        } else {
            showOrHideBtnVoice(false);
            showOrHideInputEditText(true);
            showOrHideBtnSendByTextContent();
            mBtnVoiceOrText.setImageResource(R.drawable.selector_chat_btn_voice);
        }
    }

    private void sendText(String sendContent) {
        // The input is cleared before the check, so even an empty send attempt leaves it empty.
        mEtChat.setText(null);
        if (TextUtils.isEmpty(sendContent)) {
            showToast(mContext.getString(R.string.content_can_not_null));
        } else {
            // The current time in milliseconds is both the message id (as a string) and its
            // timestamp: a stamp of 123456 gives id "123456".
            long stamp = System.currentTimeMillis();
            long fromUid = TntUtil.getMineId(mContext);
            long toUid = getCurChatUid();
            // Index 0 is the family group tab, so its messages are family chats and all others are
            // device chats.
            int chatType = mTabInde == 0 ? ChatInfoBean.CHAT_TYPE_FAMILY_1 : ChatInfoBean.CHAT_TYPE_DEVICE_3;
            int contentType = ChatInfoBean.CHAT_CONTENT_TYPE_TEXT_2;
            ChatInfoBean chatInfoBean = new ChatInfoBean();
            chatInfoBean.setStateSended(ChatInfoBean.STATE_SENDEING_1);
            chatInfoBean.setId(String.valueOf(stamp));
            chatInfoBean.setChatType(chatType);
            chatInfoBean.setFromUid(fromUid);
            chatInfoBean.setToUid(toUid);
            chatInfoBean.setStamp(stamp);
            chatInfoBean.setContentType(contentType);
            // The content object is taken from the bean and filled in place, not created here.
            ChatInfoBean.Content content = chatInfoBean.content;
            content.setText(sendContent);
            // The row is added in the sending state before the presenter sends, so the message
            // shows at once; its author is looked up in the family by my uid.
            mChatListAdapter.addChatEnty(new ChatListAdapter2.ChatEnty(stamp, mFamilyBean
                    .getMemberById(fromUid), chatInfoBean));
            mPresenter.sendChatPacket(chatInfoBean);
        }
    }

    /**
     * Does nothing for an empty path. The local file path is kept as the image location and the
     * emoji id comes from the file name.
     */
    private void sendEmoji(String emojiPath) {
        if (!TextUtils.isEmpty(emojiPath)) {
            long stamp = System.currentTimeMillis();
            long fromUid = TntUtil.getMineId(mContext);
            long toUid = getCurChatUid();
            int chatType = mTabInde == 0 ? ChatInfoBean.CHAT_TYPE_FAMILY_1 : ChatInfoBean.CHAT_TYPE_DEVICE_3;
            int contentType = ChatInfoBean.CHAT_CONTENT_TYPE_EMOJI_4;
            ChatInfoBean chatInfoBean = new ChatInfoBean();
            chatInfoBean.setStateSended(ChatInfoBean.STATE_SENDEING_1);
            chatInfoBean.setId(String.valueOf(stamp));
            chatInfoBean.setChatType(chatType);
            chatInfoBean.setFromUid(fromUid);
            chatInfoBean.setToUid(toUid);
            chatInfoBean.setStamp(stamp);
            chatInfoBean.setContentType(contentType);
            chatInfoBean.setImageLocUrl(emojiPath);
            ChatInfoBean.Content content = chatInfoBean.getContent();
            // For a path like "/x/emoji/smile_01.png", the id is "smile_01".
            content.setId(getEmojiId(emojiPath));
            mChatListAdapter.addChatEnty(new ChatListAdapter2.ChatEnty(stamp, mFamilyBean
                    .getMemberById(fromUid), chatInfoBean));
            mPresenter.sendChatPacket(chatInfoBean);
        }
    }

    /**
     * Called with the camera file path or the path read from the gallery. Large and small URL both
     * start as the local path, and the packet goes through sendImagePacket instead of
     * sendChatPacket.
     */
    public void sendImg(String imagePath) {
        mEtChat.setText(null);
        if (!TextUtils.isEmpty(imagePath)) {
            long stamp = System.currentTimeMillis();
            long fromUid = TntUtil.getMineId(mContext);
            long toUid = getCurChatUid();
            int chatType = mTabInde == 0 ? ChatInfoBean.CHAT_TYPE_FAMILY_1 : ChatInfoBean.CHAT_TYPE_DEVICE_3;
            int contentType = ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3;
            ChatInfoBean chatInfoBean = new ChatInfoBean();
            chatInfoBean.setStateSended(ChatInfoBean.STATE_SENDEING_1);
            chatInfoBean.setId(String.valueOf(stamp));
            chatInfoBean.setChatType(chatType);
            chatInfoBean.setFromUid(fromUid);
            chatInfoBean.setToUid(toUid);
            chatInfoBean.setStamp(stamp);
            chatInfoBean.setContentType(contentType);
            chatInfoBean.setImageLocUrl(imagePath);
            ChatInfoBean.Content content = chatInfoBean.getContent();
            content.setLargeUrl(imagePath);
            content.setSmallUrl(imagePath);
            mChatListAdapter.addChatEnty(new ChatListAdapter2.ChatEnty(stamp, mFamilyBean
                    .getMemberById(fromUid), chatInfoBean));
            mPresenter.sendImagePacket(chatInfoBean);
            Log.e(TAG, "dbg=communicate=sendImg()=imagePath=" + imagePath);
        }
    }

    /**
     * Ignores an empty path. The row is added first, but the packet is only sent if the recorded
     * file exists, and then it carries the file's bytes.
     */
    private void sendVoice(String audioPath, long intervalTime) {
        if (!TextUtils.isEmpty(audioPath)) {
            long stamp = System.currentTimeMillis();
            int chatType = mTabInde == 0 ? ChatInfoBean.CHAT_TYPE_FAMILY_1 : ChatInfoBean.CHAT_TYPE_DEVICE_3;
            long fromUid = TntUtil.getMineId(mContext);
            long toUid = getCurChatUid();
            ChatInfoBean chatInfoBean = new ChatInfoBean();
            chatInfoBean.setStateSended(ChatInfoBean.STATE_SENDEING_1);
            chatInfoBean.setId(String.valueOf(stamp));
            chatInfoBean.setChatType(chatType);
            chatInfoBean.setFromUid(fromUid);
            chatInfoBean.setToUid(toUid);
            chatInfoBean.setStamp(stamp);
            chatInfoBean.setContentType(ChatInfoBean.CHAT_CONTENT_TYPE_VOICE_1);
            ChatInfoBean.Content content = chatInfoBean.getContent();
            content.setRecordPath(audioPath);
            // The cast applies before the division, and integer division drops the rest: 2999 ms
            // gives a length of 2 seconds.
            content.setVoiceLength(((int) intervalTime / 1000));
            mChatListAdapter.addChatEnty(new ChatListAdapter2.ChatEnty(stamp, mFamilyBean
                    .getMemberById(fromUid), chatInfoBean));
            File file = new File(audioPath);
            if (file.exists()) {
                byte[] bin = TntFileUtil.file2Byte(file);
                mPresenter.sendChatPacket(chatInfoBean, bin);
            }
        }
    }

    /**
     * Asks for confirmation first; the position is checked against the list size when the user
     * confirms, so a list that shrank in the meantime is not indexed past its end.
     */
    private void onClickSendedError(final int postion) {
        showDialog(mContext.getString(R.string.resnd_msg), mContext.getString(R.string
                .comfirm_this_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChatListAdapter2.ChatEnty> chatEntyList = mChatListAdapter.getChatEntyList();
                if (null != chatEntyList) {
                    if (postion < chatEntyList.size()) {
                        ChatListAdapter2.ChatEnty chatEnty = chatEntyList.get(postion);
                        ChatInfoBean chatInfo = chatEnty.getChatInfo();
                        // The state is reset to sending and the row redrawn before the packet
                        // goes out, so the error marker disappears at once.
                        chatInfo.setStateSended(ChatInfoBean.STATE_SENDEING_1);
                        mChatListAdapter.notifyItemChanged(postion);
                        mPresenter.resendChatPacket(chatInfo);
                    }
                }
            }
        }, null);
    }

    /**
     * Reads the tag of the tab at mTabInde, which addTab sets to the family id or a baby id. It
     * returns -1 when there is no tab layout, no tab at that index, or the tag can't be cast,
     * since that exception is caught.
     */
    public long getCurChatUid() {
        long chatUid = -1;
        if (null != mTabLayout && null != mTabLayout.getTabAt(mTabInde)) {
            try {
                chatUid = (Long) mTabLayout.getTabAt(mTabInde).getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatUid;
    }

    /**
     * Acts only on errcode 0. Data with family info rebuilds the tabs, while data without it sends
     * the user to the force bind screen; any other errcode is ignored.
     */
    public void onGetFamilyInfo(ResponseFamilyInfoBean bean) {
        LogUtils.d(TAG, "onGetFamilyInfo" + bean);
        if (null != bean && bean.errcode == 0) {
            mFamilyBean = bean.data;
            if (null != mFamilyBean && null != mFamilyBean.getFamilyInfo()) {
                notifyFamliyDataChange();
            } else {
                jump2Activity(ForceBindActivity.class);
            }
        }
    }

    /**
     * Rebuild order: clear all tabs, reset the index, add the family tab first so it is always
     * index 0, then add the babies in list order, request their states and reload the chat list
     * scrolled to the end.
     */
    public void notifyFamliyDataChange() {
        if (null != mFamilyBean && null != mTabLayout) {
            removeAllTab();
            mTabInde = 0;
            //添加总群聊的tab
            addTab(mFamilyBean.familyInfo);
            List<BabyBean> bindBabies = mFamilyBean.getBindBabies();
            if (null != bindBabies && bindBabies.size() > 0) {
                for (int i = 0, length = bindBabies.size(); i < length; i++) {
                    addTab(bindBabies.get(i));
                }
            }
            //拉取设备状态
            mPresenter.getBabiesState(bindBabies);
            notifyChatListChange(true);
        }
    }

    /**
     * Acts only on errcode 0; data is cast to ArrayList and replaces the previous state list after
     * copyChangeState runs.
     */
    public void onGetBabiesState(ResponseBabyStateBean bean) {
        if (null != bean && bean.errcode == 0) {
            ArrayList<BabyStateBean> newBabyState = (ArrayList<BabyStateBean>) bean.data;

            //从前一次的状态中拷贝数据
            copyChangeState(newBabyState);

            mBabyStateBeanArrayList = newBabyState;
            if (mBabyStateBeanArrayList != null && mBabyStateBeanArrayList.size() > 0) {
                BabyStateBean babyStateBean;
                for (int i = 0; i < mBabyStateBeanArrayList.size(); i++) {
                    babyStateBean = mBabyStateBeanArrayList.get(i);
                    updateTab(babyStateBean);
                }
            }
        }
    }

    /**
     * 从前一次的状态中拷贝数据
     */
    private void copyChangeState(ArrayList<BabyStateBean> newBabyStateList) {
        if (null != newBabyStateList) {
            BabyStateBean oldBabyState;
            for (BabyStateBean newBabyState : newBabyStateList) {
                oldBabyState = TntUtil.getBabyStateById(mBabyStateBeanArrayList, newBabyState
                        .getBabyId());
                if (null != oldBabyState) {
                    newBabyState.setChargeState(oldBabyState.getChargeState());
                }
            }
        }
    }

    public void removeAllTab() {
        // Skipped when there are no tabs to remove.
        if (null != mTabLayout && mTabLayout.getTabCount() > 0) {
            mTabLayout.removeAllTabs();
        }
    }

    /**
     * Inflates the shared tab layout, shows the family name and tags the tab with the family id,
     * which getCurChatUid later reads as the group's uid.
     */
    private void addTab(FamilyInfoBean familyInfo) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout
                .view_chat_fragment_tab, null, false);
        TextView tvName = (TextView) tabView.findViewById(R.id.tv_name);
        tvName.setText(familyInfo.getName());

        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(tabView);
        addTab(tab, familyInfo.getId());
    }

    /**
     * Same as the family tab, but tagged with the baby id so device messages and state updates can
     * find this tab.
     */
    private void addTab(BabyBean babyBean) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout
                .view_chat_fragment_tab, null, false);
        TextView tvName = (TextView) tabView.findViewById(R.id.tv_name);
        tvName.setText(babyBean.getName());

        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(tabView);
        addTab(tab, babyBean.getId());
    }

    /**
     * Tags the tab with the uid and adds it. More than four tabs switches to scrollable mode: the
     * family plus 3 babies (4 tabs) stays fixed, while plus 4 babies (5 tabs) scrolls.
     */
    private void addTab(TabLayout.Tab tab, Object tag) {
        tab.setTag(tag);
        mTabLayout.addTab(tab);
        if (mTabLayout.getTabCount() > 4) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * 根据宝贝状态改变tab
     */
    private void updateTab(BabyStateBean babyStateBean) {
        if (babyStateBean != null) {
            //根据宝贝id定位tab
            int tabIndexByUid = getTabIndexByUid(babyStateBean.getBabyId());
            if (tabIndexByUid != INDEX_NOT_FOUND) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(tabIndexByUid);
                updateTab(tabAt, babyStateBean);
            }
        }
    }

    /**
     * 显示/隐藏未读消息指示
     */
    private void showTabBadge(int index, boolean show) {
        if (null != mTabLayout) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(index);
            if (null != tabAt) {
                View tabItemBadge = tabAt.getCustomView().findViewById(R.id.tab_item_badge);
                tabItemBadge.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 显示/隐藏宝贝在线, 离线状态
     */
    private void showTabState(TabLayout.Tab tab, boolean show) {
        if (null != tab) {
            View tabStateView = tab.getCustomView().findViewById(R.id.tab_item_state);
            tabStateView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Entry point for device events; finds the tab by baby id and delegates to the private
     * overload.
     */
    public void updateTab(TcpDeviceEventBean deviceEventBean) {
        if (null != mTabLayout && null != deviceEventBean) {
            int tabIndexByUid = getTabIndexByUid(deviceEventBean.getBabyId());
            if (tabIndexByUid != INDEX_NOT_FOUND) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(tabIndexByUid);
                updateTab(tabAt, deviceEventBean);
            }
        }
    }

    /**
     * Entry point for device state pushes; finds the tab by baby id and only refreshes the battery
     * number.
     */
    public void updateTab(TcpDeviceStateBen deviceStateBean) {
        if (null != mTabLayout && null != deviceStateBean) {
            int tabIndexByUid = getTabIndexByUid(deviceStateBean.getBabyId());
            if (tabIndexByUid != INDEX_NOT_FOUND) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(tabIndexByUid);
                updateTab(tabAt, deviceStateBean);
            }
        }
    }

    /**
     * 更新选中的tab
     */
    private void updateTab(TabLayout.Tab tabAt, BabyStateBean babyStateBean) {
        if (null != tabAt) {
            View customView = tabAt.getCustomView();
            if (null != customView) {
                final ImageView ivChageState = (ImageView) customView.findViewById(R.id
                        .tab_item_iv_change_state);
                final TextView tvPower;
                tvPower = (TextView) customView.findViewById(R.id.tab_item_tv_power);
                if (BabyStateBean.OFFLINE == babyStateBean.getOnline()) {
                    //不在线
                    customView.findViewById(R.id.tab_item_state_online).setVisibility(View.VISIBLE);
                    customView.findViewById(R.id.tab_item_state_power).setVisibility(View.GONE);
                } else {
                    //在线
                    customView.findViewById(R.id.tab_item_state_online).setVisibility(View.GONE);
                    customView.findViewById(R.id.tab_item_state_power).setVisibility(View.VISIBLE);
                    //判断是否在充电
                    if ("charge on".equals(babyStateBean.getChargeState())) {
                        //显示充电状态
                        ivChageState.setImageResource(R.mipmap.power_charge);
                        changeTabPowerColor(tabAt, getResources().getColor(R.color.theme_green));
                    } else {//未充电
                        if (babyStateBean.getPower() < 20) {
                            //显示低电状态
                            ivChageState.setImageResource(R.mipmap.power_low);
                            changeTabPowerColor(tabAt, getResources().getColor(R.color
                                    .theme_color));
                        } else {
                            //显示正常状态
                            ivChageState.setImageResource(R.mipmap.power_full);
                            changeTabPowerColor(tabAt, getResources().getColor(R.color
                                    .colorFF7ED321));
                        }
                    }
                    //刷新电池电量值
                    tvPower.setText(babyStateBean.getPower() + "%");
                }
            }
        }
    }

    /**
     * 根据设备事件(是否充电)改变状态
     */
    private void updateTab(TabLayout.Tab tabAt, TcpDeviceEventBean deviceEventBean) {
        if (null != tabAt) {
            View customView = tabAt.getCustomView();
            if (null != customView) {
                ImageView ivChageState = (ImageView) customView.findViewById(R.id
                        .tab_item_iv_change_state);
                LogUtils.v(TAG, "updateTab: deviceEventBean = " + deviceEventBean);
                //判断是否充电
                if ("charge".equals(deviceEventBean.getModule())) {
                    //判断模块事件
                    if (deviceEventBean.getEvent().equals("charge on")) {
                        //显示充电状态
                        ivChageState.setImageResource(R.mipmap.power_charge);
                        changeTabPowerColor(tabAt, getResources().getColor(R.color.theme_green));
                    } else {
                        //获取当前的power值
                        TextView tvPower = (TextView) tabAt.getCustomView().findViewById(R.id
                                .tab_item_tv_power);
                        try {
                            String strPower = tvPower.getText().toString();
                            // The last character, the "%", is removed before parsing: "35%" gives
                            // 35, which is full. Text that can't be parsed, such as an empty
                            // string, falls into the catch and shows the low icon.
                            Integer level = Integer.valueOf(strPower.substring(0, strPower
                                    .length() - 1));
                            if (level < 20) {
                                //显示低电状态
                                ivChageState.setImageResource(R.mipmap.power_low);
                                changeTabPowerColor(tabAt, getResources().getColor(R.color
                                        .theme_color));
                            } else {
                                //显示正常状态
                                ivChageState.setImageResource(R.mipmap.power_full);
                                changeTabPowerColor(tabAt, getResources().getColor(R.color
                                        .colorFF7ED321));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ivChageState.setImageResource(R.mipmap.power_low);
                            changeTabPowerColor(tabAt, getResources().getColor(R.color
                                    .theme_color));
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the battery number changes; the icon and color stay until the next state or event
     * update.
     */
    private void updateTab(TabLayout.Tab tabAt, TcpDeviceStateBen deviceStateBean) {
        if (null != tabAt) {
            View customView = tabAt.getCustomView();
            if (null != customView) {
                if (null != deviceStateBean) {
                    TextView tvPower = (TextView) customView.findViewById(R.id.tab_item_tv_power);
                    tvPower.setText(deviceStateBean.getPower() + "%");
                }
            }
        }
    }

    /**
     * Turns the tab name's scrolling on or off; used for selection changes and in onStop.
     */
    private void marqueeTabText(TabLayout.Tab tab, boolean marquee) {
        if (null != tab && null != tab.getCustomView()) {
            MarqueeTextView marqueeTextView = (MarqueeTextView) tab.getCustomView().findViewById(R
                    .id.tv_name);
            marqueeTextView.startMaquee(marquee);
        }
    }

    private void changeTabTextColor(TabLayout.Tab tab, int color) {
        if (null != tab && null != tab.getCustomView()) {
            TextView tvName = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            tvName.setTextColor(color);
        }
    }

    private void changeTabPowerColor(TabLayout.Tab tab, int color) {
        if (null != tab && null != tab.getCustomView()) {
            TextView tvPower = (TextView) tab.getCustomView().findViewById(R.id.tab_item_tv_power);
            tvPower.setTextColor(color);
        }
    }

    /**
     * The index is updated before anything reads it. Then voice stops, the badge clears, the state
     * area shows only on baby tabs, the list reloads for the new peer, and phone and video items
     * are toggled for baby tabs.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        changeTabTextColor(tab, getResources().getColor(R.color.theme_color));
        mTabInde = tab.getPosition();
        LogUtils.i(TAG, "onTabSelected: index = " + mTabInde);
        stopDisplayVoice();
        showTabBadge(mTabInde, false);
        showTabState(tab, mTabInde > 0);
        marqueeTabText(tab, true);
        notifyChatListChange(true);
        // 打电话按钮只在切换为baby页时才显示
        mFuncItemAdapter.toggleFunc(102, mTabInde > 0);
        mFuncItemAdapter.toggleFunc(103, mTabInde > 0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Reverses what selection did: the scrolling stops, the name goes back to green and the
        // state area is hidden.
        marqueeTabText(tab, false);
        changeTabTextColor(tab, getResources().getColor(R.color.theme_green));
        showTabState(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Takes the text between the last '/' and the last '.'. A path with no dot gives an end index
     * of -1, so substring throws, the exception is caught and null is returned.
     */
    private String getEmojiId(String emojiPath) {
        String emojiId = null;
        try {
            emojiId = emojiPath.substring(emojiPath.lastIndexOf('/') + 1, emojiPath.lastIndexOf
                    ('.'));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emojiId;
    }

    /**
     * 从相机获取图片
     */
    private void onClickGetImgByCamera() {
        // A result of 0 is PERMISSION_GRANTED. Without the permission, a dialog offers to open
        // this app's settings page, using the details action with a package URI on API 9 and up
        // and the older settings component below that.
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.CAMERA") != 0) {
            showDialog(getString(R.string.no_camera_permission), getString(R.string
                    .go_to_settting) + "?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent settingsIntent = new Intent();
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        settingsIntent.setData(Uri.fromParts("package", mContext.getPackageName(),
                                null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        settingsIntent.setAction(Intent.ACTION_VIEW);
                        settingsIntent.setClassName("com.android.settings", "com.android.setting" +
                                ".InstalledAppDetails");
                        settingsIntent.putExtra("com.android.settings.ApplicationPkgName",
                                mContext.getPackageName());
                    }
                    startActivity(settingsIntent);
                }
            }, null);
        } else {
            // The photo goes to an "images" folder on external storage, created if missing and
            // named by the current milliseconds, for example "123456.jpg"; newFile keeps the path
            // until the result comes back.
            File imageDir = new File(Environment.getExternalStorageDirectory(), "images");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            newFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
            CameraUtil.openCamera(this, newFile.getAbsolutePath(),
                    REQ_CODE_GET_IMG_BY_CAMERA_6001);
        }
    }

    /**
     * 从图库获取图片
     */
    private void onClickGetImgByGallry() {
        // Opens the system picker for images; the result comes back through onActivityResult with
        // REQ_CODE_GET_IMG_BY_GALLRY_6002.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_CODE_GET_IMG_BY_GALLRY_6002);
    }

    /**
     * 电话
     */
    private void onClickCallPhone() {
        if (null != mFamilyBean) {
            if (mTabInde == 0) {
                showToast(mFamilyBean.getFamilyInfo().getName() + mContext.getString(R.string
                        .can_not_call_phone));
            } else {
                final long chatMemberUid = getCurChatUid();
                final BabyBean babyBean = mFamilyBean.getBabyById(chatMemberUid);
                if (null != babyBean) {
                    final String phone = babyBean.getPhone();
                    showDialog(getString(R.string.notify), "确定拨打电话: " + phone, new
                            View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.callPhone(phone);
                        }
                    }, null);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unknown request codes are ignored.
        if (Activity.RESULT_OK == resultCode &&
                REQ_CODE_GET_IMG_BY_CAMERA_6001 == requestCode) {
            handlerGetImgByCamera(data);
        } else if (Activity.RESULT_OK == resultCode && REQ_CODE_GET_IMG_BY_GALLRY_6002 ==
                requestCode) {
            handlerGetImgByGallry(data);
        }
    }

    /**
     * The returned intent is not used, because the camera wrote to newFile. Clearing it afterwards
     * keeps a later result from sending the same photo again.
     */
    private void handlerGetImgByCamera(Intent data) {
        if (null != newFile) {
            sendImg(newFile.toString());
            newFile = null;
        }
    }

    /**
     * Reads the file path of the picked image from the DATA column of the returned content URI,
     * and closes the cursor on both branches.
     */
    private void handlerGetImgByGallry(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null,
                null, null);
        if (null != cursor) {
            // Only the first row is read. If the query returns no rows, nothing is sent.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.getString(columnIndex);
                cursor.close();
                sendImg(imagePath);
            } else {
                cursor.close();
            }
        }
    }

    /**
     * The incoming stamp is replaced by the current time. Device messages (CHAT_TYPE_APP_4) are
     * shown when their sender is the current tab, otherwise they badge the sender's tab if one
     * exists. Family messages addressed to this family's group are shown on the group tab,
     * otherwise tab 0 gets a badge; all other messages are dropped.
     */
    public void onRecviceChatInfo(long stamp, IMember member, ChatInfoBean chatInfoBean) {
        if (null != mFamilyBean && null != chatInfoBean && null != member && null !=
                mChatListAdapter) {
            stamp = System.currentTimeMillis();
            if (ChatInfoBean.CHAT_TYPE_APP_4 == chatInfoBean.getChatType()) {
                if (getCurChatUid() == chatInfoBean.getFromUid()) {
                    mChatListAdapter.addChatEnty(new ChatListAdapter2.ChatEnty(stamp,
                            member, chatInfoBean));
                } else {
                    int tabIndexByUid = getTabIndexByUid(chatInfoBean.getFromUid());
                    if (INDEX_NOT_FOUND != tabIndexByUid) {
                        showTabBadge(tabIndexByUid, true);
                    }
                }
            } else if (ChatInfoBean.CHAT_TYPE_FAMILY_1 == chatInfoBean.getChatType() && chatInfoBean
                    .getToUid() == mFamilyBean.getFamilyInfo().getId()) {
                if (getCurChatUid() == chatInfoBean.getToUid()) {
                    mChatListAdapter.addChatEnty(new ChatListAdapter2.ChatEnty(stamp,
                            member, chatInfoBean));
                } else {
                    showTabBadge(0, true);
                }
            }
        }
    }

    /**
     * Updates the online flag in the stored state list and redraws that baby's tab; nothing
     * happens before states are loaded or for a baby not in the list.
     */
    public void updateBabyOnOffLine(BabyOnOffLineBean offLineBean) {
        if (null != offLineBean) {
            BabyStateBean babyState = TntUtil.getBabyStateById(mBabyStateBeanArrayList, offLineBean
                    .getBabyId());
            if (null != babyState) {
                babyState.setOnline(offLineBean.getStatus() == BabyOnOffLineBean.STATUS_ON_LINE ? BabyStateBean.ONLINE
                        : BabyStateBean.OFFLINE);
                //根据宝贝状态改变tab
                updateTab(babyState);
            }
        }
    }

    /**
     * Linear search over the tab tags that returns the first tab whose uid matches; every tab is
     * expected to carry a Long tag from addTab.
     */
    private int getTabIndexByUid(long uid) {
        int targetTabIndex = INDEX_NOT_FOUND;
        if (null != mTabLayout) {
            for (int i = 0, count = mTabLayout.getTabCount(); i < count; i++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                long tabUid = (Long) tabAt.getTag();
                if (tabUid == uid) {
                    targetTabIndex = i;
                    break;
                }
            }
        }
        return targetTabIndex;
    }

    public void notifyChatListChange() {
        // Reloads without moving the scroll position.
        notifyChatListChange(false);
    }

    /**
     * The presenter loads the chat for the selected tab's chat type between my uid and the tab's
     * uid, and the result replaces the adapter's list.
     */
    public void notifyChatListChange(boolean scrollToBottom) {
        if (null != mChatListAdapter) {
            List<ChatListAdapter2.ChatEnty> chatList = mPresenter.getChatList(mTabInde == 0 ?
                    ChatInfoBean.CHAT_TYPE_FAMILY_1 : ChatInfoBean.CHAT_TYPE_DEVICE_3, mChatListAdapter.getMyUid(),
                    getCurChatUid());
            refreshChatList(chatList);
            if (scrollToBottom) {
                scrollChatListToBottom();
            }
        }
    }

    private void scrollChatListToBottom() {
        // Puts the last row at the top edge of the list with offset 0.
        mChatListLayoutManager.scrollToPositionWithOffset(mChatListLayoutManager.getItemCount() -
                1, 0);
    }

    public void refreshChatList(List<ChatListAdapter2.ChatEnty> chatEntyList) {
        mChatListAdapter.setChatEntyList(chatEntyList);
    }

    public void setFamilyBean(FamilyBean familyBean) {
        mFamilyBean = familyBean;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the chat list acts, collapsing panel or keyboard if either is open.
        // Returning false leaves the event to the list, so it still scrolls.
        switch (v.getId()) {
            case R.id.chat_content:
                //触摸聊天主界面
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isSwitchPanelShow || isKeyboardShow) {
                            //隐藏面板和键盘
                            hidePanelAndKeyboard();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Updates the uid the adapter uses to tell own rows from others; nothing happens before the
     * adapter exists.
     */
    public void changeMineId(long mineId) {
        if (null != mChatListAdapter) {
            mChatListAdapter.setMyUid(mineId);
        }
    }

    /**
     * 停止语音播放
     */
    public void stopDisplayVoice() {
        // Null-safe so onStop, tab changes and the record listener can call it at any time.
        if (null != mChatListAdapter) {
            mChatListAdapter.stopDisplayVoice();
        }
    }

    private void showOrHideInputEditText(boolean show) {
        if (null != mEtChat) {
            mEtChat.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showOrHideBtnVoice(boolean show) {
        if (null != mBtnVoice) {
            mBtnVoice.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The send button is shown exactly when the input holds text; checking the view for null keeps
     * this harmless once the views are unbound.
     */
    private void showOrHideBtnSendByTextContent() {
        if (null != mEtChat) {
            boolean btnSendShow = !TextUtils.isEmpty(mEtChat.getText());
            showOrHideBtnSend(btnSendShow);
        }
    }

    private void showOrHideBtnSend(boolean show) {
        if (null != mBtnSend) {
            mBtnSend.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void hidePanelAndKeyboard() {
        // The panel flag is cleared here, while isKeyboardShow is left to the keyboard callback.
        isSwitchPanelShow = false;
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        // The scroll is posted 100 ms later so it runs once the hide has had time to change the
        // layout.
        mPanelRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollChatListToBottom();
            }
        }, 100);
    }
}
