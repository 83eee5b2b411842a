/*
 * Robolectric tests that drive the dinner ordering page on a landscape screen against a BizCenter
 * started for each test. They tap menu rows, dialogs and buttons through DinnerSteps and Screens,
 * then check both what the centre's OrderHandlers book keeps for a table and what the page shows.
 * Each test builds its own shop with toMain, bigWithEggOnA01 or its own dish calls, which set the
 * shared fields center and main. The helpers order, fragment and the order checks read those
 * fields, so one of the builders must run first. Saves reach the centre asynchronously, so the
 * tests poll with waitFor and a timeout rather than read a value once.
 */
package com.raldelor.android.pos.business.orderdishes;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.NoteFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.UnitAskIngredientFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.table.view.TableChangeDialogFragment;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.sqlite.base.SqlHelper;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import bizcenter.OrderHandlers;
import unnamed.PosSettingWriter;

import static com.raldelor.android.pos.DinnerSteps.dialogView;
import static com.raldelor.android.pos.DinnerSteps.tap;
import static com.raldelor.android.pos.DinnerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C's ordering page: a dish's spec and ingredients and what its line shows, merging the same dish
 * (setting 144), dishes sold out on 菜品估清, dishes tapped back to back, and checking out an overpay
 * (setting 405).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderingPageTest {

    /**
     * Set by whichever builder the test calls; every OrderHandlers.book lookup in the helpers and
     * tests goes through it.
     */
    private BizCenter center;
    /**
     * The activity returned by DinnerSteps.toMain; fragment() casts it to AppCompatActivity to
     * reach the support fragment manager where the dialogs are added.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failed test too, so a centre started by a failing test is
        // stopped before the next one starts its own.
        BizCenters.stop();
    }

    /** The shop with 宫保鸡丁 at 28, logged in on the main screen. */
    private void toMain() throws Exception {
        center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        main = DinnerSteps.toMain(center);
    }

    /**
     * Returns null until a fragment with that tag has been added, and its view can still be null
     * just after, so callers poll for both before reading views.
     */
    private Fragment fragment(String tag) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the dish in the page's menu. */
    private static void tapDish(DinnerOrderFragment page, String dish) throws Exception {
        // Waits up to 10 s for a row showing the dish, then clicks it at its own list position so
        // the list's item click listener runs as for a real tap.
        ListView menu = (ListView) page.getView().findViewById(R.id.dinner_order_menu);
        waitFor(() -> Screens.withText(menu, dish) != null, 10000);
        View row = Screens.withText(menu, dish);
        menu.performItemClick(row, menu.getPositionForView(row), 0);
    }

    /** Orders the dish on the page and waits till the centre's total has it. */
    private void order(DinnerOrderFragment page, String table, String dish) throws Exception {
        // The order and its payable are read before the tap as a baseline; the wait ends only once
        // payable has grown, e.g. from 0 to 28 for the first 宫保鸡丁, so a following tap cannot race
        // the previous save.
        OrderHandlers.Order kept = OrderHandlers.book(center).onTable(table);
        BigDecimal before = kept.payable();
        tapDish(page, dish);
        waitFor(() -> kept.payable().compareTo(before) > 0, 10000);
    }

    /**
     * The shop with 宫保鸡丁 at 28 or 大份 at 38, the ingredient 加蛋 at 3 and the requirements given
     * ({name, extra price}); on A01's page 宫保鸡丁 is ordered in 大份 with 加蛋.
     */
    private DinnerOrderFragment bigWithEggOnA01(String[]... asks) throws Exception {
        center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        // A second spec row for dish 1: unit code 101, 大份 at 38, stock 99. It is added to the
        // menu's moreUnits so the dish has two specs, and the test then expects a tap to open the
        // spec dialog.
        JSONObject big = new JSONObject();
        big.put("fiItemCd", 1);
        big.put("fiOrderUintCd", 101);
        big.put("fsOrderUint", "大份");
        big.put("fdSalePrice", new BigDecimal("38"));
        big.put("fdInvQty", 99);
        big.put("fiStatus", 1);
        MenuHandlers.menu(center).moreUnits.add(big);
        // 加蛋 is added as dish 2 at 3 and its kind changed; the dialog is then expected to list it
        // beside the specs.
        DinnerSteps.dish(center, 2, "加蛋", "3").fiItemKind = 3;
        // Each {name, extra price} pair becomes a requirement with ids from 1 in argument order;
        // with no arguments none are added.
        for (int i = 0; i < asks.length; i++) {
            AirAskManageInfo ask = new AirAskManageInfo();
            ask.fiId = i + 1;
            ask.fsAskName = asks[i][0];
            ask.fdAddPrice = new BigDecimal(asks[i][1]);
            MenuHandlers.menu(center).asks.add(ask);
        }
        main = DinnerSteps.toMain(center);

        DinnerOrderFragment page = DinnerSteps.openTable(main, "A01", "2");
        tapDish(page, "宫保鸡丁");
        waitFor(() -> fragment(UnitAskIngredientFragment.TAG) != null && fragment(UnitAskIngredientFragment.TAG).getView() != null, 10000);
        View dialog = fragment(UnitAskIngredientFragment.TAG).getView();
        waitFor(() -> Screens.withText(dialog, "加蛋") != null, 10000);
        // Spec first, then ingredient, then confirm; the spec button's text carries the price with
        // two decimals.
        tap(Screens.withText(dialog, "大份 38.00"));
        tap(Screens.withText(dialog, "加蛋"));
        tap(dialog.findViewById(R.id.confirmBtn));
        return page;
    }

    @Test
    public void aDishWithTwoSpecsIsOrderedInTheSpecAndWithTheIngredientChosen() throws Exception {
        DinnerOrderFragment page = bigWithEggOnA01();
        OrderHandlers.Order kept = OrderHandlers.book(center).onTable("A01");
        // 38 for 大份 plus 3 for 加蛋 gives 41.
        waitFor(() -> kept.payable().compareTo(new BigDecimal("41")) == 0, 10000);
        // The centre keeps the chosen spec under currentUnit and the ingredient under
        // menuBiz.selectedModifier.
        JSONObject line = kept.dishes().getJSONObject(0);
        assertEquals("大份", line.getJSONObject("currentUnit").getString("fsOrderUint"));
        assertEquals("加蛋", line.getJSONObject("menuBiz").getJSONArray("selectedModifier").getJSONObject(0).getString("name"));
        TextView total = (TextView) page.getView().findViewById(R.id.dinner_order_total);
        waitFor(() -> "合计：¥41.00".equals(total.getText().toString()), 10000);
    }

    @Test
    public void anOrderedLineShowsItsSpecIngredientsAndRequirementsAndAddsUpWithTheTotal() throws Exception {
        // 少辣 adds 0 and 加辣 adds 2, so only 加辣 moves the total.
        DinnerOrderFragment page = bigWithEggOnA01(new String[]{"少辣", "0"}, new String[]{"加辣", "2"});
        ListView lines = (ListView) page.getView().findViewById(R.id.dinner_order_dishes);
        waitFor(() -> lines.getChildCount() == 1, 10000);
        // Tapping the single ordered line opens NoteFragment, where the requirements are picked.
        lines.performItemClick(lines.getChildAt(0), 0, 0);
        waitFor(() -> fragment(NoteFragment.TAG) != null && fragment(NoteFragment.TAG).getView() != null, 10000);
        View notes = fragment(NoteFragment.TAG).getView().findViewById(R.id.request_item_list);
        waitFor(() -> Screens.withText(notes, "加辣") != null, 10000);
        tap(Screens.withText(notes, "少辣"));
        tap(Screens.withText(notes, "加辣"));
        tap(fragment(NoteFragment.TAG).getView().findViewById(R.id.request_confirm));

        TextView total = (TextView) page.getView().findViewById(R.id.dinner_order_total);
        // 41 from the spec and ingredient plus 加辣's 2 gives 43.
        waitFor(() -> "合计：¥43.00".equals(total.getText().toString()), 10000);
        waitFor(() -> lines.getChildCount() == 1, 10000);
        View line = lines.getChildAt(0);
        // The name cell stacks the dish, the ingredient with its count and the requirements joined
        // by a comma, one per line.
        assertEquals("宫保鸡丁\n+加蛋x1\n少辣,加辣", DinnerSteps.text(line, R.id.dinner_order_dish_name));
        // Quantity and spec share one cell.
        assertEquals("x1大份", DinnerSteps.text(line, R.id.dinner_order_dish_num));
        assertEquals("¥43.00", DinnerSteps.text(line, R.id.dinner_order_dish_amount));
    }

    @Test
    public void theSameDishMergesIntoItsLineOnlyWithMergeOn() throws Exception {
        toMain();
        DinnerOrderFragment page = DinnerSteps.openTable(main, "A01", "2");
        // Without setting 144 the two taps leave two lines of one each.
        order(page, "A01", "宫保鸡丁");
        order(page, "A01", "宫保鸡丁");
        assertEquals(2, OrderHandlers.book(center).onTable("A01").dishes().size());
        DinnerSteps.closeOrderPage(main);

        // 相同菜品合并 on, as the settings screen writes it
        PosSettingWriter.write("144", "1");
        // A fresh table is used so the merge is tested on an order started after the setting was
        // written.
        page = DinnerSteps.openTable(main, "A02", "2");
        order(page, "A02", "宫保鸡丁");
        order(page, "A02", "宫保鸡丁");
        OrderHandlers.Order merged = OrderHandlers.book(center).onTable("A02");
        assertEquals(1, merged.dishes().size());
        // One line with buyNum 2 and payable 2 × 28 = 56; compareTo is used so a scale difference
        // such as 2 against 2.00 does not fail the check.
        assertEquals(0, new BigDecimal("2").compareTo(merged.dishes().getJSONObject(0).getJSONObject("menuBiz").getBigDecimal("buyNum")));
        assertEquals(0, new BigDecimal("56").compareTo(merged.payable()));
    }

    /** What is left of 宫保鸡丁's unit on 菜品估清, as that page keeps it. */
    private static void sellOutLeft(BigDecimal left) {
        // The row is keyed by dish 1 and unit code 1 and written into mwclient.sqlite with
        // replace, so calling it again overwrites the same row.
        SellOutViewModel sellOut = new SellOutViewModel();
        sellOut.fiItemCd = 1;
        sellOut.fiOrderUintCd = 1;
        sellOut.fsItemName = "宫保鸡丁";
        sellOut.fsOrderUint = "份";
        sellOut.fdInvQty = left;
        SqlHelper.replace("mwclient.sqlite", sellOut);
    }

    @Test
    public void aDishSoldOutOnTheSellOutPageIsRefused() throws Exception {
        toMain();
        sellOutLeft(BigDecimal.ZERO);

        DinnerOrderFragment page = DinnerSteps.openTable(main, "A01", "2");
        tapDish(page, "宫保鸡丁");
        // The refusal shows as a toast; after the pause the centre must still have no line for
        // A01.
        assertEquals("该菜品已估清", ShadowToast.getTextOfLatestToast());
        DinnerSteps.pause();
        assertEquals(0, OrderHandlers.book(center).onTable("A01").dishes().size());
    }

    @Test
    public void aDishWithOneLeftOnTheSellOutPageIsTakenOnceAndThenRefused() throws Exception {
        toMain();
        sellOutLeft(BigDecimal.ONE);

        DinnerOrderFragment page = DinnerSteps.openTable(main, "A01", "2");
        // With 1 left the first order is saved and the second tap is refused.
        order(page, "A01", "宫保鸡丁");
        tapDish(page, "宫保鸡丁");
        assertEquals("该菜品已估清", ShadowToast.getTextOfLatestToast());
        DinnerSteps.pause();
        assertEquals(1, OrderHandlers.book(center).onTable("A01").dishes().size());
        // The first localSellOut row must show the one portion used, leaving 0.
        assertEquals(0, BigDecimal.ZERO.compareTo(SqlHelper.queryList("mwclient.sqlite",
                "select * from localSellOut", SellOutViewModel.class).get(0).fdInvQty));
    }

    @Test
    public void dishesTappedBackToBackAreAllKeptByTheCentre() throws Exception {
        center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        DinnerSteps.dish(center, 2, "米饭", "2");
        DinnerSteps.dish(center, 3, "鱼香肉丝", "22");
        main = DinnerSteps.toMain(center);
        DinnerOrderFragment page = DinnerSteps.openTable(main, "A01", "2");
        // the centre is slow: the n-th save waits (up to 3 s) till the test lets n saves through
        BizCenter.Handler update = center.handler("OrderRequest.updateOrder");
        AtomicInteger asked = new AtomicInteger();
        AtomicInteger let = new AtomicInteger();
        AtomicInteger kept = new AtomicInteger();
        center.on("OrderRequest.updateOrder", call -> {
            // n is the save's arrival number from 1; it is held while let is below n, up to 3 s,
            // and then saved anyway. For example, the second save (n = 2) stays held while let is
            // 1.
            int n = asked.incrementAndGet();
            long end = System.currentTimeMillis() + 3000;
            while (let.get() < n && System.currentTimeMillis() < end) {
                try {
                    // lets the centre answer the others meanwhile
                    center.wait(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            Object order = update.handle(call);
            // Counts saves that have finished, which the waits below read.
            kept.incrementAndGet();
            return order;
        });
        // Both taps come without waiting, so the second save reaches the centre while the first is
        // still held.
        tapDish(page, "米饭");
        tapDish(page, "宫保鸡丁");
        // the first save's reply (米饭 alone) comes back while the second is at the centre
        let.set(1);
        // The first save has finished and replied while the second is still held.
        waitFor(() -> asked.get() == 2 && kept.get() == 1, 10000);
        DinnerSteps.pause();
        // The third dish is tapped after that earlier reply came back; let = 3 then releases both
        // held saves.
        tapDish(page, "鱼香肉丝");
        let.set(3);
        waitFor(() -> kept.get() == 3, 10000);
        // All three dishes must be kept even though the replies came back out of step with the
        // taps.
        assertEquals(3, OrderHandlers.book(center).onTable("A01").dishes().size());
    }

    @Test
    public void leavingThePageAfterOrderingLogsOutWithSetting119() throws Exception {
        toMain();
        // 下单后登出 on, as the settings screen writes it
        PosSettingWriter.write("119", "1");
        // With setting 119 on, closing the ordering page is expected to bring up the login screen,
        // which loginOpened checks.
        DinnerSteps.orderAt(center, main, "A01", "宫保鸡丁");
        DinnerSteps.closeOrderPage(main);
        DinnerSteps.loginOpened(main);
    }

    /** Orders 宫保鸡丁 on A01, pays 30 by bank card (2 over) and taps 结账: the order. */
    private OrderHandlers.Order overpaidAndCheckedOut() throws Exception {
        // 宫保鸡丁 costs 28, so paying 30 by card leaves 2 over.
        View pay = DinnerSteps.toPay(center, main, "A01", "宫保鸡丁");
        OrderHandlers.Order kept = OrderHandlers.book(center).onTable("A01");
        DinnerSteps.payOn(pay, "30", "银行卡");
        // The payment must be recorded before 结账 is tapped, or the checkout would see less than 30
        // paid.
        waitFor(() -> kept.paid.compareTo(new BigDecimal("30")) == 0, 10000);
        tap(pay.findViewById(R.id.pay_finish));
        return kept;
    }

    @Test
    public void anOverpayIsRefusedAtCheckoutWithoutSetting405() throws Exception {
        toMain();
        OrderHandlers.Order kept = overpaidAndCheckedOut();
        assertEquals("产生溢收，不可结账", ShadowToast.getTextOfLatestToast());
        DinnerSteps.pause();
        // The order is still open, so the refused checkout did not close it.
        assertTrue(kept.open());
    }

    @Test
    public void anOverpayIsSettledAfterConfirmingWithSetting405() throws Exception {
        toMain();
        // 产生溢收可结账 on, as the settings screen writes it
        PosSettingWriter.write(405, "1");
        OrderHandlers.Order kept = overpaidAndCheckedOut();
        // With 405 on, a confirmation dialog appears; its left button confirms and the order
        // reaches PAID.
        waitFor(() -> dialogView(R.id.bt_dialog_left) != null, 5000);
        tap(dialogView(R.id.bt_dialog_left));
        waitFor(() -> kept.status == OrderHandlers.Order.PAID, 10000);
    }
    /** Orders 宫保鸡丁 on A01 and on A02, and on A02's page moves its order onto A01 from the table strip (换桌). */
    private DinnerOrderFragment moveOntoATableInUse() throws Exception {
        toMain();
        // A01 gets an order first so it is in use when A02's order is moved onto it.
        DinnerSteps.orderAt(center, main, "A01", "宫保鸡丁");
        DinnerSteps.closeOrderPage(main);
        DinnerOrderFragment page = DinnerSteps.orderAt(center, main, "A02", "宫保鸡丁");
        // The table strip opens TableChangeDialogFragment, which is found by its class name as
        // tag.
        tap(page.getView().findViewById(R.id.tableRelatedLayout));
        String changeTag = TableChangeDialogFragment.class.getName();
        waitFor(() -> fragment(changeTag) != null && fragment(changeTag).getView() != null
                && Screens.withText(fragment(changeTag).getView(), "A01") != null, 10000);
        // a table in use takes the order at once
        tap(Screens.withText(fragment(changeTag).getView(), "A01"));
        return page;
    }

    @Test
    public void anOrderMovedOntoATableInUseIsShownAndPaidAsTheMergedOrder() throws Exception {
        DinnerOrderFragment page = moveOntoATableInUse();
        OrderHandlers.Order merged = OrderHandlers.book(center).onTable("A01");
        TextView total = (TextView) page.getView().findViewById(R.id.dinner_order_total);
        // Both orders of 28 together make 56 on the page, which now shows the merged order.
        waitFor(() -> "合计：¥56.00".equals(total.getText().toString()), 10000);

        tap(page.getView().findViewById(R.id.dinner_order_pay));
        waitFor(() -> DinnerSteps.find(main, PayDinnerFragment.class) != null, 10000);
        View pay = DinnerSteps.find(main, PayDinnerFragment.class).getView();
        // Paying exactly 56 in cash lets finishPay close the merged A01 order.
        DinnerSteps.payOn(pay, "56", "现金");
        DinnerSteps.finishPay(pay, merged);
    }

    @Test
    public void leavingThePageAtOnceAfterAChangeOfTableLeavesTheMap() throws Exception {
        DinnerOrderFragment page = moveOntoATableInUse();
        Screens.tap(page.getView().findViewById(R.id.dinner_order_back));
        // A02 no longer has an order and the page has been removed.
        waitFor(() -> OrderHandlers.book(center).onTable("A02") == null && !page.isAdded(), 10000);
        DinnerSteps.pause();
    }
}
