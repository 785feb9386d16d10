/*
 * Opens the signed-in user's own profile, taps the signature row and fills the editor with text
 * that has spaces on both ends. Submitting finishes the editor at once. The server then stores the
 * text without those spaces, and the profile row shows the trimmed text after it refreshes.
 */
package com.evranor.icebreaker.view.profile;

import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserSignatureActivityTest extends ProfileHelper {

    @Test
    public void aSignatureWrittenFromTheOwnProfileIsStoredAndShownInItsRow() {
        LoginData me = signIn("13920000003", "签名者", "M");
        UserProfileActivity profile = openProfile(me.profile);
        click(profile.listView, "个性签名");
        UserSignatureActivity edit = next(profile);
        EditText field = edit.findViewById(R.id.et_user_signature);
        // A newly signed-in user has no signature, so the editor opens empty.
        assertEquals("", field.getText().toString());

        field.setText(" 今天也要开心 ");
        click(edit.getWindow().getDecorView(), "提交");
        assertTrue(edit.isFinishing());
        // The has check comes first because the signature field is absent until stored, and get
        // would answer null.
        waitFor(() -> myServerProfile().has("signature")
                && "今天也要开心".equals(myServerProfile().get("signature").getAsString()));
        waitFor(() -> shown(profile).contains("今天也要开心"));
    }
}
