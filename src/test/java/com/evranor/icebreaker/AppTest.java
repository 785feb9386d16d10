package com.evranor.icebreaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sylarix.common.flow.FlowParam;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in: the API, upload and download addresses
 * point at a StandInServer on this machine before the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
        System.setProperty("icebreaker.api", server.apiUrl());
        System.setProperty("icebreaker.upload", server.uploadUrl());
        System.setProperty("icebreaker.download", server.filesUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000; // a bound for a busy machine, not a wait
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens a screen the way FlowController does, and brings it up. */
    protected static <T extends Activity> T open(ActivityType type, FlowParam param) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlowController.launchPage(host, type, param);
        return next(host);
    }

    /** Brings up the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible views under the root, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A user of the stand-in, signed in as the login screen leaves the app: session stored, own
     * profile in memory, IM logged in. Returns the login answer.
     */
    protected static LoginData signIn(String mobile, String nickName, String sex) {
        JsonObject user = server.state().newUser(mobile);
        user.addProperty("nickName", nickName);
        user.addProperty("sex", sex);
        LoginData data = new Gson().fromJson(server.state().loginAnswer(user, false), LoginData.class);
        ModelManager.getGlobalModel().setSessionData(data.session);
        ModelManager.getMemoryModel().setUserProfile(data.profile);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(data.profile.openId), data.profile.imPassword));
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        return data;
    }

    /** Calls an op of the stand-in with a session's token, as another phone would; returns the envelope. */
    protected static JsonObject post(String token, String op, Object... fields) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            data.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        data.addProperty("op", op);
        data.addProperty("accessToken", token);
        try {
            byte[] form = ("data=" + URLEncoder.encode(URLEncoder.encode(data.toString(), "UTF-8"), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            HttpURLConnection http = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                in.transferTo(answer);
            }
            return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
