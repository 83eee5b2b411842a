/*
 * Robolectric tests of the order detail screen reached from home's list of today's orders. They
 * cover refunds from the detail, which tab lists each kind of order, and the absence of a refund
 * on an earlier day's order. openOrder finds a row by its shown amount, taps it and waits for the
 * detail to show that amount. refund taps 退款, confirms, and waits for the detail to finish. tab
 * returns the view of the list fragment of a given class. Orders are made with payByShopCode,
 * listed under the first tab, or collect, listed under the POS tab.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.order.CashierOrderListFragment;
import com.sollavo.widelypaycashier.business.order.PosOrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import gateway.LocalGateway;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Screens.gateway();
        Session.freshInstall();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Home's order count opens today's orders. */
    private static Activity todaysOrders(Activity home) {
        // The order count area opens the trade screen on today's orders.
        home.findViewById(R.id.ll_order_info).performClick();
        return Screens.start(Screens.next(home));
    }

    /** Taps the order row that shows the text, and returns the detail screen it opens. */
    private static Activity openOrder(Activity trade, String rowText) throws Exception {
        // The row arrives with the list's reply, so its text is awaited before the one-second
        // pause.
        Screens.waitFor(() -> Screens.withText(trade.getWindow().getDecorView(), rowText) != null, 10000);
        // rows take one tap a second (of the wall clock)
        Thread.sleep(1100);
        Screens.tap(Screens.withText(trade.getWindow().getDecorView(), rowText));
        Activity detail = Screens.start(Screens.next(trade));
        // The detail shows the same amount once its data has loaded.
        Screens.waitFor(() -> Screens.texts(detail).contains(rowText), 10000);
        return detail;
    }

    /** Taps the toolbar's 退款 and confirms. */
    private static void refund(Activity detail) throws Exception {
        Screens.withText(detail.getWindow().getDecorView(), "退款").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog raised by 退款 is already shown after the idle; its right button
        // confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_dialog_right).performClick();
        // The detail finishes after the refund is accepted, which returns to the list.
        Screens.waitFor(detail::isFinishing, 10000);
    }

    @Test
    public void todaysOrderIsRefundedFromItsDetailAndTheListFollows() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000092", "退款小店");
        Session.openPayment();
        Session.payByShopCode("20", 1);
        Activity trade = todaysOrders(home);

        Activity detail = openOrder(trade, "¥20.00");
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("支付成功"));
        // the 收款码 row names the code paid through
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("前台"));
        refund(detail);

        // After the refund the row reads 退款成功 and the day's income drops to ¥0.00 over 0 orders,
        // so refunded orders are not counted.
        Screens.waitFor(() -> Screens.texts(trade).contains("退款成功"), 10000);
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥0.00（共0笔)"), 10000);

        Activity refunded = openOrder(trade, "¥20.00");
        List<String> texts = Screens.texts(refunded);
        assertTrue(texts.toString(), texts.contains("退款成功"));
        // contains compares whole strings, so 退款成功 does not match 退款; the refund button is gone
        // from a refunded order.
        assertFalse(texts.toString(), texts.contains("退款"));
    }

    @Test
    public void aPosOrderIsRefundedThroughThePosTab() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000093", "POS小店");
        Session.openPayment();
        Session.collect("8.8", "284567890123456789");
        Activity trade = todaysOrders(home);
        ((ViewPager) trade.findViewById(R.id.vp_orders)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // POS amounts show without padded decimals (¥8.8), unlike the ¥20.00 of the first tab.
        Activity detail = openOrder(trade, "¥8.8");
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.contains("付款完成") && texts.contains("收款（商家扫码)"));
        refund(detail);

        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥0.00（共0笔)"), 10000);
        assertTrue(Screens.texts(trade).toString(), Screens.texts(trade).contains("退款成功"));
    }

    /** The page of the order list of that class: 美收银 (CashierOrderListFragment) or POS机 (PosOrderListFragment). */
    private static View tab(Activity trade, Class<?> list) {
        // Returns the view of the first support fragment that is an instance of the class, and
        // fails if there is none.
        for (Fragment f : ((FragmentActivity) trade).getSupportFragmentManager().getFragments()) {
            if (list.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + list.getSimpleName());
    }

    /**
     * An order paid through the shop's code is listed under 美收银 as 收款（用户扫码), one collected by
     * scanning the customer's code under POS机 only.
     */
    @Test
    public void eachOrderIsListedUnderTheTabOfItsKind() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000361", "分栏小店");
        Session.openPayment();
        Session.payByShopCode("20", 1);
        Session.collect("8.8", "284567890123456789");
        Activity trade = todaysOrders(home);

        Activity detail = openOrder(trade, "¥20.00");
        // The 8.8 collection is absent from the first tab, looked for in that tab's two-decimal
        // form.
        assertNull(Screens.withText(tab(trade, CashierOrderListFragment.class), "¥8.80"));
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("收款（用户扫码)"));

        ((ViewPager) trade.findViewById(R.id.vp_orders)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Screens.waitFor(() -> Screens.withText(tab(trade, PosOrderListFragment.class), "¥8.8") != null, 10000);
        // And the shop-code payment is absent from the POS tab.
        assertNull(Screens.withText(tab(trade, PosOrderListFragment.class), "¥20"));
    }

    @Test
    public void anEarlierDaysOrderOffersNoRefund() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000094", "昨日小店");
        Session.openPayment();
        Session.payByShopCode("6", 1);
        // Backdating moves the order to yesterday; ll_all then widens the list to earlier days so
        // its row can be found.
        gateway.backdateOrders(1);
        Activity trade = todaysOrders(home);
        trade.findViewById(R.id.ll_all).performClick();

        Activity detail = openOrder(trade, "¥6.00");
        assertTrue(Screens.texts(detail).contains("支付成功"));
        // Without the 退款 text, a day before today offers no refund.
        assertFalse(Screens.texts(detail).contains("退款"));
    }
}
