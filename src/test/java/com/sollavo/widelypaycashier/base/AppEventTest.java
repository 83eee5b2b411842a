/*
 * Robolectric tests of logging out, by hand or forced by the gateway. Each test drives the screens
 * to a logout through a LocalGateway that setUp starts and the @After stops. loginAfterLogout then
 * checks that the login screen was started with the logout extra and that the stored mobile, user
 * data and shop id were cleared. startAgain starts the app as a new process and returns where the
 * splash goes next, so a test can check where a cold start leads. The last test forces the logout
 * by restarting the gateway between requests.
 */
package com.sollavo.widelypaycashier.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logout: by hand from the settings or the shop list, or forced by a reply that ends the session. */
@RunWith(RobolectricTestRunner.class)
public class AppEventTest {
    /**
     * Replaced in the third test when the gateway restarts, so stopGateway stops whichever
     * instance is current at the end.
     */
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        // Reset first, so no stored login from an earlier test carries into this one.
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Waits for the login screen that a logout opens, and checks what the logout cleared. */
    private static Intent loginAfterLogout(Activity from) throws Exception {
        // The login start can come after the click returns, so this waits up to 10 seconds for a
        // started activity before Screens.next reads it.
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent login = Screens.next(from);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The third test hands this same intent to the login screen's onNewIntent, so the extra is
        // what the screen receives.
        assertTrue(login.getBooleanExtra("logout", false));
        // After logout the repository holds an empty mobile, no user data and a shop id of 0.
        assertTrue(TextUtils.isEmpty(BaseDataRepository.getInstance().getMobile()));
        assertNull(BaseDataRepository.getInstance().getUserData());
        assertEquals(0, BaseDataRepository.getInstance().getShopId());
        return login;
    }

    /**
     * Simulates a new process launched through the splash screen and returns the intent the splash
     * starts, which shows where the stored state leads a cold start.
     */
    private static Intent startAgain() throws Exception {
        Session.newProcess();
        Activity splash = Screens.launch();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        return Screens.next(splash);
    }

    @Test
    public void anOwnerLogsOutFromTheSettingsAndTheNextStartAsksForLogin() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000621", "登出小店");
        // The path to logout runs home's settings icon, the me screen, its about row, then the
        // about screen's logout button and its confirm dialog.
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        me.findViewById(R.id.rl_about).performClick();
        Activity about = Screens.start(Screens.next(me));
        // A file put in the about screen's cache dir before logout; that it is gone afterwards
        // shows the logout empties the cache.
        File cached = new File(about.getCacheDir(), "page.png");
        assertTrue(cached.createNewFile());
        about.findViewById(R.id.tv_logout).performClick();
        // The dialog and its right button must exist before the click, so this waits up to 2
        // seconds for both.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right) != null, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();

        loginAfterLogout(about);
        assertFalse(cached.exists());
        // After logout, a new process goes straight to the login screen.
        assertEquals(LoginActivity.class.getName(), startAgain().getComponent().getClassName());
    }

    @Test
    public void theShopListLogsOut() throws Exception {
        // A login with no shop, so a fresh start lands on the shop list, whose toolbar right label
        // logs out.
        Session.login(gateway, "13800000622");
        Intent shopList = startAgain();
        assertEquals(ShopListActivity.class.getName(), shopList.getComponent().getClassName());
        Activity shops = Screens.start(shopList);
        shops.findViewById(R.id.mToolbarRightLabel).performClick();

        loginAfterLogout(shops);
    }

    @Test
    public void aReplyThatEndsTheSessionLogsOutAndEmptiesTheLoginScreen() throws Exception {
        // The login screen is kept open beneath home so it can later receive the logout intent.
        Activity login = Session.loginScreen();
        Session.login(gateway, login, "13800000623");
        RegisterShopRequest request = new RegisterShopRequest();
        request.setShopName("强退小店");
        Object[] reply = new Object[1];
        // Registers a shop with the current session; reply holds either the result or the error,
        // and the wait ends on either.
        ShopRepository.getInstance().registerShop(request).subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        // Logging in again on the same login screen now returns home; the account field still
        // shows the number typed.
        Activity home = Session.login(gateway, login, "13800000623");
        EditText phone = login.findViewById(R.id.et_account);
        assertEquals("13800000623", phone.getText().toString());

        // The gateway starts again and no longer knows the session: its next reply carries errno 100001.
        gateway.stop();
        // The new instance is kept in the field so the @After stops it.
        gateway = Screens.gateway();
        // Opening the settings screen makes the next request, the one the restarted gateway
        // answers.
        home.findViewById(R.id.iv_set).performClick();
        Screens.start(Screens.next(home));

        Intent logout = loginAfterLogout(home);
        // The login screen that stayed under home comes back to the front with its fields emptied.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, logout);
        // Both the account field and the code field are emptied by the logout intent.
        assertEquals("", phone.getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_code)).getText().toString());
    }
}
