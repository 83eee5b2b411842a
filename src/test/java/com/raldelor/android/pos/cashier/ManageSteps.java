package com.raldelor.android.pos.cashier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.util.ClickGuard;
import com.sollavo.widelypaycashier.Screens;

import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import bizcenter.BizCenter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the cashier's management screens (menu, pay settings, trades, printers, statistics):
 * opening the page that a tap starts, filling an editor, the toolbar's menu items, and handing a
 * finished page's result back to the page that opened it.
 */
final class ManageSteps {

    private ManageSteps() {
    }

    /**
     * Forgets the tap guard's last tap: a test's clock starts afresh, and a tap time left by an
     * earlier test in the same process would lie in its future.
     */
    static void forgetLastTap() throws ReflectiveOperationException {
        Field last = ClickGuard.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** A page that a tap on view opened from the given page, started; its intent is kept in opened[0]. */
    static Activity open(Activity from, View view, Intent[] opened) {
        // a person's taps are some time apart (the screens ignore a tap too soon after the last)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.tap(view);
        Intent intent = Screens.next(from);
        if (intent == null) {
            throw new AssertionError("nothing opened from " + from.getClass().getSimpleName());
        }
        if (opened != null) {
            opened[0] = intent;
        }
        return Screens.start(intent);
    }

    /** Presses a button or box, which may lie below the visible part of its page. */
    static void press(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page that a tap on the text opened. */
    static Activity openText(Activity from, String text, Intent[] opened) {
        return open(from, shown(from, text), opened);
    }

    /** The shown text view with that text; fails when there is none. */
    static View shown(Activity activity, String text) {
        View view = Screens.withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + activity.getClass().getSimpleName()
                    + ": " + Screens.texts(activity));
        }
        return view;
    }

    static boolean isShown(Activity activity, String text) {
        return Screens.withText(activity.getWindow().getDecorView(), text) != null;
    }

    /** How many shown text views have that text. */
    static int count(Activity activity, String text) {
        int n = 0;
        for (String shown : Screens.texts(activity)) {
            if (shown.equals(text)) {
                n++;
            }
        }
        return n;
    }

    static void waitShown(Activity activity, String text) throws InterruptedException {
        try {
            Screens.waitFor(() -> isShown(activity, text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown on " + activity.getClass().getSimpleName()
                    + ": " + Screens.texts(activity));
        }
    }

    static void fill(Activity activity, int editorId, String text) {
        ((EditorView) activity.findViewById(editorId)).setText(text);
    }

    /** Taps an item of the toolbar's menu (保存, 完成, 筛选 …). */
    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the page to finish and hands its result to the page that opened it. */
    static void finishInto(Activity caller, Intent opened, Activity page) throws InterruptedException {
        try {
            Screens.waitFor(page::isFinishing, 10000);
        } catch (AssertionError e) {
            throw new AssertionError(page.getClass().getSimpleName() + " still open; last toast: "
                    + ShadowToast.getTextOfLatestToast());
        }
        Screens.returnResult(caller, opened, page);
    }

    /**
     * Sends one request to the business centre as another of the shop's terminals would, and
     * returns the reply's data; fails when the centre refuses it.
     */
    static JSONObject centre(BizCenter center, String service, String method, Object... args) throws IOException {
        JSONObject request = new JSONObject(true);
        request.put("id", 1);
        request.put("service", service);
        request.put("method", method);
        request.put("args", new JSONArray(Arrays.asList(args)));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), center.getPort())) {
            socket.getOutputStream().write((request.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            JSONObject reply = JSON.parseObject(new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.UTF_8)).readLine());
            if (reply.getIntValue("code") != 0) {
                throw new AssertionError(service + "." + method + " refused: " + reply.getString("message"));
            }
            return reply.getJSONObject("data");
        }
    }

    /** A cash collection of the amount at a terminal; returns its sell number. */
    static String cashSale(BizCenter center, String amount) throws IOException {
        return centre(center, "CashierPayRequest", "send", null, amount, amount, 1).getJSONObject("info").getString("orderID");
    }

    /** A collection of the amount from a customer's WeChat pay code (the shop opens WeChat); returns its sell number. */
    static String wechatSale(BizCenter center, String amount) throws Exception {
        DishSteps.openPayMethod(center, "weixin");
        return centre(center, "CashierPayRequest", "scanPay", null, amount, "134567890123456789", 1)
                .getJSONObject("info").getString("orderID");
    }

    static void refund(BizCenter center, String sellNo) throws IOException {
        centre(center, "CashierOrderRequest", "refundOrder", sellNo);
    }
}
