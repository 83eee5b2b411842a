/*
 * Walks a fresh install to the about screen and checks what it offers. An owner with a shop goes
 * home → me → about, and the test reads the version text. It then taps the hotline, feedback and
 * agreement rows and checks the intent each one starts. startGateway and stopGateway run around
 * every test, so each test gets its own LocalGateway after Session.freshInstall.
 */
package com.sollavo.widelypaycashier.business.set;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {
    /**
     * Created in startGateway and stopped in stopGateway, so it lives for exactly one test.
     */
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void theAboutPageShowsTheVersionCallsTheHotlineAndOpensFeedbackAndTheAgreement() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000111", "关于小店");
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        me.findViewById(R.id.rl_about).performClick();
        Activity about = Screens.start(Screens.next(me));
        // The failure message is the screen's whole text list, so a missing version shows what was
        // on screen instead.
        assertTrue(Screens.texts(about).toString(), Screens.texts(about).contains("版本号1.8.7.2.161"));

        about.findViewById(R.id.rl_call).performClick();
        Intent call = Screens.next(about);
        // ACTION_CALL asks to place the call directly rather than only open the dialer with the
        // number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        // The condition already holds and the timeout is zero, so any effect here comes from
        // Screens.waitFor itself and not from waiting on a state.
        Screens.waitFor(() -> true, 0);
        about.findViewById(R.id.rl_suggest).performClick();
        assertEquals(FeedBackActivity.class.getName(), Screens.next(about).getComponent().getClassName());

        Screens.waitFor(() -> true, 0);
        about.findViewById(R.id.rl_protocol).performClick();
        // The agreement row starts its activity later than the click, so this waits up to ten
        // seconds for a started activity before reading it.
        Screens.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null, 10000);
        Intent page = Screens.next(about);
        // Resolving through the package manager names the activity that would handle the intent,
        // whether or not the intent names a class.
        ResolveInfo handler = about.getPackageManager().resolveActivity(page, 0);
        assertEquals(HybridActivity.class.getName(), handler.activityInfo.name);
        // The expected URL is built from this run's gateway base URL and the shop id held by
        // BaseDataRepository, so it is not a fixed string.
        assertEquals(gateway.getBaseUrl() + "h5/user_agreement?shopId=" + BaseDataRepository.getInstance().getShopId(),
                page.getStringExtra("hybrid_url"));
    }
}
