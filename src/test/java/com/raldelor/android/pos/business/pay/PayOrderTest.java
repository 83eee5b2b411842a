/*
 * Robolectric tests of the dinner pay screen. Each test starts a centre with one dish at 28,
 * orders it on A01 through toOrderPage, and most go on through toPay to the PayDinnerFragment.
 * Amounts are entered by tapping the screen's own keypad in pay(), methods by tapping their text
 * in the pay type list, and pay codes by typing into the scan page's bar-code field. Checks poll
 * the centre's order (paid, prepaid, status, payable) and the screen's texts. The order field is
 * filled in toOrderPage and read by every test, so that helper must run first.
 */
package com.raldelor.android.pos.business.pay;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayFragment;
import com.raldelor.android.pos.business.prepay.PrePayDialogFragment;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

import static com.raldelor.android.pos.DinnerSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * C4, paying an order: a table is opened and a dish ordered; the pay screen shows what is left,
 * takes split payments (bank card, cash with change, the customer's pay code), refuses a pay code of
 * the wrong form, voids a payment, and closes the order when it is paid in full: the table is free.
 * A prepayment (预付金) is taken on its own page before the bill and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PayOrderTest {

    private BizCenter center;
    private Activity main;
    /**
     * The A01 order object from the centre's book; tests watch its paid, prepaid and status change
     * as the screens act on it.
     */
    private OrderHandlers.Order order;

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    /** Opens table A01 for two and orders a dish of 28 on its ordering page. */
    private DinnerOrderFragment toOrderPage() throws Exception {
        center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        main = DinnerSteps.toMain(center);
        DinnerOrderFragment orderPage = DinnerSteps.orderAt(center, main, "A01", "宫保鸡丁");
        order = OrderHandlers.book(center).onTable("A01");
        return orderPage;
    }

    /** The ordering page of toOrderPage, then checks out: the pay screen. */
    private View toPay() throws Exception {
        DinnerOrderFragment orderPage = toOrderPage();
        Screens.tap(orderPage.getView().findViewById(R.id.dinner_order_pay));
        // The fragment can be added before its view exists, so both are awaited before the view is
        // returned.
        Screens.waitFor(() -> find(PayDinnerFragment.class) != null && find(PayDinnerFragment.class).getView() != null, 10000);
        return find(PayDinnerFragment.class).getView();
    }

    private <T extends Fragment> T find(Class<T> type) {
        return DinnerSteps.find(main, type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tapMethod(View pay, String method) {
        pause();
        Screens.tap(Screens.withText(pay.findViewById(R.id.pay_type_list), method));
    }

    /** Types the amount on the pay screen's keyboard and taps the pay method. */
    private static void pay(View pay, String amount, String method) {
        View keyboard = pay.findViewById(R.id.pay_number_keyboard);
        // Clears the field first so the typed digits replace whatever amount it held rather than
        // append to it.
        Screens.tap(Screens.withText(keyboard, "清空"));
        // One key per character, e.g. "38" taps 3 then 8, so the amount must use only characters
        // the keypad shows.
        for (char key : amount.toCharArray()) {
            Screens.tap(Screens.withText(keyboard, String.valueOf(key)));
        }
        tapMethod(pay, method);
    }

    private View scanPage() throws InterruptedException {
        Screens.waitFor(() -> find(NetPayFragment.class) != null, 5000);
        return find(NetPayFragment.class).getView();
    }

    private static void scan(View scanPage, String code) throws InterruptedException {
        pause();
        ((EditText) scanPage.findViewById(R.id.et_bar_code)).setText(code);
        // Setting the text submits nothing by itself; idling the main looper for 300 ms lets the
        // page's posted work on that text run before the next check.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void splitPaymentsCloseTheOrderAndFreeTheTable() throws Exception {
        View pay = toPay();
        BigDecimal due = order.payable();
        // The text is "¥" plus payable's toString, so with a payable of 28 it reads "¥28"; a
        // different scale would change the text.
        assertEquals("¥" + due, text(pay, R.id.tv_left_to_pay_amount));

        pay(pay, "1", "银行卡");
        Screens.waitFor(() -> order.paid.compareTo(BigDecimal.ONE) == 0, 10000);
        // After 1 by card, 28 − 1 = 27 is left.
        assertEquals("¥" + due.subtract(BigDecimal.ONE), text(pay, R.id.tv_left_to_pay_amount));

        // The rest by the customer's WeChat pay code; the pay-code page charges what is left.
        tapMethod(pay, "微信支付");
        // The scan page charges what is left, so paid reaches the full amount due.
        scan(scanPage(), "134567890123456789");
        Screens.waitFor(() -> order.paid.compareTo(due) == 0, 10000);
        Screens.waitFor(() -> "¥0".equals(text(pay, R.id.tv_left_to_pay_amount)), 5000);

        pause();
        Screens.tap(pay.findViewById(R.id.pay_finish));
        Screens.waitFor(() -> order.status == OrderHandlers.Order.PAID, 10000);
        // Once paid the book has no order on A01: the table is free.
        assertNull(OrderHandlers.book(center).onTable("A01"));
        Screens.waitFor(() -> find(DinnerOrderFragment.class) == null, 5000);
        assertNull(find(PayDinnerFragment.class));
    }

    @Test
    public void cashOverTheRestGivesChangeAndCheckoutWaitsForFullPayment() throws Exception {
        View pay = toPay();
        BigDecimal due = order.payable();
        pause();
        Screens.tap(pay.findViewById(R.id.pay_finish));
        // 结账 with nothing paid is refused with a toast.
        assertEquals("账单尚未支付完成", ShadowToast.getTextOfLatestToast());

        // Due plus 10 as a whole number, e.g. 28 gives "38"; toBigInteger drops any fraction so no
        // decimal point has to be typed.
        String cash = due.add(BigDecimal.TEN).toBigInteger().toString();
        pay(pay, cash, "现金");
        Screens.waitFor(() -> order.paid.compareTo(new BigDecimal(cash)) == 0, 10000);
        // Change is cash minus due, e.g. 38 − 28 = 10, and the order stays ORDERING because 结账 has
        // not been tapped.
        BigDecimal change = new BigDecimal(cash).subtract(due);
        assertEquals("¥" + change, text(pay, R.id.tv_change_amount));
        assertEquals(OrderHandlers.Order.ORDERING, order.status);
    }

    @Test
    public void aPayCodeOfTheWrongFormIsRefused() throws Exception {
        View pay = toPay();
        tapMethod(pay, "支付宝");
        View scanPage = scanPage();

        // The first two codes are the same length with different leading digits and get different
        // toasts; the third, at 7 digits, gets a third one.
        scan(scanPage, "334567890123456789");
        assertEquals("扫码失败，请扫描{微信或支付宝}付款码", ShadowToast.getTextOfLatestToast());
        scan(scanPage, "134567890123456789");
        assertEquals("扫码失败，请扫描[支付宝]付款码", ShadowToast.getTextOfLatestToast());
        scan(scanPage, "2345678");
        assertEquals("扫码出错,请重新扫码(位数)！", ShadowToast.getTextOfLatestToast());
        // assertEquals uses BigDecimal.equals, which also compares scale, so paid must still be
        // the exact ZERO value.
        assertEquals(BigDecimal.ZERO, order.paid);
    }

    @Test
    public void aPayCodeTheCentreRefusesOffersARetry() throws Exception {
        View pay = toPay();
        tapMethod(pay, "微信支付");
        View scanPage = scanPage();
        // Meanwhile another till of the shop takes 1 in cash, so the page's amount is more than is left.
        PayOriginModel cash = new PayOriginModel();
        cash.payTypeID = "10001";
        SocketClient.request(ThirdPayRequest.class, (SocketDataCallback<Object>) response -> { }).pay(order.id(), cash, BigDecimal.ONE);
        Screens.waitFor(() -> order.paid.compareTo(BigDecimal.ONE) == 0, 10000);

        scan(scanPage, "134567890123456789");
        // The scan page shows 请重试 and its operate panel, and paid stays at 1, so the refused
        // charge added nothing.
        Screens.waitFor(() -> "请重试".equals(text(scanPage, R.id.tv_pay_Type)), 10000);
        assertEquals(View.VISIBLE, scanPage.findViewById(R.id.rl_mobile_operate).getVisibility());
        assertEquals(0, order.paid.compareTo(BigDecimal.ONE));
    }

    @Test
    public void aVoidedPaymentIsLeftToPayAgain() throws Exception {
        View pay = toPay();
        BigDecimal due = order.payable();
        pay(pay, "1", "银行卡");
        Screens.waitFor(() -> order.paid.signum() > 0, 10000);
        // One row per payment taken.
        ListView paid = (ListView) pay.findViewById(R.id.select_pay_list);
        Screens.waitFor(() -> paid.getChildCount() == 1, 5000);

        pause();
        // Tapping the row's cancel area voids that payment.
        Screens.tap(paid.getChildAt(0).findViewById(R.id.select_pay_cancel_container));
        Screens.waitFor(() -> order.paid.signum() == 0, 10000);
        Screens.waitFor(() -> paid.getChildCount() == 0, 5000);
        assertEquals("¥" + due, text(pay, R.id.tv_left_to_pay_amount));
        // The order stays on A01 because nothing is paid.
        assertNotNull(OrderHandlers.book(center).onTable("A01"));
    }

    @Test
    public void aPrepaymentIsTakenBeforeTheBillAndCanBeDeleted() throws Exception {
        DinnerOrderFragment orderPage = toOrderPage();
        pause();
        // The prepay link on the ordering page opens PrePayDialogFragment before any bill.
        Screens.tap(orderPage.getView().findViewById(R.id.tv_table_related_prepay));
        Screens.waitFor(() -> find(PrePayDialogFragment.class) != null && find(PrePayDialogFragment.class).getView() != null, 10000);
        View prepay = find(PrePayDialogFragment.class).getView();
        View keyboard = prepay.findViewById(R.id.board_prepay_key_input);
        // Tapping 1 then 0 types 10.
        Screens.tap(Screens.withText(keyboard, "1"));
        Screens.tap(Screens.withText(keyboard, "0"));
        pause();
        Screens.tap(Screens.withText(prepay.findViewById(R.id.rv_prepay_pay_method), "现金"));
        // The prepayment shows both in prepaid and in paid.
        Screens.waitFor(() -> order.prepaid.compareTo(BigDecimal.TEN) == 0, 10000);
        assertEquals(0, BigDecimal.TEN.compareTo(order.paid));
        View paid = prepay.findViewById(R.id.rv_prepay_payed);
        Screens.waitFor(() -> Screens.withText(paid, "现金") != null, 5000);

        pause();
        // Deleting the prepayment from its list brings both paid and prepaid back to zero.
        Screens.tap(paid.findViewById(R.id.select_pay_cancel_container));
        Screens.waitFor(() -> order.paid.signum() == 0 && order.prepaid.signum() == 0, 10000);
        Screens.waitFor(() -> Screens.withText(paid, "现金") == null, 5000);
    }
}
