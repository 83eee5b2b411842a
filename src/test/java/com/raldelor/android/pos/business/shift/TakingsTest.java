/*
 * Drives the restaurant main screen end to end under Robolectric, against a business centre that
 * each test starts with BizCenters.start. Each test seeds one dish, pays table orders through
 * DinnerSteps, moves to another page and checks what that page shows or prints. setUp and tearDown
 * reset the shared static state around each test. The manager and find helpers look pages up in
 * the main activity's support fragment manager and one level into each added page's child manager,
 * because the bill pages sit inside a container page.
 */
package com.raldelor.android.pos.business.shift;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.bill.view.BillContainerFragment;
import com.raldelor.android.pos.business.bill.view.BillOnlineFragment;
import com.raldelor.android.pos.business.bill.view.BillOnlinePosFragment;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayFragment;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;
import printer.PrinterDevice;

import static com.raldelor.android.pos.DinnerSteps.closeOrderPage;
import static com.raldelor.android.pos.DinnerSteps.finishPay;
import static com.raldelor.android.pos.DinnerSteps.pause;
import static com.raldelor.android.pos.DinnerSteps.tap;
import static com.raldelor.android.pos.DinnerSteps.text;
import static com.raldelor.android.pos.DinnerSteps.toPay;
import static com.raldelor.android.pos.DinnerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C, restaurant flavour, what the centre counts as taken: the handover receipt of the shift page
 * counts what the logged-in cashier's paid orders took; a bill refunded from the settings' bill page is shown refunded and
 * leaves the day's report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TakingsTest {

    /**
     * Set by each test from DinnerSteps.toMain before manager or find is called, since both read
     * it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Clears DinnerSteps' static memory of the last tap so it does not carry over from a
        // previous test in the same run.
        DinnerSteps.forgetLastTap();
        // Empties the recorded print jobs, so the search for the handover receipt can only match a
        // job printed by the current test.
        PrinterDevice.reset();
    }

    @After
    public void tearDown() {
        // Stops the centre that the test started, even when an assertion failed, so the next test
        // can start its own.
        BizCenters.stop();
    }

    @Test
    public void theShiftShowsWhatTheCashiersOrdersTook() throws Exception {
        BizCenter center = BizCenters.start();
        // One dish at 28.5; every later check expects the price in two-decimal form, 28.50.
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28.5");
        // A front-desk printer must exist for the handover receipt to reach PrinterDevice as a
        // job.
        DinnerSteps.frontDeskPrinter(center);
        main = DinnerSteps.toMain(center);
        // paid with 29 in cash: 0.5 given back
        DinnerSteps.payInCash(center, main, "A01", "宫保鸡丁");

        // 交接班 (its list reloaded on showing) → the manager's row and takings → 打印交接单
        closeOrderPage(main);
        ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        ListView list = (ListView) shift.getView().findViewById(R.id.lv_shift_container);
        // The list loads asynchronously, and only the logged-in manager has taken orders, so
        // exactly one row is expected.
        waitFor(() -> list.getChildCount() == 1, 10000);
        assertEquals("店长", text(list.getChildAt(0), R.id.tv_print_classgrade_item_name));
        // The takings are polled on their own because the row can appear before its amount is
        // filled; startsWith accepts any text after 28.50.
        waitFor(() -> text(list.getChildAt(0), R.id.tv_print_classgrade_item_money).startsWith("28.50"), 10000);
        tap(list.getChildAt(0).findViewById(R.id.tv_print_shift_recept));
        // Printing happens after the tap returns, so the test polls for any job whose text begins
        // with the receipt title.
        waitFor(() -> PrinterDevice.jobs().stream().anyMatch(job -> job.text.startsWith("交接班报表")), 10000);
        String receipt = PrinterDevice.jobs().stream().filter(job -> job.text.startsWith("交接班报表")).findFirst().get().text;
        // Paid with 29 and given back 0.5, the order counts 29 − 0.5 = 28.50, so the change is not
        // counted as takings.
        assertTrue(receipt, receipt.contains("结账单数：1\n"));
        assertTrue(receipt, receipt.contains("收款合计：28.50\n"));
    }

    @Test
    public void aRefundedBillLeavesTheDaysReport() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28.5");
        main = DinnerSteps.toMain(center);
        // A01 paid by a WeChat pay code, A02 with 29 in cash (0.5 given back)
        View pay = toPay(center, main, "A01", "宫保鸡丁");
        // The order is looked up before paying so that its id and status can be checked after the
        // refund.
        OrderHandlers.Order refunded = OrderHandlers.book(center).onTable("A01");
        tap(Screens.withText(pay.findViewById(R.id.pay_type_list), "微信支付"));
        waitFor(() -> find(NetPayFragment.class) != null, 5000);
        pause();
        ((EditText) find(NetPayFragment.class).getView().findViewById(R.id.et_bar_code)).setText("134567890123456789");
        // Runs the main-looper work posted after the bar code is typed before finishPay completes
        // the payment.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        finishPay(pay, refunded);
        // The cash order is kept so its bill row can be checked for 28.50 later.
        OrderHandlers.Order cash = DinnerSteps.payInCash(center, main, "A02", "宫保鸡丁");

        // 设置 → 线上支付查询 → 线上订单: A01's payment refunded
        closeOrderPage(main);
        View settings = DinnerSteps.jump(main, SettingFragment.class).getView();
        tap(settings.findViewById(R.id.tv_setting_bill_online));
        // Both the page and its view are awaited, since a fragment can be added before its view
        // exists.
        waitFor(() -> find(BillContainerFragment.class) != null && find(BillContainerFragment.class).getView() != null, 10000);
        tap(find(BillContainerFragment.class).getView().findViewById(R.id.bill_container_fragment_online));
        waitFor(() -> find(BillOnlineFragment.class) != null && find(BillOnlineFragment.class).getView() != null, 10000);
        View online = find(BillOnlineFragment.class).getView();
        waitFor(() -> Screens.withText(online, refunded.id()) != null, 10000);
        // The refund label is looked up in the row holding the order id, which is the id text's
        // parent view.
        tap(((View) Screens.withText(online, refunded.id()).getParent()).findViewById(R.id.mBillOnlineItemRefundLabel));
        waitFor(() -> manager().findFragmentByTag("ConfirmDialog") != null, 5000);
        DialogFragment confirm = (DialogFragment) manager().findFragmentByTag("ConfirmDialog");
        // The confirm button is searched in the dialog window's decor view because a dialog is not
        // part of the activity's view tree.
        tap(Screens.withText(confirm.getDialog().getWindow().getDecorView(), "确认"));
        // The status is set on the centre's side, so it is polled rather than read once.
        waitFor(() -> refunded.status == OrderHandlers.Order.REFUNDED, 10000);

        // the POS bills show it refunded, and A02 what it took
        tap(find(BillContainerFragment.class).getView().findViewById(R.id.bill_container_fragment_pos));
        waitFor(() -> find(BillOnlinePosFragment.class) != null && find(BillOnlinePosFragment.class).getView() != null, 10000);
        View bills = find(BillOnlinePosFragment.class).getView();
        waitFor(() -> Screens.withText(bills, refunded.id()) != null, 10000);
        assertNotNull(Screens.withText((View) Screens.withText(bills, refunded.id()).getParent(), "已退款"));
        // Each check is scoped to the row holding that order's id, so one row's label cannot
        // satisfy the other's check.
        assertNotNull(Screens.withText((View) Screens.withText(bills, cash.id()).getParent(), "¥28.50"));

        // back from the bill page, the day's report counts A02 only
        tap(find(BillContainerFragment.class).getView().findViewById(R.id.bill_container_fragment_back));
        // The container must be gone from the fragment managers before the reports page is opened.
        waitFor(() -> find(BillContainerFragment.class) == null, 5000);
        ReportFragment reports = DinnerSteps.jump(main, ReportFragment.class);
        RecyclerView list = (RecyclerView) reports.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() > 0, 5000);
        tap(list.getChildAt(0));
        WebView preview = (WebView) reports.getView().findViewById(R.id.wv_report_preview);
        waitFor(() -> preview.getVisibility() == View.VISIBLE, 10000);
        // Robolectric draws nothing, so the preview's HTML is read from the last
        // loadDataWithBaseURL call that its shadow recorded.
        String html = shadowOf(preview).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<td>结账单数</td><td>1</td>"));
        assertTrue(html, html.contains("<td>实收合计</td><td>28.50</td>"));
        // The refunded payment must not appear at all, not just be left out of the totals, so its
        // pay method's name is absent.
        assertTrue(html, !html.contains("微信支付"));
    }

    private android.support.v4.app.FragmentManager manager() {
        // The cast is needed because main is typed as a plain Activity.
        return ((AppCompatActivity) main).getSupportFragmentManager();
    }

    /** The page of the type on the main screen or inside one of its pages. */
    private <T extends Fragment> T find(Class<T> type) {
        // Top-level pages are checked first, then the child pages of each added page; deeper
        // levels are not searched. The first match in manager order is returned, and null means
        // none is added, which the waitFor conditions rely on.
        for (Fragment f : manager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            // Child managers are read only for added pages.
            if (f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c) && c.isAdded()) {
                        return type.cast(c);
                    }
                }
            }
        }
        return null;
    }
}
