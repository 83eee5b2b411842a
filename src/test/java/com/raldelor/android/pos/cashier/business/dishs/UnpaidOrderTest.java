/*
 * Drives the cashier screens under Robolectric against a business center started for each test.
 * One dish is ordered and put aside at payment, then found in the unpaid list and paid in cash
 * from there. The next ordering screen must then hide its unpaid panel. Setup must run in order:
 * start the center, set up the menu, then log in to get the main screen. tearDown stops the
 * center.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.app.Activity;
import android.view.View;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.cashier.DishSteps;
import com.raldelor.android.pos.cashier.business.dishs.waitpay.WaitPayActivity;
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
 * Paying an order and the unpaid orders (job B5): an order put aside at payment stays in the unpaid
 * list until it is paid from there.
 */
@RunWith(RobolectricTestRunner.class)
public class UnpaidOrderTest {
    /**
     * Kept as a field so the final check can count entries in the center's log.
     */
    private BizCenter center;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        center = BizCenters.start();
        DishSteps.menu(center);
        main = DishSteps.login(center);
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void orderPaidFromTheUnpaidListLeavesIt() throws Exception {
        main.findViewById(R.id.tv_openorder).performClick();
        Activity menu = Screens.start(Screens.next(main));
        // The dish may not be listed right away, so the test waits for it before tapping.
        DishSteps.await(() -> DishSteps.find(menu, "鱼香肉丝") != null);
        DishSteps.tap(menu, "鱼香肉丝");
        DishSteps.tap(menu, "选好了");
        Activity pay = Screens.start(DishSteps.awaitNext(menu));

        // 暂不结账：回到点餐，未结账订单里有这一单
        DishSteps.tap(pay, "暂不结账");
        // Putting the order aside opens a new ordering screen, whose header must count exactly one
        // unpaid order.
        Activity nextMenu = Screens.start(Screens.next(pay));
        DishSteps.await(() -> DishSteps.find(nextMenu, "1个未结账订单") != null);
        DishSteps.tap(nextMenu, "1个未结账订单");
        Activity list = Screens.start(Screens.next(nextMenu));
        assertTrue(list instanceof WaitPayActivity);
        DishSteps.await(() -> DishSteps.find(list, "¥22.00") != null);

        DishSteps.tap(list, "¥22.00");
        Activity payAgain = Screens.start(DishSteps.awaitNext(list));
        assertEquals("¥22.00", DishSteps.text(payAgain, R.id.tv_price));
        DishSteps.tap(payAgain, "现金");
        DishSteps.keys(payAgain, "50");
        // Change is the amount handed over minus the amount due: 50 − 22 gives ¥28.00.
        assertEquals("¥28.00", DishSteps.text(payAgain, R.id.tv_change_amount));
        DishSteps.tap(payAgain, "收款");
        Activity success = Screens.start(DishSteps.awaitNext(payAgain));
        assertTrue(Screens.texts(success).contains("现金收款 ¥22.00"));

        // 继续开单：新的点餐页上没有未结账订单了
        DishSteps.tap(success, "继续开单");
        Activity afterPaid = Screens.start(Screens.next(success));
        // 第一次点餐时与付款后各列了一次空的未结账订单
        DishSteps.await(() -> java.util.Collections.frequency(center.log(), "未结账订单 0 张") == 2);
        DishSteps.idle();
        // The check expects GONE, not just empty: with no unpaid order left, the panel leaves the
        // layout.
        assertEquals(View.GONE, afterPaid.findViewById(R.id.rl_waitPay).getVisibility());
    }
}
