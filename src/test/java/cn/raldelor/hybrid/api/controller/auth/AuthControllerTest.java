/*
 * Robolectric tests of the page's auth calls, run with ShadowPageWebView in place of the web view.
 * A LocalGateway is started through Screens.gateway before each test and stopped after it, so
 * every test gets its own gateway. Both tests begin from a fresh install with a logged-in owner
 * who has a shop, tap the shop entry on the home screen and open the web page from there.
 */
package cn.raldelor.hybrid.api.controller.auth;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;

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
public class AuthControllerTest {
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
    public void theMallPageFromHomeGetsTheLoggedInToken() throws Exception {
        Session.freshInstall();
        Activity home = Session.ownerWithShop(gateway, "13800000131", "网页小店");
        home.findViewById(R.id.rl_shop).performClick();
        // Waits, up to the 10000 limit given, until the tap has made home start another activity,
        // which WebPages.open then works from.
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Activity page = WebPages.open(home);
        JsonObject answer = WebPages.call(page, "auth", "get_user_token", "{}");
        assertEquals(0, answer.get("errorCode").getAsInt());
        // The page must receive exactly the token stored for the logged-in user, together with
        // errorCode 0.
        assertEquals(BaseDataRepository.getInstance().getUserData().getToken(),
                answer.getAsJsonObject("data").get("token").getAsString());
    }

    @Test
    public void thePageAsksForTheNativeLoginAndTheLoginScreenOpens() throws Exception {
        Session.freshInstall();
        Activity home = Session.ownerWithShop(gateway, "13800000133", "登录小店");
        home.findViewById(R.id.rl_shop).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Activity page = WebPages.open(home);
        WebPages.call(page, "auth", "call_native_login", "{}");
        // The login screen is started from the web page, not from home, so both the wait and the
        // check look at page.
        Screens.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 10000);
        assertEquals(LoginActivity.class.getName(), Screens.next(page).getComponent().getClassName());
    }
}
