/*
 * Opens the settings screen for freshly signed-in users and follows each row: logging out through
 * a confirmation dialog, checking for updates, and the about, ban-rules and group-copy rows.
 * Logout is checked on both sides. The local session and profile are cleared and the index screen
 * is started, then the old token must be rejected by the server.
 */
package com.evranor.icebreaker.view.settings;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.login.IndexActivity_;
import com.evranor.icebreaker.view.profile.ProfileHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends ProfileHelper {

    @Test
    public void loggingOutEndsTheSessionOnTheServerAndHereAndOpensTheLoginChooser() {
        signIn("13960000001", "要走了", "M");
        String token = token();
        Activity settings = open(ActivityType.settings, null);
        settings.findViewById(R.id.exit_account).performClick();
        dialog("退出后将接受不到消息，确定退出吗?");
        choose("退出");
        // Both models are already cleared when the choice returns, so they are read without
        // waiting.
        assertNull(ModelManager.getGlobalModel().getSessionData());
        assertNull(ModelManager.getMemoryModel().getUserProfile());
        assertEquals(IndexActivity_.class.getName(), started(settings).getComponent().getClassName());
        // The old token is polled until queryProfileNew answers with the invalid-token status,
        // since the server side may end the session after the screen has moved on.
        waitFor(() -> "ACCESS_TOKEN_IS_INVALID".equals(api(token, "queryProfileNew").get("status").getAsString()));
    }

    @Test
    public void checkingForAnUpdateSaysTheVersionIsTheLatest() {
        signIn("13960000002", "查更新", "F");
        Activity settings = open(ActivityType.settings, null);
        // The version line reads 1.0, and the update check answers with the already-latest dialog.
        assertTrue(shown(settings).contains("当前版本 1.0"));
        click(settings.getWindow().getDecorView(), "版本更新");
        dialog("已经是最新版本");
    }

    @Test
    public void theRowsOpenAboutAndTheBanRulesAndCopyTheQqGroup() {
        signIn("13960000003", "看设置", "M");
        Activity settings = open(ActivityType.settings, null);
        click(settings.getWindow().getDecorView(), "关于我们");
        Activity about = next(settings);
        assertTrue(shown(about).contains("1.0"));

        click(settings.getWindow().getDecorView(), "封禁规则");
        // The ban-rules row starts a web screen whose param carries the row's title and a fixed
        // page address.
        WebParam rules = param(started(settings), WebParam.class);
        assertEquals("封禁规则", rules.getTitle());
        assertEquals("http://image.example-cdn.example/hd/fjgz.html", rules.getUrl());

        click(settings.getWindow().getDecorView(), "QQ交流群");
        // The group row copies the group number to the system clipboard and confirms with a
        // dialog.
        ClipboardManager clip = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clip.getPrimaryClip().getItemAt(0).getText().toString());
        dialog("复制QQ群号成功");
    }
}
