/*
 * Each test first builds a paid order with paidByPayCode, which starts the centre, adds a dish,
 * opens table A01, pays with a pay code and finishes the payment. That method also sets the center
 * and main fields, and manager, find, confirm, openBills and showList all depend on them, so it
 * has to run first. openBills opens the bill page from the settings, and showList switches its
 * tab. The fragment find looks through main's fragments and one level of their children. Since
 * lists load asynchronously, every check waits with Screens.waitFor, and the tests call pause
 * before their taps.
 */
package com.raldelor.android.pos.business.bill;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.bill.view.BillContainerFragment;
import com.raldelor.android.pos.business.bill.view.BillOnlineFragment;
import com.raldelor.android.pos.business.bill.view.BillOnlinePosFragment;
import com.raldelor.android.pos.business.bill.view.BillOnlineScannerFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;
import unnamed.OnlineOrderApi;

import static com.raldelor.android.pos.DinnerSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C6, bills: an order paid at this POS is listed among the POS bills that the settings' 线上支付查询
 * opens; the date filter lists another day's bills (none). Its pay-code payment is listed among the
 * online orders and refunded from there (once: a refund the centre refuses leaves it paid), and the
 * scanned payments then show it refunded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BillTest {

    /**
     * Set by paidByPayCode; the tests read its log to see what the centre did.
     */
    private BizCenter center;
    /**
     * The main screen from DinnerSteps.toMain, and the owner of every fragment manager() searches.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Clears the tap record that DinnerSteps keeps, before each test.
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        // Stops the centre after each test, even a failed one.
        BizCenters.stop();
    }

    @Test
    public void aPaidOrderIsListedOnItsDayOnly() throws Exception {
        OrderHandlers.Order order = paidByPayCode();

        // 设置 → 线上支付查询: today's POS bills list the order.
        View bills = openBills(BillOnlinePosFragment.class);
        // The filter label defaults to today, written as yyyy-MM-dd, so this string has to match
        // it exactly.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, ((TextView) bills.findViewById(R.id.mBillOnlineFilterTimeLabel)).getText().toString());
        Screens.waitFor(() -> Screens.withText(bills, order.id()) != null, 10000);
        // The row is the parent of the order-id text, and the checks below search only that row,
        // so text in another bill's row cannot match.
        View row = (View) Screens.withText(bills, order.id()).getParent();
        assertNotNull(Screens.withText(row, "微信支付"));
        assertNotNull(Screens.withText(row, "已支付"));

        // The day before: no bills.
        pause();
        Screens.tap(bills.findViewById(R.id.mBillOnlineFilterTimeLabel));
        // The tap on the label opens a date picker, and the latest dialog is that picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across month boundaries, so on the first of a month this lands on the
        // last day of the month before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker datePicker = find(picker.getWindow().getDecorView(), DatePicker.class);
        // Calendar.MONTH counts from 0, and DatePicker.updateDate takes its month counting from 0
        // as well, so the value passes through unchanged.
        datePicker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        Screens.tap(Screens.withText(picker.getWindow().getDecorView(), "确定"));
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime());
        assertEquals(dayBefore, ((TextView) bills.findViewById(R.id.mBillOnlineFilterTimeLabel)).getText().toString());
        // The day's query has had time to answer.
        Thread.sleep(1000);
        pause();
        // With yesterday's filter in place, today's order must no longer be listed.
        assertNull(Screens.withText(bills, order.id()));
    }

    @Test
    public void anOnlineBillIsRefundedOnce() throws Exception {
        OrderHandlers.Order order = paidByPayCode();

        // 线上订单: the order's pay-code payment, refundable on its day.
        View bills = openBills(BillOnlineFragment.class);
        Screens.waitFor(() -> Screens.withText(bills, order.id()) != null, 10000);
        View row = (View) Screens.withText(bills, order.id()).getParent();
        assertNotNull(Screens.withText(row, "微信支付"));
        assertNotNull(Screens.withText(row, "已支付"));
        View refund = row.findViewById(R.id.mBillOnlineItemRefundLabel);
        // A paid order on its own day must offer a refund.
        assertEquals(View.VISIBLE, refund.getVisibility());

        // 退款 → 确认: the centre refunds it and the row offers no second refund.
        pause();
        Screens.tap(refund);
        confirm();
        // The refund label disappears once the refund has gone through.
        Screens.waitFor(() -> refund.getVisibility() == View.GONE, 10000);
        // The spaces around the id keep order 12 from matching a log line about order 123.
        assertTrue(center.log().stream().anyMatch(line -> line.startsWith("refund ") && line.contains(" of order " + order.id() + " ")));

        // 扫码收款 shows the payment refunded.
        View scans = showList(BillOnlineScannerFragment.class);
        Screens.waitFor(() -> Screens.withText(scans, order.id()) != null, 10000);
        assertNotNull(Screens.withText((View) Screens.withText(scans, order.id()).getParent(), "已退款"));
    }

    @Test
    public void theOnlineBillsStopRefreshingOnceListed() throws Exception {
        OrderHandlers.Order order = paidByPayCode();
        View bills = openBills(BillOnlineFragment.class);
        Screens.waitFor(() -> Screens.withText(bills, order.id()) != null, 10000);
        // The refresh ends with the list, so a pull at its top can list the bills again.
        SwipeRefreshLayout swipe = find(bills, SwipeRefreshLayout.class);
        Screens.waitFor(() -> !swipe.isRefreshing(), 10000);
    }

    @Test
    public void aRefundTheCentreRefusesLeavesTheBillPaid() throws Exception {
        OrderHandlers.Order order = paidByPayCode();
        View bills = openBills(BillOnlineFragment.class);
        Screens.waitFor(() -> Screens.withText(bills, order.id()) != null, 10000);
        View row = (View) Screens.withText(bills, order.id()).getParent();
        // The payment's order number, used below to refund the same payment by another route.
        String payOrder = ((TextView) row.findViewById(R.id.mBillOnlineItemPayOrderLabel)).getText().toString();

        // Meanwhile another till of the shop refunds the payment; this one's refund is refused.
        OnlineOrderApi.refundOnlineOrder(payOrder, response -> { });
        // The refund has to be in the centre's log before this till tries its own refund, so that
        // its attempt is refused.
        Screens.waitFor(() -> center.log().stream().anyMatch(line -> line.startsWith("refund " + payOrder + " ")), 10000);
        pause();
        Screens.tap(row.findViewById(R.id.mBillOnlineItemRefundLabel));
        confirm();
        // The refused refund shows up only as a toast, so the test waits for that toast text.
        Screens.waitFor(() -> "该订单已退款".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertNotNull(Screens.withText(row, "已支付"));
        // After the refusal the row still reads paid and still offers a refund.
        assertEquals(View.VISIBLE, row.findViewById(R.id.mBillOnlineItemRefundLabel).getVisibility());
    }

    /** Taps 确认 on the confirmation that is showing. */
    private void confirm() throws Exception {
        // The confirmation appears asynchronously, so the test waits until the tag shows up in
        // main's fragment manager.
        Screens.waitFor(() -> manager().findFragmentByTag("ConfirmDialog") != null, 5000);
        DialogFragment dialog = (DialogFragment) manager().findFragmentByTag("ConfirmDialog");
        pause();
        // The button is found by its text in the dialog's own window, not in main's views.
        Screens.tap(Screens.withText(dialog.getDialog().getWindow().getDecorView(), "确认"));
    }

    /** Table A01 for two, one dish (宫保鸡丁 ¥28), paid in full by a WeChat pay code. */
    private OrderHandlers.Order paidByPayCode() throws Exception {
        // Each test gets a fresh centre here, and the center field is set for the methods that use
        // it.
        center = BizCenters.start();
        // Adds the dish at the price "28" given in the comment above.
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        main = DinnerSteps.toMain(center);

        View orderPage = DinnerSteps.orderAt(center, main, "A01", "宫保鸡丁").getView();
        // The order is the one the centre holds for table A01, and its paid and status fields are
        // polled below.
        OrderHandlers.Order order = OrderHandlers.book(center).onTable("A01");
        Screens.tap(orderPage.findViewById(R.id.dinner_order_pay));
        // A fragment can be found before its view exists, so the wait checks for both.
        Screens.waitFor(() -> find(PayDinnerFragment.class) != null && find(PayDinnerFragment.class).getView() != null, 10000);
        View pay = find(PayDinnerFragment.class).getView();
        // The amount due is read before paying, and the paid total must reach it exactly.
        BigDecimal due = order.payable();
        pause();
        Screens.tap(Screens.withText(pay.findViewById(R.id.pay_type_list), "微信支付"));
        Screens.waitFor(() -> find(NetPayFragment.class) != null, 5000);
        pause();
        ((EditText) find(NetPayFragment.class).getView().findViewById(R.id.et_bar_code)).setText("134567890123456789");
        // Runs the main-looper tasks that fall due within 300 ms, so whatever the entered code
        // schedules gets to run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // compareTo ignores scale, so 28 matches 28.00.
        Screens.waitFor(() -> order.paid.compareTo(due) == 0, 10000);
        pause();
        Screens.tap(pay.findViewById(R.id.pay_finish));
        // Tapping finish is what moves the centre's order to PAID.
        Screens.waitFor(() -> order.status == OrderHandlers.Order.PAID, 10000);
        return order;
    }

    /** 设置 → 线上支付查询, then the tab of the list given (the POS bills show first). */
    private View openBills(Class<? extends Fragment> list) throws Exception {
        View settings = DinnerSteps.jump(main, SettingFragment.class).getView();
        pause();
        Screens.tap(settings.findViewById(R.id.tv_setting_bill_online));
        Screens.waitFor(() -> find(BillContainerFragment.class) != null && find(BillContainerFragment.class).getView() != null, 10000);
        return showList(list);
    }

    /** Taps the bill page's tab of the list given (none for the POS bills, which show first). */
    private View showList(Class<? extends Fragment> list) throws Exception {
        View page = find(BillContainerFragment.class).getView();
        // The POS bills show first and need no tap; any other class not named here also gets no
        // tap.
        if (list == BillOnlineFragment.class) {
            pause();
            Screens.tap(page.findViewById(R.id.bill_container_fragment_online));
        } else if (list == BillOnlineScannerFragment.class) {
            pause();
            Screens.tap(page.findViewById(R.id.bill_container_fragment_scan));
        }
        // The wait covers the list fragment and its view, since a tap may not build them at once.
        Screens.waitFor(() -> find(list) != null && find(list).getView() != null, 10000);
        return find(list).getView();
    }

    private FragmentManager manager() {
        return ((AppCompatActivity) main).getSupportFragmentManager();
    }

    /**
     * Returns the first added fragment of the type, looking at each top-level fragment and then
     * its direct children. Deeper levels are never searched, and it returns null when nothing
     * matches.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : manager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            // Children of a fragment that is not added are skipped, so an empty list stands in
            // place of its child manager.
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                if (type.isInstance(c) && c.isAdded()) {
                    return type.cast(c);
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first, with the root checked before its children, and returns the first view
     * of the type in child order, or null if there is none.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
