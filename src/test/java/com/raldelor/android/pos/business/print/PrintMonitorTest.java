package com.raldelor.android.pos.business.print;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerNavigator;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.print.view.PrintMonitorFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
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

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import bizcenter.OrderHandlers;
import bizcenter.PrinterHandlers;
import printer.PrinterDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C, restaurant flavour, the print monitor (C7): the bills that paying orders prints are its tasks;
 * one printed while the shop has no receipt printer failed and shows on the failed tab, one printed
 * on a printer succeeded; a task's detail lists its attempts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PrintMonitorTest {

    @Before
    public void setUp() throws Exception {
        // The tap guard's last time is kept across tests, whose clocks start again.
        Field last = ClickGuard.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        PrinterDevice.reset();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void paidBillsAreTasksFailedWithoutAPrinterAndPrintedOnOne() throws Exception {
        BizCenter center = BizCenters.start();
        seedMenu(center);
        Activity main = DinnerSteps.toMain(center);
        pay(center, main, "A01");
        PrinterItem printer = new PrinterItem();
        printer.name = "前台";
        printer.type = 1;
        printer.ip = "front-desk-printer";
        printer.isUseHost = true;
        PrinterHandlers.printers(center).list.add(printer);
        pay(center, main, "A02");
        waitFor(() -> PrinterDevice.jobs().size() == 1, 10000);
        assertTrue(PrinterDevice.jobs().get(0).text.startsWith("结账单 "));

        closeOrderPage(main);
        PrintMonitorFragment monitor = DinnerSteps.jump(main, PrintMonitorFragment.class);
        View page = monitor.getView();
        RecyclerView tasks = (RecyclerView) page.findViewById(R.id.printer_listbox_info_container);
        tap(page.findViewById(R.id.tv_print_fail));
        waitFor(() -> tasks.getChildCount() == 1, 10000);
        assertEquals("A01", text(tasks.getChildAt(0), R.id.tv_print_item_table_name));
        assertEquals("失败", text(tasks.getChildAt(0), R.id.tv_print_item_status));
        assertEquals("结账单", text(tasks.getChildAt(0), R.id.tv_print_item_type));

        tap(page.findViewById(R.id.tv_print_all));
        waitFor(() -> tasks.getChildCount() == 2, 10000);
        assertEquals("A02", text(tasks.getChildAt(0), R.id.tv_print_item_table_name));
        assertEquals("成功", text(tasks.getChildAt(0), R.id.tv_print_item_status));
        assertEquals("前台", text(tasks.getChildAt(0), R.id.tv_print_item_printer));

        tap(tasks.getChildAt(0).findViewById(R.id.tv_print_item_detail));
        waitFor(() -> dialogView(R.id.print_task_detail_container) != null
                && ((ListView) dialogView(R.id.print_task_detail_container)).getChildCount() == 1, 5000);
        View attempt = ((ListView) dialogView(R.id.print_task_detail_container)).getChildAt(0);
        assertEquals("第1次打印", text(attempt, R.id.tv_print_task_item_number));
        assertEquals("成功", text(attempt, R.id.tv_print_task_item_status));
    }

    /** Opens the table for two, orders the menu's first dish and pays it in cash: the bill prints. */
    private static void pay(BizCenter center, Activity main, String table) throws Exception {
        closeOrderPage(main);
        TablesFragment tables = DinnerSteps.jump(main, TablesFragment.class);
        waitFor(() -> Screens.withText(tables.getView(), table) != null, 10000);
        tap(Screens.withText(tables.getView(), table));
        View keypad = find(main, CountKeyboardFragment.class).getView();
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
        View pay = find(main, PayDinnerFragment.class).getView();
        View keyboard = pay.findViewById(R.id.pay_number_keyboard);
        tap(Screens.withText(keyboard, "清空"));
        for (char key : order.payable().setScale(0, BigDecimal.ROUND_CEILING).toPlainString().toCharArray()) {
            tap(Screens.withText(keyboard, String.valueOf(key)));
        }
        tap(Screens.withText(pay.findViewById(R.id.pay_type_list), "现金"));
        waitFor(() -> order.due().signum() <= 0, 10000);
        tap(pay.findViewById(R.id.pay_finish));
        waitFor(() -> order.status == OrderHandlers.Order.PAID, 10000);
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

    /** A view of the dialog shown last, while it is showing. */
    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }
}
