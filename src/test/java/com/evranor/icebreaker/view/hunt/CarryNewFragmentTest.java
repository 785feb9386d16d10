/*
 * Shows the rewarded-chat dialog in a plain host activity and confirms it. It then destroys the
 * host at once, before the server can answer. The test passes if nothing crashes, and the chat
 * model still gets the conversation the server created between the two users.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Peek;

import static org.junit.Assert.assertEquals;

/** The rewarded-chat dialog: confirming opens a chat with the new user. */
public class CarryNewFragmentTest extends Hunters {

    @Test
    public void aConfirmAnsweredAfterTheScreenIsGoneDoesNotCrash() {
        JsonObject her = user("小雪", "F");
        LoginData me = me("阿冰", "M");
        // A bare FragmentActivity is enough to host the dialog fragment.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CarryNewFragment carry = new CarryNewFragment();
        Bundle bundle = new Bundle();
        // The dialog's argument is a user profile made from JSON that holds only the target's
        // userId and nickName.
        bundle.putParcelable("carryNew", new Gson().fromJson("{\"userId\":" + id(her) + ",\"nickName\":\"小雪\"}", UserProfileData.class));
        carry.setArguments(bundle);
        carry.show(host.get().getSupportFragmentManager(), "carry");
        waitFor(() -> carry.getView() != null);
        carry.getView().findViewById(R.id.btn_carry_new_confirm).performClick();
        // The host is paused, stopped and destroyed right after the confirm, so the server's
        // answer arrives after the screen is gone.
        host.pause().stop().destroy();
        // The answer is still stored: the chat list fills, and its first cid is the server's
        // conversation between me and her.
        waitFor(() -> !ChatModel.getInstance().getAllChatList().isEmpty());
        assertEquals(Peek.between(server.state(), me.profile.getUserId(), id(her)).get("cid").getAsString(),
                ChatModel.getInstance().getAllChatList().get(0).cid);
    }
}
