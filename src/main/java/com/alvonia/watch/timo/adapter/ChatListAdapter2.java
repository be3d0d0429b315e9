/*
 * Shows a chat conversation in a RecyclerView and plays voice messages from it. Each ChatEnty
 * holds a timestamp, the resolved sender and the raw ChatInfoBean. getItemViewType sorts each
 * entry into a system row, a row sent by the current user (member id equal to mMyUid) or a row
 * from someone else, then by content type, and onCreateViewHolder inflates the matching layout and
 * holder. Every holder binds through the same fixed sequence (stamp, name, portrait, content, send
 * state), and subclasses override only the steps they need. Voice playback goes through one shared
 * MediaPlayer plus a pulsing alpha animator, and its completion is reported through
 * IVoicePlayListener.
 */
package com.alvonia.watch.timo.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.MemberInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntTimeUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Besides adapting the list, the adapter is itself the prepared, error and completion listener of
 * the MediaPlayer it creates, so player callbacks update the adapter's playback state directly.
 */
public class ChatListAdapter2 extends RecyclerView.Adapter<ChatListAdapter2.BaseHolder> implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private static final String TAG = ChatListAdapter2.class.getSimpleName();
    /**
     * Sentinel for mVoicePlayPosition. isPlayingVoice treats any value of zero or more as a
     * playing row, so this negative value means nothing is playing.
     */
    public static final int VOICE_PLAY_POS_NULL = -1;
    /**
     * Returned by getItemViewType for content types it does not map. onCreateViewHolder has no
     * case for it and falls into its default branch.
     */
    private static final int ITEM_TYPE_UNKNOW = 0x00;
    public static final int ITEM_TYPE_ME_TEXT = 0x01;
    public static final int ITEM_TYPE_ME_IMG = 0x02;
    public static final int ITEM_TYPE_ME_VOICE = 0x03;
    public static final int ITEM_TYPE_ME_FILE = 0x04;
    public static final int ITEM_TYPE_OTHER_TEXT = 0x05;
    public static final int ITEM_TYPE_OTHER_IMG = 0x06;
    public static final int ITEM_TYPE_OTHER_VOICE = 0x07;
    public static final int ITEM_TYPE_OTHER_FILE = 0x08;
    /**
     * System rows are family chats whose sender id is ChatInfoBean.SYS_ID_0. This check runs
     * before the sender and content checks.
     */
    private static final int ITEM_TYPE_SYS_INFO = 0x09;
    private final Context mContext;
    private final LinearLayoutManager mLayoutManager;
    /**
     * Created lazily on the first playMedia call and then reused for every later clip. stopMedia
     * resets it but keeps the instance.
     */
    private MediaPlayer mMediaPalyer;
    /**
     * Adapter position of the voice row being played. displayVoice sets it, and stopDisplayVoice,
     * onCompletion and onError set it back to VOICE_PLAY_POS_NULL.
     */
    private int mVoicePlayPosition;
    /**
     * The three formats are shared by all holders through getTimeStr. Each uses the default locale
     * and time zone because only a pattern is passed.
     */
    private SimpleDateFormat myyyyMMddHHmmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat mMMddHHmmFormat = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat mHHmmFormat = new SimpleDateFormat("HH:mm");
    /**
     * Only one animator exists at a time, bound to the view given to startAnimator. stopAnimator
     * sets it back to null so that the next start targets the new view.
     */
    private ObjectAnimator mAnimator;
    /**
     * Stays -1 until setMyUid is called. Until then isMyMsg matches only a member whose id is -1,
     * so messages are laid out as other people's.
     */
    private long mMyUid = -1;
    /**
     * Backs every position-based call in the adapter and its holders. setChatEntyList stores the
     * caller's list itself rather than a copy, so later outside changes show only after a notify
     * call.
     */
    private List<ChatEnty> mChatEntyList = new ArrayList<>();
    private ISendedStateClickListener mSendedStateClickListener;
    private IContentPanelClickListener mContentPanelClickListener;
    private IVoicePlayListener mVoicePlayListener;
    private IPotraitClickListener mIPotraitClickListener;

    public ChatListAdapter2(Context context, LinearLayoutManager layoutManager) {
        mContext = context;
        mLayoutManager = layoutManager;
    }

    /**
     * A null argument becomes an empty list, so getItemCount and the position lookups never meet a
     * null list. Every row is then rebound.
     */
    public void setChatEntyList(List<ChatEnty> chatEntyList) {
        if (chatEntyList == null) {
            mChatEntyList = new ArrayList<>(0);
        } else {
            mChatEntyList = chatEntyList;
        }
        notifyDataSetChanged();
    }

    public List<ChatEnty> getChatEntyList() {
        return mChatEntyList;
    }

    /**
     * Appends at the end, announces the insertion at the new last index and scrolls there.
     * Example: with 4 entries, the new one lands at index 4, and both notifyItemInserted and
     * scrollToPosition receive 4. A null entry is ignored.
     */
    public void addChatEnty(ChatEnty chatEnty) {
        if (chatEnty != null) {
            mChatEntyList.add(chatEnty);
            notifyItemInserted(getItemCount() - 1);
            mLayoutManager.scrollToPosition(getItemCount() - 1);
        }
    }

    public long getMyUid() {
        return mMyUid;
    }

    public void setMyUid(long myUid) {
        mMyUid = myUid;
    }

    public void setSendedStateClickListener(ISendedStateClickListener sendedStateClickListener) {
        mSendedStateClickListener = sendedStateClickListener;
    }

    public void setContentPanelClickListener(IContentPanelClickListener contentPanelClickListener) {
        mContentPanelClickListener = contentPanelClickListener;
    }

    /**
     * Returns null instead of throwing for any position outside 0 to size-1. For example, -1 or
     * size both give null.
     */
    public IMember getMemberIfo(int position) {
        return mChatEntyList != null ? (position < mChatEntyList.size() && position >= 0 ? mChatEntyList.get
                (position).getMember() : null) : null;
    }

    /**
     * Same bounds rule as getMemberIfo, but it returns the raw bean.
     */
    public ChatInfoBean getChatInfo(int position) {
        return mChatEntyList != null ? (position < mChatEntyList.size() && position >= 0 ? mChatEntyList.get
                (position).getChatInfo() : null) : null;
    }

    /**
     * Only the image and voice holders receive the content-panel listener, and they get it here
     * when they are created. A listener set later does not reach holders that already exist, and
     * the text, file and system holders call no content-panel listener.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_ME_TEXT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_me_text, parent,
                        false);
                holder = new MeTextHolder(view);
                break;
            case ITEM_TYPE_ME_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_me_img, parent, false);
                MeImgHolder meImgHolder = new MeImgHolder(view);
                meImgHolder.setContentPanelClickListener(mContentPanelClickListener);
                holder = meImgHolder;
                break;
            case ITEM_TYPE_ME_VOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_me_voice, parent,
                        false);
                MeVoiceHolder meVoiceHolder = new MeVoiceHolder(view);
                meVoiceHolder.setContentPanelClickListener(mContentPanelClickListener);
                holder = meVoiceHolder;
                break;
            case ITEM_TYPE_ME_FILE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_me_file, parent,
                        false);
                holder = new MeFileHolder(view);
                break;
            case ITEM_TYPE_OTHER_TEXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other_text, parent,
                        false);
                holder = new OtherTextHolder(view);
                break;
            case ITEM_TYPE_OTHER_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other_img, parent,
                        false);
                OtherImgHolder otherImgHolder = new OtherImgHolder(view);
                otherImgHolder.setContentPanelClickListener(mContentPanelClickListener);
                holder = otherImgHolder;
                break;
            case ITEM_TYPE_OTHER_VOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other_voice, parent,
                        false);
                OtherVoiceHolder otherVoiceHolder = new OtherVoiceHolder(view);
                otherVoiceHolder.setContentPanelClickListener(mContentPanelClickListener);
                holder = otherVoiceHolder;
                break;
            case ITEM_TYPE_OTHER_FILE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other_file, parent,
                        false);
                holder = new OtherFileHolder(view);
                break;
            case ITEM_TYPE_SYS_INFO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_sys_info, parent, false);
                holder = new SysInfoHolder(view);
                break;
            // Covers ITEM_TYPE_UNKNOW and any other unmapped type by reusing the other-file
            // layout, which shows no content.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other_file, parent,
                        false);
                holder = new OtherFileHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The holder reads everything it needs from the entry and from the adapter's shared state.
        holder.onBindViewHolder(mChatEntyList.get(position));
    }

    @Override
    public int getItemCount() {
        return mChatEntyList.size();
    }

    /**
     * The checks run in a fixed order: system message first, then sender, then content type.
     * Example: a text from a member whose id equals mMyUid gives ITEM_TYPE_ME_TEXT, and the same
     * text from anyone else gives ITEM_TYPE_OTHER_TEXT. Content types other than voice, text,
     * remote picture and 4 give ITEM_TYPE_UNKNOW.
     */
    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_UNKNOW;
        ChatEnty chatEnty = mChatEntyList.get(position);
        // a family chat sent from the system id is a system message
        if (ChatInfoBean.CHAT_TYPE_FAMILY_1 == chatEnty.getChatInfo().getChatType() &&
                ChatInfoBean.SYS_ID_0 == chatEnty.getChatInfo().getFromUid()) {
            type = ITEM_TYPE_SYS_INFO;
        } else {
            if (isMyMsg(chatEnty)) {
                // next ,is my message
                switch (chatEnty.getChatInfo().getContentType()) {
                    case ChatInfoBean.CHAT_CONTENT_TYPE_VOICE_1:
                        type = ITEM_TYPE_ME_VOICE;
                        break;
                    case ChatInfoBean.CHAT_CONTENT_TYPE_TEXT_2:
                        type = ITEM_TYPE_ME_TEXT;
                        break;
                    case ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3: // remote image
                    case 4: // local image
                        type = ITEM_TYPE_ME_IMG;
                        break;
                    default:

                        break;
                }
            } else {
                // next ,not is my message
                switch (chatEnty.getChatInfo().getContentType()) {
                    case ChatInfoBean.CHAT_CONTENT_TYPE_VOICE_1:
                        type = ITEM_TYPE_OTHER_VOICE;
                        break;
                    case ChatInfoBean.CHAT_CONTENT_TYPE_TEXT_2:
                        type = ITEM_TYPE_OTHER_TEXT;
                        break;
                    case ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3: // remote image
                    case 4: // local image
                        type = ITEM_TYPE_OTHER_IMG;
                        break;
                    default:

                        break;
                }
            }
        }

        return type;
    }

    /**
     * An entry whose sender could not be resolved (member null) always counts as someone else's
     * message.
     */
    private boolean isMyMsg(ChatEnty chatEnty) {
        return chatEnty != null && (chatEnty.getMember() != null && chatEnty.getMember().getId() == mMyUid);
    }

    /**
     * Returns null rather than an empty list when the input is null or empty; setChatEntyList
     * turns that null into an empty list. Each sender is looked up first among cached members and
     * then among cached babies, so it may stay null. The bean's stamp becomes the entry stamp, and
     * the input order is kept.
     */
    public static List<ChatEnty> cover2ChatEntyList(Context context, List<ChatInfoBean> chatInfoBeanList) {
        List<ChatEnty> result = null;
        if (chatInfoBeanList != null && chatInfoBeanList.size() > 0) {
            result = new ArrayList<>();
            ChatInfoBean chatInfoBean;
            IMember member;
            for (int i = 0; i < chatInfoBeanList.size(); i++) {
                chatInfoBean = chatInfoBeanList.get(i);
                member = TntCacheUtil.get(context).getMemberInfo(chatInfoBean.getFromUid());
                if (member == null) {
                    member = TntCacheUtil.get(context).getBabyInfo(chatInfoBean.getFromUid());
                }
                result.add(new ChatEnty(chatInfoBean.getStamp(), member, chatInfoBean));
            }
        }
        return result;
    }

    /**
     * The player is stopped and reset first so that a new data source can be set on it. Prepare
     * runs synchronously, and playback starts only in onPrepared. When the path is null or the
     * file is missing, only the animator is stopped and a toast is shown. When preparing throws
     * IOException, the whole playback state is cleared through stopDisplayVoice.
     */
    private void playMedia(String filePath) {
        stopMedia();
        if (filePath == null) {
            LogUtils.e(TAG, "播放路径为null", null);
            Toast.makeText(mContext, mContext.getString(R.string.voice_file_can_not_found), Toast.LENGTH_SHORT)
                    .show();
            stopAnimator();
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                Toast.makeText(mContext, mContext.getString(R.string.voice_file_can_not_found), Toast
                        .LENGTH_SHORT).show();
                stopAnimator();
            } else {
                try {
                    // The adapter registers itself as listener once, when the player is created,
                    // and the reused player keeps these registrations.
                    if (mMediaPalyer == null) {
                        mMediaPalyer = new MediaPlayer();
                        mMediaPalyer.setOnPreparedListener(this);
                        mMediaPalyer.setOnErrorListener(this);
                        mMediaPalyer.setOnCompletionListener(this);
                    }
                    mMediaPalyer.setDataSource(filePath);
                    mMediaPalyer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getString(R.string.voice_can_not_play), Toast.LENGTH_SHORT)
                            .show();
                    stopDisplayVoice();
                }
            }
        }

    }

    /**
     * Calling stop on a player that has not started throws IllegalStateException, so the exception
     * is caught and reset still runs. Reset returns the player to its idle state, which
     * setDataSource needs on the next playMedia call.
     */
    private void stopMedia() {
        if (mMediaPalyer != null) {
            try {
                mMediaPalyer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPalyer.reset();
        }
    }

    /**
     * stopAnimator sets mAnimator back to null, so the null check below always passes and a fresh
     * animator is built for v. The alpha runs from 0.3 to 1 in 800 ms and then reverses without
     * end, so one full fade out and back takes 1600 ms.
     */
    private void startAnimator(View v) {
        stopAnimator();
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(v, "Alpha", 0.3f, 1f);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mAnimator.setDuration(800);
        }
        mAnimator.start();
    }

    /**
     * The target's alpha is put back to 1 after cancelling, so that a view reused for another row
     * is not left half-faded.
     */
    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            View view = (View) mAnimator.getTarget();
            if (view != null) {
                view.setAlpha(1);
            }
            mAnimator = null;
        }
    }

    /**
     * The steps run in order: record the position, start the animation, then play. With a null
     * view the clip still plays, just without the pulsing effect.
     */
    public void displayVoice(View view, int position, String filePath) {
        mVoicePlayPosition = position;
        if (view != null) {
            startAnimator(view);
        }
        playMedia(filePath);
    }

    /**
     * Clears all three parts of playback (position, animation and player), for example when the
     * user stops playback or when preparing fails.
     */
    public void stopDisplayVoice() {
        mVoicePlayPosition = VOICE_PLAY_POS_NULL;
        stopAnimator();
        stopMedia();
    }

    /**
     * The position is captured before it is cleared, so the listener learns which row finished
     * while isPlayingVoice already returns false. Example: row 7 finishes, the listener receives
     * 7, and mVoicePlayPosition is now -1.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.d(TAG, "onCompletion: ", null);
        int finishedPosition = mVoicePlayPosition;
        mVoicePlayPosition = VOICE_PLAY_POS_NULL;
        stopAnimator();
        if (mVoicePlayListener != null) {
            mVoicePlayListener.onVoicePlayCompelet(finishedPosition);
        }
    }

    /**
     * Starting here rather than in playMedia means playback begins only once the player reports it
     * is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.d(TAG, "onPrepared: " + mp);
        mp.start();
    }

    /**
     * Returning false leaves the error unhandled, and the MediaPlayer then also calls
     * onCompletion, which by that time sees VOICE_PLAY_POS_NULL as the position.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e(TAG, "onError: what " + what + " extra =" + extra, null);
        stopAnimator();
        mVoicePlayPosition = VOICE_PLAY_POS_NULL;
        return false;
    }

    /**
     * Scans forward from position+1 and returns the index of the first entry whose sender id
     * differs from the logged-in member's id in the cache. It returns -1 when there is no cached
     * member, when position is the last row, or when every later row comes from that member.
     * Example: with 5 rows and position 1, if row 2 is the member's own and row 3 is not, the
     * result is 3.
     */
    public int getNextRecivceChatInfo(int position) {
        int result = -1;
        MemberInfoBean memberInfoBean = TntCacheUtil.get(mContext).getMemberInfo();
        if (memberInfoBean != null) {
            if (position + 1 < mChatEntyList.size()) {
                ChatInfoBean chatInfo;
                for (int i = position + 1; i < mChatEntyList.size(); i++) {
                    chatInfo = mChatEntyList.get(i).getChatInfo();
                    if (memberInfoBean.id != chatInfo.from_uid) {
                        result = i;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True only for a real adapter position, meaning zero or more.
     */
    public boolean isPlayingVoice() {
        return mVoicePlayPosition >= 0;
    }

    public void setVoicePlayListener(IVoicePlayListener listener) {
        mVoicePlayListener = listener;
    }

    public void setIPotraitClickListener(IPotraitClickListener potraitClickListener) {
        mIPotraitClickListener = potraitClickListener;
    }

    /**
     * a listsener about all item view that panel display text or which display the content that is clickable;
     */
    public interface IContentPanelClickListener {
        /**
         * The type argument is the holder's view type, such as ITEM_TYPE_OTHER_VOICE, so one
         * listener can handle every content kind.
         */
        void onContentPanelClick(int type, BaseHolder holder, int adapterPosition);
    }

    /**
     * These codes describe which send-state view was clicked. They are separate from the
     * ISendedState codes that drive visibility.
     */
    public interface ISendedStateClickListener {
        int SENDED_STATE_SENDING = 0x00;
        int SENDED_STATE_ERROR = 0x01;

        /**
         * @param type represent the type of clicked,there has two type, one is clickable progressbar that  show that
         *             message is sending, the other is clickable error icon
         * @see #SENDED_STATE_ERROR
         * @see #SENDED_STATE_SENDING
         */
        void onSendedStateClick(int type, View v, int position);
    }

    public interface IVoicePlayListener {
        /**
         * call back that voice play completed
         *
         * @param voicePlayAdapterPosition that item view adapter position need update
         */
        void onVoicePlayCompelet(int voicePlayAdapterPosition);
    }

    /**
     * Fired by BaseHolder when the iv_potrait view of a row is clicked.
     */
    public interface IPotraitClickListener {
        void onPotraitClick(BaseHolder holder, View potrait, int adapterPosition);
    }

    /**
     * Pairs the sender resolved for display with the raw bean it came from. The stamp is compared
     * between neighbouring rows to decide whether a time header is shown. All fields can be
     * changed after construction.
     */
    public static class ChatEnty {
        private long stamp;
        private IMember member;
        private ChatInfoBean chatInfo;


        public ChatEnty(long stamp, IMember member, ChatInfoBean chatInfo) {
            this.stamp = stamp;
            this.member = member;
            this.chatInfo = chatInfo;
        }

        public long getStamp() {
            return stamp;
        }

        public void setStamp(long stamp) {
            this.stamp = stamp;
        }

        public IMember getMember() {
            return member;
        }

        public void setMember(IMember member) {
            this.member = member;
        }

        public ChatInfoBean getChatInfo() {
            return chatInfo;
        }

        public void setChatInfo(ChatInfoBean chatInfo) {
            this.chatInfo = chatInfo;
        }

        @Override
        public String toString() {
            return "ChatEnty{" +
                    "stamp=" + stamp +
                    ", member=" + member +
                    ", chatInfo=" + chatInfo +
                    '}';
        }
    }

    /**
     * Declared as an inner class so that every holder can read the adapter's list, listeners and
     * date formats. Each optional view is looked up by id and may be absent from a given layout;
     * only the views that were found get this holder as their click handler.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvStamp, tvName;
        ImageView ivPotrait;
        View vContentPanel;
        View stateError;
        View stateSending;
        IContentPanelClickListener mContentPanelClickListener;

        BaseHolder(View itemView) {
            super(itemView);
            tvStamp = (TextView) itemView.findViewById(R.id.tv_stamp);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivPotrait = (ImageView) itemView.findViewById(R.id.iv_potrait);
            vContentPanel = itemView.findViewById(R.id.chat_item_content_panel);
            stateError = itemView.findViewById(R.id.iv_sendresult);
            stateSending = itemView.findViewById(R.id.pb_sending);

            if (ivPotrait != null) {
                ivPotrait.setOnClickListener(this);
            }
            if (vContentPanel != null) {
                vContentPanel.setOnClickListener(this);
            }
            if (stateError != null) {
                stateError.setOnClickListener(this);
            }
            if (stateSending != null) {
                stateSending.setOnClickListener(this);
            }

        }

        /**
         * @return view for show the content,is clikable ,clied -- onClickItemContenPanel(View)
         * @see #onClickItemContenPanel(View)
         */
        public View getvContentPanel() {
            return vContentPanel;
        }

        void setContentPanelClickListener(IContentPanelClickListener contentPanelClickListener) {
            mContentPanelClickListener = contentPanelClickListener;
        }

        /**
         * Template for binding: the order is fixed, and subclasses change behaviour by overriding
         * the individual steps. The base displayName and displaySendedState do nothing.
         */
        public void onBindViewHolder(ChatEnty chatEnty) {
            displayStamp(chatEnty);
            displayName(chatEnty);
            displayPotrait(chatEnty);
            displayContent(chatEnty);
            displaySendedState(chatEnty);
        }

        protected abstract void displayContent(ChatEnty chatEnty);

        protected void displaySendedState(ChatEnty chatEnty) {

        }

        /**
         * A header shows on the first row, and on any row whose stamp falls in a different minute
         * from the row above. Example: stamps at 10:00:05 and 10:00:50 share a minute, so the
         * second header is hidden. The text is set even when hidden, and a tv_stamp view is
         * required in every layout bound here.
         */
        void displayStamp(ChatEnty chatEnty) {
            if (chatEnty != null) {
                int position = getAdapterPosition();
                if (position == 0) {
                    tvStamp.setVisibility(View.VISIBLE);
                } else {
                    if (TntTimeUtils.isSameMin(chatEnty.getStamp(), mChatEntyList.get(position - 1).getStamp())) {
                        tvStamp.setVisibility(View.GONE);
                    } else {
                        tvStamp.setVisibility(View.VISIBLE);
                    }
                }
                tvStamp.setText(getTimeStr(chatEnty));
            }
        }

        /**
         * Picks a shorter form the closer the stamp is to now. The same day gives HH:mm, yesterday
         * gives the yester_day string followed by HH:mm, another day this year gives MM-dd HH:mm,
         * and an earlier year gives yyyy-MM-dd HH:mm. The day checks come before the month-day
         * form.
         */
        private String getTimeStr(ChatEnty chatEnty) {
            return chatEnty == null ? null : (TntTimeUtils.isSameYear(System.currentTimeMillis(), chatEnty
                    .getStamp()) ? (TntTimeUtils.isSameDay(System.currentTimeMillis(), chatEnty.getStamp()) ?
                    mHHmmFormat.format(chatEnty.getStamp()) : (TntTimeUtils.isYesterDay(System.currentTimeMillis(),
                    chatEnty.getStamp()) ? String.format("%s %s", mContext.getString(R.string.yester_day),
                    mHHmmFormat.format(chatEnty.getStamp())) : mMMddHHmmFormat.format(chatEnty.getStamp()))) :
                    myyyyMMddHHmmFormat.format(chatEnty.getStamp()));
        }

        /**
         * Only holders for other people's messages fill tvName.
         */
        protected void displayName(ChatEnty chatEnty) {

        }

        /**
         * A null member makes Glide load a null model, which shows the fallback image. The same
         * default image covers placeholder, error and fallback.
         */
        protected void displayPotrait(ChatEnty chatEnty) {
            if (chatEnty != null) {
                IMember iMember = chatEnty.getMember();
                Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                        .dontAnimate()
                        .error(R.mipmap.portrai_default)
                        .placeholder(R.mipmap.portrai_default)
                        .fallback(R.mipmap.portrai_default)
                        .centerCrop().into(ivPotrait);
            }
        }

        /**
         * Routing depends only on the id of the clicked view, so every layout must reuse these ids
         * for the matching behaviour.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_potrait:
                    onPotraitClick(v);
                    break;
                case R.id.chat_item_content_panel:
                    onClickItemContenPanel(v);
                    break;
                case R.id.iv_sendresult:
                    onClickSendedStateError(v);
                    break;
                default:

                    break;
            }
        }

        private void onPotraitClick(View v) {
            if (mIPotraitClickListener != null) {
                mIPotraitClickListener.onPotraitClick(this, v, getAdapterPosition());
            }
        }

        private void onClickSendedStateError(View v) {
            if (mSendedStateClickListener != null) {
                switch (v.getId()) {
                    case R.id.iv_sendresult:
                        mSendedStateClickListener.onSendedStateClick(ISendedStateClickListener.SENDED_STATE_ERROR, v,
                                getAdapterPosition());
                        break;
                    case R.id.pb_sending:
                        mSendedStateClickListener.onSendedStateClick(ISendedStateClickListener.SENDED_STATE_SENDING,
                                v, getAdapterPosition());
                        break;
                    default:

                        break;
                }
            }
        }

        /**
         * Passes the holder itself so the listener can reach its views, such as the image or voice
         * panel.
         */
        void onClickItemContenPanel(View v) {
            if (mContentPanelClickListener != null) {
                mContentPanelClickListener.onContentPanelClick(getItemViewType(), this, getAdapterPosition());
            }
        }
    }

    /**
     * Holder-side codes that ChatInfoBean send states are mapped onto before visibility is
     * updated.
     */
    private interface ISendedState {
        int STATE_SENDED_OK = 0x00;
        int STATE_SENDING = 0x01;
        int STATE_SENDED_ERROR = 0x02;
    }

    private class MeTextHolder extends BaseTextViewHolder implements ISendedState {

        MeTextHolder(View itemView) {
            super(itemView);
        }

        /**
         * At most one of the error icon and the sending indicator is visible, and an unknown state
         * hides both. The layout must provide both views.
         */
        private void updateSendedState(int state) {
            switch (state) {
                case STATE_SENDED_OK:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.GONE);
                    break;
                case STATE_SENDING:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.VISIBLE);
                    break;
                case STATE_SENDED_ERROR:
                    stateError.setVisibility(View.VISIBLE);
                    stateSending.setVisibility(View.GONE);
                    break;
                default:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * The current user's own avatar falls back to the parent default image instead of the
         * generic one.
         */
        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(R.mipmap.potrait_parent_male)
                    .placeholder(R.mipmap.potrait_parent_male)
                    .fallback(R.mipmap.potrait_parent_male)
                    .centerCrop().into(ivPotrait);
        }

        /**
         * Maps ChatInfoBean send states onto holder states. Any other value leaves both views as
         * they were from the previous binding.
         */
        @Override
        protected void displaySendedState(ChatEnty chatEnty) {
            switch (chatEnty.getChatInfo().getStateSended()) {
                case ChatInfoBean.STATE_SENDED_OK_0:
                    updateSendedState(STATE_SENDED_OK);
                    break;
                case ChatInfoBean.STATE_SENDEING_1:
                    updateSendedState(STATE_SENDING);
                    break;
                case ChatInfoBean.STATE_SENDED_ERROR_2:
                    updateSendedState(STATE_SENDED_ERROR);
                    break;
                default:

                    break;
            }
        }
    }

    abstract class BaseTextViewHolder extends BaseHolder {
        TextView tvTextContent;

        BaseTextViewHolder(View itemView) {
            super(itemView);
            tvTextContent = (TextView) itemView.findViewById(R.id.tv_text_content);
        }

        /**
         * The layout must contain tv_text_content, and the bean must carry content.
         */
        @Override
        protected void displayContent(ChatEnty chatEnty) {
            tvTextContent.setText(chatEnty.getChatInfo().getContent().getText());
        }
    }

    private class OtherTextHolder extends BaseTextViewHolder {

        OtherTextHolder(View itemView) {
            super(itemView);
        }

        /**
         * When there is no member, tvName keeps whatever text it already had.
         */
        @Override
        protected void displayName(ChatEnty chatEnty) {
            if (chatEnty != null && chatEnty.getMember() != null) {
                tvName.setText(chatEnty.getMember().getName());
            }
        }

        /**
         * The default avatar depends on the sender: a male baby gets the boy image, any other baby
         * the girl image, and everything else, including a null member, the parent image.
         */
        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            int defRes;
            if (iMember instanceof BabyBean) {
                BabyBean babyBean = (BabyBean) iMember;
                if (babyBean.getGender() == BabyBean.GENDER_MALE) {
                    defRes = R.mipmap.potrait_baby_boby;
                } else {
                    defRes = R.mipmap.potrait_baby_gril;
                }
            } else {
                defRes = R.mipmap.potrait_parent_male;
            }
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(defRes)
                    .placeholder(defRes)
                    .fallback(defRes)
                    .centerCrop().into(ivPotrait);
        }
    }

    private class MeVoiceHolder extends BaseVoiceViewHolder implements ISendedState {
        MeVoiceHolder(View itemView) {
            super(itemView);
        }

        private void updateSendedState(int state) {
            switch (state) {
                case STATE_SENDED_OK:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.GONE);
                    break;
                case STATE_SENDING:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.VISIBLE);
                    break;
                case STATE_SENDED_ERROR:
                    stateError.setVisibility(View.VISIBLE);
                    stateSending.setVisibility(View.GONE);
                    break;
                default:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(R.mipmap.potrait_parent_male)
                    .placeholder(R.mipmap.potrait_parent_male)
                    .fallback(R.mipmap.potrait_parent_male)
                    .centerCrop().into(ivPotrait);
        }

        @Override
        protected void displaySendedState(ChatEnty chatEnty) {
            switch (chatEnty.getChatInfo().getStateSended()) {
                case ChatInfoBean.STATE_SENDED_OK_0:
                    updateSendedState(STATE_SENDED_OK);
                    break;
                case ChatInfoBean.STATE_SENDEING_1:
                    updateSendedState(STATE_SENDING);
                    break;
                case ChatInfoBean.STATE_SENDED_ERROR_2:
                    updateSendedState(STATE_SENDED_ERROR);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Shows the voice length as a number followed by a double quote, so 12 displays as 12".
     * Locale.US keeps the digits in ASCII whatever the device locale is.
     */
    abstract class BaseVoiceViewHolder extends BaseHolder {
        TextView tvVoiceLength;

        BaseVoiceViewHolder(View itemView) {
            super(itemView);
            tvVoiceLength = (TextView) itemView.findViewById(R.id.tv_voice_length);
        }

        @Override
        protected void displayContent(ChatEnty chatEnty) {
            tvVoiceLength.setText(String.format(Locale.US, "%d\"", chatEnty.getChatInfo().getContent()
                    .getVoiceLength()));
        }
    }

    private class OtherVoiceHolder extends BaseVoiceViewHolder {
        /**
         * An indicator view that displayContent shows only while the voice message is unread.
         */
        View ivBadge;

        OtherVoiceHolder(View itemView) {
            super(itemView);
            ivBadge = itemView.findViewById(R.id.iv_badge);
        }

        @Override
        protected void displayName(ChatEnty chatEnty) {
            if (chatEnty != null && chatEnty.getMember() != null) {
                tvName.setText(chatEnty.getMember().getName());
            }
        }

        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            int defRes;
            if (iMember instanceof BabyBean) {
                BabyBean babyBean = (BabyBean) iMember;
                if (babyBean.getGender() == BabyBean.GENDER_MALE) {
                    defRes = R.mipmap.potrait_baby_boby;
                } else {
                    defRes = R.mipmap.potrait_baby_gril;
                }
            } else {
                defRes = R.mipmap.potrait_parent_male;
            }
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(defRes)
                    .placeholder(defRes)
                    .fallback(defRes)
                    .centerCrop().into(ivPotrait);
        }

        @Override
        protected void displayContent(ChatEnty chatEnty) {
            super.displayContent(chatEnty);
            // badge shows while the voice message is unread
            ivBadge.setVisibility(chatEnty.getChatInfo().getStateReaded() == ChatInfoBean.STATE_UNREADED_0 ?
                    View.VISIBLE : View.GONE);
        }
    }

    private class MeImgHolder extends BaseImgViewHolder implements ISendedState {

        MeImgHolder(View itemView) {
            super(itemView);
        }

        private void updateSendedState(int state) {
            switch (state) {
                case STATE_SENDED_OK:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.GONE);
                    break;
                case STATE_SENDING:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.VISIBLE);
                    break;
                case STATE_SENDED_ERROR:
                    stateError.setVisibility(View.VISIBLE);
                    stateSending.setVisibility(View.GONE);
                    break;
                default:
                    stateError.setVisibility(View.GONE);
                    stateSending.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(R.mipmap.potrait_parent_male)
                    .placeholder(R.mipmap.potrait_parent_male)
                    .fallback(R.mipmap.potrait_parent_male)
                    .centerCrop().into(ivPotrait);
        }

        @Override
        protected void displaySendedState(ChatEnty chatEnty) {
            switch (chatEnty.getChatInfo().getStateSended()) {
                case ChatInfoBean.STATE_SENDED_OK_0:
                    updateSendedState(STATE_SENDED_OK);
                    break;
                case ChatInfoBean.STATE_SENDEING_1:
                    updateSendedState(STATE_SENDING);
                    break;
                case ChatInfoBean.STATE_SENDED_ERROR_2:
                    updateSendedState(STATE_SENDED_ERROR);
                    break;
                default:

                    break;
            }
        }
    }

    private class OtherImgHolder extends BaseImgViewHolder {

        OtherImgHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void displayName(ChatEnty chatEnty) {
            if (chatEnty != null && chatEnty.getMember() != null) {
                tvName.setText(chatEnty.getMember().getName());
            }
        }

        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            int defRes;
            if (iMember instanceof BabyBean) {
                BabyBean babyBean = (BabyBean) iMember;
                if (babyBean.getGender() == BabyBean.GENDER_MALE) {
                    defRes = R.mipmap.potrait_baby_boby;
                } else {
                    defRes = R.mipmap.potrait_baby_gril;
                }
            } else {
                defRes = R.mipmap.potrait_parent_male;
            }
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(defRes)
                    .placeholder(defRes)
                    .fallback(defRes)
                    .centerCrop().into(ivPotrait);
        }
    }

    /**
     * Unlike the avatar loads, the content image is loaded without centerCrop, and it shows
     * loading and failure icons instead of avatar defaults.
     */
    private abstract class BaseImgViewHolder extends BaseHolder {
        ImageView ivImgContent;

        BaseImgViewHolder(View itemView) {
            super(itemView);
            ivImgContent = (ImageView) itemView.findViewById(R.id.iv_img_content);
        }

        @Override
        protected void displayContent(ChatEnty chatEnty) {
            if (chatEnty != null) {
                displayImg(chatEnty.getChatInfo());
            }
        }

        /**
         * For a remote picture, the large URL is used when it is non-empty and the small URL
         * otherwise. Type 4 uses the local path. Any other type leaves the image view untouched.
         */
        void displayImg(ChatInfoBean chatInfoBean) {
            if (chatInfoBean != null) {
                // a picture is a remote image, content type 4 a local one
                if (chatInfoBean.getContentType() == ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3) {
                    if (!TextUtils.isEmpty(chatInfoBean.getContent().getLargeUrl())) {
                        displayImg(chatInfoBean.getContent().getLargeUrl());
                    } else {
                        displayImg(chatInfoBean.getContent().getSmallUrl());
                    }
                } else if (chatInfoBean.getContentType() == 4) {
                    displayImg(chatInfoBean.getImageLocUrl());
                }
            }
        }

        void displayImg(String uri) {
            Glide.with(itemView.getContext()).load(uri)
                    .dontAnimate()
                    .error(R.mipmap.loading_fail_icon)
                    .placeholder(R.mipmap.loading_on_icon)
                    .fallback(R.mipmap.loading_fail_icon).into(ivImgContent);
        }
    }

    /**
     * Shows no content of its own; only the shared stamp, portrait and state steps apply.
     */
    private class MeFileHolder extends BaseHolder {
        MeFileHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void displayContent(ChatEnty chatEnty) {
        }

        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(R.mipmap.potrait_parent_male)
                    .placeholder(R.mipmap.potrait_parent_male)
                    .fallback(R.mipmap.potrait_parent_male)
                    .centerCrop().into(ivPotrait);
        }
    }

    /**
     * Also built for ITEM_TYPE_UNKNOW rows through the default branch of onCreateViewHolder, so
     * unmapped messages appear as empty rows with an avatar.
     */
    private class OtherFileHolder extends BaseHolder {

        OtherFileHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void displayContent(ChatEnty chatEnty) {
        }

        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            IMember iMember = chatEnty.getMember();
            int defRes;
            if (iMember instanceof BabyBean) {
                BabyBean babyBean = (BabyBean) iMember;
                if (babyBean.getGender() == BabyBean.GENDER_MALE) {
                    defRes = R.mipmap.potrait_baby_boby;
                } else {
                    defRes = R.mipmap.potrait_baby_gril;
                }
            } else {
                defRes = R.mipmap.potrait_parent_male;
            }
            Glide.with(itemView.getContext()).load(iMember == null ? null : iMember.getPortrait())
                    .dontAnimate()
                    .error(defRes)
                    .placeholder(defRes)
                    .fallback(defRes)
                    .centerCrop().into(ivPotrait);
        }
    }

    /**
     * Shows only the message text, with no avatar. The stamp header still follows the same
     * per-minute rule as other rows.
     */
    private class SysInfoHolder extends BaseHolder {
        TextView tvText;

        SysInfoHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
        }

        @Override
        protected void displayPotrait(ChatEnty chatEnty) {
            //dont display potrait
        }

        @Override
        protected void displayContent(ChatEnty chatEnty) {
            tvText.setText(chatEnty.getChatInfo().getContent().getText());
        }
    }

}
