package com.raldelor.android.pos.business.shift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.login.LoginActivity;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerNavigator;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.BooleanSupplier;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import bizcenter.OrderHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C, restaurant flavour, reports and shift (C8): the shift page lists the cashiers of the business
 * date; closing a shift that this station works on ends the session at the login; the day is closed
 * (打烊) only once every cashier has handed over, and then the session ends too. The day's report
 * counts what the paid orders took by pay method, less the change given and a refunded payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ShiftReportTest {

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void closingTheStationsShiftEndsTheSessionAtTheLogin() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity main = DinnerSteps.toMain(center);
        while (Screens.next(main) != null) {
            // the screens that the way to the main screen started
        }
        final ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        final ListView list = (ListView) shift.getView().findViewById(R.id.lv_shift_container);
        waitFor(() -> list.getChildCount() == 1, 10000);
        assertEquals("店长", text(list.getChildAt(0), R.id.tv_print_classgrade_item_name));
        assertEquals("早班", text(list.getChildAt(0), R.id.tv_print_classgrade_item_team));

        tap(shift.getView().findViewById(R.id.shopShift));
        waitFor(() -> shiftGrid(shift) != null && shiftGrid(shift).getChildCount() == 2, 10000);
        RecyclerView grid = shiftGrid(shift);
        assertEquals("早班", text(grid.getChildAt(0), R.id.login_user_username));
        tap(grid.getChildAt(0));
        assertEquals("禁用", text(grid.getChildAt(0), R.id.login_user_hint));
        tap(grid.getRootView().findViewById(R.id.close_shift_right));

        waitFor(() -> dialogButton(R.id.bt_dialog_close) != null, 10000);
        assertEquals("当前班别已关账，请重新登录！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString());
        tap(dialogButton(R.id.bt_dialog_close));
        final Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = Screens.next(main)) != null, 10000);
        assertEquals(LoginActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(center.log().contains("shift 早班 closed"));
    }

    @Test
    public void theDayClosesOnlyAfterEveryCashierHandedOver() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity main = DinnerSteps.toMain(center);
        while (Screens.next(main) != null) {
            // the screens that the way to the main screen started
        }
        final ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        final ListView list = (ListView) shift.getView().findViewById(R.id.lv_shift_container);
        waitFor(() -> list.getChildCount() == 1, 10000);

        tap(shift.getView().findViewById(R.id.tv_do_close));
        assertEquals("收银员[店长]尚未交班。", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.next(main));

        assertEquals("交班", text(list.getChildAt(0), R.id.tv_print_classgrade_item_alternate));
        tap(list.getChildAt(0).findViewById(R.id.tv_print_classgrade_item_alternate));
        waitFor(() -> dialogButton(R.id.bt_dialog_right) != null, 5000);
        tap(dialogButton(R.id.bt_dialog_right));
        waitFor(() -> "已交班".equals(text(list.getChildAt(0), R.id.tv_print_classgrade_item_alternate)), 10000);

        tap(shift.getView().findViewById(R.id.tv_do_close));
        waitFor(() -> dialogButton(R.id.bt_dialog_right) != null, 5000);
        tap(dialogButton(R.id.bt_dialog_right));
        final Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = Screens.next(main)) != null, 10000);
        assertEquals(LoginActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(center.log().stream().anyMatch(line -> line.startsWith("business date ") && line.endsWith(" closed")));
    }

    @Test
    public void theDaysReportCountsWhatWasPaidLessChangeAndRefunds() throws Exception {
        BizCenter center = BizCenters.start();
        seedMenu(center);
        final Activity main = DinnerSteps.toMain(center);
        // A01 paid in cash with change; A02 first by bank card, refunded, then in cash.
        View pay = toPay(center, main, "A01");
        OrderHandlers.Order first = OrderHandlers.book(center).onTable("A01");
        payOn(pay, first.payable().add(BigDecimal.TEN).toBigInteger().toString(), "现金");
        finish(pay, first);
        pay = toPay(center, main, "A02");
        OrderHandlers.Order second = OrderHandlers.book(center).onTable("A02");
        payOn(pay, "1", "银行卡");
        waitFor(() -> second.paid.signum() > 0, 10000);
        ListView paid = (ListView) pay.findViewById(R.id.select_pay_list);
        waitFor(() -> paid.getChildCount() == 1, 5000);
        tap(paid.getChildAt(0).findViewById(R.id.select_pay_cancel_container));
        waitFor(() -> second.paid.signum() == 0, 10000);
        payOn(pay, second.payable().setScale(0, RoundingMode.CEILING).toPlainString(), "现金");
        finish(pay, second);

        closeOrderPage(main);
        ReportFragment reports = DinnerSteps.jump(main, ReportFragment.class);
        RecyclerView list = (RecyclerView) reports.getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() > 0, 5000);
        assertEquals("营业日报表", ((TextView) list.getChildAt(0)).getText().toString());
        tap(list.getChildAt(0));
        WebView preview = (WebView) reports.getView().findViewById(R.id.wv_report_preview);
        waitFor(() -> preview.getVisibility() == View.VISIBLE, 10000);
        String html = shadowOf(preview).getLastLoadData().data;
        BigDecimal received = first.payable().add(second.payable());
        assertTrue(html, html.contains("<td>结账单数</td><td>2</td>"));
        assertTrue(html, html.contains("<td>实收合计</td><td>" + received + "</td>"));
        assertTrue(html, html.contains("<tr><td>现金</td><td>2</td><td>" + received + "</td></tr>"));
        assertFalse(html, html.contains("银行卡"));
    }

    /** Opens the table for two, orders the menu's first dish and checks out: the pay screen. */
    private static View toPay(BizCenter center, Activity main, String table) throws Exception {
        closeOrderPage(main);
        TablesFragment tables = DinnerSteps.jump(main, TablesFragment.class);
        waitFor(() -> Screens.withText(tables.getView(), table) != null, 10000);
        tap(Screens.withText(tables.getView(), table));
        View keypad = ((CountKeyboardFragment) find(main, CountKeyboardFragment.class)).getView();
        tap(Screens.withText(keypad, "2"));
        tap(Screens.withText(keypad, "确定"));
        waitFor(() -> OrderHandlers.book(center).onTable(table) != null, 10000);
        OrderHandlers.Order order = OrderHandlers.book(center).onTable(table);
        waitFor(() -> find(main, DinnerOrderFragment.class) != null && find(main, DinnerOrderFragment.class).getView() != null, 10000);
        DinnerOrderFragment orderPage = find(main, DinnerOrderFragment.class);
        ListView menu = (ListView) orderPage.getView().findViewById(R.id.dinner_order_menu);
        waitFor(() -> Screens.withText(menu, "宫保鸡丁") != null, 10000);
        menu.performItemClick(Screens.withText(menu, "宫保鸡丁"), 0, 0);
        waitFor(() -> order.payable().signum() > 0, 10000);
        PayDinnerNavigator.openPay(orderPage, R.id.main_menufragment, order.id(), code -> { });
        waitFor(() -> find(main, PayDinnerFragment.class) != null, 10000);
        return find(main, PayDinnerFragment.class).getView();
    }

    /** Types the amount on the pay screen's keyboard and taps the pay method. */
    private static void payOn(View pay, String amount, String method) {
        View keyboard = pay.findViewById(R.id.pay_number_keyboard);
        tap(Screens.withText(keyboard, "清空"));
        for (char key : amount.toCharArray()) {
            tap(Screens.withText(keyboard, String.valueOf(key)));
        }
        tap(Screens.withText(pay.findViewById(R.id.pay_type_list), method));
    }

    private static void finish(View pay, OrderHandlers.Order order) throws InterruptedException {
        waitFor(() -> order.due().signum() <= 0, 10000);
        tap(pay.findViewById(R.id.pay_finish));
        waitFor(() -> order.status == OrderHandlers.Order.PAID, 10000);
    }

    /** The page of the type opened last. */
    private static <T extends Fragment> T find(Activity main, Class<T> type) {
        T found = null;
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    @Before
    public void setUp() throws Exception {
        // The tap guard's last time is kept across tests, whose clocks start again.
        Field last = ClickGuard.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The shop's menu has one dish (the centre's data that the sync brings). */
    private static void seedMenu(BizCenter center) {
        MenuClsBean cls = new MenuClsBean();
        cls.fsMenuClsId = "1";
        cls.fsMenuClsName = "热菜";
        MenuHandlers.menu(center).classes.add(cls);
        MenuItemBean dish = new MenuItemBean();
        dish.fiItemCd = 1;
        dish.fiOrderUintCd = 1;
        dish.fsMenuClsId = "1";
        dish.fsItemName = "宫保鸡丁";
        dish.fsOrderUint = "份";
        dish.fdSalePrice = new BigDecimal("28.5");
        dish.fdInvQty = new BigDecimal(99);
        MenuHandlers.menu(center).items.add(dish);
    }

    /** Back from the order page of the table paid last, to the main screen's home screens. */
    private static void closeOrderPage(Activity main) throws InterruptedException {
        DinnerOrderFragment last = find(main, DinnerOrderFragment.class);
        if (last != null) {
            tap(last.getView().findViewById(R.id.dinner_order_back));
            waitFor(() -> !last.isAdded(), 5000);
        }
    }

    /** Waits while the screen's clock goes on, so that its frames are laid out. */
    private static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        Screens.waitFor(() -> {
            SystemClock.sleep(20);
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /** A tap a moment after the last one (the screens drop taps that come too fast). */
    private static void tap(View view) {
        SystemClock.sleep(900);
        Screens.tap(view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView shiftGrid(ShiftFragment shift) {
        ShiftCloseFragment close = (ShiftCloseFragment) shift.getChildFragmentManager().findFragmentByTag(ShiftCloseFragment.TAG);
        if (close == null) {
            close = (ShiftCloseFragment) shift.requireFragmentManager().findFragmentByTag(ShiftCloseFragment.TAG);
        }
        return close == null || close.getView() == null ? null : (RecyclerView) close.getView().findViewById(R.id.shift_grid_content);
    }

    /** The button of the dialog shown last, while it is showing. */
    private static View dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }
}
