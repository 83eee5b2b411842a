/*
 * Drives the discount screens of a table's order against a BizCenters centre, and checks both the
 * centre's OrderHandlers order and the page's total. toDiscount and toDishDiscount put one
 * discountable dish of 28 on table A01 and open the whole-order dialog or the single-dish dialog.
 * They also fill the shared fields main and order that each test reads afterwards. Tests that add
 * an amount discount start the centre themselves first, so the discount is on the centre before
 * the dialog is opened.
 */
package com.raldelor.android.pos.business.order;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.order.view.discount.DinnerMultiDiscountFragment;
import com.raldelor.android.pos.business.order.view.discount.DinnerSingleDiscountDialogFragment;
import com.raldelor.android.pos.business.permissions.view.UserReasonDialongFragment;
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
import bizcenter.DiscountHandlers;
import bizcenter.OrderHandlers;

import static com.raldelor.android.pos.DinnerSteps.giveReason;
import static com.raldelor.android.pos.DinnerSteps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * C3, discounts: on a table's order the cashier opens 折扣, selects all dishes and gives 9折 (10% off);
 * the centre's order and the page show the lower total. Confirming with no dish selected is refused.
 * A long press on an ordered dish opens its own discount: 8折 on it shows on the dish and the total; a
 * fixed amount off above the dish's price cannot be chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiscountTest {
    /**
     * Set by the first helper or test that starts the centre; toDishDiscount needs it set already,
     * since it starts none.
     */
    private BizCenter center;
    private Activity main;
    /**
     * The centre's order on A01, polled by the waits on payable() and discount(), so it follows
     * the centre's changes.
     */
    private OrderHandlers.Order order;

    @Before
    public void resetClickGuard() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    /**
     * Opens table A01 for two, orders a dish of 28 that may be discounted, and opens 折扣; the centre
     * starts here unless the test started it first.
     */
    private View toDiscount() throws Exception {
        // An existing centre is kept, so a discount added on a centre the test started is not lost
        // to a new one.
        if (center == null) {
            center = BizCenters.start();
        }
        // Marks the centre's dish as one that may be discounted, before the main screen is
        // reached.
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28").fiIsDiscount = 1;
        main = DinnerSteps.toMain(center);
        View page = DinnerSteps.orderAt(center, main, "A01", "宫保鸡丁").getView();
        order = OrderHandlers.book(center).onTable("A01");
        press(page.findViewById(R.id.dinner_order_discount));
        Screens.waitFor(() -> find(DinnerMultiDiscountFragment.class) != null, 10000);
        return find(DinnerMultiDiscountFragment.class).getView();
    }

    /**
     * Orders 宫保鸡丁 (28, may be discounted) on table A01 and long-presses it on the ordering page:
     * the dish's own discount dialog.
     */
    private View toDishDiscount() throws Exception {
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28").fiIsDiscount = 1;
        main = DinnerSteps.toMain(center);
        View page = DinnerSteps.orderAt(center, main, "A01", "宫保鸡丁").getView();
        order = OrderHandlers.book(center).onTable("A01");
        // The page shows the centre's order once its reply is in.
        TextView total = (TextView) page.findViewById(R.id.dinner_order_total);
        // Waits for 合计：¥28.00, the one dish, before idling and long-pressing, so the dish row
        // exists in the list.
        Screens.waitFor(() -> "合计：¥28.00".equals(total.getText().toString()), 10000);
        ListView dishes = (ListView) page.findViewById(R.id.dinner_order_dishes);
        // Lets 600 ms of main-looper time pass before the long press, the pause these tests leave
        // between touches.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View dish = Screens.withText(dishes, "宫保鸡丁");
        DinnerSteps.longPress(dish);
        Screens.waitFor(() -> find(DinnerSingleDiscountDialogFragment.class) != null, 10000);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return find(DinnerSingleDiscountDialogFragment.class).getView();
    }

    /** Opens 折扣, selects all dishes and 9折, which the manager authorises; returns the dialog before its confirm. */
    private View tenPercentOffAllChosen() throws Exception {
        View dialog = toDiscount();
        press(dialog.findViewById(R.id.discount_select_all));
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "9折"));
        // The manager holds the right to the discount.
        giveReason(main, "老顾客");
        return dialog;
    }

    private android.support.v4.app.FragmentManager manager() {
        return ((AppCompatActivity) main).getSupportFragmentManager();
    }

    private <T extends Fragment> T find(Class<T> type) {
        return DinnerSteps.find(main, type);
    }

    @Test
    public void tenPercentOffTheWholeOrderLowersItsTotal() throws Exception {
        View dialog = tenPercentOffAllChosen();
        press(dialog.findViewById(R.id.discount_confirm));

        // 9折 of 28 is 28 × 0.9 = 25.20 payable, so the discount is 28 − 25.20 = 2.80. compareTo
        // ignores scale, so 25.2 and 25.20 both match.
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("25.20")) == 0, 10000);
        assertEquals(0, order.discount().compareTo(new BigDecimal("2.80")));
        // The reason given when the manager authorised is stored on the first dish's menuBiz.
        assertEquals("老顾客", order.dishes().getJSONObject(0).getJSONObject("menuBiz").getString("discountReason"));
        // The page total is read only after the dialog has closed.
        Screens.waitFor(() -> find(DinnerMultiDiscountFragment.class) == null, 10000);
        TextView total = (TextView) find(DinnerOrderFragment.class).getView().findViewById(R.id.dinner_order_total);
        assertEquals("合计：¥25.20", total.getText().toString());
    }

    @Test
    public void anAmountOffTheWholeOrderAboveADishLeavesTheDishAtItsPrice() throws Exception {
        center = BizCenters.start();
        DiscountHandlers.addAmount(center, "减50元", new BigDecimal("50"));
        View dialog = toDiscount();
        press(dialog.findViewById(R.id.discount_select_all));
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "减50元"));
        giveReason(main, "老顾客");
        press(dialog.findViewById(R.id.discount_confirm));

        Screens.waitFor(() -> find(DinnerMultiDiscountFragment.class) == null, 10000);
        // 50 off is more than the dish's 28, so nothing is taken off and the dish keeps no
        // selectDiscount.
        assertEquals(0, order.payable().compareTo(new BigDecimal("28")));
        assertNull(order.dishes().getJSONObject(0).getJSONObject("menuBiz").get("selectDiscount"));
    }

    @Test
    public void aDiscountTheCentreFailedToSaveIsNotSentWithTheNextDish() throws Exception {
        View dialog = tenPercentOffAllChosen();
        // Keeps the centre's real handler, so it can be put back after the refusal.
        BizCenter.Handler update = center.handler("OrderRequest.updateOrder");
        center.on("OrderRequest.updateOrder", call -> {
            // Refused(6, ...) shows as the toast 保存失败(S6), which the next wait looks for.
            throw new BizCenter.Refused(6, "保存失败");
        });
        press(dialog.findViewById(R.id.discount_confirm));
        Screens.waitFor(() -> "保存失败(S6)".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The real handler is restored before cancelling, so the next dish is saved by it.
        center.on("OrderRequest.updateOrder", update);
        press(dialog.findViewById(R.id.discount_cancel));
        Screens.waitFor(() -> find(DinnerMultiDiscountFragment.class) == null, 10000);

        View page = find(DinnerOrderFragment.class).getView();
        press(Screens.withText(page.findViewById(R.id.dinner_order_menu), "宫保鸡丁"));
        // Waits for any change from 28, then checks 28 + 28 = 56: two dishes at full price, with
        // no 10% off on either.
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("28")) != 0, 10000);
        assertEquals(0, order.payable().compareTo(new BigDecimal("56")));
    }

    @Test
    public void confirmingWithNoDishSelectedIsRefused() throws Exception {
        View dialog = toDiscount();
        // 9折 is chosen without discount_select_all, so no dish is selected when confirming.
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "9折"));
        giveReason(main, "老顾客");
        press(dialog.findViewById(R.id.discount_confirm));

        // Checked at once, with no wait: the refusal shows as a toast and the centre's order stays
        // at 28.
        assertEquals("请选择要打折的菜品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.payable().compareTo(new BigDecimal("28")));
    }

    @Test
    public void twentyPercentOffOneDishShowsOnTheDishAndTheTotal() throws Exception {
        center = BizCenters.start();
        View dialog = toDishDiscount();
        press(Screens.withText(dialog.findViewById(R.id.mDiscountGV), "8折"));
        giveReason(main, "老顾客");
        press(dialog.findViewById(R.id.discount_confirm));

        // 8折 on the only dish gives 28 × 0.8 = 22.40, which becomes both the new total and the
        // dish's own price line.
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("22.40")) == 0, 10000);
        assertEquals("老顾客", order.dishes().getJSONObject(0).getJSONObject("menuBiz").getString("discountReason"));
        Screens.waitFor(() -> find(DinnerSingleDiscountDialogFragment.class) == null, 10000);
        View page = find(DinnerOrderFragment.class).getView();
        assertEquals("合计：¥22.40", ((TextView) page.findViewById(R.id.dinner_order_total)).getText().toString());
        assertNotNull(Screens.withText(page.findViewById(R.id.dinner_order_dishes), "¥22.40"));
    }

    @Test
    public void anAmountOffAboveTheDishCannotBeChosen() throws Exception {
        center = BizCenters.start();
        DiscountHandlers.addAmount(center, "减50元", new BigDecimal("50"));
        View dialog = toDishDiscount();
        TextView tooMuch = Screens.withText(dialog.findViewById(R.id.mDiscountGV), "减50元");
        // 50 off is more than the dish's 28, so its choice is disabled.
        assertFalse(tooMuch.isEnabled());
        press(tooMuch);
        // Pressing it anyway asks for no reason, so no choice was made.
        assertNull(manager().findFragmentByTag(UserReasonDialongFragment.class.getName()));
        press(dialog.findViewById(R.id.discount_confirm));

        Screens.waitFor(() -> find(DinnerSingleDiscountDialogFragment.class) == null, 10000);
        // Confirming with nothing chosen closes the dialog and leaves the order at 28.
        assertEquals(0, order.payable().compareTo(new BigDecimal("28")));
        assertNull(order.dishes().getJSONObject(0).getJSONObject("menuBiz").get("selectDiscount"));
    }
}
