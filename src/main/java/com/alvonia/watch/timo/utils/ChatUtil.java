/*
 * Loads a conversation's stored messages through TntWatchDao, points emoji messages at matching
 * image files under the app's files directory, and marks messages stuck in sending state as
 * failed. getChatList chooses the DAO query by chat type, then runs each returned message through
 * the emoji lookup and updateSenderState, which writes a changed state back through the DAO.
 * clearChatHistory deletes rows from "chat_table" with conditions that depend on the chat type.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.util.Log;

import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.module.bean.tcp.ChatInfoBean;

import java.io.File;
import java.util.List;

/**
 * 聊天相关的工具类
 * <br/>======================================================================<br/>
 */
public class ChatUtil {
    private static final String TAG = "ChatUtil";

    // 2分钟 设置消息超时时间  2 * 60 * 1000
    private static final long DEFAULE_SENDED_TIME_OUT = 2 * 60 * 1000;

    /**
     * 获取聊天信息列表
     *
     * @param mineUid  自己的uid
     * @param otherUid 别人的uid
     * @param chatType 聊天类型
     * @return List<ChatInfoBean>
     */
    public static List<ChatInfoBean> getChatList(Context context, int chatType, long mineUid, long otherUid){
        // Stays null for any chat type other than family, 3 or 4, and is then returned as null.
        List<ChatInfoBean> chatInfoBeanList = null;
        if (chatType == ChatInfoBean.CHAT_TYPE_FAMILY_1){
            // Family chat is looked up by otherUid alone, so mineUid plays no part for this type.
            chatInfoBeanList = TntWatchDao.get(context).getFamilyChatList(otherUid, 0);
        }else if (chatType == 3
                || chatType == 4) { // 好友聊天 或 群组聊天
            chatInfoBeanList = TntWatchDao.get(context).getAppChatList(mineUid,
                    otherUid, 0);
        }
        if (chatInfoBeanList != null && chatInfoBeanList.size() > 0) {
            for (ChatInfoBean chatInfo : chatInfoBeanList) {
                if (chatInfo != null && chatInfo.content_type == ChatInfoBean.CHAT_CONTENT_TYPE_EMOJI_4) {
                    // The part before the first underscore selects the pack folder: "20_01" gives
                    // "20", so the folder searched is files/btn_face/face_20.
                    String emtionId = chatInfo.content.id;
                    // emtionId 20_01
                    String[] emtionInfo = emtionId.split("_");
                    File emtionPacket = new File(context.getFilesDir() + "/btn_face/face_" + emtionInfo[0]);
                    Log.e(TAG, "emtionPacket = " + emtionPacket.getAbsolutePath());
                    if (emtionPacket.exists() && emtionPacket.isDirectory()) {
                        File[] emotions = emtionPacket.listFiles();
                        // The first file whose absolute path contains the whole id, such as
                        // "20_01", wins. If none matches, both path fields keep their stored
                        // values.
                        for (File emotion : emotions) {
                            String emotionAbsolutePath = emotion.getAbsolutePath();
                            if (emtionId != null && emotionAbsolutePath.contains(emtionId)) {
                                chatInfo.content.large_url = emotionAbsolutePath;
                                chatInfo.image_loc_url = emotionAbsolutePath;
                                break;
                            }
                        }
                    } else {
                        Log.e(TAG, "emtionPacket不存在 或 不是一个文件夹");
                    }
                }
                // Every message in the list gets the timeout check, emoji or not.
                updateSenderState(context, chatInfo);
            }
        }
        return chatInfoBeanList;
    }

    /**
     * 清空和某人的聊天记录
     */
    public static void clearChatHistory(Context context, int chatType, long mineUid, long otherUid) {
        // Friend chat is stored once per direction, so two deletes with the uids swapped remove
        // both sides of the conversation. Type 4 matches no branch and deletes nothing.
        if (3 == chatType) {
            String where = "from_uid = ? AND to_uid = ?";

            String[] whereArgs = {mineUid + "", otherUid + ""};
            TntWatchDao.get(context).delete("chat_table", where, whereArgs);

            whereArgs = new String[]{otherUid + "", mineUid + ""};
            TntWatchDao.get(context).delete("chat_table", where, whereArgs);
        } else if (ChatInfoBean.CHAT_TYPE_FAMILY_1 == chatType) {
            // Family messages are matched by chat type 1 and recipient only, whoever sent them.
            String where = "chat_type = 1 AND to_uid = ?";
            String[] whereArg = new String[]{otherUid + ""};
            TntWatchDao.get(context).delete("chat_table", where, whereArg);
        }
    }

    /**
     * 更新聊天消息的发送状态
     */
    private static void updateSenderState(Context context, ChatInfoBean chatInfo) {
        if (chatInfo.state_sended == ChatInfoBean.STATE_SENDEING_1) {
            // stamp is subtracted from currentTimeMillis, so it must be in milliseconds. A message
            // still sending after 150,000 ms exceeds the 120,000 ms limit and is saved as failed;
            // one at 100,000 ms is left unchanged.
            if (System.currentTimeMillis() - chatInfo.stamp > DEFAULE_SENDED_TIME_OUT) {
                chatInfo.state_sended = ChatInfoBean.STATE_SENDED_ERROR_2;
                TntWatchDao.get(context).updateChatInfo(chatInfo);
            }
        }
    }
}
