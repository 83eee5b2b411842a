/*
 * Tests the table map under Robolectric: each test first calls toTables, which starts a centre,
 * opens the main screen, jumps to the map and waits until table A01 is drawn. The helpers then
 * work on the shared center, main and map fields. keypadOf taps a table and returns the
 * person-count keypad, press types keys into it, orderPage waits for a shown dinner order page,
 * and stateOf reads a table's state label. Each test checks both the screen and the centre's order
 * book.
 */
package com.raldelor.android.pos.business.table;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.fastfood.FastFoodOrderFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import bizcenter.BizCenter;
import unnamed.ResourceStrings;
import bizcenter.OrderHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C1, the table map: the manager's main screen shows the tables by area and state from the business
 * centre; a free table opens for the persons typed on the count keypad (which refuses 0 and more
 * digits than its limit) onto its order page, and shows in use back on the map; a table in use
 * opens its order; table/refreshTablesFromBiz shows what another terminal changed; the fast-food
 * tab tapped again starts a fast-food order under the meal number typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TablesTest {

    /**
     * center, main and map are set only by toTables, so every helper needs toTables to have run
     * first.
     */
    private BizCenter center;
    private Activity main;
    private View map;

    @Before
    public void setUp() throws Exception {
        // Clears the static last-tap memory so taps from an earlier test cannot affect this one's.
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    private void toTables() throws Exception {
        center = BizCenters.start();
        main = DinnerSteps.toMain(center);
        map = DinnerSteps.jump(main, TablesFragment.class).getView();
        // The map fills asynchronously from the centre, so the test waits for a known table to
        // appear.
        Screens.waitFor(() -> Screens.withText(map, "A01") != null, 10000);
    }

    /** Taps the table and returns the count keypad that it opens. */
    private View keypadOf(String table) {
        Screens.tap(Screens.withText(map, table));
        // The keypad is read by its tag right after the tap; assertNotNull fails the test if the
        // tap did not show it.
        CountKeyboardFragment keypad = (CountKeyboardFragment) ((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentByTag(CountKeyboardFragment.TAG);
        assertNotNull(keypad);
        return keypad.getView();
    }

    private static void press(View keypad, String keys) {
        View pad = keypad.findViewById(R.id.person_count_kb);
        // 'E' presses 确定 (confirm), 'C' presses 清空 (clear) and any other character presses the key
        // labelled with it, so "C0E" clears the field, types 0 and confirms.
        for (char key : keys.toCharArray()) {
            if (key == 'E') {
                // 确定 takes one tap in 500 ms
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            Screens.tap(Screens.withText(pad, key == 'E' ? "确定" : key == 'C' ? "清空" : String.valueOf(key)));
        }
    }

    /** The order page that the map opened over it. */
    private View orderPage() throws Exception {
        // A one-element array lets the lambda store its result, since a lambda can only capture
        // effectively final locals; the loop keeps the last shown match.
        final DinnerOrderFragment[] page = new DinnerOrderFragment[1];
        Screens.waitFor(() -> {
            for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
                // Only a page whose view is shown ends the wait, so a page that exists but is
                // still hidden does not count.
                if (fragment instanceof DinnerOrderFragment && fragment.getView() != null && fragment.getView().isShown()) {
                    page[0] = (DinnerOrderFragment) fragment;
                }
            }
            return page[0] != null;
        }, 10000);
        return page[0].getView();
    }

    private TextView stateOf(String table) {
        // The state label is taken from the row holding the table's name.
        return (TextView) ((View) Screens.withText(map, table).getParent()).findViewById(R.id.dinner_table_state);
    }

    @Test
    public void aFreeTableOpensForThePersonsTyped() throws Exception {
        toTables();
        assertNotNull(Screens.withText(map, "包间"));
        assertEquals("空闲", stateOf("A01").getText().toString());

        // Types 3 persons and confirms.
        press(keypadOf("A01"), "3E");

        View order = orderPage();
        assertFalse(map.isShown());
        OrderHandlers.Order opened = OrderHandlers.book(center).onTable("A01");
        // The centre's order for A01 records the 3 persons typed.
        assertEquals(3, opened.order.getIntValue("personNum"));
        Screens.tap(order.findViewById(R.id.dinner_order_back));
        // Back on the map, A01 shows 3人 (3 persons) while A02 stays free.
        Screens.waitFor(() -> map.isShown() && "3人".equals(stateOf("A01").getText().toString()), 10000);
        assertEquals("空闲", stateOf("A02").getText().toString());
    }

    @Test
    public void theKeypadRefusesZeroAndTooManyDigits() throws Exception {
        toTables();
        View keypad = keypadOf("A02");
        TextView count = (TextView) keypad.findViewById(R.id.person_count_edt);

        // The fourth 9 is refused with a toast, so the field keeps 999.
        press(keypad, "9999");
        assertEquals("最多可输入3位数", ShadowToast.getTextOfLatestToast());
        assertEquals("999", count.getText().toString());

        press(keypad, "C0E");
        assertEquals("请输入数值", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next check sees a new toast and not the one left from pressing
        // "C0E".
        ShadowToast.reset();
        press(keypad, "CE");
        assertEquals("请输入数值", ShadowToast.getTextOfLatestToast());
        // Neither refused confirm opened an order on A02.
        assertNull(OrderHandlers.book(center).onTable("A02"));
    }

    @Test
    public void anAreaShowsOnlyItsTablesAndRefreshShowsOtherTerminals() throws Exception {
        toTables();
        Screens.tap(Screens.withText(map, "包间"));
        assertNotNull(Screens.withText(map, "B01"));
        assertNull(Screens.withText(map, "A01"));

        // The order is opened directly in the centre, as another terminal would; the map stays at
        // free until it is refreshed.
        OrderHandlers.book(center).open("B02", "B02", 2, "");
        assertEquals("空闲", stateOf("B02").getText().toString());
        DrivenBus.call("table/refreshTablesFromBiz");
        Screens.waitFor(() -> "2人".equals(stateOf("B02").getText().toString()), 10000);
        Screens.tap(Screens.withText(map, "B02"));
        // A table in use opens its order page directly, without the keypad.
        TextView table = (TextView) orderPage().findViewById(R.id.dinner_order_table);
        assertTrue(table.getText().toString().endsWith("B02"));
    }

    @Test
    public void theFastFoodTabTappedAgainStartsAnOrderWithTheMealNumberTyped() throws Exception {
        toTables();
        ResourceStrings.put(126, "1");
        // The first tap on the tab only switches the map to fast food and hides the tables; the
        // second tap opens the keypad.
        Screens.tap(Screens.withText(map, "快餐"));
        assertNull(Screens.withText(map, "A01"));
        Screens.tap(Screens.withText(map, "快餐"));

        View keypad = ((CountKeyboardFragment) ((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentByTag(CountKeyboardFragment.TAG)).getView();
        assertNotNull(Screens.withText(keypad, "输入牌号"));
        // Types meal number 12 and confirms; the fast-food page is found through DinnerSteps.find.
        press(keypad, "12E");
        Screens.waitFor(() -> {
            FastFoodOrderFragment page = DinnerSteps.find(main, FastFoodOrderFragment.class);
            return page != null && page.getView() != null
                    && "牌号：12".equals(((TextView) page.getView().findViewById(R.id.fast_order_meal)).getText().toString());
        }, 10000);
    }
}
