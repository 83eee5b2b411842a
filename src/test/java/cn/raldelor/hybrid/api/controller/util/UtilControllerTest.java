/*
 * Exercises the util bridge from a page opened through WebPages.agreementFromLogin. It covers the
 * network and bridge info reads, the keep-screen-on window flag, a message for other pages that
 * the host cannot pass on, and a phone number that the user confirms in a popup before the dial
 * screen opens. A call that waits on the user returns null from WebPages.call, and its answer is
 * read later as the last message that WebPages.sent recorded.
 */
package cn.raldelor.hybrid.api.controller.util;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class UtilControllerTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void thePageReadsNetworkAndBridgeInfoAndKeepsTheScreenOn() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        JsonObject network = WebPages.call(page, "util", "get_network_status", "{}").getAsJsonObject("data");
        // The test relies on the test environment reporting a connected network.
        assertTrue(network.get("connected").getAsBoolean());
        JsonObject info = WebPages.call(page, "util", "get_hybrid_info", "{}").getAsJsonObject("data");
        assertEquals("wpcashier", info.get("appUrlScheme").getAsString());
        assertEquals(0, WebPages.call(page, "util", "keep_screen_on", "{\"keepOn\":true}").get("errorCode").getAsInt());
        // The flag is read from the activity's window attributes, so an errorCode of 0 alone would
        // not pass the test.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void aMessageForOtherPagesIsAnsweredWhenTheHostCannotPassItOn() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        JsonObject answer = WebPages.call(page, "util", "send_js_message", "{\"messageName\":\"refresh\"}");
        // 103 is the errorCode that the test's name ties to the host being unable to pass the
        // message on.
        assertEquals(103, answer.get("errorCode").getAsInt());
    }

    @Test
    public void thePageOffersANumberToCallAndTheUserDialsIt() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // A null return means no answer yet, because the bridge answers only after the user acts
        // on the popup.
        assertNull(WebPages.call(page, "util", "invoke_call_phone", "{\"phone\":\"400-800-1234\"}"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Screens.withText(popup.getContentView(), "400-800-1234").performClick();
        Intent dial = Screens.next(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled URI keeps only the digits: 400-800-1234 loses its dashes and becomes
        // tel:4008001234.
        assertEquals("tel:4008001234", dial.getDataString());
        // The last message sent to the page is the late answer to invoke_call_phone, which arrives
        // after the tap on the number.
        JsonObject answer = WebPages.sent(page).get(WebPages.sent(page).size() - 1);
        assertEquals(0, answer.get("errorCode").getAsInt());
    }
}
