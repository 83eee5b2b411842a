/*
 * Tests the pay-account screen on the me page before and after payment is opened. account() taps
 * the row and waits for the status text, so each visit reads loaded data. The first visit sees a
 * closed account and checks that its bank row leads to opening payment. Session.openPayment is
 * then called, and a second visit expects the card tail, the fee line and the modify button.
 */
package com.sollavo.widelypaycashier.business.set;

import android.app.Activity;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.openpay.OpenPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ShopMgFragmentTest {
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

    private static Activity account(Activity me) throws Exception {
        me.findViewById(R.id.rl_pay_account).performClick();
        Activity account = Screens.start(Screens.next(me));
        TextView status = account.findViewById(R.id.tv_status);
        // The status text arrives after the screen starts; an empty status means the data is not
        // loaded yet.
        Screens.waitFor(() -> status.length() > 0, 10000);
        return account;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnerSeesTheAccountStatusOpensPaymentAndThenSeesTheCardAndFee() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000161", "账户小店");
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));

        Activity closed = account(me);
        assertEquals("收款账户未开通", text(closed, R.id.tv_status));
        assertEquals("去开通", text(closed, R.id.tv_statusString));
        // A closed account has no card to change, so the modify row is not shown.
        assertFalse(closed.findViewById(R.id.tv_modify).isShown());
        closed.findViewById(R.id.rl_bank_info).performClick();
        Screens.waitFor(() -> true, 0);
        // The bank row of a closed account leads to OpenPayActivity.
        assertEquals(OpenPayActivity.class.getName(), Screens.next(closed).getComponent().getClassName());

        // The state changes outside the app, so the test opens a new account screen to read it
        // rather than reusing the closed one.
        Session.openPayment();
        Activity open = account(me);
        // The card tail, the fee line and the modify button each appear in their own time, so each
        // gets its own ten-second wait; tv_reason carries the fee here.
        Screens.waitFor(() -> text(open, R.id.tv_bank).contains("尾号"), 10000);
        assertEquals("收款账户已开通", text(open, R.id.tv_status));
        Screens.waitFor(() -> text(open, R.id.tv_reason).startsWith("费率"), 10000);
        Screens.waitFor(() -> open.findViewById(R.id.tv_modify).isShown(), 10000);
    }
}
