/*
 * Exercises the trade list and trade detail against sales recorded at the centre. One test lists a
 * 30 cash sale and a 12.5 WeChat sale with their sum, then filters to cash through the condition
 * screen until the WeChat row is gone. It then refunds the cash trade from its detail until that
 * row leaves the list. The other test adds a receipt printer to the centre, orders and pays a
 * dish, and prints its bill from the detail. dialogButton finds a dialog's confirm button and is
 * also used by the reverse-checkout test.
 */
package com.raldelor.android.pos.cashier;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bizcenter.BizCenter;
import bizcenter.PrinterHandlers;
import printer.PrinterDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * B8 the trade list, from a login on the activation screen: the day's trades from the recorded
 * payments, the filter by pay method, a trade's detail and its refund.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeListTest {

    @Before
    public void setUp() throws Exception {
        ManageSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.reset();
    }

    @Test
    public void theDaysTradesAreListedFilteredAndOneRefunded() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        ManageSteps.cashSale(center, "30");
        ManageSteps.wechatSale(center, "12.5");

        Activity list = ManageSteps.open(main, main.findViewById(R.id.tv_paylist_query), null);
        ManageSteps.waitShown(list, "￥30.00");
        assertTrue(ManageSteps.isShown(list, "￥12.50"));
        // ￥42.50 is 30 + 12.50, the sum over both trades.
        assertTrue(ManageSteps.isShown(list, "￥42.50"));

        ManageSteps.menu(list, R.id.action_condition);
        Intent filterOpened = Screens.next(list);
        Activity filter = Screens.start(filterOpened);
        ((RadioButton) filter.findViewById(R.id.mTradeConditionCashRb)).performClick();
        ManageSteps.press(filter.findViewById(R.id.mTradeConditionConfirmBtn));
        // The filter is closed into the list through the intent that opened it, so the list
        // receives the chosen condition.
        ManageSteps.finishInto(list, filterOpened, filter);
        // Only the WeChat trade is 12.50, so its row vanishing shows the cash filter took effect,
        // while 30.00 must remain.
        Screens.waitFor(() -> !ManageSteps.isShown(list, "￥12.50"), 10000);
        assertTrue(ManageSteps.isShown(list, "￥30.00"));

        // With only cash trades shown, the 现金 row opens the 30 trade's detail.
        Activity detail = ManageSteps.open(list, ManageSteps.shown(list, "现金"), null);
        ManageSteps.waitShown(detail, "退款");
        ManageSteps.press(detail.findViewById(R.id.mTradeDetailBackMoneyBtn));
        ManageSteps.press(dialogButton(detail, "确认退款"));
        Screens.waitFor(detail::isFinishing, 10000);
        assertEquals("退款成功", CashierSteps.toast());
        Screens.waitFor(() -> !ManageSteps.isShown(list, "￥30.00"), 10000);
    }

    /** An ordered and paid sale's detail offers 打印, which prints the bill on the shop's receipt printer. */
    @Test
    public void aPaidOrderIsPrintedAgainFromItsDetail() throws Exception {
        BizCenter center = CashierSteps.center();
        // The printer is added to the centre before DishSteps.login, and the device's jobs are
        // cleared, so the first job found is this bill; type 7, host use and the address are used
        // as given.
        PrinterItem receipts = new PrinterItem();
        receipts.type = 7;
        receipts.fsStr1 = "00:11:22:AA:BB:CC";
        receipts.isUseHost = true;
        PrinterHandlers.printers(center).list.add(receipts);
        PrinterDevice.reset();
        DishSteps.menu(center);
        Activity main = DishSteps.login(center);

        // 鱼香肉丝 paid 22 in cash; 收银流水 → its detail
        Activity detail = DishSteps.cashTradeDetail(main);
        ManageSteps.waitShown(detail, "打印");
        ManageSteps.press(detail.findViewById(R.id.mTradeDetailBillPrintBtn));
        // Polls until a job exists; job 0 must be the bill carrying the paid ¥22.00.
        Screens.waitFor(() -> !PrinterDevice.jobs().isEmpty(), 10000);
        assertTrue(PrinterDevice.jobs().get(0).text.contains("¥22.00"));
    }

    /** The button of a shown dialog with that text. */
    static android.view.View dialogButton(Activity activity, String text) {
        // Searches each fragment of the activity for a view with the text and returns the first
        // match. Fragments with no view are skipped, and if nothing matches, the test fails with
        // an AssertionError.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && Screens.withText(f.getView(), text) != null) {
                return Screens.withText(f.getView(), text);
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }
}
