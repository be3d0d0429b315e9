/*
 * Presenter for a chat screen that connects a fragment view to an event bus, the HTTP helpers, a
 * local chat database and a packet builder. registChatRecever subscribes to RxBus events on the
 * main thread and routes each tag to a private handler, which updates the view or refetches family
 * info. unregistChatRecever cancels that subscription, so the two calls must bracket the view's
 * lifetime. Outgoing messages are stored through TntWatchDao and then posted to the bus as a
 * send_packet event. Pictures are uploaded over HTTP first and are only packeted once the server
 * returns an image id, and an upload failure comes back through the bus and marks the stored
 * message as failed.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.valmedex.client.tcp.Packet;
import com.alvonia.watch.timo.adapter.ChatListAdapter2;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.db.bean.TcpDeviceEventBean;
import com.alvonia.watch.timo.db.bean.TcpDeviceStateBen;
import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadChatPic;
import com.alvonia.watch.timo.module.bean.tcp.BabyOnOffLineBean;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;
import com.alvonia.watch.timo.module.bean.tcp.DataChangeBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.tcp.PacketManager;
import com.alvonia.watch.timo.ui.fragment.CommunicateFragment2;
import com.alvonia.watch.timo.utils.ChatUtil;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntFileUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class CommunicateFragment2Presenter extends BasePresenter<CommunicateFragment2> implements TntHttpUtils.ErrorListener {
    /**
     * Application context taken once at construction, so the database and cache lookups made from
     * bus callbacks do not hold the fragment's own context.
     */
    private Context mAppContext;
    /**
     * Handle of the bus subscription made in registChatRecever, which unregistChatRecever uses to
     * stop delivery.
     */
    private Subscription mSubscribe;

    public CommunicateFragment2Presenter(CommunicateFragment2 baseView) {
        super(baseView);
        mAppContext = baseView.getContext().getApplicationContext();
    }

    public void registChatRecever() {
        // toObserveOnMain delivers events on the main thread, so every handler below can touch the
        // view directly. Tags not listed in the switch are ignored.
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                LogUtils.e(TAG, "call：" + rxEvent);
                switch (rxEvent.tag) {
                    case "on_off_line":
                        onReceivedDeviceOnOffLine(rxEvent);
                        break;

                    case "tcp_type_chat_5":
                        // For this tag the payload is a map with the chat bean under
                        // key_chat_info, while the other chat tags carry the ChatInfoBean itself.
                        Map<String, Object> data = (Map<String, Object>) rxEvent.obj;
                        ChatInfoBean chatInfoBean = (ChatInfoBean) data.get("key_chat_info");
                        onReceivedChatInfo(chatInfoBean);
                        break;

                    // Posted by sendImagePacket when an upload fails, so the failure is handled on
                    // the main thread like every other event.
                    case "http_upload_chat_pic_error":
                        ChatInfoBean chatInfo = (ChatInfoBean) rxEvent.obj;
                        onUpLoadChatPicError(chatInfo);
                        break;
                    case "tcp_type_chat_over_time":
                        onSendedOverTime((ChatInfoBean) rxEvent.obj);
                        break;
                    case "tcp_type_chat_sended":
                        onReceivedChatAck((ChatInfoBean) rxEvent.obj);
                        break;

                    case "tcp_type_device_event_notify_14":
                        onReceivedDeviceEventNoti((TcpDeviceEventBean) rxEvent.obj);
                        break;

                    case "tcp_type_device_state_notify_15":
                        onReceivedDeviceStateNoti((TcpDeviceStateBen) rxEvent.obj);
                        break;

                    case "tcp_type_datachange_4":
                        onDataChange((DataChangeBean) rxEvent.obj);
                        break;

                    // Binding and unbinding a baby are handled the same way, by reloading the
                    // family info.
                    case "http_family_unbind_baby":
                    case "http_family_bind_baby":
                        getFamilyInfo();
                        break;

                    case "http_login":
                        onLogin((Long) rxEvent.obj);
                        break;
                    case "tag_stop_chat_voice":
                        onStopChatChatVoice();
                        break;

                    case "tag_ui_activity_main_bottom_tab_selected":
                        onMainActivityBottomTabSelected((int) rxEvent.obj);
                        break;

                    case "http_member_join_family":
                        onMemberJoinFamily();
                        break;
                    case "tag_gallery_photo_selected_send":
                        // Each selected path is sent through the view as its own image message, in
                        // list order. A null or empty list ends the callback without sending
                        // anything.
                        ArrayList<String> mSelectedList = (ArrayList<String>) rxEvent.obj;
                        if (mSelectedList == null || mSelectedList.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < mSelectedList.size(); i++) {
                            getView().sendImg(mSelectedList.get(i));
                        }
                        break;
                }
            }
        });
    }

    public void unregistChatRecever() {
        // Guards against a call made before registChatRecever has stored a subscription.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * Success and server-side error both pass the response bean to onGetFamilyInfo, so the view
     * has to cope with an error bean. Transport failures go to this presenter's onError instead.
     * Nothing is requested while no view is attached.
     */
    public void getFamilyInfo() {
        if (getView() != null) {
            String token = TntUtil.getToken(getView().getContext());
            TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
                @Override
                protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                    if (getView() != null) {
                        getView().onGetFamilyInfo(bean);
                    }
                }


                @Override
                protected void onError(ResponseFamilyInfoBean bean) {
                    super.onError(bean);
                    if (getView() != null) {
                        getView().onGetFamilyInfo(bean);
                    }

                }
            }, this);
        }
    }

    /**
     * Receives transport-level failures from the HTTP calls that pass this presenter as their
     * ErrorListener, and forwards them to the view.
     */
    @Override
    public void onError(Throwable e) {
        if (getView() != null) {
            getView().onErrorResponse(e);
        }
    }

    /**
     * States are requested only when a view is attached and the list is non-empty, with the ids
     * string built by TntUtil.getBabyIs. Success and error both deliver the bean to
     * onGetBabiesState, and this error override does not call super.onError.
     */
    public void getBabiesState(List<BabyBean> bindBabies) {
        if (getView() != null && bindBabies != null && bindBabies.size() > 0) {
            String token = TntUtil.getToken(getView().getContext());
            String babyIds = TntUtil.getBabyIs(bindBabies);
            TntHttpUtils.babyGetStates(token, babyIds, new TntHttpUtils.ResponseListener<ResponseBabyStateBean>(ResponseBabyStateBean.class) {
                @Override
                protected void onResponseSuccess(ResponseBabyStateBean bean) {
                    if (getView() != null) {
                        getView().onGetBabiesState(bean);
                    }
                }

                @Override
                protected void onError(ResponseBabyStateBean bean) {
                    if (getView() != null) {
                        getView().onGetBabiesState(bean);
                    }
                }
            }, this);
        }

    }

    /**
     * 重发消息
     */
    public void resendChatPacket(ChatInfoBean chatInfo) {
        // Picks the resend path by content type. Pictures are uploaded again. Voice messages are
        // re-read from their recording file and sent with those bytes, and nothing is sent if the
        // file is gone. Any other type is sent with no binary payload.
        if (chatInfo != null) {
            if (ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3 == chatInfo.getContentType()) {
                sendImagePacket(chatInfo);
            } else if (ChatInfoBean.CHAT_CONTENT_TYPE_VOICE_1 == chatInfo.getContentType()) {
                File file = new File(chatInfo.getContent().getRecordPath());
                if (file.exists()) {
                    byte[] bin = TntFileUtil.file2Byte(file);
                    sendChatPacket(chatInfo, bin);
                }
            } else {
                sendChatPacket(chatInfo);
            }
        }
    }

    /**
     * The message is saved before the upload starts, so it is in the database even if the upload
     * fails. On success the returned image id is stored in ext1 and the row is updated. The chat
     * packet is then built with no binary part, because the picture now lives on the server.
     */
    public void sendImagePacket(final ChatInfoBean chatInfoBean) {
        if (chatInfoBean != null && getView() != null) {
            // The application context is kept because the upload callbacks may run after the view
            // is gone.
            final Context context = getView().getContext().getApplicationContext();
            String token = TntUtil.getToken(context);

            TntWatchDao.get(context).addChatInfo(chatInfoBean);

            File file = new File(chatInfoBean.getImageLocUrl());
            LogUtils.d(TAG, "sendImagePacket: 开始上传图片 ************************");
            TntHttpUtils.uploadChatPic(this, token, file, new TntHttpUtils.ResponseListener<ResponseUploadChatPic>(ResponseUploadChatPic.class) {
                        @Override
                        protected void onResponseSuccess(ResponseUploadChatPic bean) {
                            chatInfoBean.setExt1(bean.getData().getImageId());

                            TntWatchDao.get(context).updateChatInfo(chatInfoBean);
                            sendPacket(PacketManager.newChatPacket(chatInfoBean, null));
                            LogUtils.d(TAG, "sendImagePacket: 上传图片完成 ************************");
                        }

                        @Override
                        protected void onError(ResponseUploadChatPic bean) {
                            super.onError(bean);

                            // The failure is reported through the bus rather than handled here.
                            // The subscription routes it to onUpLoadChatPicError, which marks the
                            // message as failed.
                            RxBus.getInst().post("http_upload_chat_pic_error", chatInfoBean);

                        }
                    }, new TntHttpUtils.ErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            // A transport failure is posted to the bus only while a view is
                            // attached. With no view, the stored message keeps its earlier state.
                            if (getView() != null) {
                                RxBus.getInst().post("http_upload_chat_pic_error", chatInfoBean);
                                getView().onErrorResponse(e);
                            }
                        }
                    }
            );
        }
    }

    /**
     * 发送对话消息
     */
    public void sendChatPacket(ChatInfoBean chatInfoBean) {
        sendChatPacket(chatInfoBean, null);
    }

    /**
     * bin carries the binary body for voice messages and is null for text. The message is saved
     * through TntWatchDao before the packet is built and posted. With no view attached, nothing is
     * saved or sent.
     */
    public void sendChatPacket(ChatInfoBean chatInfoBean, byte[] bin) {
        if (getView() != null) {
            Context context = getView().getContext().getApplicationContext();

            TntWatchDao.get(context).addChatInfo(chatInfoBean);

            Packet packet = PacketManager.newChatPacket(chatInfoBean, bin);
            sendPacket(packet);
        }
    }

    /**
     * Sends nothing itself: the packet is posted on RxBus under send_packet for whichever
     * subscriber handles that tag.
     */
    void sendPacket(Packet packet) {
        RxBus.getInst().post("send_packet", packet);
    }

    public void callPhone(String phone) {
        if (getView() != null) {
            Context context = getView().getContext();
            TntUtil.callPhone(phone, context);
        }
    }

    private void onReceivedDeviceOnOffLine(RxEvent rxEvent) {
        if (rxEvent != null && rxEvent.obj != null && rxEvent.obj instanceof BabyOnOffLineBean) {
            BabyOnOffLineBean offLineBean = (BabyOnOffLineBean) rxEvent.obj;
            if (getView() != null) {
                getView().updateBabyOnOffLine(offLineBean);
            }
        }
    }

    /**
     * The sender is looked up first among family members and then among babies, and if neither
     * cache knows the uid, null is passed to the view. The timestamp is the local receive time,
     * not a value taken from the message.
     */
    private void onReceivedChatInfo(ChatInfoBean chatInfoBean) {
        if (chatInfoBean != null && getView() != null) {
            IMember member = TntCacheUtil.get(mAppContext).getMemberInfo(chatInfoBean.getFromUid());
            if (member == null) {
                member = TntCacheUtil.get(mAppContext).getBabyInfo(chatInfoBean.getFromUid());
            }
            getView().onRecviceChatInfo(System.currentTimeMillis(), member, chatInfoBean);
        }
    }

    /**
     * Marks the message STATE_SENDED_ERROR_2 and saves it, then reuses the timeout path to refresh
     * the list when that conversation is open.
     */
    private void onUpLoadChatPicError(ChatInfoBean chatInfoBean) {
        chatInfoBean.setStateSended(ChatInfoBean.STATE_SENDED_ERROR_2);
        TntWatchDao.get(mAppContext).updateChatInfo(chatInfoBean);
        onSendedOverTime(chatInfoBean);
    }

    /**
     * The list is refreshed whenever the open conversation's uid equals the message's toUid. Both
     * branches do the same thing, so the chat type does not change the outcome. Example: with
     * curChatUid 42, toUid 42 refreshes and toUid 7 does nothing.
     */
    private void onSendedOverTime(ChatInfoBean chatInfoBean) {
        LogUtils.w(TAG, "onSendedOverTime: 发送超时 " + chatInfoBean);
        if (getView() != null) {
            long curChatUid = getView().getCurChatUid();
            if (chatInfoBean.getChatType() == ChatInfoBean.CHAT_TYPE_FAMILY_1
                    && curChatUid == chatInfoBean.getToUid()) {
                getView().notifyChatListChange();
            } else if (curChatUid == chatInfoBean.getToUid()) {
                getView().notifyChatListChange();
            }
        }
    }

    /**
     * Uses the same uid match as onSendedOverTime, so the open conversation is redrawn after an
     * acknowledgement.
     */
    private void onReceivedChatAck(ChatInfoBean chatInfoBean) {
        LogUtils.w(TAG, "onSendedOverTime: 发送完成 " + chatInfoBean);
        if (getView() != null) {
            long curChatUid = getView().getCurChatUid();
            if (chatInfoBean.getChatType() == ChatInfoBean.CHAT_TYPE_FAMILY_1
                    && curChatUid == chatInfoBean.getToUid()) {
                getView().notifyChatListChange();
            } else if (curChatUid == chatInfoBean.getToUid()) {
                getView().notifyChatListChange();
            }
        }
    }

    private void onReceivedDeviceEventNoti(TcpDeviceEventBean deviceEventBean) {
        if (deviceEventBean != null && getView() != null) {
            getView().updateTab(deviceEventBean);
        }
    }

    private void onReceivedDeviceStateNoti(TcpDeviceStateBen deviceStateBean) {
        if (deviceStateBean != null && getView() != null) {
            getView().updateTab(deviceStateBean);
        }
    }

    private void onDataChange(DataChangeBean dataChangBean) {
        // Only changes to the family module trigger a reload. Calling equals on the literal also
        // covers a null module.
        if (dataChangBean != null && "family".equals(dataChangBean.getModule())) {
            getFamilyInfo();
        }
    }

    /**
     * On login the view switches to the new user id and drops its tabs before the list is
     * refreshed and the family info is fetched again.
     */
    private void onLogin(long mineId) {
        if (getView() != null) {
            getView().changeMineId(mineId);
            getView().removeAllTab();
            getView().notifyChatListChange();
            getFamilyInfo();
        }
    }

    private void onStopChatChatVoice() {
        if (getView() != null) {
            getView().stopDisplayVoice();
        }
    }

    private void onMainActivityBottomTabSelected(int tab) {
        LogUtils.d(TAG, "onMainActivityBottomTabSelected: tab = " + tab);
        // Only tab 0 reloads family info; other tabs are only logged.
        if (tab == 0) {
            getFamilyInfo();
        }
    }

    private void onMemberJoinFamily() {
        getFamilyInfo();
    }

    /**
     * Reads the stored messages for this chat type and pair of users through ChatUtil, and
     * converts them into adapter entries.
     */
    public List<ChatListAdapter2.ChatEnty> getChatList(int chatTpe, long mineId, long otherId) {
        List<ChatInfoBean> chatInfoBeanList = ChatUtil.getChatList(mAppContext, chatTpe, mineId, otherId);
        return ChatListAdapter2.cover2ChatEntyList(mAppContext, chatInfoBeanList);
    }

    /**
     * Collects the large image URL of each picture message, in list order. Returns null for a null
     * or empty list, but an empty list when entries exist and none of them is a picture.
     */
    public ArrayList<String> getPicList(List<ChatListAdapter2.ChatEnty> chatEntyList) {
        ArrayList<String> result;
        if (chatEntyList != null && chatEntyList.size() > 0) {
            result = new ArrayList<>();
            for (int i = 0; i < chatEntyList.size(); i++) {
                ChatInfoBean chatInfo = chatEntyList.get(i).getChatInfo();
                if (ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3 == chatInfo.getContentType()) {
                    result.add(chatInfo.getContent().getLargeUrl());
                }
            }

        } else {
            result = null;
        }
        return result;
    }

    /**
     * Maps an adapter position to its index among picture messages only, which matches the order
     * of getPicList. Example: for entries [text, picture, text, picture] and itemPostion 3, the
     * picture at 1 raises count to 1, and then 1 is returned.
     */
    public int getFirstPicIndex(List<ChatListAdapter2.ChatEnty> chatEntyList, int itemPostion) {
        int count;
        if (chatEntyList != null && chatEntyList.size() > 0) {
            count = 0;
            for (int i = 0; i < chatEntyList.size(); i++) {
                ChatInfoBean chatInfoBean = chatEntyList.get(i).getChatInfo();
                if (ChatInfoBean.CHAT_CONTENT_TYPE_PICTURE_3 == chatInfoBean.getContentType()) {
                    if (i == itemPostion) {
                        return count;
                    }
                    count++;
                }
            }
            // item is not a picture: fall back to the first one
            count = 0;
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * ChatUtil takes the chat type before the two uids, unlike this method's parameter order. The
     * view is told to redraw after the history is cleared.
     */
    public void clearChatHistroy(long myUid, long otherUid, int chatType) {
        ChatUtil.clearChatHistory(mAppContext, chatType, myUid, otherUid);
        if (getView() != null) {
            getView().notifyChatListChange();
        }
    }
}
