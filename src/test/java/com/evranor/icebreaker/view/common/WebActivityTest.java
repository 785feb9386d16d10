/*
 * Signs in, opens the web screen through the app's own launch path, and then checks through the
 * WebView's shadow which URL was loaded and that the title appears among the window's texts.
 */
package com.evranor.icebreaker.view.common;

import android.app.Activity;
import android.webkit.WebView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import static com.evranor.icebreaker.WalletViews.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J113 the web page: the page is loaded with the session's token, under its title. */
public class WebActivityTest extends AppTest {

    @Test
    public void thePageLoadsWithTheAccessTokenUnderItsTitle() {
        // Signing in creates the session whose access token the loaded URL must carry.
        signIn("13993000001", "网页", "M");
        WebParam param = new WebParam();
        param.setUrl("http://127.0.0.1:9/level/help.html?from=income");
        param.setTitle("赚钱宝典");
        Activity web = open(ActivityType.web, param);
        // The token is read from the same global session after the screen has opened.
        String token = ModelManager.getGlobalModel().getSessionData().accessToken;
        // The expected URL is the given one, with &accessToken= and the token appended after its
        // existing ?from=income query.
        assertEquals("http://127.0.0.1:9/level/help.html?from=income&accessToken=" + token,
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The whole view tree under root(web) is searched, so the title is found wherever the
        // screen places it.
        assertTrue(texts(root(web)).contains("赚钱宝典"));
    }
}
