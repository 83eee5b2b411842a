/*
 * Robolectric tests that an owner whose payment is not yet open is sent to a gate screen from both
 * the cashier-code entry and the report entry of home. From the gate, the test expects
 * SetTemplateActivity opened with JUMP_PATH 3, and that screen's bank-info row starts
 * OpenPayActivity. Each test begins with Session.freshInstall and a LocalGateway from
 * Screens.gateway, and the gateway is stopped after the test.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.app.Activity;
import android.content.Intent;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.bill.BillOpenPayActivity;
import com.sollavo.widelypaycashier.business.openpay.OpenPayActivity;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;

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
public class OpenPayCodeActivityTest {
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

    /**
     * Clicks a view and starts the activity that click launched. peekNextStartedActivity only
     * looks, so the recorded intent is still there for Screens.next. The wait gives up after 10000
     * ms.
     */
    private static Activity follow(Activity from, int clicked) throws Exception {
        from.findViewById(clicked).performClick();
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        return Screens.start(Screens.next(from));
    }

    @Test
    public void anOwnerWhosePaymentIsNotOpenIsLedToOpenIt() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000018", "未开通小店");

        Activity gate = follow(home, R.id.tv_cashier_code);
        assertTrue(gate.getClass().getName(), gate instanceof OpenPayCodeActivity);
        Activity shopMg = follow(gate, R.id.tv_open_payment);
        assertTrue(shopMg instanceof SetTemplateActivity);
        // Using -1 as the default makes a missing extra fail the check instead of passing as 0.
        assertEquals(3, shopMg.getIntent().getIntExtra(SetTemplateActivity.JUMP_PATH, -1));
        Screens.waitFor(() -> true, 0);
        shopMg.findViewById(R.id.rl_bank_info).performClick();
        Screens.waitFor(() -> shadowOf(shopMg).peekNextStartedActivity() != null, 10000);
        assertEquals(OpenPayActivity.class.getName(), Screens.next(shopMg).getComponent().getClassName());

        // the bills entry has the same gate
        Screens.waitFor(() -> true, 0);
        Activity billGate = follow(home, R.id.tv_report);
        assertTrue(billGate.getClass().getName(), billGate instanceof BillOpenPayActivity);
        // Unlike follow, the started intent is read straight after the click with no wait, and it
        // is only compared, not started.
        billGate.findViewById(R.id.tv_open).performClick();
        Intent open = Screens.next(billGate);
        assertEquals(SetTemplateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra(SetTemplateActivity.JUMP_PATH, -1));
    }
}
