package com.raldelor.android.pos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.drivenbus.DrivenBus;

import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.login.LoginActivity;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.business.permissions.view.UserReasonDialongFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerNavigator;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import bizcenter.OrderHandlers;
import bizcenter.PrinterHandlers;

import static org.junit.Assert.assertEquals;

/**
 * C's steps from the launcher, as a person takes them: activate the device as the shop's host (or
 * bind it as a deputy of another device's host), sync, and log in as the shop's manager to the main
 * screen; then open a table, order a dish and pay it.
 */
public final class DinnerSteps {

    private DinnerSteps() {
    }

    /**
     * Forgets the tap guard's last tap, as on a fresh start of the program: ClickGuard keeps it in a
     * static while each test's clock starts again, so a time left by an earlier test would lie in
     * this one's future. Every test class calls it in @Before.
     */
    public static void forgetLastTap() throws ReflectiveOperationException {
        Field last = ClickGuard.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The person looks at the screen a moment before the next tap (taps in quick succession count once). */
    public static void pause() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** From the launcher, enters the shop id on the activation screen; returns it showing the result. */
    public static Activity activateShop(String shopId) throws Exception {
        final Activity active = Screens.start(Screens.next(Screens.launch()));
        ((EditText) active.findViewById(R.id.shopid_input)).setText(shopId);
        Screens.tap(active.findViewById(R.id.active));
        Screens.waitFor(() -> active.findViewById(R.id.jump_bind_host) != null, 10000);
        return active;
    }

    /**
     * Goes on from the activation's result to the bind screen, waits there for the view of the id
     * (a deputy's list of hosts) and goes on to the sync; returns the bind screen showing the sync.
     */
    public static Activity bind(Activity active, int shownId) throws Exception {
        Screens.tap(active.findViewById(R.id.jump_bind_host));
        final Activity bind = Screens.start(Screens.next(active));
        Screens.waitFor(() -> bind.findViewById(shownId) != null, 15000);
        Screens.tap(bind.findViewById(R.id.jump_to_sync));
        Screens.waitFor(() -> bind.findViewById(R.id.sync_action) != null, 15000);
        return bind;
    }

    /** Syncs on the bind screen until it offers 开始使用. */
    public static void sync(Activity bind) throws Exception {
        Screens.tap(bind.findViewById(R.id.sync_action));
        Screens.waitFor(() -> "开始使用".equals(((TextView) bind.findViewById(R.id.sync_action)).getText().toString()), 10000);
    }

    /** Activates and binds this device as host and syncs; the launcher then opens the login. */
    public static void activate() throws Exception {
        Activity bind = bind(activateShop("3021"), R.id.jump_to_sync);
        sync(bind);
        Screens.tap(bind.findViewById(R.id.sync_action));
    }

    /** The shop's host, another device, activates the shop with the cloud first. */
    public static void activateOnOtherDevice(String shopId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("shopId", shopId);
        body.put("deviceId", "host-device");
        URL url = new URL(new URL(RuntimeEnvironment.getApplication().getString(R.string.pos_server_url)), "activate");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            java.util.Scanner text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            assertEquals(0, JSONObject.parseObject(text.next()).getIntValue("errno"));
        }
    }

    /** The manager's password that activation gave, from the stand-in's log. */
    public static String managerPassword(BizCenter center) {
        String password = null;
        for (String line : center.log()) {
            if (line.startsWith("staff admin password ")) {
                password = line.substring("staff admin password ".length());
            }
        }
        return password;
    }

    /** Logs in with the password on the login that the launcher opens; returns the started main screen. */
    public static Activity login(String password) throws Exception {
        final Activity login = Screens.start(Screens.next(Screens.launch()));
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        Screens.tap(login.findViewById(R.id.login_action));
        final Intent[] opened = new Intent[1];
        Screens.waitFor(() -> (opened[0] = Screens.next(login)) != null, 10000);
        return Screens.start(opened[0]);
    }

    /** Activates, then logs in as the manager from the launcher; returns the started main screen. */
    public static Activity toMain(BizCenter center) throws Exception {
        activate();
        return login(managerPassword(center));
    }

    /** Shows the main screen's home screen of the class given through the program's own "main/jump". */
    public static <T extends Fragment> T jump(Activity main, Class<T> home) throws Exception {
        Screens.waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
                if (home.isInstance(fragment)) {
                    return true;
                }
            }
            return false;
        }, 30000);
        int index = 0;
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (home.isInstance(fragment)) {
                DrivenBus.post("main/jump", index);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return home.cast(fragment);
            }
            index++;
        }
        throw new AssertionError(home.getSimpleName() + " is not a home screen");
    }

    /** The page of the type opened last on the main screen and still there, or null. */
    public static <T extends Fragment> T find(Activity main, Class<T> type) {
        T found = null;
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /**
     * A dish of the shop's menu in the class 热菜 (added with the first dish), as the manager entered
     * it on the centre; the sync brings it. Returns the dish for its other settings.
     */
    public static MenuItemBean dish(BizCenter center, int cd, String name, String price) {
        MenuHandlers.Menu menu = MenuHandlers.menu(center);
        if (menu.cls("1") == null) {
            MenuClsBean cls = new MenuClsBean();
            cls.fsMenuClsId = "1";
            cls.fsMenuClsName = "热菜";
            menu.classes.add(cls);
        }
        MenuItemBean item = new MenuItemBean();
        item.fiItemCd = cd;
        item.fiOrderUintCd = cd;
        item.fsMenuClsId = "1";
        item.fsItemName = name;
        item.fsOrderUint = "份";
        item.fdSalePrice = new BigDecimal(price);
        item.fdInvQty = new BigDecimal(99);
        menu.items.add(item);
        return item;
    }

    /** Taps the table on the map and types the persons on the count keypad: returns the table's ordering page. */
    public static DinnerOrderFragment openTable(Activity main, String table, String persons) throws Exception {
        View map = jump(main, TablesFragment.class).getView();
        pause();
        // the map's cells are made again on each refresh: tap one that is laid out, and free (the map
        // first shows the tables as last read, maybe from the centre of a test before)
        waitFor(() -> Screens.withText(map, table) != null && Screens.withText(map, table).getWidth() > 0
                && !((View) Screens.withText(map, table).getParent()).isSelected(), 10000);
        Screens.tap(Screens.withText(map, table));
        View keypad = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(CountKeyboardFragment.TAG).getView();
        Screens.tap(Screens.withText(keypad, persons));
        Screens.tap(Screens.withText(keypad, "确定"));
        Screens.waitFor(() -> find(main, DinnerOrderFragment.class) != null && find(main, DinnerOrderFragment.class).getView() != null, 10000);
        return find(main, DinnerOrderFragment.class);
    }

    /** Opens the table for two and orders the dish on its ordering page; returns the page once the centre's order has it. */
    public static DinnerOrderFragment orderAt(BizCenter center, Activity main, String table, String dish) throws Exception {
        DinnerOrderFragment page = openTable(main, table, "2");
        Screens.waitFor(() -> OrderHandlers.book(center).onTable(table) != null, 10000);
        OrderHandlers.Order order = OrderHandlers.book(center).onTable(table);
        ListView menu = (ListView) page.getView().findViewById(R.id.dinner_order_menu);
        Screens.waitFor(() -> Screens.withText(menu, dish) != null, 10000);
        menu.performItemClick(Screens.withText(menu, dish), 0, 0);
        Screens.waitFor(() -> order.payable().signum() > 0, 10000);
        return page;
    }

    /** Back from the order page opened last, to the main screen's home screens. */
    public static void closeOrderPage(Activity main) throws InterruptedException {
        DinnerOrderFragment last = find(main, DinnerOrderFragment.class);
        if (last != null) {
            tap(last.getView().findViewById(R.id.dinner_order_back));
            waitFor(() -> !last.isAdded(), 5000);
        }
    }

    /** Leaves the order page opened last, orders the dish on the table for two and checks out: the pay screen. */
    public static View toPay(BizCenter center, Activity main, String table, String dish) throws Exception {
        closeOrderPage(main);
        DinnerOrderFragment orderPage = orderAt(center, main, table, dish);
        PayDinnerNavigator.openPay(orderPage, R.id.main_menufragment, OrderHandlers.book(center).onTable(table).id(), code -> { });
        waitFor(() -> find(main, PayDinnerFragment.class) != null, 10000);
        return find(main, PayDinnerFragment.class).getView();
    }

    /** Types the amount on the pay screen's keyboard and taps the pay method. */
    public static void payOn(View pay, String amount, String method) {
        View keyboard = pay.findViewById(R.id.pay_number_keyboard);
        tap(Screens.withText(keyboard, "清空"));
        for (char key : amount.toCharArray()) {
            tap(Screens.withText(keyboard, String.valueOf(key)));
        }
        tap(Screens.withText(pay.findViewById(R.id.pay_type_list), method));
    }

    /** Once the order is paid, taps 结账 on the pay screen and waits till the centre has closed it. */
    public static void finishPay(View pay, OrderHandlers.Order order) throws InterruptedException {
        waitFor(() -> order.due().signum() <= 0, 10000);
        tap(pay.findViewById(R.id.pay_finish));
        waitFor(() -> order.status == OrderHandlers.Order.PAID, 10000);
    }

    /** Orders the dish on the table for two and pays its total in cash, rounded up to the yuan: the centre's order. */
    public static OrderHandlers.Order payInCash(BizCenter center, Activity main, String table, String dish) throws Exception {
        View pay = toPay(center, main, table, dish);
        OrderHandlers.Order order = OrderHandlers.book(center).onTable(table);
        payOn(pay, order.payable().setScale(0, RoundingMode.CEILING).toPlainString(), "现金");
        finishPay(pay, order);
        return order;
    }

    /** The shop's receipt printer 前台, printing at the host, as the manager entered it on the centre. */
    public static void frontDeskPrinter(BizCenter center) {
        PrinterItem printer = new PrinterItem();
        printer.name = "前台";
        printer.type = 1;
        printer.ip = "front-desk-printer";
        printer.isUseHost = true;
        PrinterHandlers.printers(center).list.add(printer);
    }

    /** Waits till the main screen ends the session and checks that the screen it opened last is the login. */
    public static void loginOpened(Activity main) throws InterruptedException {
        waitFor(main::isFinishing, 10000);
        Intent last = null;
        for (Intent next = Screens.next(main); next != null; next = Screens.next(main)) {
            // the screens that the way to the main screen started come first
            last = next;
        }
        assertEquals(LoginActivity.class.getName(), last.getComponent().getClassName());
    }

    /** Waits while the screen's clock goes on (unlike Screens.waitFor), so that its frames are laid out. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        Screens.waitFor(() -> {
            SystemClock.sleep(20);
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /** A tap a moment after the last one (the screens drop taps that come too fast). */
    public static void tap(View view) {
        SystemClock.sleep(900);
        Screens.tap(view);
    }

    /** The text of the row's text view of the id. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap, then the screen's clock goes on a moment (for the screens that animate what it opens). */
    public static void press(View view) {
        Screens.tap(view);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** A long press on the view where it is laid out: down, a second, up. */
    public static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
    }

    /** The shop asks for a discount's reason: the cashier picks it on the main screen's reason dialog and confirms. */
    public static void giveReason(Activity main, String reason) throws InterruptedException {
        String tag = UserReasonDialongFragment.class.getName();
        android.support.v4.app.FragmentManager manager = ((AppCompatActivity) main).getSupportFragmentManager();
        Screens.waitFor(() -> manager.findFragmentByTag(tag) != null, 10000);
        View reasonDialog = manager.findFragmentByTag(tag).getView();
        NiceSpinner spinner = (NiceSpinner) reasonDialog.findViewById(R.id.nine_spinner);
        press(spinner);
        press(Screens.withText(spinner.listView, reason));
        press(reasonDialog.findViewById(R.id.rightBtn));
        Screens.waitFor(() -> manager.findFragmentByTag(tag) == null, 10000);
    }

    /** A view of the dialog shown last, while it is showing. */
    public static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }
}
