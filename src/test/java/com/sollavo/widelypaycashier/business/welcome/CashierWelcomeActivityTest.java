package com.sollavo.widelypaycashier.business.welcome;

import android.app.Activity;
import android.content.Intent;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CashierWelcomeActivityTest {

    @Test
    public void firstRunShowsTheSplashThenTheGuide() {
        Activity splash = Screens.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(splash instanceof CashierWelcomeActivity);
        assertTrue(splash.findViewById(R.id.iv_icon).isShown());

        Intent next = Screens.next(splash);
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Screens.start(next);
        assertTrue(guide.findViewById(R.id.btn_guide).isShown());
        assertTrue(guide.findViewById(R.id.btn_login).isShown());
    }
}
