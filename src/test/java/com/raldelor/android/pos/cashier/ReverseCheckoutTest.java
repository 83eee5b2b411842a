/*
 * Reverses the checkout of an order paid 22 in cash, then pays it again under Robolectric. The
 * detail's reverse button and the dialog's 确认反结账 close the detail with a success toast. The 点餐
 * tile then opens the menu, whose unpaid-order link lists the ¥22.00 order, and that order is paid
 * in cash a second time.
 */
package com.raldelor.android.pos.cashier;

import android.app.Activity;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * B8 反结账: a paid order's trade detail reverses its checkout; the order is back among the unpaid
 * orders and is paid again from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseCheckoutTest {

    @Before
    public void setUp() throws Exception {
        ManageSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.reset();
    }

    @Test
    public void aReversedOrderIsPaidAgainFromTheUnpaidOrders() throws Exception {
        BizCenter center = CashierSteps.center();
        DishSteps.menu(center);
        Activity main = DishSteps.login(center);
        // 鱼香肉丝 paid 22 in cash; 收银流水 → its detail
        Activity detail = DishSteps.cashTradeDetail(main);
        ManageSteps.waitShown(detail, "反结账");
        ManageSteps.press(detail.findViewById(R.id.mTradeDetailBackMoneyBtn));
        ManageSteps.press(TradeListTest.dialogButton(detail, "确认反结账"));
        // The toast is read only after the detail finishes, with a wait of up to 10000 ms, so the
        // assertion cannot run before the reversal completes.
        Screens.waitFor(detail::isFinishing, 10000);
        assertEquals("反结账成功", CashierSteps.toast());

        main.findViewById(R.id.tv_openorder).performClick();
        Activity nextMenu = Screens.start(Screens.next(main));
        // The link text carries the count, so exactly one unpaid order must exist: the one just
        // reversed.
        DishSteps.await(() -> DishSteps.find(nextMenu, "1个未结账订单") != null);
        DishSteps.tap(nextMenu, "1个未结账订单");
        Activity unpaid = Screens.start(Screens.next(nextMenu));
        DishSteps.await(() -> DishSteps.find(unpaid, "¥22.00") != null);
        DishSteps.tap(unpaid, "¥22.00");
        Activity payAgain = Screens.start(DishSteps.awaitNext(unpaid));
        DishSteps.tap(payAgain, "现金");
        // The amount keyed equals the order's 22, the same sum the success screen must show.
        DishSteps.keys(payAgain, "22");
        DishSteps.tap(payAgain, "收款");
        Activity success = Screens.start(DishSteps.awaitNext(payAgain));
        assertTrue(Screens.texts(success).contains("现金收款 ¥22.00"));
    }
}
