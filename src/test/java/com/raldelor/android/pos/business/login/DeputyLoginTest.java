/*
 * Drives a deputy device's login against the business centre. Shop 3021 is first activated on
 * another device, and a waiter is added to the centre afterwards. This device is then activated,
 * bound to a host from the host list, and synced. The login list must then offer the waiter, and
 * the waiter's password must open the main screen with their name as its title.
 */
package com.raldelor.android.pos.business.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.main.MainActivity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bizcenter.AuthHandlers;
import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;

/**
 * C, restaurant flavour: a deputy device's login lists the staff that its sync brought from the
 * host, a waiter whom the shop added after activation among them, and the waiter logs in on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DeputyLoginTest {

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void aWaiterSyncedFromTheHostLogsInOnADeputy() throws Exception {
        // Started inside the test, and stopped in tearDown even when a step fails.
        BizCenter center = BizCenters.start();
        DinnerSteps.activateOnOtherDevice("3021");
        // Added after the other device's activation, with password 111111.
        AuthHandlers.addStaff(center, "w1", "小王", "111111", "");

        Activity bind = DinnerSteps.bind(DinnerSteps.activateShop("3021"), R.id.host_list_spinner);
        DinnerSteps.sync(bind);
        // Tapped once sync has run, to leave the bind screen.
        Screens.tap(bind.findViewById(R.id.sync_action));

        // A fresh launch's next screen is the login.
        final Activity login = Screens.start(Screens.next(Screens.launch()));
        TextView waiter = Screens.withText(login.findViewById(R.id.login_user_list), "小王");
        // The tap goes to the row that holds the name label.
        Screens.tap((View) waiter.getParent());
        ((EditText) login.findViewById(R.id.login_password)).setText("111111");
        Screens.tap(login.findViewById(R.id.login_action));
        final Intent[] opened = new Intent[1];
        // Polls until the login starts its next screen; the array carries that intent out of the
        // lambda.
        Screens.waitFor(() -> (opened[0] = Screens.next(login)) != null, 10000);
        Activity main = Screens.start(opened[0]);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("小王", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
    }
}
