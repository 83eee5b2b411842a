/*
 * Walks a first launch through activation of shop 3021, host binding, and sync to the login, then
 * checks that a later launch goes straight to the login. The admin's password is read from the
 * centre's log. A wrong password gets a toast and opens nothing; the right one opens the main
 * screen and finishes the login. A logout sent over the driven bus then returns to the login and
 * is written in the centre's log.
 */
package com.raldelor.android.pos.business.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.business.main.MainActivity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C, restaurant flavour: at the end of activation and binding, the shop's data is synced and business
 * starts at the login; a device activated and bound to a host of the shop starts there too;
 * the shop's manager logs in with the password that activation gave (a wrong one is refused) and
 * lands on the main screen; main/logout logs them out of the host and returns to the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginTest {

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void loginLandsOnTheMainScreenAndLogoutReturnsToLogin() throws Exception {
        BizCenter center = BizCenters.start();
        // On a first launch the next screen is activation.
        final Activity active = Screens.start(Screens.next(Screens.launch()));
        ((EditText) active.findViewById(R.id.shopid_input)).setText("3021");
        Screens.tap(active.findViewById(R.id.active));
        // The bind entry appears only once activation has finished.
        Screens.waitFor(() -> active.findViewById(R.id.jump_bind_host) != null, 10000);
        Screens.tap(active.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(active));
        Screens.waitFor(() -> bind.findViewById(R.id.jump_to_sync) != null, 15000);
        Screens.tap(bind.findViewById(R.id.jump_to_sync));
        Screens.waitFor(() -> bind.findViewById(R.id.sync_action) != null, 15000);
        Screens.tap(bind.findViewById(R.id.sync_action));
        // The sync button's label turns to 开始使用 when sync is done, and a second tap on it moves
        // on.
        Screens.waitFor(() -> "开始使用".equals(((TextView) bind.findViewById(R.id.sync_action)).getText().toString()), 10000);
        Screens.tap(bind.findViewById(R.id.sync_action));
        assertEquals(LoginActivity.class.getName(), Screens.next(bind).getComponent().getClassName());

        // Once bound, a cold launch skips activation and goes straight to the login.
        Intent boot = Screens.next(Screens.launch());
        assertEquals(LoginActivity.class.getName(), boot.getComponent().getClassName());
        final Activity login = Screens.start(boot);
        String password = null;
        // Scans the centre's log for the admin password that activation produced; if more than one
        // line matches, the last one wins.
        for (String line : center.log()) {
            if (line.startsWith("staff admin password ")) {
                password = line.substring("staff admin password ".length());
            }
        }
        ((EditText) login.findViewById(R.id.login_password)).setText(password + "0");
        Screens.tap(login.findViewById(R.id.login_action));
        // String.valueOf turns a missing toast into "null", so startsWith never gets a null.
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("密码错误"), 10000);
        // The refused login opens no other screen.
        assertNull(Screens.next(login));

        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        Screens.tap(login.findViewById(R.id.login_action));
        final Intent[] opened = new Intent[1];
        Screens.waitFor(() -> (opened[0] = Screens.next(login)) != null, 10000);
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        // A login that succeeds closes itself.
        assertTrue(login.isFinishing());
        final Activity main = Screens.start(opened[0]);
        assertEquals("店长", ((TextView) main.findViewById(R.id.main_title)).getText().toString());

        // Logs out by the bus path alone, without a tap on the screen.
        DrivenBus.call("main/logout");
        Screens.waitFor(() -> (opened[0] = Screens.next(main)) != null, 10000);
        assertEquals(LoginActivity.class.getName(), opened[0].getComponent().getClassName());
        // The centre records the admin's logout from the main screen.
        assertTrue(center.log().contains("staff admin logged out of Main"));
    }
}
