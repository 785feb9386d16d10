/*
 * Holds app-wide state. The login session is cached in a field and saved as Gson JSON in the
 * "global" preferences. The Qn upload token and the foreground flag live only in memory, while
 * flags for sent emoji and server config entries are saved per key. Session reads are lazy and
 * synchronized. refreshToken replaces the session with one from the server, and invalidAccessToken
 * wipes the session, token and profile and returns the user to the index page.
 */
package com.evranor.icebreaker.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.base.BaseModel;
import com.evranor.icebreaker.remote.action.GetQnTokenAction;
import com.evranor.icebreaker.remote.action.user.RefreshTokenAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.QnData;
import com.evranor.icebreaker.remote.data.assist.SessionData;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;

/**
 * 全局数据：登录态持久化在偏好文件里，七牛 token 与前后台状态放在内存。
 */
public class GlobalModel extends BaseModel {

    private static final String SESSION = "global_session";
    /**
     * Stored key is this prefix plus the emoji code; for example, code X is stored under
     * global_sent_emoji_X.
     */
    private static final String SENT_EMOJI = "global_sent_emoji_";
    /**
     * Config keys work the same way: this prefix plus the config key.
     */
    private static final String CONFIG = "global_config_";

    /**
     * Loaded on first use by getSessionData; null means logged out.
     */
    private SessionData sessionData;

    private QnData qnData;

    /**
     * 应用是否在前台
     */
    private boolean active = true;

    /**
     * 正在刷新 token，避免并发的多个请求各刷一次
     */
    private boolean refreshing;

    @Override
    protected String getPrefName() {
        return "global";
    }

    public synchronized SessionData getSessionData() {
        // Preferences are read only while the field is null; an empty saved value leaves it null.
        if (sessionData == null) {
            String json = getPrefAccessor().getSavedString(SESSION);
            if (!StringUtil.isEmpty(json)) {
                sessionData = new Gson().fromJson(json, SessionData.class);
            }
        }
        return sessionData;
    }

    /**
     * 保存登录态，null 表示退出登录
     */
    public synchronized void setSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
        // Logout saves an empty string rather than removing the key, and getSessionData treats
        // that as no session.
        getPrefAccessor().saveString(SESSION, sessionData == null ? "" : new Gson().toJson(sessionData));
    }

    /**
     * 登录态失效：清掉登录态并回到首页重新登录
     */
    public void invalidAccessToken() {
        setSessionData(null);
        setQnData(null);
        ModelManager.getMemoryModel().setUserProfile(null);
        ModelManager.getMemoryModel().setYxLoginSuccess(false);

        // The session is already cleared at this point even if no page is on top; navigation only
        // happens when one is.
        Activity top = ActivitiesManager.getTopActivityInstance();
        if (top == null) {
            return;
        }
        if (top instanceof BaseActivity) {
            ActivityType type = ((BaseActivity) top).getType();
            // Already on the index or login page, so no second copy is launched.
            if (type == ActivityType.index || type == ActivityType.login) {
                return;
            }
        }
        FlowController.launchPage(top, ActivityType.index, null);
    }

    /**
     * accessToken 过期：用 refreshToken 换新的登录态
     */
    public void refreshToken() {
        SessionData session = getSessionData();
        // Without a refresh token the session cannot be renewed, so it is treated as invalid.
        if (session == null || StringUtil.isEmpty(session.refreshToken)) {
            invalidAccessToken();
            return;
        }
        // The flag is checked and set under the lock so concurrent callers start only one request.
        // Later callers return at once and do not wait for the result.
        synchronized (this) {
            if (refreshing) {
                return;
            }
            refreshing = true;
        }
        final RefreshTokenAction action = new RefreshTokenAction(session.refreshToken);
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction a) {
                refreshing = false;
                SessionData data = action.getData(SessionData.class);
                // A reply without an access token leaves the current session unchanged.
                if (data != null && !StringUtil.isEmpty(data.accessToken)) {
                    // If the server omits a new refresh token, the old one is kept so the next
                    // refresh still works.
                    if (StringUtil.isEmpty(data.refreshToken)) {
                        data.refreshToken = getSessionData() == null ? null : getSessionData().refreshToken;
                    }
                    // Stamped with the local clock.
                    data.lastUpdateTime = System.currentTimeMillis();
                    setSessionData(data);
                }
            }
        });
        // The error callback also clears the flag, so a failed request does not block later
        // refreshes.
        action.setCallback(new BaseAction.ErrorCallback() {
            @Override
            public void onError(Throwable t) {
                refreshing = false;
            }
        });
        action.enquene(null);
    }

    public void setQnData(QnData qnData) {
        this.qnData = qnData;
    }

    public QnData getQnData() {
        return qnData;
    }

    /**
     * 七牛 token 不存在或已过期时重新获取
     */
    public void updateQnToken() {
        updateQnToken(false);
    }

    /**
     * @param force 不管是否过期都重新获取
     */
    public void updateQnToken(boolean force) {
        // createTime is compared with server time in milliseconds and expires is multiplied by
        // 1000. For example, createTime 1,000,000 with expires 3600 stays valid until server time
        // 4,600,000.
        if (!force && qnData != null && qnData.createTime + qnData.expires * 1000L > TimeUtil.getServerTime()) {
            return;
        }
        // qnData is not assigned in this method.
        new GetQnTokenAction().enquene(null);
    }

    /**
     * 服务端下发的配置项，没有时返回 null
     */
    public Object queryConfig(String key) {
        String value = getPrefAccessor().getSavedString(CONFIG + key);
        // A missing or empty value gives null; otherwise the saved string is returned.
        return StringUtil.isEmpty(value) ? null : value;
    }

    public boolean isActive() {
        return active;
    }

    public void setIsActive(boolean active) {
        this.active = active;
    }

    /**
     * 表情是否已经上传过
     */
    public boolean isSentEmoji(String emoCode) {
        // An empty code is never reported as sent.
        return !StringUtil.isEmpty(emoCode) && getPrefAccessor().getSavedBoolean(SENT_EMOJI + emoCode);
    }

    public void addSentEmoji(String emoCode) {
        if (!StringUtil.isEmpty(emoCode)) {
            getPrefAccessor().saveBoolean(SENT_EMOJI + emoCode, true);
        }
    }
}
