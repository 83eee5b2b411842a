/*
 * Tests the shift and report pages against a business centre started in each test, with the
 * printer device's jobs reset before each. The shift tests first drain the screens queued on the
 * way to the main screen, then act on the first cashier's row and confirm dialogs through handOver
 * and closeTheDay, which ends at the login. shiftGrid finds the close-shift page in the shift
 * fragment's child manager, or else in its own manager, and returns its grid only once that page
 * has a view. The report test pays two tables with amounts derived from each order's payable and
 * checks the figures in the day report's HTML.
 */
package com.raldelor.android.pos.business.shift;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;
import printer.PrinterDevice;
import unnamed.PosSettingWriter;

import static com.raldelor.android.pos.DinnerSteps.closeOrderPage;
import static com.raldelor.android.pos.DinnerSteps.dialogView;
import static com.raldelor.android.pos.DinnerSteps.finishPay;
import static com.raldelor.android.pos.DinnerSteps.payOn;
import static com.raldelor.android.pos.DinnerSteps.tap;
import static com.raldelor.android.pos.DinnerSteps.text;
import static com.raldelor.android.pos.DinnerSteps.toPay;
import static com.raldelor.android.pos.DinnerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C, restaurant flavour, reports and shift (C8): the shift page lists the cashiers of the business
 * date; closing a shift that this station works on ends the session at the login; the day is closed
 * (打烊) only once every cashier has handed over, and then the session ends too. The day's report
 * counts what the paid orders took by pay method, less the change given and a refunded payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ShiftReportTest {

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
        PrinterDevice.reset();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void closingTheStationsShiftEndsTheSessionAtTheLogin() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity main = DinnerSteps.toMain(center);
        // Screens.next is drained until it gives null, so a later check of it sees only what this
        // test starts.
        while (Screens.next(main) != null) {
            // the screens that the way to the main screen started
        }
        final ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        final ListView list = (ListView) shift.getView().findViewById(R.id.lv_shift_container);
        // The business date has one cashier, 店长 on the 早班 shift.
        waitFor(() -> list.getChildCount() == 1, 10000);
        assertEquals("店长", text(list.getChildAt(0), R.id.tv_print_classgrade_item_name));
        assertEquals("早班", text(list.getChildAt(0), R.id.tv_print_classgrade_item_team));

        tap(shift.getView().findViewById(R.id.shopShift));
        // shiftGrid is polled because the close-shift page and its grid show later; two cells are
        // expected, the first for 早班.
        waitFor(() -> shiftGrid(shift) != null && shiftGrid(shift).getChildCount() == 2, 10000);
        RecyclerView grid = shiftGrid(shift);
        assertEquals("早班", text(grid.getChildAt(0), R.id.login_user_username));
        // Tapping the 早班 cell sets its hint to 禁用 before the close button is pressed.
        tap(grid.getChildAt(0));
        assertEquals("禁用", text(grid.getChildAt(0), R.id.login_user_hint));
        // The close button is found from the grid's root view, as it sits outside the grid.
        tap(grid.getRootView().findViewById(R.id.close_shift_right));

        waitFor(() -> dialogView(R.id.bt_dialog_close) != null, 10000);
        // The dialog says the current shift is closed and asks to log in again; closing it leads
        // to the login.
        assertEquals("当前班别已关账，请重新登录！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString());
        tap(dialogView(R.id.bt_dialog_close));
        DinnerSteps.loginOpened(main);
        // The centre logs the shift closing.
        assertTrue(center.log().contains("shift 早班 closed"));
    }

    @Test
    public void theDayClosesOnlyAfterEveryCashierHandedOver() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity main = DinnerSteps.toMain(center);
        while (Screens.next(main) != null) {
            // the screens that the way to the main screen started
        }
        final ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        final ListView list = (ListView) shift.getView().findViewById(R.id.lv_shift_container);
        waitFor(() -> list.getChildCount() == 1, 10000);

        // Closing the day before the only cashier handed over is refused with a toast naming 店长,
        // and no screen is started.
        tap(shift.getView().findViewById(R.id.tv_do_close));
        assertEquals("收银员[店长]尚未交班。", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.next(main));

        // The row reads 交班 before the handover; handOver waits for 已交班.
        assertEquals("交班", text(list.getChildAt(0), R.id.tv_print_classgrade_item_alternate));
        handOver(list);

        closeTheDay(main, shift);
        // The log line is matched by its start and end, since the business date between them
        // varies.
        assertTrue(center.log().stream().anyMatch(line -> line.startsWith("business date ") && line.endsWith(" closed")));
    }

    @Test
    public void closingTheDayWithSetting316PrintsItsSaleReport() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        DinnerSteps.frontDeskPrinter(center);
        final Activity main = DinnerSteps.toMain(center);
        DinnerSteps.payInCash(center, main, "A01", "宫保鸡丁");
        closeOrderPage(main);
        // 打烊打印报表 on, as the settings screen writes it
        PosSettingWriter.write("316", "1");
        ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        ListView list = (ListView) shift.getView().findViewById(R.id.lv_shift_container);
        waitFor(() -> list.getChildCount() == 1, 10000);
        handOver(list);

        closeTheDay(main, shift);
        // The sale report is picked out by its first line, as the paid bill also printed a job
        // earlier.
        waitFor(() -> PrinterDevice.jobs().stream().anyMatch(job -> job.text.startsWith("report/sale\n")), 10000);
        String report = PrinterDevice.jobs().stream().filter(job -> job.text.startsWith("report/sale\n")).findFirst().get().text;
        // One order was paid, so the report counts orderCount 1.
        assertTrue(report, report.contains("orderCount：1\n"));
    }

    /** Hands over the shift of the list's first cashier (交班), confirmed. */
    private static void handOver(ListView list) throws InterruptedException {
        // Taps 交班 on the first row, confirms with the dialog's right button and waits until the
        // row reads 已交班.
        tap(list.getChildAt(0).findViewById(R.id.tv_print_classgrade_item_alternate));
        waitFor(() -> dialogView(R.id.bt_dialog_right) != null, 5000);
        tap(dialogView(R.id.bt_dialog_right));
        waitFor(() -> "已交班".equals(text(list.getChildAt(0), R.id.tv_print_classgrade_item_alternate)), 10000);
    }

    /** Closes the business day (打烊), confirmed: the session ends at the login. */
    private static void closeTheDay(Activity main, ShiftFragment shift) throws InterruptedException {
        // Taps 打烊, confirms, then waits for the login that ends the session.
        tap(shift.getView().findViewById(R.id.tv_do_close));
        waitFor(() -> dialogView(R.id.bt_dialog_right) != null, 5000);
        tap(dialogView(R.id.bt_dialog_right));
        DinnerSteps.loginOpened(main);
    }

    @Test
    public void theDaysReportCountsWhatWasPaidLessChangeAndRefunds() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28.5");
        final Activity main = DinnerSteps.toMain(center);
        // A01 paid in cash with change; A02 first by bank card, refunded, then in cash.
        View pay = toPay(center, main, "A01", "宫保鸡丁");
        OrderHandlers.Order first = OrderHandlers.book(center).onTable("A01");
        // Pays the payable plus ten, truncated: with a payable of 28.5 that is 38.5, sent as 38,
        // which leaves change of 9.5.
        payOn(pay, first.payable().add(BigDecimal.TEN).toBigInteger().toString(), "现金");
        finishPay(pay, first);
        pay = toPay(center, main, "A02", "宫保鸡丁");
        OrderHandlers.Order second = OrderHandlers.book(center).onTable("A02");
        // One unit paid by bank card, then cancelled from the paid list so paid returns to zero: a
        // refunded payment.
        payOn(pay, "1", "银行卡");
        waitFor(() -> second.paid.signum() > 0, 10000);
        ListView paid = (ListView) pay.findViewById(R.id.select_pay_list);
        waitFor(() -> paid.getChildCount() == 1, 5000);
        tap(paid.getChildAt(0).findViewById(R.id.select_pay_cancel_container));
        waitFor(() -> second.paid.signum() == 0, 10000);
        // Rounds the payable up to a whole amount: 28.5 gives 29, so the cash covers it with
        // change.
        payOn(pay, second.payable().setScale(0, RoundingMode.CEILING).toPlainString(), "现金");
        finishPay(pay, second);

        closeOrderPage(main);
        ReportFragment reports = DinnerSteps.jump(main, ReportFragment.class);
        RecyclerView list = (RecyclerView) reports.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() > 0, 5000);
        // The first report listed is 营业日报表.
        assertEquals("营业日报表", ((TextView) list.getChildAt(0)).getText().toString());
        tap(list.getChildAt(0));
        WebView preview = (WebView) reports.getView().findViewById(R.id.wv_report_preview);
        waitFor(() -> preview.getVisibility() == View.VISIBLE, 10000);
        String html = shadowOf(preview).getLastLoadDataWithBaseURL().data;
        // The report's received total is the sum of the payables, not what was handed over: 28.5
        // and 28.5 give 57.0, and the change and the refunded card payment drop out.
        BigDecimal received = first.payable().add(second.payable());
        assertTrue(html, html.contains("<td>结账单数</td><td>2</td>"));
        assertTrue(html, html.contains("<td>实收合计</td><td>" + received + "</td>"));
        // Both orders count under cash, and 银行卡 must not appear at all.
        assertTrue(html, html.contains("<tr><td>现金</td><td>2</td><td>" + received + "</td></tr>"));
        assertFalse(html, html.contains("银行卡"));
    }

    /**
     * Returns null until the close-shift page and its view exist, which lets callers poll it.
     */
    private static RecyclerView shiftGrid(ShiftFragment shift) {
        ShiftCloseFragment close = (ShiftCloseFragment) shift.getChildFragmentManager().findFragmentByTag(ShiftCloseFragment.TAG);
        if (close == null) {
            close = (ShiftCloseFragment) shift.requireFragmentManager().findFragmentByTag(ShiftCloseFragment.TAG);
        }
        return close == null || close.getView() == null ? null : (RecyclerView) close.getView().findViewById(R.id.shift_grid_content);
    }
}
