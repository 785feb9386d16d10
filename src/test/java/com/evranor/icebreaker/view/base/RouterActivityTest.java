/*
 * Checks deep-link routing. Each test builds a router uri from a type and optional JSON data and
 * starts RouterActivity with it. The test then reads which activity it started, what extras it
 * passed, and whether the router finished itself. An unknown type and a web link to another host
 * start nothing and show the same "uri异常" toast. Some types are routed with no one signed in.
 */
package com.evranor.icebreaker.view.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.common.WebActivity_;
import com.evranor.icebreaker.view.profile.DiamondActivity_;
import com.google.gson.Gson;
import com.sylarix.common.pay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

import static com.evranor.icebreaker.WalletViews.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J121 deep links: type and data of the uri pick the screen and its parameter. */
public class RouterActivityTest extends AppTest {

    private static Activity route(String type, String data) throws Exception {
        // The JSON is URL-encoded so its quotes, colons and braces survive in the query; for
        // example {"id":7 becomes %7B%22id%22%3A7. With null data the data parameter is left out
        // entirely rather than sent empty.
        String uri = "sylarix://router?type=" + type + (data == null ? "" : "&data=" + URLEncoder.encode(data, "UTF-8"));
        // setup() runs the activity through create, start and resume, so routing is done when this
        // returns.
        return Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    @Test
    public void aTypeOpensItsScreenAndTheRouterCloses() throws Exception {
        signIn("13990000001", "路由", "M");
        // The diamond type needs no data.
        Activity router = route("diamond", null);
        assertEquals(DiamondActivity_.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    @Test
    public void aWebLinkCarriesItsPageAndMarksSharedActivities() throws Exception {
        signIn("13990000002", "路由", "M");
        // A loopback URL with share set to 1.
        Activity router = route("web", "{\"id\":7,\"url\":\"http://127.0.0.1:9/event\",\"title\":\"活动\",\"share\":1}");
        Intent web = shadowOf(router).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        // The parameter travels as a JSON string keyed by the WebParam class name, so it is read
        // back with Gson.
        WebParam param = new Gson().fromJson(web.getStringExtra(WebParam.class.getName()), WebParam.class);
        assertEquals("http://127.0.0.1:9/event", param.getUrl());
        assertEquals("活动", param.getTitle());
        // With share set to 1, the parameter's type comes out as activity.
        assertEquals("activity", param.getType());
    }

    @Test
    public void aWebLinkToAnotherHostOpensNothing() throws Exception {
        signIn("13990000004", "路由", "M");
        // The same data as the accepted link, with only the host different.
        Activity router = route("web", "{\"id\":8,\"url\":\"http://other.example/event\",\"title\":\"活动\",\"share\":1}");
        assertNull(shadowOf(router).getNextStartedActivity());
        assertEquals("uri异常", toast());
        assertTrue(router.isFinishing());
    }

    @Test
    public void anImagePreviewLinkOpensTheImageScreen() throws Exception {
        Activity router = route("image_preview", null);
        Intent preview = shadowOf(router).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(router.isFinishing());
        // the link carries no pictures: the screen opens and closes at once
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get().isFinishing());
    }

    @Test
    public void anUnknownTypeOpensNothing() throws Exception {
        Activity router = route("nowhere", null);
        assertNull(shadowOf(router).getNextStartedActivity());
        assertEquals("uri异常", toast());
        assertTrue(router.isFinishing());
    }

    @Test
    public void aPayLinkStaysUnpaid() throws Exception {
        signIn("13990000003", "路由", "M");
        // The JSON string escapes its inner quotes, so after parsing, orderString reads
        // out_trade_no="SI1".
        Activity router = route("pay", "{\"orderString\":\"out_trade_no=\\\"SI1\\\"\",\"sign\":\"x\"}");
        Intent pay = shadowOf(router).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Activity paying = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // PayActivity finishes after its payment attempt ends, not during setup, so the test
        // polls.
        waitFor(paying::isFinishing);
        assertEquals("支付失败", toast());
        // A payment that does not complete returns RESULT_CANCELED along with the failure toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paying).getResultCode());
    }
}
