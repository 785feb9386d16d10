package com.evranor.icebreaker.model;

import android.database.sqlite.SQLiteFullException;

import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.evranor.icebreaker.event.ChatModelEvent;
import com.evranor.icebreaker.event.UpdateMsgCntEvent;
import com.evranor.icebreaker.model.base.BaseModel;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.model.db.SylarixDBManager;
import com.evranor.icebreaker.model.db.SynchEnum;
import com.evranor.icebreaker.remote.action.im.QueryConversationProfileAction;
import com.evranor.icebreaker.remote.action.im.SynchListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.im.SynchListData;
import com.evranor.icebreaker.util.ConversationUtil;
import com.evranor.icebreaker.util.RelationEnum;
import com.sylarix.common.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * conversation
 * 
 */
public class ChatModel extends BaseModel {
    private final String TAG = ChatModel.class.getSimpleName();

    /**
     * Eager singleton. The constructor loads every conversation from the database when the class
     * is first used.
     */
    private static final ChatModel instance = new ChatModel();

    private final SylarixDBManager<ChatTable> sylarixDBManager = SylarixDBManager.getInstance();

    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes.
     */
    public static final long synchTime = 20 * 60 * 1000;

    private boolean synch;

    /**
     * Paging for the server sync. A page shorter than size (40) ends the sync.
     */
    private int start = 0;
    private int size = 40;

    public static ChatModel getInstance() {
        return instance;
    }

    public enum ChatMsgType {
        send, receive
    };

    private ChatModel() {
        initAllChat();
    }

    /**
     * Clears the in-memory list and deletes every ChatTable row.
     */
    public void initUpdateTime() {
        allChatList.clear();
        batchDelete();
    }

    /**
     * Sums unread counts over the cached list only. An empty list gives 0.
     */
    public int sumUnReadCnt() {

        int unReadCnt = 0;
        if (allChatList != null && allChatList.size() > 0) {
            for (ChatTable chatTable : allChatList) {
                unReadCnt += chatTable.unReadCnt;
            }
        }

        return unReadCnt;
    }

    private List<ChatTable> allChatList;

    /**
     * Reloads from the database, newest gmtModified first. A null result becomes an empty list so
     * callers can always iterate. Rows whose friendType is "0" are dropped from memory but stay in
     * the table.
     */
    public void initAllChat() {
        allChatList = sylarixDBManager.queryList(ChatTable.class, null, null, "gmtModified desc");

        if (allChatList == null) {
            allChatList = new ArrayList<ChatTable>();
        } else {
            Iterator<ChatTable> iterator = allChatList.iterator();
            while (iterator.hasNext()) {
                ChatTable chatTable = iterator.next();
                if ("0".equals(chatTable.friendType)) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Returns the newest row whose csType is "0", or null when there is none.
     */
    public ChatTable queryCustomService() {
        List<ChatTable> chatList = sylarixDBManager.queryList(ChatTable.class, "csType", "0",
                "gmtModified desc");
        if (chatList == null || chatList.size() == 0) {
            return null;
        }

        return chatList.get(0);
    }

    /**
     * On login, the sync time is reset to 0 and local chats are wiped, so the next pull fetches
     * everything. The pull runs on a new thread.
     */
    public void synchChatListFromServer(final String from, boolean login) {

        if (login) {
            ModelManager.getMemoryModel().setSynchTime(0l);
            batchDelete();
        }

        if (!synch) {
            synch = true;

            start = 0;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchConversation(from);
                }
            }).start();
        }

        synch = false;
    }

    /**
     * Requests conversations changed since the stored sync time. The server's lastUpdateTime is
     * stored before the page is applied. A full page triggers another request. A short or empty
     * page reloads the list and posts ChatModelEvent. A null response does nothing.
     */
    private void synchConversation(final String from) {
        long lastUpdateTime = ModelManager.getMemoryModel().getSynchTime();
        final SynchListAction synchListAction = new SynchListAction(lastUpdateTime, start, size);
        synchListAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                SynchListData data = synchListAction.getData(SynchListData.class);
                if (data != null) {
                    ModelManager.getMemoryModel().setSynchTime(data.lastUpdateTime);

                    List<ConversationProfileData> list = data.list;
                    batchSynch(list);

                    if (list == null || list.size() < size) {
                        initAllChat();
                        EventBus.getDefault().post(new ChatModelEvent());
                    } else {
                        synchConversation(from);
                    }
                }
            }
        }).enquene(null);
    }

    /**
     * Writes each profile through synch. A null or empty list is a no-op.
     */
    public void batchSynch(List<ConversationProfileData> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                synch(list.get(i));
            } else {
                synch(list.get(i));
            }
        }
    }

    /**
     * 批量删除联系人
     */
    public void batchDelete() {
        allChatList.clear();
        sylarixDBManager.deleteAll(ChatTable.class);
    }

    /**
     * Writes the profile through synch, then drops any cached entry with the same cid. The new
     * entry goes in at index 1, so whatever sits at index 0 stays on top.
     */
    public ChatTable addConversationToList(final ConversationProfileData data) {

        ChatTable chatTable = synch(data);

        if (chatTable != null) {
            if (allChatList.size() != 0) {
                for (Iterator<ChatTable> iterator = allChatList.iterator(); iterator.hasNext();) {
                    ChatTable chat = iterator.next();
                    if (chat.cid.equals(chatTable.cid)) {
                        iterator.remove();
                        break;
                    }
                }
                // Removing the match may have emptied the list, and add(1, ...) on an empty list
                // throws IndexOutOfBoundsException.
                if (allChatList.size() == 0) {
                    allChatList.add(0, chatTable);
                } else {
                    allChatList.add(1, chatTable);
                }
            } else {
                allChatList.add(0, chatTable);
            }
        }

        return chatTable;
    }

    /**
     * A profile marked deleted ("y") or with the CREATE relation is deleted. Otherwise it needs a
     * profile with openId > 0, else nothing is written. When needUpdate says none, nothing is
     * written either, and an add result is written as update. Returns the row that was written, or
     * null.
     */
    public ChatTable synch(ConversationProfileData csProfile) {

        if (csProfile == null || csProfile.cid == null) {
            return null;
        }

        SynchEnum needSynch = SynchEnum.none;
        ChatTable data = null;

        // A null time becomes 0 so that later comparisons never unbox null.
        csProfile.gmtModified = csProfile.gmtModified == null ? 0 : csProfile.gmtModified;

        if ("y".equals(csProfile.isDeleted) || RelationEnum.CREATE.getType().equals(csProfile.friendType)) {
            needSynch = SynchEnum.delete;
        } else {
            if (csProfile.profile != null && csProfile.profile.openId > 0) {
                needSynch = needUpdate(String.valueOf(csProfile.profile.openId), csProfile.gmtModified);
                if (needSynch == SynchEnum.none) {
                    return data;
                } else {
                    needSynch = SynchEnum.update;
                }
            } else {
                return data;
            }
        }

        data = new ChatTable();

        data.cid = csProfile.cid;

        data.belongUserId = csProfile.ownId;

        data.csType = csProfile.csType;

        // Only a positive time replaces the ChatTable default.
        if (csProfile.gmtModified > 0) {
            data.gmtModified = csProfile.gmtModified;
        }

        data.friendType = csProfile.friendType;

        data.msgText = csProfile.msgView == null ? null : csProfile.msgView.text;
        data.unReadCnt = csProfile.msgView == null ? 0 : csProfile.msgView.unReadCnt;

        data.opValue = csProfile.gameInfo == null ? 0 : csProfile.gameInfo.opValue;
        data.title = csProfile.title;
        data.icon = csProfile.icon;

        if (csProfile.profile != null && !StringUtil.isEmpty(csProfile.profile.lastOnlineTime)) {
            data.lastOnlineTime = csProfile.profile == null ? "" : csProfile.profile.lastOnlineTime;
        }

        if (csProfile.gameInfo != null && csProfile.gameInfo.config != null) {
            data.gameIcon = csProfile.gameInfo == null ? "" : csProfile.gameInfo.config.getIcon();
            data.gameName = csProfile.gameInfo == null ? "" : csProfile.gameInfo.config
                    .getName();
        }
        data.gameIsRead = csProfile.gameInfo == null ? "" : csProfile.gameInfo.isRead;
        data.isOnline = csProfile.profile == null ? "" : csProfile.profile.isOnline;

        data.toUserOpenId = csProfile.profile == null ? "" : String
                .valueOf(csProfile.profile.openId);

        data.vipLevel = csProfile.profile == null ? "" : csProfile.profile.vipLevel;

        data.vipEndDate = csProfile.profile == null || csProfile.profile.vipEndDate == null ? 0
                : csProfile.profile.vipEndDate;

        data.leftFlowerCnt = csProfile.leftFlowerCnt == null ? 0 : csProfile.leftFlowerCnt;

        if (csProfile.profile != null && csProfile.profile.lastOnlineTimeExt > 0) {
            data.lastOnlineTimeExt = csProfile.profile.lastOnlineTimeExt;
        }

        // The row is written keyed by cid.
        sylarixDBManager.synchInfo(needSynch, data, "cid", csProfile.cid);

        return data;
    }

    /**
     * Synchs the message only when no cached conversation has its cid. An event is posted only
     * when a row was actually written.
     */
    public void insertChat(final ConversationProfileData msg) {

        if (allChatList == null || allChatList.size() == 0) {
            initAllChat();
        }

        boolean need = false;

        for (int i = 0; i < allChatList.size(); i++) {
            ChatTable chatTable = allChatList.get(i);
            if (chatTable.cid.equals(msg.cid)) {
                need = true;
                break;
            }
        }

        if (!need) {
            ChatTable chatTable = synch(msg);
            if (chatTable != null) {
                EventBus.getDefault().post(new ChatModelEvent());
            }
        }
    }

    /**
     * Queries the database on every call and replaces the allChatList reference.
     */
    public List<ChatTable> getAllChatList() {
        initAllChat();
        return allChatList;
    }

    public List<ChatTable> getChatList(RelationEnum relationEnum) {

        return getAllChatList();

    }

    /**
     * 查看会话是否要更新
     * 
     * @param toUserOpenId
     * @param gmtModified
     * @return
     */
    private SynchEnum needUpdate(String toUserOpenId, long gmtModified) {
        // Reloads the whole list. Returns add when no row has this openId, and none only when the
        // stored time is strictly newer. Equal times give update: stored 1000 vs incoming 1000 is
        // update, stored 1001 is none. If several rows match, the last one, which is the oldest in
        // the descending list, decides.
        List<ChatTable> dataList = getAllChatList();

        SynchEnum se = SynchEnum.update;
        if (dataList == null || dataList.size() == 0) {
            se = SynchEnum.add;
        } else {
            ChatTable data = null;
            for (ChatTable chatTable : dataList) {
                if (chatTable.toUserOpenId != null && chatTable.toUserOpenId.equals(toUserOpenId)) {
                    data = chatTable;
                }
            }
            if (data == null) {
                se = SynchEnum.add;
            } else {
                if (data.gmtModified > gmtModified) {
                    se = SynchEnum.none;
                } else {
                    se = SynchEnum.update;
                }
            }
        }

        return se;
    }

    /**
     * Matches on openId or cid and returns the last match. With remove set, every match is
     * removed. Cached rows must have non-null toUserOpenId and cid, or equals throws.
     */
    private ChatTable queryGivenChat(String toUserOpenId, String cid, boolean remove) {

        ChatTable chatTable = null;
        for (Iterator<ChatTable> iterator = allChatList.iterator(); iterator.hasNext();) {
            ChatTable oldData = iterator.next();
            if (oldData.toUserOpenId.equals(toUserOpenId) || oldData.cid.equals(cid)) {
                chatTable = oldData;
                if (remove) {
                    iterator.remove();
                }
            }
        }

        return chatTable;
    }

    /**
     * The event is posted even when no conversation matched.
     */
    public void deleteChat(String cid) {
        ChatTable chatTable = queryGivenChat(null, cid, true);
        if (chatTable != null) {
            chatTable.delete();
        }

        EventBus.getDefault().post(new ChatModelEvent());
    }

    /**
     * Acts only when needUpdate says add or update. A conversation not in the cache is fetched
     * from the server first, and the update runs in that callback.
     */
    public void updateChat(final ChatMsgType chatMsgType,
            final String toUserOpenId, int unReadCnt, String msgView, String gameShortName,
            final long gmtModified) {

        // needUpdate reloads allChatList, so the lookup below searches fresh data.
        SynchEnum synchEnum = needUpdate(toUserOpenId, gmtModified);

        if (SynchEnum.update == synchEnum || SynchEnum.add == synchEnum) {

            boolean remove = true;
            // the service account's conversation keeps its place in the list
            if (toUserOpenId.equals(String.valueOf(1010000000L))) {
                remove = false;
            }
            ChatTable chatTable = queryGivenChat(toUserOpenId, null, remove);
            if (chatTable == null) {
                final QueryConversationProfileAction queryConversationProfileAction = new QueryConversationProfileAction(
                        ConversationUtil.parseUserIdFromOpenId(toUserOpenId));
                queryConversationProfileAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            ConversationProfileData conversation = queryConversationProfileAction
                                    .getData(ConversationProfileData.class);
                            ChatTable chatTable = ChatModel.getInstance()
                                    .addConversationToList(conversation);
                            doUpdate(chatTable, chatMsgType, toUserOpenId,
                                    unReadCnt, msgView, gameShortName,
                                    gmtModified, true);
                        }
                    }
                }).enquene(null);
            } else {
                doUpdate(chatTable, chatMsgType, toUserOpenId, unReadCnt,
                        msgView, gameShortName, gmtModified, remove);
            }
        }
    }

    private void doUpdate(ChatTable chatTable, ChatMsgType chatMsgType,
            String toUserOpenId, int unReadCnt, String msgView,
            String gameShortName, long gmtModified, boolean remove) {
        if (chatTable != null) {

            // The count is added to the stored count, not replaced.
            chatTable.unReadCnt += unReadCnt;
            chatTable.msgText = msgView;
            if (!StringUtil.isEmpty(gameShortName)) {
                chatTable.gameName = gameShortName;
            }

            // The SET clause is built by hand. escapeSql doubles single quotes, so it's becomes
            // 'it''s'.
            Update ur = new Update(ChatTable.class);
            StringBuffer sets = new StringBuffer();
            sets.append("unReadCnt")
                    .append("=").append(chatTable.unReadCnt);
            sets.append(",");
            // gmtModified only moves forward.
            if (chatTable.gmtModified < gmtModified) {
                chatTable.gmtModified = gmtModified;
                sets.append("gmtModified")
                        .append("=").append(chatTable.gmtModified);
                sets.append(",");
            }

            // Only the table column is written. The in-memory lastOnlineTimeExt is left unchanged.
            if (chatTable.lastOnlineTimeExt < gmtModified) {
                sets.append("lastOnlineTimeExt")
                        .append("=").append(chatTable.gmtModified);
                sets.append(",");
            }

            // msgText is always present and has no trailing comma. Optional parts that follow add
            // their own leading comma.
            sets.append("msgText").append("='")
                    .append(StringEscapeUtils.escapeSql(chatTable.msgText)).append("'");
            if (ChatMsgType.receive == chatMsgType) {
                sets.append(",");
                sets.append("isOnline").append("='").append("y").append("'");
                chatTable.isOnline = "y";
            }
            if (!StringUtil.isEmpty(gameShortName)) {
                sets.append(",");
                sets.append("gameName").append("='")
                        .append(StringEscapeUtils.escapeSql(gameShortName)).append("'");
            }

            com.activeandroid.query.Set set = ur.set(sets.toString());
            // The row is matched on the toUserId column using the openId.
            set.where("toUserId=?", toUserOpenId);
            set.execute();

            // Puts back the entry that queryGivenChat removed, at index 1, or at 0 when the list
            // is empty.
            if (remove) {
                if (allChatList.size() == 0) {
                    allChatList.add(0, chatTable);
                } else {
                    allChatList.add(1, chatTable);
                }
            }

            EventBus.getDefault().post(new ChatModelEvent());
            // The event carries only this message's increment.
            EventBus.getDefault().post(new UpdateMsgCntEvent(unReadCnt));
        }
    }

    /**
     * 更新会话关系
     * 
     * @param cid
     * @param friendType
     */
    public void updateFriendType(String cid, String friendType) {

        // Changes only the database row. The cached list is untouched and no event is posted.
        Update ur = new Update(ChatTable.class);
        StringBuffer sets = new StringBuffer();
        sets.append("friendType")
                .append("='").append(StringEscapeUtils.escapeSql(friendType)).append("'");
        com.activeandroid.query.Set set = ur.set(sets.toString());
        set.where("cid=?", cid);
        set.execute();

    }

    /**
     * 更新花剩余数
     * 
     * @param cid
     * @param leftFlowerCnt
     */
    public void updateLeftFlowerCnt(String cid, int leftFlowerCnt) {

        // Negative counts are ignored.
        if (leftFlowerCnt >= 0) {
            Update ur = new Update(ChatTable.class);
            StringBuffer sets = new StringBuffer();
            sets.append("leftFlowerCnt")
                    .append("='").append(leftFlowerCnt).append("'");
            com.activeandroid.query.Set set = ur.set(sets.toString());
            set.where("cid=?", cid);
            set.execute();

            EventBus.getDefault().post(new ChatModelEvent());
        }
    }

    /**
     * 更新会话的游戏信息
     * 
     * @param cid
     */
    public void updateChatGameInfo(String cid, String msgView, String gameShortName,
            long gmtModified) {

        // The entry is removed from the memory list and is not re-added here. Nothing changes
        // unless the incoming time is strictly newer.
        ChatTable chatTable = queryGivenChat(null, cid, true);

        if (chatTable != null && chatTable.gmtModified < gmtModified) {
            // The game is marked read only when this conversation is the one currently open.
            chatTable.gameIsRead = ModelManager.getMemoryModel().isCurrentChat(cid) ? "y" : "n";
            chatTable.msgText = msgView;
            chatTable.gmtModified = gmtModified;

            if (!StringUtil.isEmpty(gameShortName)) {
                chatTable.gameName = gameShortName;
            }

            Update ur = new Update(ChatTable.class);
            StringBuffer sets = new StringBuffer();
            sets.append("gameIsRead").append("='")
                    .append(chatTable.gameIsRead).append("'");
            if (chatTable.gmtModified < gmtModified) {
                sets.append(",");
                chatTable.gmtModified = gmtModified;
                sets.append("gmtModified")
                        .append("=").append(chatTable.gmtModified);
            }

            if (!StringUtil.isEmpty(msgView)) {
                sets.append(",");
                sets.append("msgText").append("='")
                        .append(StringEscapeUtils.escapeSql(chatTable.msgText)).append("'");
            }

            if (!StringUtil.isEmpty(gameShortName)) {
                sets.append(",");
                sets.append("gameName").append("='")
                        .append(StringEscapeUtils.escapeSql(gameShortName)).append("'");
            }

            com.activeandroid.query.Set set = ur.set(sets.toString());
            set.where("cid=?", cid);
            // A full disk is swallowed. The cached fields keep the new values and the event is
            // still posted.
            try {
                set.execute();
            } catch (SQLiteFullException e) {

            }
            EventBus.getDefault().post(new ChatModelEvent());
        }

    }

    /**
     * 所有消息已读
     */
    public void readMsg(String cid) {
        // Unread state is cleared in memory and in the database. The entry keeps its place in the
        // list.
        ChatTable chatTable = queryGivenChat(null, cid, false);
        if (chatTable != null) {
            chatTable.gameIsRead = "y";
            chatTable.unReadCnt = 0;

            Update ur = new Update(ChatTable.class);
            StringBuffer sets = new StringBuffer();
            sets.append("gameIsRead").append("='")
                    .append(chatTable.gameIsRead).append("'");
            sets.append(",");
            sets.append("unReadCnt").append("=").append(0);
            com.activeandroid.query.Set set = ur.set(sets.toString());
            set.where("cid=?", cid);
            set.execute();

            EventBus.getDefault().post(new ChatModelEvent());
        }
    }

    public ChatTable queryChatByCid(String cid) {
        return queryGivenChat(null, cid, false);
    }
}
