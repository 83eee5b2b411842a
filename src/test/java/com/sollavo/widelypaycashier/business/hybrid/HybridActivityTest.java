/*
 * Robolectric tests of the web page screen, using a shadow WebView, against a local gateway. Pages
 * are opened from login or from home through the WebPages helpers, and the JavaScript bridge is
 * driven with WebPages.call and send. The tests check the loaded URL and its content, the native
 * title bar, the bridge_ready message and the storage interface. They also check the answers to an
 * unknown action and to get_app_info, that set_nav_bar_right uses the app's controller, and that
 * jump_to_home starts home.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;
import com.sollavo.widelypaycashier.business.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class HybridActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        // No freshInstall here, since only the test that goes through home needs it, and that test
        // calls it itself.
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void theAgreementOpensFromLoginWithTitleBarAndBridge() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        assertTrue(page instanceof HybridActivity);
        WebView web = WebPages.webView(page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/h5/user_agreement"));
        // The URL is fetched for real from the gateway. The \A delimiter reads the whole body as
        // one token, which must mention the agreement.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("user_agreement"));
        }
        // the native title bar shows the title that login passed, and the page is told the bridge is ready
        String title = page.getIntent().getStringExtra("hybrid_title");
        // The title must be non-empty and must be the only text on the screen, so the bar shows
        // just the title.
        assertFalse(title.isEmpty());
        assertEquals(Arrays.asList(title), Screens.texts(page));
        assertNotNull(WebPages.message(page, "bridge_ready"));
        assertNotNull(shadowOf(web).getJavascriptInterface("__storage_android"));
    }

    @Test
    public void anActionOfNoRouteIsAnswered103AndTheAppConfigOverridesTheDefault() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // An action that no route knows is answered with error code 103.
        assertEquals(103, WebPages.call(page, "storage", "no_such_action", "{}").get("errorCode").getAsInt());
        // set_nav_bar_right goes to the app's controller, which draws a named button in the theme's colour
        // (the default controller takes that colour only when it is positive, so it would draw btnTextColor)
        assertNull(WebPages.call(page, "navigator", "set_nav_bar_right", "{\"buttons\":[{\"tag\":3,\"name\":\"筛选\"}]}"));
        TextView button = Screens.withText(page.getWindow().getDecorView(), "筛选");
        assertEquals(new NavBarTheme().getDividerColor(), button.getCurrentTextColor());
        // a message that is no JSON reaches routing with no callback id, and the page is sent nothing
        int before = WebPages.sent(page).size();
        WebPages.send(page, "ui", "not json");
        assertEquals(before, WebPages.sent(page).size());
    }

    @Test
    public void aPageFromHomeReadsTheAppsInfoAndGoesBackHome() throws Exception {
        Session.freshInstall();
        Activity home = Session.ownerWithShop(gateway, "13800000132", "回首页小店");
        // The shop tile starts a web page from home, which WebPages.open then launches.
        home.findViewById(R.id.rl_shop).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Activity page = WebPages.open(home);
        JsonObject info = WebPages.call(page, "util", "get_app_info", "{}").getAsJsonObject("data");
        // The version is compared with a fixed string, so this assertion has to follow the app's
        // version name.
        assertEquals("1.8.7.2.161", info.get("version").getAsString());
        assertEquals("Android", info.get("platform").getAsString());
        // jump_to_home answers with error code 0 and starts home from the page.
        assertEquals(0, WebPages.call(page, "util", "jump_to_home", "{}").get("errorCode").getAsInt());
        assertEquals(HomeActivity.class.getName(), Screens.next(page).getComponent().getClassName());
    }
}
