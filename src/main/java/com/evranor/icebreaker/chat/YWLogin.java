/*
 * Connects the app's account login to the NetEase IM SDK and routes what the SDK later delivers.
 * login stores the server session and profile. ywLogin then starts the SDK login, registers the
 * status, custom-notification, P2P message, chat-room message and kick-out observers, opens the
 * main tab or profile-completion page and registers the device; loginAgain repeats only the SDK
 * login and observer part. The observers live in static fields shared by every call. logout clears
 * stored session data before removing them.
 */
package com.evranor.icebreaker.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.event.LoginSuccessEvent;
import com.evranor.icebreaker.flow.CompleteInfoParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.GameResultModel;
import com.evranor.icebreaker.model.LastMsgTimeModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.data.ConversationData;
import com.evranor.icebreaker.model.data.MessageCountData;
import com.evranor.icebreaker.push.PushManager;
import com.evranor.icebreaker.push.data.GameP2PNotifyData;
import com.evranor.icebreaker.remote.action.device.RegisterDeviceAction;
import com.evranor.icebreaker.remote.action.device.UnRegisterDeviceAction;
import com.evranor.icebreaker.remote.action.im.SynchAction;
import com.evranor.icebreaker.remote.action.user.LogoutAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.util.FilterUtil;
import com.evranor.icebreaker.util.ParseMsgViewUtil;
import com.evranor.icebreaker.util.RoomIdUtil;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.ChatRoomActivity;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatHallFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YWLogin {
    /**
     * Handles each batch of received P2P messages. After filtering, the first remaining message
     * alone supplies the sender, session, time and preview text, while the batch size supplies the
     * unread count.
     */
    private static Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.size() < 1) {
                        return;
                    }
                    // An explicit iterator allows remove() during the loop. Every filtered text is
                    // removed.
                    Iterator<IMMessage> imMessageIterator = messages.iterator();
                    while (imMessageIterator.hasNext()){
                        IMMessage iMesage = imMessageIterator.next();
                        MsgContent msgView = YWMessageUtil.parseMsgContent(iMesage);
                        // Only text content goes through the sensitive-word check; other content
                        // types always stay in the batch.
                        if(!"text".equals(msgView.contentType)){
                            continue;
                        }
                        boolean valid = FilterUtil.valid(msgView.text);
                        //包含敏感字的消息过滤掉
                        if (!valid) {
                            imMessageIterator.remove();
                        }
                    }
                    // A batch in which every message was a filtered text ends here, leaving the
                    // chat list untouched.
                    if (messages.size() <= 0) {
                        return;
                    }
                    IMMessage imMessage = messages.get(0);
                    String msg = ParseMsgViewUtil.parse(imMessage);

                    String fromAccount = imMessage.getFromAccount();
                    String sessionId = imMessage.getSessionId();

                    String sessionIdF = fromAccount + ":" + sessionId;
                    String sessionIdT = sessionId + ":" + fromAccount;
                    String[] cids = new String[]{sessionIdF,sessionIdT};

                    // Records the last message time for the pair of my openId and this sender.
                    LastMsgTimeModel.getInstance().updateLastMsgTime(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()), imMessage.getFromAccount(),imMessage.getTime());
                    //如果在聊天界面，且是当前会话，不显示红点
                    ConversationData data = ModelManager.getMemoryModel().getConversationData();
                    // Falls back to a fixed prompt when the message yields no preview text.
                    if(msg == null){
                        msg = "你有一条新消息";
                    }

                    String cid = null;
                    if(data != null){
                        cid = data.cid;
                    }

                    // The open conversation counts as this one when its cid contains both the
                    // session id and the sender as substrings, e.g. cid "12:34" with session "34"
                    // from "12". Otherwise the batch size is added as unread. If it matches, the
                    // messages go straight into the open chat and the unread increment is 0; a
                    // non-empty cid implies data was non-null, so data.chat can be reached.
                    if(StringUtil.isEmpty(cid) || !cid.contains(sessionId) || !cid.contains(fromAccount)){
                        ChatModel.getInstance().updateChat(ChatModel.ChatMsgType.receive,imMessage.getFromAccount(),messages.size(),msg,null, TimeUtil.getServerTime());
                    }else {
                        data.chat.addNewMessages(messages);
                        ChatModel.getInstance().updateChat(ChatModel.ChatMsgType.receive,imMessage.getFromAccount(),0,msg,null, TimeUtil.getServerTime());
                    }
                }
            };

    /**
     * Same as the four-argument login with no profile-completion parameters.
     */
    public static void login(Context context, LoginData token, String loginId){
        login(context, token, loginId, null);
    }

    /**
     * token, token.session and token.profile are dereferenced unchecked, so all must be non-null.
     * The session is stamped with the current time before it is stored.
     */
    public static void login(Context context, LoginData token, String loginId, CompleteInfoParam completeInfoParam){
        token.session.lastUpdateTime = System.currentTimeMillis();
        ModelManager.getGlobalModel().setSessionData(token.session);
        ModelManager.getMemoryModel().setUserProfile(token.profile);
        // Registered means the server's register flag is 0 and the stored profile has a non-empty
        // nickname. Register 0 with an empty nickname still opens the profile-completion page.
        boolean isRegistered =  (token.register == 0 && ModelManager.getMemoryModel().getUserProfile() != null && !StringUtil.isEmpty(ModelManager.getMemoryModel().getUserProfile().getNickName())) ? true : false;
        ywLogin(context, String.valueOf(token.profile.openId), token.profile.imPassword, isRegistered, completeInfoParam);
        ModelManager.getAccountModel().setLoginId(loginId);
        // The chat list sync starts right after ywLogin returns, not after the SDK login callback.
        ChatModel.getInstance().synchChatListFromServer("login",true);
    }

    /**
     * 云信登录，然后跳转到首页或完善资料页
     */
    public static void ywLogin(final Context context, String userOpenId, String token, boolean isRegistered, CompleteInfoParam completeInfoParam){
        // The IM account is the openId as a string and the IM token is the profile's imPassword,
        // both passed in by login.
        LoginInfo info = new LoginInfo(userOpenId, token);
        // onSuccess sets the yx-login flag and posts a successful LoginSuccessEvent. onFailed and
        // onException both clear the flag and post a failed one.
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        ModelManager.getMemoryModel().setYxLoginSuccess(true);
                        EventBus.getDefault().post(new LoginSuccessEvent(true));
                    }

                    @Override
                    public void onFailed(int code) {
                        ModelManager.getMemoryModel().setYxLoginSuccess(false);
                        EventBus.getDefault().post(new LoginSuccessEvent(false));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ModelManager.getMemoryModel().setYxLoginSuccess(false);
                        EventBus.getDefault().post(new LoginSuccessEvent(false));
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

        // Both add methods unregister their previous observer first, so repeated logins keep one
        // of each. The three fixed observers below are registered again on each call.
        addAuthObserver(context);
        addNotificationListener();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg,true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver,true);

        // Navigation does not wait for the SDK login result; the page opens while the callback is
        // still pending.
        if(isRegistered){
            FlowController.launchPage(context, ActivityType.tab_main,null);
        }else {
            FlowController.launchPage(context, ActivityType.complete_info,completeInfoParam);
        }

        // Device registration is queued with an empty callback, so its outcome is ignored.
        RegisterDeviceAction registerAction = new RegisterDeviceAction();
        registerAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {

            }
        }).enquene(null);
    }

    /**
     * Unlike ywLogin, this neither navigates nor registers the device, and empty credentials
     * return at once.
     */
    public static void loginAgain(final Context context, String userOpenId, String token){
        if(StringUtil.isEmpty(userOpenId) || StringUtil.isEmpty(token)){
            return;
        }
        /**
         * 已登录或正在登录时不再重复登录
         */
        StatusCode status = NIMClient.getStatus();
        // Any other status, such as UNLOGIN, NET_BROKEN or KICKOUT, goes on to a fresh login.
        if(StatusCode.CONNECTING==status || StatusCode.LOGINED==status || StatusCode.LOGINING==status ){
            return;
        }
        LoginInfo info = new LoginInfo(userOpenId, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        ModelManager.getMemoryModel().setYxLoginSuccess(true);
                        EventBus.getDefault().post(new LoginSuccessEvent(true));
                    }

                    @Override
                    public void onFailed(int code) {
                        ModelManager.getMemoryModel().setYxLoginSuccess(false);
                        EventBus.getDefault().post(new LoginSuccessEvent(false));

                    }

                    @Override
                    public void onException(Throwable exception) {
                        ModelManager.getMemoryModel().setYxLoginSuccess(false);
                        EventBus.getDefault().post(new LoginSuccessEvent(false));
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

        addAuthObserver(context);
        addNotificationListener();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg,true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver,true);
    }

    private static void addAuthObserver(final Context context){
        // Removes the previous status observer first, so only the newly built one stays registered
        // with the SDK.
        unRegisterAuthObserver(context);
        statusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                // Being kicked shows a toast and runs a full logout, which clears the flag again
                // and unregisters this observer. No LoginSuccessEvent is posted on this path.
                if (StatusCode.KICK_BY_OTHER_CLIENT == statusCode || StatusCode.KICKOUT == statusCode) {
                    CustomedToast.info("您的账号已经在其他设备上登录，请重新登录");
                    ModelManager.getMemoryModel().setYxLoginSuccess(false);
                    logout(context);
                }
                else if (StatusCode.UNLOGIN == statusCode) {
                    // UNLOGIN and the four statuses after it each clear the flag and post a failed
                    // event. Statuses not listed, LOGINED among them, change nothing here, so
                    // success is reported only by the login callbacks.
                    ModelManager.getMemoryModel().setYxLoginSuccess(false);
                    EventBus.getDefault().post(new LoginSuccessEvent(false));
                }else if(StatusCode.NET_BROKEN == statusCode){
                    ModelManager.getMemoryModel().setYxLoginSuccess(false);
                    EventBus.getDefault().post(new LoginSuccessEvent(false));
                } else if(StatusCode.VER_ERROR == statusCode){
                    ModelManager.getMemoryModel().setYxLoginSuccess(false);
                    EventBus.getDefault().post(new LoginSuccessEvent(false));
                } else if(StatusCode.FORBIDDEN  == statusCode){
                    ModelManager.getMemoryModel().setYxLoginSuccess(false);
                    EventBus.getDefault().post(new LoginSuccessEvent(false));
                }else if(StatusCode.INVALID  == statusCode){
                    ModelManager.getMemoryModel().setYxLoginSuccess(false);
                    EventBus.getDefault().post(new LoginSuccessEvent(false));
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver,true);
    }


    /**
     * 登出
     */
    public static void logout(final Context context){
        //登出
        LogoutAction logoutAction = new LogoutAction();
        // The server logout request is queued with an empty callback, and the local state below is
        // cleared without waiting for it.
        logoutAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
            }
        }).enquene(null);

        //取消设备注册
        UnRegisterDeviceAction unRegisterAction = new UnRegisterDeviceAction();
        // Device unregistration is queued the same way, with its result ignored.
        unRegisterAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
            }
        }).enquene(null);

        ModelManager.getGlobalModel().setQnData(null);
        ModelManager.getGlobalModel().setSessionData(null);
        ModelManager.getMemoryModel().setUserProfile(null);
        ModelManager.getMemoryModel().setYxLoginSuccess(false);
        ChatModel.getInstance().initUpdateTime();
        // The SDK logout and the navigation to the index page come before the observers are
        // removed below.
        NIMClient.getService(AuthService.class).logout();
        FlowController.launchPage(context, ActivityType.index,null);

        IceApplication.getInstance().exitApplication();
        // unRegisterNotificationListener and unRegisterAuthObserver set their fields to null, so
        // the next login builds fresh observers.
        unRegisterNotificationListener();
        unRegisterAuthObserver(context);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg,false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver,false);
    }


    /**
     * Routes chat-room messages by session id. The fixed room goes to the open ChatRoomActivity,
     * if any, and the hall goes to the hall fragment or to an unread event. Messages in other
     * sessions are ignored.
     */
    private static Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Duplicates are checked only against the single last uuid, so only back-to-back
            // repeats are skipped: uuids A, A handles one message, but A, B, A handles all three.
            for(int i = 0; i<messages.size(); i++){
                if(!uuid.equals(messages.get(i).getUuid())){   //防止多次监听同一条信息
                    uuid = messages.get(i).getUuid();
                    if(messages.get(i).getSessionId().equals(RoomIdUtil.ROOM_ID)){
                        ChatRoomActivity chatRoomActivity = ModelManager.getMemoryModel().getChatRoomActivity();
                        if(chatRoomActivity != null){
                            chatRoomActivity.onMessageReceive(messages.get(i));
                        }
                    }else if(messages.get(i).getSessionId().equals(RoomIdUtil.getHallId())){
                        // Notification-type messages and content types other than text, audio,
                        // emoji and chatRoomLocalShare never reach the hall.
                        if(messages.get(i).getMsgType() != MsgTypeEnum.notification){
                            MsgContent msgC = YWMessageUtil.parseMsgContent(messages.get(i));
                            if(msgC.contentType.equals("text") || msgC.contentType.equals("audio") || msgC.contentType.equals("emoji") || msgC.contentType.equals("chatRoomLocalShare")){
                                ChatHallFragment chatHall = ModelManager.getMemoryModel().getChatHallFragment();
                                if(chatHall == null){    //当前不在聊天大厅页面
                                    // Each message posts its own event with count 1, so three hall
                                    // messages in one batch post three events.
                                    MessageCountData data = new MessageCountData();
                                    data.messageCount = 1;
                                    EventBus.getDefault().post(data);    //让首页收到，在消息tab上显示红点
                                }else{
                                    chatHall.onMessageSend(messages.get(i));
                                }
                            }

                        }
                    }
                }
            }
        }
    };
    /**
     * Uuid of the last chat-room message handled, kept across batches for the duplicate check
     * above.
     */
    private static String uuid = "";

    /**
     * Null whenever no custom-notification observer is registered; addNotificationListener
     * replaces it.
     */
    private static Observer<CustomNotification> notifyObserver;

    /**
     * Null whenever no online-status observer is registered; addAuthObserver replaces it.
     */
    private static Observer<StatusCode> statusObserver;

    /**
     * Only a blacklist kick acts, and only while a chat room activity is open: that activity is
     * finished and a toast is shown. Other reasons, or no open room, do nothing.
     */
    private static Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            if(chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED){  //被拉入黑名单
                ChatRoomActivity chatRoomActivity = ModelManager.getMemoryModel().getChatRoomActivity();
                if(chatRoomActivity != null){
                    chatRoomActivity.finish();
                    CustomedToast.info("被踢出房间");
                }
            }
        }
    };

    /**
     * Unregisters any previous observer before building and registering a new one, so calling it
     * twice leaves one registered.
     */
    public static void addNotificationListener(){
        unRegisterNotificationListener();
        notifyObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                String content = message.getContent();
                if(StringUtil.isEmpty(content)){
                    return;
                }
                // Content that is not a JSON object leaves contentMap null, and the notification
                // is dropped silently.
                Map<String, Object> contentMap = null;
                try {
                    contentMap = new Gson().fromJson(message.getContent(),Map.class);
                }catch (Exception e){
                }
                if(contentMap != null){
                    // The three fields are cast to String, so each must be a JSON string or
                    // absent. An absent field gives null, which the equals checks below handle.
                    String type = (String) contentMap.get("type");
                    String msgType = (String) contentMap.get("msgType");
                    String msgTypeDetail = (String) contentMap.get("msgTypeDetail");
                    // Dispatch order: type messageReaded goes to the system-notify path and
                    // chatToU to the game sync. msgType notify with detail notify_search is
                    // dropped, and anything else goes to the ordinary notify path.
                    if ("messageReaded".equals(type)) {
                        // Both push paths drop the notification when the raw content contains any
                        // string from UMengUtil.getFilter(); e.g. a filter entry "ab" blocks
                        // content "xaby".
                        String[] filter = UMengUtil.getFilter();
                        boolean isTrue = true;
                        for(int i = 0; i<filter.length; i++){
                            if(content != null && content.contains(filter[i])){
                                isTrue = false;
                                break;
                            }
                        }
                        if(isTrue){
                            PushManager.getInstance().dealSystemNotifyMsg(message);
                        }
                    }else if ("chatToU".equals(type)){
                        // The value object is serialized back to JSON so that synchGameInfo can
                        // parse it into GameP2PNotifyData.
                        Object gameObj = contentMap.get("value");
                        if(gameObj != null){
                            String gameInfo = new Gson().toJson(gameObj);
                            synchGameInfo(gameInfo);
                        }
                    }else if("notify".equals(msgType) && "notify_search".equals(msgTypeDetail)){
                        return;
                    }else{
                        String[] filter = UMengUtil.getFilter();
                        boolean isTrue = true;
                        for(int i = 0; i<filter.length; i++){
                            if(content != null && content.contains(filter[i])){
                                isTrue = false;
                                break;
                            }
                        }
                        if(isTrue){
                            PushManager.getInstance().dealNotifyMsg(message);
                        }
                    }
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notifyObserver, true);    //注册自定义通知
    }

    /**
     * Fetches the conversation from the server only when GameResultModel.checkPush accepts this
     * chat, game id and status. It then stores the game result, pushes a game event and updates
     * the chat row.
     */
    private static void synchGameInfo(String gameInfo){
        if(StringUtil.isEmpty(gameInfo)){
            return;
        }
        GameP2PNotifyData gameData = new Gson().fromJson(gameInfo,GameP2PNotifyData.class);
        if(gameData != null && gameData.game != null){
            boolean flag = GameResultModel.getInstance().checkPush(gameData.chatId,gameData.game.gameId,gameData.game.status);
            if(flag){
                final SynchAction synchAction = new SynchAction(gameData.chatId);
                synchAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        // A failed sync does nothing, and a successful one with null data stores
                        // and pushes nothing.
                        if(action.isSuccess()){
                            ConversationProfileData data = synchAction.getData(ConversationProfileData.class);
                            if(data != null && data.gameInfo != null && data.gameInfo.game != null){
                                // The result is keyed by cid, game id and status, and is stored as
                                // the gameInfo's JSON.
                                GameResultModel.getInstance().putGameResult(data.cid,data.gameInfo.game.gameId,data.gameInfo.game.status,new Gson().toJson(data.gameInfo));
                            }

                            if(data != null){
                                PushManager.getInstance().pushGameEvent(data.profile,data.gameInfo,data.cid,"");
                                // shortName stays null when the game info or its config is
                                // missing, and the chat row is updated with it anyway.
                                String shortName = null;
                                if(data.gameInfo != null && data.gameInfo.config != null){
                                    shortName = data.gameInfo.config.getShortName();
                                }
                                ChatModel.getInstance().updateChatGameInfo(data.cid,null,shortName, TimeUtil.getServerTime());
                            }
                        }
                    }
                }).enquene(null);
            }
        }
    }

    /**
     * Does nothing when no observer is registered; clearing the field afterwards makes repeated
     * calls no-ops.
     */
    public static void unRegisterNotificationListener(){
        if(notifyObserver == null){
            return;
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notifyObserver, false);   //取消注册自定义通知
        notifyObserver = null;
    }

    /**
     * Mirrors unRegisterNotificationListener for the online-status observer.
     */
    private static void unRegisterAuthObserver(final Context context){
        if(statusObserver == null){
            return;
        }
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver,false);
        statusObserver = null;
    }

}
