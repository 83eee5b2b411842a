/*
 * Robolectric tests of the page's navigation bar calls, each run between starting and stopping a
 * LocalGateway. The page sets the title and a right button, and a tap on that button answers the
 * call that set it. Hiding the bar sets it GONE, and a left button that the page handles takes
 * over the back press.
 */
package cn.raldelor.hybrid.api.controller.navigator;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import android.view.View;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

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
public class NavBarControllerTest {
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
    public void thePageSetsTheBarsTitleAndRightButtonAndHidesTheBar() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        WebPages.call(page, "navigator", "set_nav_bar_center", "{\"title\":\"活动页\"}");
        assertTrue(Screens.texts(page).contains("活动页"));
        JsonObject right = WebPages.call(page, "navigator", "set_nav_bar_right", "{\"buttons\":[{\"tag\":2,\"name\":\"完成\"}]}");
        assertNull(right);
        TextView button = Screens.withText(page.getWindow().getDecorView(), "完成");
        button.performClick();
        // The tap answers the call that made the button, found through WebPages.lastCallId, and
        // carries back the tag 2 the button was given.
        JsonObject tapped = WebPages.answer(page, WebPages.lastCallId());
        assertEquals(2, tapped.getAsJsonObject("data").get("tag").getAsInt());
        WebPages.call(page, "navigator", "hide_nav_bar", "{}");
        assertEquals(View.GONE, page.findViewById(R.id.topbarLayout).getVisibility());
    }

    @Test
    public void aLeftButtonThatThePageHandlesTakesTheBackPressAway() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // With defaultAction false, the back press below is expected not to finish the activity
        // but to send exactly one message to the page.
        assertNull(WebPages.call(page, "navigator", "set_nav_bar_left", "{\"type\":1,\"defaultAction\":false}"));
        String cbId = WebPages.lastCallId();
        int before = WebPages.sent(page).size();
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(before + 1, WebPages.sent(page).size());
        // The single new message is addressed, by its cbId, to the call that set the left button.
        assertEquals(cbId, WebPages.sent(page).get(before).get("cbId").getAsString());
    }
}
