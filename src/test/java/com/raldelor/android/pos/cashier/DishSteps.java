package com.raldelor.android.pos.cashier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldelor.android.pos.cashier.business.active.ActiveConfig;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import java.math.BigDecimal;
import java.time.Duration;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import unnamed.CameraManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the cashier's ordering and payment screens: the shop's menu as the business
 * centre keeps it, and the taps a cashier makes.
 */
public final class DishSteps {
    private DishSteps() {
    }

    /**
     * The shop's menu: 热菜 (宫保鸡丁 25, 鱼香肉丝 22, 酸菜鱼 68 by the jin, weighed), 主食 (米饭 2) and
     * the package 午市套餐 30 whose group 主菜 (required) offers 宫保鸡丁 or 鱼香肉丝; requirements
     * 加辣 (+1) and 少盐.
     */
    public static void menu(BizCenter center) {
        MenuHandlers.Menu menu = MenuHandlers.menu(center);
        MenuClsBean hot = cls(menu, "1", "热菜");
        MenuClsBean staple = cls(menu, "2", "主食");
        item(menu, 1, hot, "宫保鸡丁", "25", 0, 1);
        item(menu, 2, hot, "鱼香肉丝", "22", 0, 1);
        item(menu, 3, hot, "酸菜鱼", "68", 1, 1);
        item(menu, 4, staple, "米饭", "2", 0, 1);
        MenuItemBean lunch = item(menu, 5, null, "午市套餐", "30", 0, 2);
        MenuPackageSetSideBean main = new MenuPackageSetSideBean();
        main.fiItemCd_M = 5;
        main.fiSetFoodCd = 1;
        main.fsSetFoodName = "主菜";
        main.fiSetFoodQty = 1;
        main.fiSetFoodType = 1;
        main.fiIsRequired = 1;
        main.fiStatus = 1;
        for (int cd : new int[]{1, 2}) {
            MenuPackageSetSideDtlBean dtl = new MenuPackageSetSideDtlBean();
            dtl.fiItemCd_M = 5;
            dtl.fiSetFoodCd = 1;
            dtl.fiItemCd = cd;
            dtl.fiOrderUintCd = cd;
            dtl.fsItemName = menu.item(cd).fsItemName;
            main.choiceMenuItems.add(dtl);
        }
        lunch.menuPackageSetSideBeans.add(main);
        ask(menu, 1, "加辣", "1");
        ask(menu, 2, "少盐", "0");
    }

    private static MenuClsBean cls(MenuHandlers.Menu menu, String id, String name) {
        MenuClsBean cls = new MenuClsBean();
        cls.fsMenuClsId = id;
        cls.fsMenuClsName = name;
        menu.classes.add(cls);
        return cls;
    }

    private static MenuItemBean item(MenuHandlers.Menu menu, int cd, MenuClsBean cls, String name, String price,
                                     int weighed, int kind) {
        MenuItemBean item = new MenuItemBean();
        item.fiItemCd = cd;
        item.fiOrderUintCd = cd;
        item.fsMenuClsId = cls == null ? MenuHandlers.PACKAGE_CLS_ID : cls.fsMenuClsId;
        item.fsItemName = name;
        item.fsOrderUint = weighed == 1 ? "斤" : "份";
        item.fdSalePrice = new BigDecimal(price);
        item.fdVIPPrice = new BigDecimal(price);
        item.fdInvQty = new BigDecimal(99);
        item.fiIsEditQty = weighed;
        item.fiItemKind = kind;
        item.fiStatus = 1;
        menu.items.add(item);
        return item;
    }

    private static void ask(MenuHandlers.Menu menu, int id, String name, String price) {
        AirAskManageInfo ask = new AirAskManageInfo();
        ask.fiId = id;
        ask.fsAskName = name;
        ask.fdAddPrice = new BigDecimal(price);
        menu.asks.add(ask);
    }

    /**
     * Holds the customer's pay code (a QR picture) before the scan screen's camera: the device's
     * surface comes up, the camera stand-in sees the picture and the screen reads it.
     */
    public static Activity scan(Activity scanner, String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(CameraManager.pictureFile(scanner, 0))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        for (int i = 0; i < 10 && !scanner.isFinishing(); i++) {
            idle();
        }
        return scanner;
    }

    /**
     * The shop has opened the pay method (weixin, alipay) on the cloud's pay-opening page, as
     * 收款方式设置 offers; a customer's pay code of another method is refused.
     */
    public static void openPayMethod(BizCenter center, String payType) throws Exception {
        JSONObject form = new JSONObject();
        form.put("shopId", center.getShopId());
        form.put("pay_type", payType);
        CashierSteps.http(ActiveConfig.getPayOpenUrl(), form.toJSONString());
    }

    /** From the launcher, the cashier logs in (CashierSteps) and gets the main screen. */
    public static Activity login(BizCenter center) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return CashierSteps.login(center, CashierSteps.launch());
    }

    /**
     * From the main screen: orders 鱼香肉丝 (menu()'s, 22) and pays it in cash, then opens 收银流水 and
     * the cash trade's detail there; gives the detail screen.
     */
    public static Activity cashTradeDetail(Activity main) throws Exception {
        main.findViewById(R.id.tv_openorder).performClick();
        Activity menu = Screens.start(Screens.next(main));
        await(() -> find(menu, "鱼香肉丝") != null);
        tap(menu, "鱼香肉丝");
        tap(menu, "选好了");
        Activity pay = Screens.start(awaitNext(menu));
        tap(pay, "现金");
        keys(pay, "22");
        tap(pay, "收款");
        Screens.start(awaitNext(pay));
        Activity list = ManageSteps.open(main, main.findViewById(R.id.tv_paylist_query), null);
        ManageSteps.waitShown(list, "￥22.00");
        return ManageSteps.open(list, ManageSteps.shown(list, "现金"), null);
    }

    /** Taps the first shown view whose text is the given one, in the activity's window or its dialogs. */
    public static void tap(Activity activity, String text) {
        View view = find(activity, text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        // a finger on the text lands on the view that takes the tap: the text's own, or its row's
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The first shown text view with that text, in a dialog over the activity or in its window. */
    public static TextView find(Activity activity, String text) {
        for (View root : roots(activity)) {
            TextView found = Screens.withText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view with that id in the list row that shows the text (a row's own button). */
    public static void tapInRow(Activity activity, String text, int id) {
        View view = find(activity, text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        while (view.getParent() instanceof View && ((View) view.getParent()).findViewById(id) == null) {
            view = (View) view.getParent();
        }
        ((View) view.getParent()).findViewById(id).performClick();
        idle();
    }

    /** Taps the keys of a number pad one by one, e.g. "12.5" (buttons only, not the amount shown). */
    public static void keys(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            View key = null;
            for (View root : roots(activity)) {
                key = button(root, String.valueOf(c));
                if (key != null) {
                    break;
                }
            }
            assertNotNull("no key " + c + " on " + activity.getClass().getSimpleName(), key);
            key.performClick();
            idle();
        }
    }

    private static View button(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialogs' windows over the activity, then the activity's own window. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                dialogRoots(f, roots);
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static void dialogRoots(Fragment fragment, List<View> roots) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            dialogRoots(child, roots);
        }
        if (fragment instanceof android.support.v4.app.DialogFragment
                && ((android.support.v4.app.DialogFragment) fragment).getDialog() != null) {
            roots.add(((android.support.v4.app.DialogFragment) fragment).getDialog().getWindow().getDecorView());
        }
    }

    /** The text of the view with that id in the activity's window. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the main looper run what is due, and half a second pass (the pads' double-tap guard). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits for the screen to start another one (after the business centre's reply) and gives its intent. */
    public static Intent awaitNext(Activity activity) throws InterruptedException {
        final Intent[] next = {null};
        await(() -> (next[0] = Screens.next(activity)) != null);
        return next[0];
    }

    /**
     * Waits for the business centre's reply to arrive and be shown: the main looper runs, its
     * clock moving on so that the lists lay out their rows.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            Thread.sleep(20);
        }
    }
}
