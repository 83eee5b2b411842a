/*
 * Tests ordering dishes from the menu, with a centre seeded with a menu and logged into before
 * each test. Dishes and a lunch package go into the cart and on to the pay screen. There a
 * discount lowers the amount due, both on screen and in the order stored at the centre. The shop's
 * rounding setting, confirming a discount with none chosen, and a weight with too many decimals
 * are checked as well.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.app.Activity;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.cashier.DishSteps;
import com.raldelor.android.pos.cashier.business.dishs.pay.CashierPayActivity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bizcenter.BizCenter;
import bizcenter.DishHandlers;
import unnamed.PosSettingWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Ordering dishes (job B4): from the main screen's 点餐 tile, dishes and a package into the cart,
 * the order handed to payment, a discount on it; and the checks on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class DishOrderTest {
    /**
     * Both fields are set in setUp for a single test; tearDown stops the centre.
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

    /**
     * The 点餐 tile starts the menu screen, and the test waits until a known dish is listed before
     * tapping anything.
     */
    private Activity dishMenu() throws InterruptedException {
        main.findViewById(R.id.tv_openorder).performClick();
        Activity menu = Screens.start(Screens.next(main));
        DishSteps.await(() -> DishSteps.find(menu, "宫保鸡丁") != null);
        return menu;
    }

    /** Picks 鱼香肉丝 in the package editor and confirms the package list. */
    private void orderLunchPackage(Activity menu) {
        DishSteps.tap(menu, "午市套餐");
        DishSteps.tap(menu, "确定");
        // Confirming before a main dish is picked is refused, so the editor is still open for the
        // pick below.
        assertEquals("主菜为必选", DishSteps.toast());
        DishSteps.tapInRow(menu, "鱼香肉丝", R.id.iv_plus);
        DishSteps.tap(menu, "确定");
        // The first 确定 closes the package editor, and the second confirms the package list.
        DishSteps.tap(menu, "确定");
    }

    @Test
    public void dishesAndAPackageGoToPayWithADiscount() throws Exception {
        Activity menu = dishMenu();
        DishSteps.tap(menu, "宫保鸡丁");
        DishSteps.tap(menu, "宫保鸡丁");
        DishSteps.tap(menu, "米饭");
        orderLunchPackage(menu);
        assertEquals("¥82.00", DishSteps.text(menu, R.id.main_menu_money_tv));
        // The count of four is 宫保鸡丁 twice, 米饭 and the package.
        assertEquals("4", DishSteps.text(menu, R.id.tv_dish_count));

        DishSteps.tap(menu, "选好了");
        Activity pay = Screens.start(DishSteps.awaitNext(menu));
        assertTrue(pay instanceof CashierPayActivity);
        assertEquals("¥82.00", DishSteps.text(pay, R.id.tv_price));

        DishSteps.tap(pay, "优惠");
        DishSteps.tap(pay, "8折");
        DishSteps.tap(pay, "确定");
        // The price is awaited rather than read at once: 82 × 0.8 = 65.60, and the discount shown
        // is 82 − 65.60 = 16.40.
        DishSteps.await(() -> "¥65.60".equals(DishSteps.text(pay, R.id.tv_price)));
        assertEquals("8折", DishSteps.text(pay, R.id.tv_discount_type));
        assertEquals("¥16.40", DishSteps.text(pay, R.id.tv_discount_account));
        // The centre's first stored order is the one just placed. It stays unpaid with the
        // discounted amount due, compared with compareTo so the decimal's scale does not matter.
        DishHandlers.Order order = DishHandlers.book(center).orders.values().iterator().next();
        assertEquals("unpaid", order.status);
        assertEquals(0, order.due().compareTo(new java.math.BigDecimal("65.60")));
    }

    @Test
    public void amountDueIsRoundedAsTheShopSets() throws Exception {
        // 抹零：抹去角（到元）
        PosSettingWriter.write("112", "2");
        PosSettingWriter.write("115", "0");
        Activity menu = dishMenu();
        DishSteps.tap(menu, "宫保鸡丁");
        DishSteps.tap(menu, "米饭");
        DishSteps.tap(menu, "选好了");
        Activity pay = Screens.start(DishSteps.awaitNext(menu));
        DishSteps.tap(pay, "优惠");
        DishSteps.tap(pay, "9.5折");
        DishSteps.tap(pay, "确定");
        // 27 × 0.95 = 25.65，抹去 0.65
        DishSteps.await(() -> "¥25.00".equals(DishSteps.text(pay, R.id.tv_price)));
        // tv_integer shows the amount wiped off.
        assertEquals("0.65", DishSteps.text(pay, R.id.tv_integer));
    }

    @Test
    public void noDiscountChosenIsRefused() throws Exception {
        Activity menu = dishMenu();
        DishSteps.tap(menu, "米饭");
        DishSteps.tap(menu, "选好了");
        Activity pay = Screens.start(DishSteps.awaitNext(menu));
        DishSteps.tap(pay, "优惠");
        DishSteps.tap(pay, "确定");
        assertEquals("请选择优惠", DishSteps.toast());
    }

    @Test
    public void weightWithMoreThanThreeDecimalsIsRefused() throws Exception {
        Activity menu = dishMenu();
        DishSteps.tap(menu, "酸菜鱼");
        DishSteps.keys(menu, "1.234");
        // A fourth decimal after 1.234 is refused with a toast.
        DishSteps.tap(menu, "5");
        assertEquals("小数点后不能超过3位", DishSteps.toast());
        DishSteps.tap(menu, "确定");
        // The total still reflects the 1.234 weight, since the 5 was not taken.
        assertEquals("¥83.91", DishSteps.text(menu, R.id.main_menu_money_tv));
    }
}
