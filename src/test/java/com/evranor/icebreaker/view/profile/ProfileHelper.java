package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Helpers shared by the profile and settings tests (not a test itself). */
public abstract class ProfileHelper extends AppTest {

    /** Posts an op to the stand-in as the session holder, the way BaseRequest does; answers its envelope. */
    protected static JsonObject api(String accessToken, String op, Object... pairs) {
        JsonObject data = new JsonObject();
        data.addProperty("op", op);
        data.addProperty("accessToken", accessToken);
        for (int i = 0; i < pairs.length; i += 2) {
            data.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
            http.setDoOutput(true);
            String form = "data=" + URLEncoder.encode(URLEncoder.encode(data.toString(), "UTF-8"), "UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Passes the real-person verification through the stand-in's ops, as the verification screen sends them. */
    public static void verify(String accessToken) {
        api(accessToken, "update", "avatar", "face.png");
        api(accessToken, "updateAuthPic", "pics", java.util.Collections.singletonList("auth.png"));
        JsonObject auth = api(accessToken, "auth");
        assertTrue(auth.toString(), "success".equals(auth.get("status").getAsString()));
    }

    /** The stand-in's copy of the signed-in user's own profile. */
    protected static JsonObject myServerProfile() {
        return api(token(), "queryProfileNew").getAsJsonObject("data");
    }

    protected static String token() {
        return ModelManager.getGlobalModel().getSessionData().accessToken;
    }

    /** Runs the main looper for a while, for answers that change nothing one can wait for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lays the screen out (lists make their rows) and answers its visible texts. */
    protected static List<String> shown(Activity activity) {
        return texts(layout(activity.getWindow().getDecorView()));
    }

    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return root;
    }

    /** The first visible view under the root whose text is the given one. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the visible view showing the text (or its clickable parent). */
    protected static void click(View root, String text) {
        layout(root.getRootView());
        View view = withText(root, text);
        assertTrue("nothing shows " + text, view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The showing dialog that shows the text (waits for it); answers its root view. */
    protected static View dialog(String text) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the text in the showing dialog that shows it. */
    protected static void choose(String text) {
        click(dialog(text), text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Signs a user in as AppTest.signIn does, with more fields of the stand-in's profile set first
     * (name/value pairs, e.g. "perComplete", 100).
     */
    protected static LoginData signInWith(String mobile, String nickName, String sex, Object... fields) {
        JsonObject user = server.state().newUser(mobile);
        user.addProperty("nickName", nickName);
        user.addProperty("sex", sex);
        for (int i = 0; i < fields.length; i += 2) {
            user.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        LoginData data = new Gson().fromJson(server.state().loginAnswer(user, false), LoginData.class);
        ModelManager.getGlobalModel().setSessionData(data.session);
        ModelManager.getMemoryModel().setUserProfile(data.profile);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(data.profile.openId), data.profile.imPassword));
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        return data;
    }

    /** The screen the activity started last (not brought up). */
    protected static Intent started(Activity from) {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return intent;
    }

    /** The FlowParam a screen was opened with. */
    protected static <T> T param(Intent intent, Class<T> type) {
        return new Gson().fromJson(intent.getStringExtra(type.getName()), type);
    }

    /** A picture as the camera screen hands it back (PickPhotoActivity's result), for the started pick. */
    protected static void pickPhoto(Activity screen, String name) {
        try {
            java.io.File photo = java.io.File.createTempFile("photo", ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            com.evranor.icebreaker.flow.PickPhotoParam picked = com.evranor.icebreaker.flow.PickPhotoParam.fromCamera();
            picked.setImageUri(photo.getAbsolutePath());
            picked.setImageName(name);
            picked.setWidth(40);
            picked.setHeight(40);
            picked.success();
            Intent camera = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
            assertTrue(param(camera, com.evranor.icebreaker.flow.PickPhotoParam.class).isCamera());
            Intent result = new Intent().putExtra(com.evranor.icebreaker.flow.PickPhotoParam.class.getName(), new Gson().toJson(picked));
            org.robolectric.Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, result);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a user's profile as the avatars of the app do. */
    protected static UserProfileActivity openProfile(UserProfileData data) {
        ProfileDetailParam param = new ProfileDetailParam();
        param.setData(data);
        UserProfileActivity profile = open(ActivityType.detail, param);
        waitFor(() -> shown(profile).contains(data.getNickName()));
        return profile;
    }
}
