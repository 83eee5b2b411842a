/*
 * A Robolectric test, run around its own LocalGateway, of the page turning pull-to-refresh on and
 * off. The refresh layout's enabled flag follows the enable and disable calls, and a triggered
 * refresh ends with the page being told webview_should_refresh.
 */
package cn.raldelor.hybrid.api.controller.refresh;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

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
public class PullRefreshControllerTest {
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
    public void thePageEnablesAndTriggersPullRefreshAndIsAskedToRefresh() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // The refresh layout is found as the web view's grandparent, so this cast depends on
        // exactly one view sitting between the two.
        View refreshLayout = (View) WebPages.webView(page).getParent().getParent();
        // Pull-to-refresh starts off for a new page.
        assertFalse(refreshLayout.isEnabled());
        // Unlike the scan call, these calls answer at once, so each result must be non-null.
        assertNotNull(WebPages.call(page, "refresh", "enable_webview_pull_refresh", "{}"));
        assertTrue(refreshLayout.isEnabled());
        assertNotNull(WebPages.call(page, "refresh", "trigger_refresh", "{}"));
        // the header slides down before the page is asked to refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(WebPages.message(page, "webview_should_refresh"));
        // refresh_finish is sent before disabling, which ends the refresh that the trigger began.
        assertNotNull(WebPages.call(page, "refresh", "refresh_finish", "{}"));
        assertNotNull(WebPages.call(page, "refresh", "disable_webview_pull_refresh", "{}"));
        assertFalse(refreshLayout.isEnabled());
        // scrolling back to the top keeps it off
        WebPages.webView(page).scrollTo(0, 40);
        WebPages.webView(page).scrollTo(0, 0);
        assertFalse(refreshLayout.isEnabled());
    }
}
