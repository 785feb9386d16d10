/*
 * In-process state for the signed-in user: the server profile and session flags, the open chat,
 * weak links to the chat hall and chat room, and a map from conversation to the other user's id.
 * Getters fall back to 0, null or false when no profile is loaded, and methods that change the
 * profile then do nothing. Profile and energy changes are posted over EventBus.
 */
package com.evranor.icebreaker.model;

import com.evranor.icebreaker.event.AuthEvent;
import com.evranor.icebreaker.event.EnergyEvent;
import com.evranor.icebreaker.model.data.ConversationData;
import com.evranor.icebreaker.remote.data.award.FreeAwardData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ConversationUtil;
import com.evranor.icebreaker.view.chat.ChatRoomActivity;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatHallFragment;
import com.sylarix.common.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存数据：当前登录用户的资料与本次运行的状态，不做持久化。
 */
public class MemoryModel {

    /**
     * 用户操作值中“专属任务被禁”的标志位
     */
    public static final int OP_BAN_EXCLUSIVE_TASK = 4;

    /**
     * Null before login and after GlobalModel.invalidAccessToken; each method below that reads its
     * fields checks for null first.
     */
    private UserProfileData userProfile;

    /**
     * 云信是否登录成功
     */
    private boolean yxLoginSuccess;

    /**
     * 签名用的加密串（init 接口返回）
     */
    private String salt = "";

    private boolean appInit;

    private boolean newRegister;

    /**
     * 会话列表上次同步的时间
     */
    private long synchTime;

    /**
     * 当前打开的单聊会话
     */
    private ConversationData conversationData;

    /**
     * Held weakly so this long-lived object does not keep a destroyed fragment or activity alive;
     * the getters may return null once it has been collected.
     */
    private WeakReference<ChatHallFragment> chatHallFragment;

    private WeakReference<ChatRoomActivity> chatRoomActivity;

    /**
     * 会话 cid -> 对方的 userId
     */
    private final Map<String, Integer> friendUserIds = new HashMap<String, Integer>();

    public UserProfileData getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileData userProfile) {
        // The event is posted even when the profile is cleared to null.
        this.userProfile = userProfile;
        // 资料中的认证标志可能已变, 通知“我”页重读
        EventBus.getDefault().post(new AuthEvent());
    }

    /**
     * 完善资料后更新本地资料，空值不覆盖
     */
    public void updateUserProfile(String nickName, String sex, String avatar) {
        if (userProfile == null) {
            return;
        }
        if (!StringUtil.isEmpty(nickName)) {
            userProfile.setNickName(nickName);
        }
        if (!StringUtil.isEmpty(sex)) {
            userProfile.sex = sex;
        }
        if (!StringUtil.isEmpty(avatar)) {
            userProfile.setAvatar(avatar);
        }
    }

    public String getMySex() {
        return userProfile == null ? null : userProfile.sex;
    }

    public long getMyUserId() {
        // 0 means no profile; chatWithCustomService depends on this.
        return userProfile == null ? 0 : userProfile.getUserId();
    }

    public long getMyOpenId() {
        return userProfile == null ? 0 : userProfile.openId;
    }

    public String getImPassword() {
        return userProfile == null ? null : userProfile.imPassword;
    }

    public int getMyLevel() {
        // A missing level counts as 0.
        if (userProfile == null || userProfile.myLevel == null) {
            return 0;
        }
        return userProfile.myLevel;
    }

    public boolean isVip() {
        return userProfile != null && userProfile.isVip();
    }

    public int getMyDiamond() {
        return userProfile == null ? 0 : userProfile.balance;
    }

    public void setMyDiamond(int balance) {
        if (userProfile != null) {
            userProfile.balance = balance;
        }
    }

    public int getUserOpValue() {
        return userProfile == null ? 0 : userProfile.opValue;
    }

    /**
     * 置上一个操作标志位
     */
    public void addUserOpValue(int opValue) {
        if (userProfile != null) {
            // OR sets bits without clearing others; for example, opValue 1 with addUserOpValue(4)
            // becomes 5.
            userProfile.opValue |= opValue;
        }
    }

    /**
     * 专属任务是否被禁
     */
    public boolean checkBan() {
        // For example, 5 & 4 = 4 means banned, while 3 & 4 = 0 means not banned.
        return (getUserOpValue() & OP_BAN_EXCLUSIVE_TASK) == OP_BAN_EXCLUSIVE_TASK;
    }

    /**
     * 解禁成功后清掉被禁标志
     */
    public void liftBan() {
        if (userProfile != null) {
            // Clears only the value-4 bit, so 5 becomes 1 and other flags stay.
            userProfile.opValue &= ~OP_BAN_EXCLUSIVE_TASK;
        }
    }

    /**
     * 今日已签到
     */
    public void setSignIn() {
        if (userProfile != null) {
            userProfile.signIn = "y";
        }
    }

    /**
     * 领取免费能量后更新能量并通知界面
     */
    public void updateEnergy(FreeAwardData data) {
        // Without award energy or a loaded profile, nothing changes and no event is posted.
        if (data == null || data.energy == null || userProfile == null) {
            return;
        }
        // The profile takes the same energy object, and the event copies its two numbers.
        userProfile.energy = data.energy;
        EnergyEvent event = new EnergyEvent();
        event.restEnergy = data.energy.restEnergy;
        event.maxEnergy = data.energy.maxEnergy;
        EventBus.getDefault().post(event);
    }

    public boolean isYxLoginSuccess() {
        return yxLoginSuccess;
    }

    public void setYxLoginSuccess(boolean yxLoginSuccess) {
        this.yxLoginSuccess = yxLoginSuccess;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt == null ? "" : salt;
    }

    public void setAppInit(boolean appInit) {
        this.appInit = appInit;
    }

    public boolean isNewRegister() {
        return newRegister;
    }

    public void setIsNewRegister(boolean newRegister) {
        this.newRegister = newRegister;
    }

    public long getSynchTime() {
        return synchTime;
    }

    public void setSynchTime(long synchTime) {
        this.synchTime = synchTime;
    }

    public ConversationData getConversationData() {
        return conversationData;
    }

    public void setConversationData(ConversationData conversationData) {
        this.conversationData = conversationData;
    }

    /**
     * 是否正打开着该会话
     */
    public boolean isCurrentChat(String cid) {
        // Handles null on both sides; with no open chat it returns false.
        return conversationData != null && cid != null && cid.equals(conversationData.cid);
    }

    /**
     * 该会话的对方是否是客服
     */
    public boolean chatWithCustomService(String cid) {
        // With no profile, an empty cid or a zero user id, returns false before parsing.
        if (userProfile == null || StringUtil.isEmpty(cid) || getMyUserId() == 0) {
            return false;
        }
        // The cid is parsed together with my id to find the other participant; a null result means
        // not a custom-service chat.
        Integer another = ConversationUtil.parseAnotherUserId((int) getMyUserId(), cid);
        return another != null && userProfile.isCustomService(String.valueOf(another));
    }

    /**
     * 记下会话里对方的 userId（myUserId 用于校验会话属于当前用户）
     */
    public void setFriendUserId(String cid, Long myUserId, Integer friendUserId) {
        // Writes only for the signed-in user; a missing or different id is ignored. Comparing a
        // Long with a long unboxes, so the values are compared, not references.
        if (cid == null || myUserId == null || myUserId != getMyUserId()) {
            return;
        }
        // A null friend id removes the entry instead of storing null.
        if (friendUserId == null) {
            friendUserIds.remove(cid);
        } else {
            friendUserIds.put(cid, friendUserId);
        }
    }

    public ChatHallFragment getChatHallFragment() {
        return chatHallFragment == null ? null : chatHallFragment.get();
    }

    public void setChatHallFragment(ChatHallFragment fragment) {
        // Null clears the reference instead of wrapping null.
        this.chatHallFragment = fragment == null ? null : new WeakReference<ChatHallFragment>(fragment);
    }

    public ChatRoomActivity getChatRoomActivity() {
        return chatRoomActivity == null ? null : chatRoomActivity.get();
    }

    public void setChatRoomActivity(ChatRoomActivity activity) {
        this.chatRoomActivity = activity == null ? null : new WeakReference<ChatRoomActivity>(activity);
    }
}
