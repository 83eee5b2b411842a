/*
 * Drives the cashier app under Robolectric through the fast-food tab, against a business centre
 * that is started before each test and stopped after it. The helpers share three fields.
 * startFastFood sets main and order, and order(), openDiscount, openDishDiscount, manager and find
 * all read them, so a test must reach the main screen first. Each check is made on both the
 * screen's text and the centre's live order. Two tests use holdGetOrder to put latches around the
 * centre's getOrder reply, so the page is left or tapped while that reply is still pending.
 */
package com.raldelor.android.pos.business.fastfood;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.order.view.discount.FastMultiDiscountFragment;
import com.raldelor.android.pos.business.order.view.discount.FastSingleDiscountDialogFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;

import static com.raldelor.android.pos.DinnerSteps.giveReason;
import static com.raldelor.android.pos.DinnerSteps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * C's fast food: on the table screen's 快餐 tab the cashier starts an order with meal number 8, orders
 * two dishes on its ordering page, gives the order 9折 and pays cash with change; the paid order
 * leaves the tab's list. The discount screens' rules: a gift on the order needs a dish chosen first,
 * a dish that may not be discounted keeps its price under the order's discount; on one dish, a dish
 * that may not be given away is refused the gift, and a discount tapped again is dropped. A meal
 * left before the centre's reply came stays left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FastFoodTest {
    /**
     * Started in resetClickGuard; holdGetOrder swaps one of its handlers, and orders are read from
     * its book.
     */
    private BizCenter center;
    private Activity main;
    /**
     * The centre's order object for the current meal; tests poll its payable, paid and dishes as
     * they change, so it is fetched once and never re-read.
     */
    private OrderHandlers.Order order;

    @Before
    public void resetClickGuard() throws Exception {
        DinnerSteps.forgetLastTap();
        // A new centre for each test, so no orders or dishes carry over from an earlier test.
        center = BizCenters.start();
    }

    @After
    public void tearDown() {
        // Paired with the start in resetClickGuard; a test that fails still stops its centre here.
        BizCenters.stop();
    }

    /** From the launcher to the 快餐 tab: 开单 (a second tap on the tab) with the meal number; its ordering page. */
    private View startFastFood(String mealNumber) throws Exception {
        main = DinnerSteps.toMain(center);
        View tables = DinnerSteps.jump(main, TablesFragment.class).getView();
        press(tables.findViewById(R.id.tables_tab_fastfood));
        press(tables.findViewById(R.id.tables_tab_fastfood));
        // The keypad is found by tag, so the second tab press must have shown it; if it has not,
        // getView throws a NullPointerException here.
        View keypad = manager().findFragmentByTag(CountKeyboardFragment.TAG).getView();
        // Each character is its own key, so "12" taps "1" and then "2".
        for (char key : mealNumber.toCharArray()) {
            DinnerSteps.tap(Screens.withText(keypad, String.valueOf(key)));
        }
        Screens.tap(Screens.withText(keypad, "确定"));
        // Both the fragment and its view are checked, because the fragment can be found before its
        // view has been created.
        Screens.waitFor(() -> find(FastFoodOrderFragment.class) != null && find(FastFoodOrderFragment.class).getView() != null, 10000);
        // Takes the first ORDERING order. This assumes the new meal is the only order being
        // ordered in this test's fresh centre.
        order = OrderHandlers.book(center).list(OrderHandlers.Order.ORDERING).get(0);
        View page = find(FastFoodOrderFragment.class).getView();
        TextView meal = (TextView) page.findViewById(R.id.fast_order_meal);
        // The label reads "牌号：8" for meal 8 only after the page has loaded the order, so returning
        // before this could act on an empty page.
        Screens.waitFor(() -> ("牌号：" + mealNumber).equals(meal.getText().toString()), 10000);
        return page;
    }

    /** Taps the dish on the page's menu; waits till the centre's order comes to the amount. */
    private void order(View page, String dish, String payable) throws Exception {
        ListView menu = (ListView) page.findViewById(R.id.fast_order_menu);
        Screens.waitFor(() -> Screens.withText(menu, dish) != null, 10000);
        // Finds the dish's adapter position, which performItemClick needs as both position and id.
        // The visible-text wait above ensures the loop finds a match.
        int at = 0;
        while (!dish.equals(((MenuItem) menu.getAdapter().getItem(at)).name)) {
            at++;
        }
        menu.performItemClick(Screens.withText(menu, dish), at, at);
        // compareTo ignores scale, so "28" matches a payable of 28.00. Each call passes the
        // running total: 28 after the first dish, then 50 after the second.
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal(payable)) == 0, 10000);
    }

    private View openDiscount(View page) throws Exception {
        press(page.findViewById(R.id.fast_order_discount));
        Screens.waitFor(() -> find(FastMultiDiscountFragment.class) != null, 10000);
        return find(FastMultiDiscountFragment.class).getView();
    }

    /** A long press on the ordered dish: its own discount dialog. */
    private View openDishDiscount(View page, String dish) throws Exception {
        ListView dishes = (ListView) page.findViewById(R.id.fast_order_dishes);
        Screens.waitFor(() -> Screens.withText(dishes, dish) != null, 10000);
        // Runs the main looper's queued work for 600 ms, so the dish row has been laid out before
        // the long press.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View row = Screens.withText(dishes, dish);
        DinnerSteps.longPress(row);
        Screens.waitFor(() -> find(FastSingleDiscountDialogFragment.class) != null, 10000);
        // Lets the dialog finish its posted work before its views are read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return find(FastSingleDiscountDialogFragment.class).getView();
    }

    private android.support.v4.app.FragmentManager manager() {
        // Casts main, so main must be set by toMain first.
        return ((AppCompatActivity) main).getSupportFragmentManager();
    }

    /**
     * Holds the centre's reply to the page's OrderRequest.getOrder until release opens; asked opens
     * when the page asks, and the latch returned as the centre replies.
     */
    private CountDownLatch holdGetOrder(CountDownLatch asked, CountDownLatch release) {
        CountDownLatch answered = new CountDownLatch(1);
        // The current handler is kept so the wrapper below can still produce the real reply.
        BizCenter.Handler getOrder = center.handler("OrderRequest.getOrder");
        center.on("OrderRequest.getOrder", call -> {
            // Opens first, so a test knows the page has asked before it releases the reply.
            asked.countDown();
            try {
                // Waits at most 10 s; if release never opens, the reply is still sent.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Opens just before the real handler runs, so a test waiting on it still needs a short
            // extra wait for the reply to reach the page.
            answered.countDown();
            return getOrder.handle(call);
        });
        return answered;
    }

    private <T extends Fragment> T find(Class<T> type) {
        return DinnerSteps.find(main, type);
    }

    private static BigDecimal dishDiscount(OrderHandlers.Order order, int line) {
        // The discount of the dish at that line, taken from its menuBiz; a dish with no discount
        // has no amount, which is read as zero so signum and compareTo still work.
        BigDecimal amount = order.dishes().getJSONObject(line).getJSONObject("menuBiz").getBigDecimal("discountAmount");
        return amount == null ? BigDecimal.ZERO : amount;
    }

    @Test
    public void aFastFoodOrderIsDiscountedPaidWithChangeAndLeavesTheList() throws Exception {
        // fiIsDiscount = 1 lets both dishes take the order's discount.
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28").fiIsDiscount = 1;
        DinnerSteps.dish(center, 2, "鱼香肉丝", "22").fiIsDiscount = 1;
        View page = startFastFood("8");
        assertEquals("8", order.order.getString("mealNumber"));
        // A fast-food order has no table, so its tableId is empty.
        assertEquals("", order.tableId());
        order(page, "宫保鸡丁", "28");
        // 28 + 22 = 50.
        order(page, "鱼香肉丝", "50");

        View dialog = openDiscount(page);
        // Selects every dish, then 9折, which asks for a reason before confirm.
        press(dialog.findViewById(R.id.discount_select_all));
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "9折"));
        giveReason(main, "老顾客");
        press(dialog.findViewById(R.id.discount_confirm));
        // 50 × 0.9 = 45.
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("45")) == 0, 10000);
        Screens.waitFor(() -> find(FastMultiDiscountFragment.class) == null, 10000);
        TextView total = (TextView) page.findViewById(R.id.fast_order_total);
        assertEquals("合计：¥45.00", total.getText().toString());

        // Back on the tab the order is listed with its amount; a tap opens it again.
        press(page.findViewById(R.id.fast_order_back));
        ListView list = (ListView) DinnerSteps.find(main, TablesFragment.class).getView().findViewById(R.id.fast_food_orders_list);
        DinnerSteps.waitFor(() -> Screens.withText(list, "牌号：8") != null && Screens.withText(list, "¥45.00") != null, 10000);
        // Position 0, because this meal is the only order on the tab.
        list.performItemClick(Screens.withText(list, "牌号：8"), 0, 0);
        Screens.waitFor(() -> find(FastFoodOrderFragment.class) != null && find(FastFoodOrderFragment.class).getView() != null, 10000);
        View again = find(FastFoodOrderFragment.class).getView();
        DinnerSteps.waitFor(() -> "合计：¥45.00".equals(((TextView) again.findViewById(R.id.fast_order_total)).getText().toString()), 10000);

        press(again.findViewById(R.id.fast_order_pay));
        Screens.waitFor(() -> find(PayDinnerFragment.class) != null, 10000);
        View pay = find(PayDinnerFragment.class).getView();
        // Pays 50 in cash against 45 due.
        DinnerSteps.payOn(pay, "50", "现金");
        Screens.waitFor(() -> order.paid.compareTo(new BigDecimal("50")) == 0, 10000);
        // 50 − 45 = 5 in change.
        assertEquals("¥5.00", DinnerSteps.text(pay, R.id.tv_change_amount));
        DinnerSteps.finishPay(pay, order);

        Screens.waitFor(() -> find(FastFoodOrderFragment.class) == null, 10000);
        // A paid order drops out, leaving the tab's list empty.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0, 10000);
        assertNull(Screens.withText(list, "牌号：8"));
    }

    @Test
    public void theOrdersDiscountNeedsADishForAGiftAndPassesOverADishThatMayNotBeDiscounted() throws Exception {
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28").fiIsDiscount = 1;
        // The rice's discount flag is left unset, so it may not be discounted.
        DinnerSteps.dish(center, 2, "米饭", "2");
        View page = startFastFood("12");
        order(page, "宫保鸡丁", "28");
        order(page, "米饭", "30");
        View dialog = openDiscount(page);

        // A gift tapped with no dish selected is refused with a toast.
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "赠送"));
        assertEquals("请先选择菜品", ShadowToast.getTextOfLatestToast());

        press(dialog.findViewById(R.id.discount_select_all));
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "9折"));
        giveReason(main, "老顾客");
        // The rice's row must be marked 不可折扣 before confirm.
        DinnerSteps.waitFor(() -> Screens.withText(dialog.findViewById(R.id.discount_menu_list), "不可折扣") != null, 5000);
        press(dialog.findViewById(R.id.discount_confirm));

        // 28 × 0.9 = 25.20, plus the rice at full price: 25.20 + 2 = 27.20.
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("27.20")) == 0, 10000);
        // The discount sits only on the first line: 28 − 25.20 = 2.80.
        assertEquals(0, dishDiscount(order, 0).compareTo(new BigDecimal("2.80")));
        assertEquals(0, dishDiscount(order, 1).signum());
    }

    @Test
    public void aDishThatMayNotBeGivenAwayIsRefusedAndADiscountTappedAgainIsDropped() throws Exception {
        // Only fiIsDiscount is set here, and the gift is refused below.
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28").fiIsDiscount = 1;
        View page = startFastFood("8");
        order(page, "宫保鸡丁", "28");
        View dialog = openDishDiscount(page, "宫保鸡丁");

        press(Screens.withText(dialog.findViewById(R.id.mDiscountOthersGV), "赠送"));
        assertEquals("[宫保鸡丁]不支持赠送", ShadowToast.getTextOfLatestToast());

        // 9折 is tapped twice, each time with a reason; the second tap removes it, so nothing is
        // discounted.
        press(Screens.withText(dialog.findViewById(R.id.mDiscountGV), "9折"));
        giveReason(main, "老顾客");
        press(Screens.withText(dialog.findViewById(R.id.mDiscountGV), "9折"));
        giveReason(main, "老顾客");
        press(dialog.findViewById(R.id.discount_confirm));

        Screens.waitFor(() -> find(FastSingleDiscountDialogFragment.class) == null, 10000);
        // The price stays 28, and the dish has no selectDiscount left.
        assertEquals(0, order.payable().compareTo(new BigDecimal("28")));
        assertNull(order.dishes().getJSONObject(0).getJSONObject("menuBiz").get("selectDiscount"));
    }

    @Test
    public void aDishTappedBeforeTheReopenedOrderIsReadKeepsItsDishes() throws Exception {
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        DinnerSteps.dish(center, 2, "鱼香肉丝", "22");
        View page = startFastFood("8");
        order(page, "宫保鸡丁", "28");
        press(page.findViewById(R.id.fast_order_back));
        ListView list = (ListView) DinnerSteps.find(main, TablesFragment.class).getView().findViewById(R.id.fast_food_orders_list);
        DinnerSteps.waitFor(() -> Screens.withText(list, "牌号：8") != null, 10000);

        // the centre reads the reopened order out only after a dish was tapped on its page
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch tapped = new CountDownLatch(1);
        // The reply to the reopened page waits until tapped opens; the returned latch is not
        // needed here.
        holdGetOrder(asked, tapped);
        list.performItemClick(Screens.withText(list, "牌号：8"), 0, 0);
        // Only after the page has asked is the dish tapped, so the tap falls before the order is
        // read.
        Screens.waitFor(() -> asked.getCount() == 0, 10000);
        View again = find(FastFoodOrderFragment.class).getView();
        ListView menu = (ListView) again.findViewById(R.id.fast_order_menu);
        Screens.waitFor(() -> Screens.withText(menu, "鱼香肉丝") != null, 10000);
        int at = 0;
        while (!"鱼香肉丝".equals(((MenuItem) menu.getAdapter().getItem(at)).name)) {
            at++;
        }
        menu.performItemClick(Screens.withText(menu, "鱼香肉丝"), at, at);
        // One second of wall-clock time for the tap to be handled before the reply is let go.
        long end = System.currentTimeMillis() + 1000;
        Screens.waitFor(() -> System.currentTimeMillis() > end, 5000);
        tapped.countDown();

        TextView total = (TextView) again.findViewById(R.id.fast_order_total);
        // Only the first dish's 28 is on the page, and the centre holds one dish: the tap made
        // before the read added nothing.
        DinnerSteps.waitFor(() -> "合计：¥28.00".equals(total.getText().toString()), 10000);
        assertEquals(0, order.payable().compareTo(new BigDecimal("28")));
        assertEquals(1, order.dishes().size());
    }

    @Test
    public void aMealLeftBeforeTheCentreRepliesStaysLeft() throws Exception {
        // the centre gives the page its order only once the page is left
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        // The reply is held until the page has been left.
        CountDownLatch answered = holdGetOrder(asked, left);
        main = DinnerSteps.toMain(center);
        View tables = DinnerSteps.jump(main, TablesFragment.class).getView();
        press(tables.findViewById(R.id.tables_tab_fastfood));
        press(tables.findViewById(R.id.tables_tab_fastfood));
        View keypad = manager().findFragmentByTag(CountKeyboardFragment.TAG).getView();
        DinnerSteps.tap(Screens.withText(keypad, "1"));
        DinnerSteps.tap(Screens.withText(keypad, "2"));
        Screens.tap(Screens.withText(keypad, "确定"));
        // The page has asked for its order but has no reply yet.
        Screens.waitFor(() -> asked.getCount() == 0, 10000);

        FastFoodOrderFragment page = find(FastFoodOrderFragment.class);
        press(page.getView().findViewById(R.id.fast_order_back));
        // Let go only after back is pressed, so the reply arrives at a page that has already been
        // left.
        left.countDown();
        Screens.waitFor(() -> answered.getCount() == 0, 10000);
        // the reply comes to the page a moment later
        long end = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > end, 5000);
        // The late reply must not put the page back on screen.
        assertFalse(page.isAdded());
    }
}
