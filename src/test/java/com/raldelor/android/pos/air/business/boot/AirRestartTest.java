/*
 * Starts the business centre and activates the device through DinnerSteps, then launches the app.
 * The screen the launcher asks for next must be LoginActivity, and once started it must show its
 * login button.
 */
package com.raldelor.android.pos.air.business.boot;

import android.content.Intent;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.login.LoginActivity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C in air mode (com.raldelor.myd.xiaosan): a device activated and bound to its host starts again at
 * its login, as a bound restaurant device does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AirRestartTest {

    @Before
    public void setUp() throws Exception {
        // Clears the tap record that DinnerSteps keeps, before each test.
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void aBoundAirDeviceStartsAgainAtItsLogin() throws Exception {
        BizCenters.start();
        DinnerSteps.activate();

        // Screens.next gives the intent the launched screen asks for; it is not started until
        // Screens.start runs on it.
        Intent boot = Screens.next(Screens.launch());
        assertEquals(LoginActivity.class.getName(), boot.getComponent().getClassName());
        assertTrue(Screens.start(boot).findViewById(R.id.login_action).isShown());
    }
}
