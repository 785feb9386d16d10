/*
 * Checks the nickname editor, both when reached by tapping the name on the own profile and when
 * opened directly with a NameData. A trimmed name is saved to the server and shown again in the
 * profile header, while a blank one is refused with a toast before anything is sent.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.remote.data.user.NameData;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditNameActivityTest extends ProfileHelper {

    @Test
    public void aNameChangedFromTheOwnProfileIsStoredAndShownOnTheProfile() {
        LoginData me = signIn("13920000001", "旧名", "M");
        UserProfileActivity profile = openProfile(me.profile);
        // Tapping the header name on the own profile opens the editor prefilled with the current
        // name.
        profile.headerName.performClick();
        EditNameActivity edit = next(profile);
        EditText field = edit.findViewById(R.id.et_new_name);
        assertEquals("旧名", field.getText().toString());

        // Surrounding spaces are trimmed before saving, so both the server and the header end up
        // with "新名".
        field.setText("  新名  ");
        click(edit.getWindow().getDecorView(), "提交");
        waitFor(edit::isFinishing);
        waitFor(() -> "新名".equals(myServerProfile().get("nickName").getAsString()));
        assertEquals("新名", profile.headerName.getText().toString());
    }

    @Test
    public void aBlankNameIsRefusedAndNothingIsSent() {
        signIn("13920000002", "留名", "F");
        NameData data = new NameData();
        data.name = "留名";
        Activity edit = open(ActivityType.edit_name, data);
        ((EditText) edit.findViewById(R.id.et_new_name)).setText("   ");
        click(edit.getWindow().getDecorView(), "提交");
        // Three spaces count as blank, so the screen shows the prompt toast and stays open.
        assertEquals("请输入您想要修改的昵称", toast());
        assertFalse(edit.isFinishing());
        // Pending background work is let finish first, so an unchanged server name shows that no
        // request went out.
        settle();
        assertEquals("留名", myServerProfile().get("nickName").getAsString());
    }
}
