/*
 * Tests collecting a keyed amount from the 收银 screen, with a centre started and logged into afresh
 * for each test. Amounts may be typed as sums and are shown as a total, or as 金额过大 when too large.
 * Cash shows its change and is refused below the amount due, with nothing added to the ledger. A
 * scanned pay code is collected once WeChat is opened for the shop, and a code of another form is
 * refused with a toast.
 */
package com.raldelor.android.pos.cashier.business.cash;

import android.app.Activity;
import android.content.Intent;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.cashier.DishSteps;
import com.raldelor.android.pos.cashier.business.dishs.zxing.decode.NCaptureActivity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bizcenter.BizCenter;
import bizcenter.CashHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Collecting a typed amount (job B3): from the main screen's 收银 tile, the amount on the pad, then
 * cash with its change or the customer's pay code.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectAmountTest {
    /**
     * Both fields are set in setUp for a single test; tearDown stops the centre.
     */
    private BizCenter center;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        center = BizCenters.start();
        main = DishSteps.login(center);
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    /**
     * Opens the cash screen from the main screen's tile and keys the amount, which may include '+'
     * to form a sum.
     */
    private Activity cashScreen(String amount) {
        main.findViewById(R.id.tv_cash).performClick();
        Activity cash = Screens.start(Screens.next(main));
        DishSteps.keys(cash, amount);
        return cash;
    }

    @Test
    public void typedAmountPaidInCashShowsTheChange() throws Exception {
        Activity cash = cashScreen("12.5");
        assertEquals("¥12.50", DishSteps.text(cash, R.id.tv_cash_result));

        DishSteps.tap(cash, "收款");
        DishSteps.tap(cash, "现金收款");
        assertEquals("¥12.50", DishSteps.text(cash, R.id.tv_cash_amount));
        DishSteps.keys(cash, "20");
        // Change is cash given minus amount due: 20 − 12.50 = 7.50.
        assertEquals("¥7.50", DishSteps.text(cash, R.id.tv_change_amount));

        DishSteps.tap(cash, "收款");
        Activity success = Screens.start(DishSteps.awaitNext(cash));
        assertTrue(Screens.texts(success).contains("现金收款 ¥12.50"));
        assertTrue(Screens.texts(success).contains("备注：实收¥20.00 找零¥7.50"));
    }

    @Test
    public void payCodeOfTheRightFormIsCollected() throws Exception {
        // WeChat is opened for the shop first; ShopWebPageTest shows the same 18-digit code
        // refused without it.
        DishSteps.openPayMethod(center, "weixin");
        Activity cash = cashScreen("8");
        DishSteps.tap(cash, "收款");
        DishSteps.tap(cash, "扫码收款");
        Intent scan = Screens.next(cash);
        assertEquals(NCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanner is fed the code, and its result is handed back to the cash screen as the
        // camera's would be.
        Activity scanner = DishSteps.scan(Screens.start(scan), "134567890123456789");
        Screens.returnResult(cash, scan, scanner);
        Activity success = Screens.start(DishSteps.awaitNext(cash));
        assertTrue(Screens.texts(success).contains("微信支付收款 ¥8.00"));
        assertEquals("继续收款", DishSteps.text(success, R.id.paySuccess_goOrder));
    }

    @Test
    public void payCodeOfAnotherFormIsRefused() throws Exception {
        Activity cash = cashScreen("8");
        DishSteps.tap(cash, "收款");
        DishSteps.tap(cash, "扫码收款");
        Intent scan = Screens.next(cash);
        Activity scanner = DishSteps.scan(Screens.start(scan), "99887766");
        Screens.returnResult(cash, scan, scanner);
        DishSteps.await(() -> DishSteps.toast() != null);
        assertEquals("付款码无效，请扫描顾客的微信或支付宝付款码(S6)", DishSteps.toast());
        assertTrue(!cash.isFinishing());
    }

    @Test
    public void aNineDigitTermIsAddedToTheCent() {
        Activity cash = cashScreen("123456789+1");
        // 123456789 + 1 = 123456790, still shown to the cent.
        assertEquals("¥123456790.00", DishSteps.text(cash, R.id.tv_cash_result));
    }

    @Test
    public void aPartialSumOfTenMillionIsAddedOn() {
        Activity cash = cashScreen("1+5000000+5000000");
        // 1 + 5000000 + 5000000 = 10000001; the sum passes ten million and is still accepted.
        assertEquals("¥10000001.00", DishSteps.text(cash, R.id.tv_cash_result));
    }

    @Test
    public void tooLargeAnAmountIsRefused() {
        Activity cash = cashScreen("999999999+1");
        // 999999999 + 1 = 1000000000 is refused as a total, and 现金收款 is then refused with the same
        // text.
        assertEquals("金额过大", DishSteps.text(cash, R.id.tv_cash_result));
        DishSteps.tap(cash, "收款");
        DishSteps.tap(cash, "现金收款");
        assertEquals("金额过大", DishSteps.toast());
    }

    @Test
    public void cashBelowTheAmountDueIsRefused() {
        Activity cash = cashScreen("12.5");
        DishSteps.tap(cash, "收款");
        DishSteps.tap(cash, "现金收款");
        DishSteps.keys(cash, "10");
        // 10 − 12.50 gives change of −2.50, which is shown before the 收款 press is refused.
        assertEquals("¥-2.50", DishSteps.text(cash, R.id.tv_change_amount));
        DishSteps.tap(cash, "收款");
        assertEquals("实收金额不能小于应收金额", DishSteps.toast());
        // No payment reaches the centre's ledger.
        assertEquals(0, CashHandlers.ledger(center).payments.size());
    }
}
