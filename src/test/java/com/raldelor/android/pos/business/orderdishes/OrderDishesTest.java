/*
 * Walks a waiter's work on a table through the app against a BizCenters centre with two dishes,
 * 宫保鸡丁 at 28 and 米饭 at 2. Each step is checked both on the page and in the centre's OrderHandlers
 * order or TableHandlers room. openTable starts the centre and fills main and map, which the other
 * helpers need, so every test calls it first. tapRow and press differ only in how long the main
 * looper idles after the tap: 200 ms for a list row, 600 ms between touches. Batch work goes
 * through the BatchOperationFragment tabs, and closed waits for that fragment to go away.
 */
package com.raldelor.android.pos.business.orderdishes;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchSetWaitCallFragment;
import com.raldelor.android.pos.business.prepay.PrePayDialogFragment;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.business.permissions.view.UserReasonDialongFragment;
import com.raldelor.android.pos.business.table.view.TableChangeDialogFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;
import bizcenter.TableHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * C2, ordering dishes: a waiter opens a table, orders dishes on the ordering page (the centre keeps
 * the order and its total), then returns and moves dishes with the batch operations; from the order's
 * table strip the waiter changes or shares the table and opens the prepay screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderDishesTest {

    private BizCenter center;
    private Activity main;
    /**
     * The table map's view, which stateOf uses to read a table's state after returning to the map.
     */
    private View map;

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    /**
     * Returns null when nothing is shown under the tag; the waits use this to see a dialog open or
     * close.
     */
    private Fragment fragment(String tag) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the table for the persons from the map and returns the ordering page on it. */
    private View openTable(String table, String persons) throws Exception {
        // Every test gets a fresh centre here, with dishes 1 and 2 on it before the app reaches
        // its main screen.
        center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        DinnerSteps.dish(center, 2, "米饭", "2");
        main = DinnerSteps.toMain(center);
        map = DinnerSteps.jump(main, TablesFragment.class).getView();
        return DinnerSteps.openTable(main, table, persons).getView();
    }

    /** A tap on a list row: the list clicks the row once the finger's press time has passed. */
    private static void tapRow(View row) {
        Screens.tap(row);
        // Shorter than press's 600 ms, since only the row's press time has to pass.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private void order(View page, String dish) throws Exception {
        // The total is read before the tap, so the wait ends on any change of it, for example
        // 合计：¥28.00 becoming 合计：¥56.00.
        final String before = total(page);
        tapRow(Screens.withText(page.findViewById(R.id.dinner_order_menu), dish));
        Screens.waitFor(() -> !before.equals(total(page)), 10000);
    }

    private static String total(View page) {
        return ((TextView) page.findViewById(R.id.dinner_order_total)).getText().toString();
    }

    @Test
    public void dishesOrderedOnATableAreKeptByTheCentre() throws Exception {
        View page = openTable("A01", "3");
        assertEquals("桌号：A01", ((TextView) page.findViewById(R.id.dinner_order_table)).getText().toString());
        assertEquals("人数：3", ((TextView) page.findViewById(R.id.dinner_order_person)).getText().toString());

        order(page, "宫保鸡丁");
        order(page, "宫保鸡丁");
        order(page, "米饭");

        // 28 + 28 + 2 = 58, with three dish lines kept by the centre, one for each tap.
        assertEquals("合计：¥58.00", total(page));
        OrderHandlers.Order kept = OrderHandlers.book(center).onTable("A01");
        assertEquals(3, kept.dishes().size());
        assertEquals(0, new BigDecimal("58").compareTo(kept.due()));
    }

    /** A tap, then the pause a person takes before the next one (the screens drop double taps). */
    private static void press(View view) {
        Screens.tap(view);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Opens the batch operations on the page and shows the tab of the name. */
    private View batch(View page, String tab) {
        press(page.findViewById(R.id.dinner_order_batch));
        View dialog = fragment("BatchOperationFragment").getView();
        press(Screens.withText(dialog, tab));
        return dialog;
    }

    private void closed() throws Exception {
        Screens.waitFor(() -> fragment("BatchOperationFragment") == null, 10000);
    }

    @Test
    public void aReturnedDishLeavesTheTotalAndMovedDishesFreeTheTable() throws Exception {
        View page = openTable("A01", "3");
        order(page, "宫保鸡丁");
        order(page, "米饭");

        View dialog = batch(page, "退菜");
        press(Screens.withText(dialog, "宫保鸡丁"));
        // numTv reads 1 once the single 宫保鸡丁 line is picked for return.
        Screens.waitFor(() -> "1".equals(((TextView) dialog.findViewById(R.id.numTv)).getText().toString()), 10000);
        press(dialog.findViewById(R.id.tv_batch_confirm));
        // The return asks for its reason (the shop's list for 退菜).
        String reasonTag = UserReasonDialongFragment.class.getName();
        Screens.waitFor(() -> fragment(reasonTag) != null, 10000);
        View reasonDialog = fragment(reasonTag).getView();
        NiceSpinner spinner = (NiceSpinner) reasonDialog.findViewById(R.id.nine_spinner);
        press(spinner);
        // 点错菜 is one of the shop's reasons, picked from the spinner's open list.
        press(Screens.withText(spinner.listView, "点错菜"));
        press(reasonDialog.findViewById(R.id.rightBtn));
        closed();
        // The return takes 宫保鸡丁 off: 28 + 2 − 28 = 2, both on the page and in the centre's due.
        Screens.waitFor(() -> "合计：¥2.00".equals(total(page)), 10000);
        assertEquals(0, new BigDecimal("2").compareTo(OrderHandlers.book(center).onTable("A01").due()));

        // The move needs a table: without one the confirm does nothing.
        View turn = batch(page, "转菜");
        press(turn.findViewById(R.id.tv_batch_select_all));
        press(turn.findViewById(R.id.tv_batch_confirm));
        // The dialog is still there, so the confirm without a table was ignored.
        assertNotNull(fragment("BatchOperationFragment"));
        View tables = turn.findViewById(R.id.tables_layout);
        // The table list fills in later, so A02 is waited for before it is tapped.
        Screens.waitFor(() -> Screens.withText(tables, "A02") != null, 10000);
        tapRow(Screens.withText(tables, "A02"));
        press(turn.findViewById(R.id.tv_batch_confirm));
        closed();

        // After every dish is moved, A01 has no order, and A02's order holds only 米饭, the dish
        // left after the return, due 2.
        assertNull(OrderHandlers.book(center).onTable("A01"));
        OrderHandlers.Order moved = OrderHandlers.book(center).onTable("A02");
        assertEquals(0, new BigDecimal("2").compareTo(moved.due()));
        assertEquals("米饭", moved.dishes().getJSONObject(0).getString("name"));
    }

    private int makeState(String table, int line) {
        // line is the dish's index in the centre's order, in the order the dishes were ordered.
        return OrderHandlers.book(center).onTable(table).dishes().getJSONObject(line)
                .getJSONObject("menuBiz").getIntValue("fiItemMakeState");
    }

    @Test
    public void aDishSetToWaitIsTheOnlyOneToWakeUp() throws Exception {
        View page = openTable("A03", "3");
        order(page, "宫保鸡丁");
        order(page, "米饭");

        press(page.findViewById(R.id.dinner_order_wait_call));
        View waitCall = fragment(OrderDishesBatchSetWaitCallFragment.TAG).getView();
        press(Screens.withText(waitCall, "宫保鸡丁"));
        press(waitCall.findViewById(R.id.wait_call_confirm));
        // Only the dish picked for waiting changes: index 0 (宫保鸡丁) goes from 0 to 2, while index 1
        // (米饭) stays at 0.
        Screens.waitFor(() -> makeState("A03", 0) == 2, 10000);
        assertEquals(0, makeState("A03", 1));

        View wake = batch(page, "起菜");
        assertNotNull(Screens.withText(wake, "宫保鸡丁"));
        // The 起菜 tab lists only the dish set to wait, so select-all there picks 宫保鸡丁 alone.
        assertNull(Screens.withText(wake.findViewById(R.id.discount_menu_list), "米饭"));
        press(wake.findViewById(R.id.tv_batch_select_all));
        press(wake.findViewById(R.id.tv_batch_confirm));
        closed();
        // Once woken, index 0 moves from 2 to 3.
        assertEquals(3, makeState("A03", 0));
    }

    private boolean prepayShown() {
        // The prepay dialog counts as shown only once it has a view; being added is not enough.
        for (Fragment shown : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (shown instanceof PrePayDialogFragment && shown.getView() != null) {
                return true;
            }
        }
        return false;
    }

    private TextView stateOf(String table) {
        // Finds the table's name on the map and reads the state label that sits in the same
        // parent.
        return (TextView) ((View) Screens.withText(map, table).getParent()).findViewById(R.id.dinner_table_state);
    }

    /** The order moves to A02 from the strip; reopened from the map, the strip's 预付金 opens the prepay screen. */
    @Test
    public void theTableStripChangesTheTableAndOpensPrepay() throws Exception {
        View page = openTable("A01", "3");
        order(page, "宫保鸡丁");

        // Idles 600 ms after the last dish tap, so this tap on the strip is not taken as a double
        // tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        press(page.findViewById(R.id.tableRelatedLayout));
        String changeTag = TableChangeDialogFragment.class.getName();
        Screens.waitFor(() -> fragment(changeTag) != null && fragment(changeTag).getView() != null
                && Screens.withText(fragment(changeTag).getView(), "A02") != null, 10000);
        press(Screens.withText(fragment(changeTag).getView(), "A02"));
        // Changing the table asks for a confirm in ConfirmDialog.
        press(Screens.withText(fragment("ConfirmDialog").getView(), "确定"));
        Screens.waitFor(() -> fragment(changeTag) == null, 10000);

        // The whole order, one 宫保鸡丁 of 28, is now on A02, and none is left on A01.
        assertNull(OrderHandlers.book(center).onTable("A01"));
        assertEquals(0, new BigDecimal("28").compareTo(OrderHandlers.book(center).onTable("A02").due()));
        // Both the strip's label and the page's own table label must show A02.
        Screens.waitFor(() -> "桌号：A02".equals(((TextView) page.findViewById(R.id.table_related_mtableId_tv)).getText().toString())
                && "桌号：A02".equals(((TextView) page.findViewById(R.id.dinner_order_table)).getText().toString()), 10000);
        assertEquals("桌号：A02", ((TextView) page.findViewById(R.id.dinner_order_table)).getText().toString());

        press(page.findViewById(R.id.tv_back_table));
        // Back on the map, A02 shows its 3 persons and A01 is free again (空闲).
        Screens.waitFor(() -> map.isShown() && "3人".equals(stateOf("A02").getText().toString()), 10000);
        assertEquals("空闲", stateOf("A01").getText().toString());

        Screens.tap(Screens.withText(map, "A02"));
        // Tapping a taken table on the map shows its order page again.
        Screens.waitFor(() -> fragment(DinnerOrderFragment.class.getName()) != null
                && fragment(DinnerOrderFragment.class.getName()).getView() != null, 10000);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        press(fragment(DinnerOrderFragment.class.getName()).getView().findViewById(R.id.tv_table_related_prepay));
        // A method reference to prepayShown, polled until the dialog has a view.
        Screens.waitFor(this::prepayShown, 10000);
    }

    /** 拼桌 from the strip: the centre adds a table beside the order's one and the strip tells its name. */
    @Test
    public void sharingTheTableAddsOneBesideIt() throws Exception {
        View page = openTable("A01", "2");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        press(page.findViewById(R.id.table_related_sharetable_btn));
        Screens.waitFor(() -> fragment("ConfirmDialog") != null && fragment("ConfirmDialog").getView() != null
                && Screens.withText(fragment("ConfirmDialog").getView(), "已新增一桌，桌号为A01-1") != null, 10000);
        // The new table is named after the shared one with a -1 suffix, A01-1, and the centre's
        // room holds it.
        assertNotNull(TableHandlers.room(center).table("A01-1"));
    }
}
