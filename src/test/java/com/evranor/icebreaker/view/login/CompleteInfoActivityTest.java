/*
 * Tests for the profile-completion screen that a newcomer reaches after signing up by phone. Each
 * test starts from `newcomer()`, which stores a fresh session and an empty profile in the model.
 * The screen is then opened with or without prefilled details, driven through its views, and
 * checked in three places: the next screen it starts, the profile the server returns to the same
 * access token through `calls`, and the in-memory model. The last two tests launch the screen
 * through `FlowController` from a host activity so that it gets a real launch intent and can be
 * recreated and destroyed.
 */
package com.evranor.icebreaker.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.CompleteInfoParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.OneKeyInviteActivity;
import com.evranor.icebreaker.view.chat.WomenGuideActivity;
import com.evranor.icebreaker.view.common.PickPhotoActivity;
import com.evranor.icebreaker.view.profile.OkHttpPlatformShadow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompleteInfoActivityTest extends Starters {

    /**
     * Opens the screen with the given details; a null param leaves the nickname, sex and avatar
     * blank.
     */
    private static CompleteInfoActivity complete(CompleteInfoParam param) {
        return open(ActivityType.complete_info, param);
    }

    /**
     * The avatar button offers album or camera; the photo the camera screen hands back is shown
     * (ImageView.setImageURI on the file: native graphics, with java.base/java.io opened in the pom),
     * uploaded and sent with the profile.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
    public void aPhotoTakenForTheAvatarIsUploadedAndSentWithTheProfile() throws Exception {
        // The newcomer's session has to be in the model before the screen opens, because the
        // upload and the final profile call use its token.
        LoginData me = newcomer();
        CompleteInfoActivity screen = complete(null);
        screen.findViewById(R.id.user_head).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 1 is the second entry of the avatar menu; the next assertion confirms that it
        // asks the photo screen for the camera.
        shadowOf(menu).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), screen(pick));
        assertTrue(new Gson().fromJson(pick.getStringExtra(PickPhotoParam.class.getName()), PickPhotoParam.class).isCamera());

        // A real 40 by 40 PNG file is written so that the screen can show it and upload its bytes;
        // the upload is later compared byte for byte with this file.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is built the way the photo screen returns it: a camera param carrying the
        // file path and the upload name, marked successful, and serialised with Gson under the
        // param's class name.
        PickPhotoParam taken = PickPhotoParam.fromCamera();
        taken.setImageUri(photo.getAbsolutePath());
        taken.setImageName("android_avatar1.png");
        taken.success();
        // `receiveResult` pairs the result with the `pick` intent, so it reaches the screen's
        // result handling as the answer to that request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PickPhotoParam.class.getName(), new Gson().toJson(taken)));
        // The upload runs off the main thread, so the test waits for the success toast rather than
        // checking straight away.
        waitFor(() -> "头像上传成功".equals(toast()));
        // Reading the file back from the server's files URL under the chosen name proves that the
        // upload stored exactly the photo's bytes.
        try (InputStream uploaded = new URL(server.filesUrl() + "android_avatar1.png").openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded.readAllBytes());
        }

        ((EditText) screen.findViewById(R.id.input_nick)).setText("小雪");
        // Sex has to be chosen here, because without prefilled details it starts unset and the
        // completion button would refuse.
        screen.findViewById(R.id.select_female_layout).performClick();
        screen.findViewById(R.id.complete).performClick();
        assertEquals(WomenGuideActivity.class.getName(), screen(started(screen)));
        // The profile stores only the uploaded file name as the avatar, not the full files URL.
        assertEquals("android_avatar1.png", calls(me.session.accessToken, "queryProfileNew").get("avatar").getAsString());
    }

    @Test
    public void aWomanWhoseDetailsCameFilledInChoosesHerSexAndIsShownTheGuide() {
        LoginData me = newcomer();
        CompleteInfoParam param = new CompleteInfoParam();
        param.nickName = "雪";
        // The prefilled sex is "M", but tapping the female option below overrides it; the stored
        // and in-memory sex both end up "F".
        param.sex = "M";
        param.avatar = "avatar_w1.jpg";
        CompleteInfoActivity screen = complete(param);
        ((EditText) screen.findViewById(R.id.input_nick)).setText("小雪");
        screen.findViewById(R.id.select_female_layout).performClick();
        screen.findViewById(R.id.complete).performClick();

        assertEquals(WomenGuideActivity.class.getName(), screen(started(screen)));
        JsonObject stored = calls(me.session.accessToken, "queryProfileNew");
        assertEquals("小雪", stored.get("nickName").getAsString());
        assertEquals("F", stored.get("sex").getAsString());
        assertEquals("avatar_w1.jpg", stored.get("avatar").getAsString());
        assertEquals("F", ModelManager.getMemoryModel().getMySex());
        // The server keeps the bare name `avatar_w1.jpg`, while the in-memory profile holds it
        // prefixed with the files URL.
        assertEquals(server.filesUrl() + "avatar_w1.jpg", ModelManager.getMemoryModel().getUserProfile().getAvatar());
    }

    @Test
    public void aManWhoseDetailsCameFilledInIsOfferedTheOneKeyInvite() {
        LoginData me = newcomer();
        CompleteInfoParam param = new CompleteInfoParam();
        param.nickName = "阿冰";
        param.sex = "M";
        param.avatar = "avatar_m1.jpg";
        CompleteInfoActivity screen = complete(param);
        // Prefilled details are copied into the inputs, so the man can complete the profile
        // without touching anything.
        assertEquals("阿冰", screen.inputNick.getText().toString());
        screen.findViewById(R.id.complete).performClick();

        // A male profile leads to the one-key invite screen, where the female profiles above lead
        // to the women's guide.
        assertEquals(OneKeyInviteActivity.class.getName(), screen(started(screen)));
        JsonObject stored = calls(me.session.accessToken, "queryProfileNew");
        assertEquals("M", stored.get("sex").getAsString());
        assertEquals("avatar_m1.jpg", stored.get("avatar").getAsString());
    }

    @Test
    public void anAvatarThatCameAsAFullAddressIsKeptAsItIs() {
        newcomer();
        CompleteInfoParam param = new CompleteInfoParam();
        param.nickName = "小雪";
        param.sex = "F";
        // The avatar here already starts with the files URL. The assertion below shows that it is
        // not prefixed a second time.
        param.avatar = server.filesUrl() + "avatar_w2.jpg";
        CompleteInfoActivity screen = complete(param);
        screen.findViewById(R.id.complete).performClick();

        assertEquals(WomenGuideActivity.class.getName(), screen(started(screen)));
        assertEquals(server.filesUrl() + "avatar_w2.jpg", ModelManager.getMemoryModel().getUserProfile().getAvatar());
    }

    @Test
    public void nameSexAndAvatarAreEachRequiredInTurn() {
        LoginData me = newcomer();
        CompleteInfoParam param = new CompleteInfoParam();
        // "X" is neither of the two sexes, so the screen treats the sex as not yet chosen.
        param.sex = "X";
        CompleteInfoActivity screen = complete(param);
        // The checks run in a fixed order (nickname, then sex, then avatar), and each click stops
        // at the first missing field and shows its toast.
        screen.findViewById(R.id.complete).performClick();
        assertEquals("昵称不能为空", toast());
        ((EditText) screen.findViewById(R.id.input_nick)).setText("小雪");
        screen.findViewById(R.id.complete).performClick();
        assertEquals("请选择性别", toast());
        screen.findViewById(R.id.select_male_layout).performClick();
        screen.findViewById(R.id.complete).performClick();
        assertEquals("请选择头像", toast());
        // Idling the main looper runs anything the clicks posted, so the null check below also
        // covers a start that was posted rather than made at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The server profile has no nickname, which shows that the refused clicks never sent the
        // profile.
        assertFalse(calls(me.session.accessToken, "queryProfileNew").has("nickName"));
    }

    @Test
    public void leavingTheScreenGoesBackToTheLogin() {
        newcomer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching through `FlowController` gives the screen the same intent extras a real launch
        // would; the intent is taken from the host and used to build the screen.
        FlowController.launchPage(host, ActivityType.complete_info, null);
        ActivityController<CompleteInfoActivity_> screen = Robolectric.buildActivity(CompleteInfoActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // Leaving with back and then destroying the screen sends the user back to the SMS login.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals(LoginActivity_.class.getName(), screen(started(screen.get())));
    }

    @Test
    public void turningTheScreenOrClosingItOnceTheProfileIsStoredOpensNoLogin() {
        newcomer();
        CompleteInfoParam param = new CompleteInfoParam();
        param.nickName = "阿冰";
        param.sex = "M";
        param.avatar = "avatar_m1.jpg";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlowController.launchPage(host, ActivityType.complete_info, param);
        ActivityController<CompleteInfoActivity_> screen = Robolectric.buildActivity(CompleteInfoActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // `recreate` rebuilds the screen the way turning the phone does.
        screen.recreate();
        // The host's first start was already consumed when the screen was built, so null here
        // means nothing new was started from the host.
        assertNull(shadowOf(host).getNextStartedActivity());
        screen.get().findViewById(R.id.complete).performClick();
        assertEquals(OneKeyInviteActivity.class.getName(), screen(started(screen.get())));
        // Finishing after the profile is stored, and then destroying the screen, must not start
        // the login that a plain back press starts.
        screen.get().finish();
        screen.pause().stop().destroy();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
