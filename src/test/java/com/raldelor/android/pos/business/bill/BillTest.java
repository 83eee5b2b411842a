package com.raldelor.android.pos.business.bill;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.bill.view.BillOnlinePosFragment;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.pay.view.netpay.NetPayFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import bizcenter.OrderHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * C6, bills: an order paid at this POS is listed among the POS bills that the settings' 线上支付查询
 * opens; the date filter lists another day's bills (none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BillTest {

    private BizCenter center;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // ClickGuard keeps the last tap's time in a static, while each test's clock starts again.
        Field lastTap = ClickGuard.class.getDeclaredField("lastTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void aPaidOrderIsListedOnItsDayOnly() throws Exception {
        center = BizCenters.start();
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
        dish.fdSalePrice = new BigDecimal("28");
        dish.fdInvQty = new BigDecimal(99);
        MenuHandlers.menu(center).items.add(dish);
        main = DinnerSteps.toMain(center);

        // Table A01 for two, one dish, paid in full by WeChat pay code.
        View map = DinnerSteps.jump(main, TablesFragment.class).getView();
        Screens.waitFor(() -> Screens.withText(map, "A01") != null, 10000);
        Screens.tap(Screens.withText(map, "A01"));
        View keypad = ((CountKeyboardFragment) manager().findFragmentByTag(CountKeyboardFragment.TAG)).getView();
        Screens.tap(Screens.withText(keypad, "2"));
        Screens.tap(Screens.withText(keypad, "确定"));
        Screens.waitFor(() -> find(DinnerOrderFragment.class) != null && find(DinnerOrderFragment.class).getView() != null, 10000);
        View orderPage = find(DinnerOrderFragment.class).getView();
        OrderHandlers.Order order = OrderHandlers.book(center).onTable("A01");
        ListView menu = (ListView) orderPage.findViewById(R.id.dinner_order_menu);
        menu.performItemClick(Screens.withText(menu, "宫保鸡丁"), 0, 0);
        Screens.waitFor(() -> order.payable().signum() > 0, 10000);
        Screens.tap(orderPage.findViewById(R.id.dinner_order_pay));
        Screens.waitFor(() -> find(PayDinnerFragment.class) != null && find(PayDinnerFragment.class).getView() != null, 10000);
        View pay = find(PayDinnerFragment.class).getView();
        BigDecimal due = order.payable();
        pause();
        Screens.tap(Screens.withText(pay.findViewById(R.id.pay_type_list), "微信支付"));
        Screens.waitFor(() -> find(NetPayFragment.class) != null, 5000);
        pause();
        ((EditText) find(NetPayFragment.class).getView().findViewById(R.id.et_bar_code)).setText("134567890123456789");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Screens.waitFor(() -> order.paid.compareTo(due) == 0, 10000);
        pause();
        Screens.tap(pay.findViewById(R.id.pay_finish));
        Screens.waitFor(() -> order.status == OrderHandlers.Order.PAID, 10000);

        // 设置 → 线上支付查询: today's POS bills list the order.
        View settings = DinnerSteps.jump(main, SettingFragment.class).getView();
        pause();
        Screens.tap(settings.findViewById(R.id.tv_setting_bill_online));
        Screens.waitFor(() -> find(BillOnlinePosFragment.class) != null && find(BillOnlinePosFragment.class).getView() != null, 10000);
        View bills = find(BillOnlinePosFragment.class).getView();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, ((TextView) bills.findViewById(R.id.mBillOnlineFilterTimeLabel)).getText().toString());
        Screens.waitFor(() -> Screens.withText(bills, order.id()) != null, 10000);
        View row = (View) Screens.withText(bills, order.id()).getParent();
        assertNotNull(Screens.withText(row, "微信支付"));
        assertNotNull(Screens.withText(row, "已支付"));

        // The day before: no bills.
        pause();
        Screens.tap(bills.findViewById(R.id.mBillOnlineFilterTimeLabel));
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker datePicker = find(picker.getWindow().getDecorView(), DatePicker.class);
        datePicker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        Screens.tap(Screens.withText(picker.getWindow().getDecorView(), "确定"));
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime());
        assertEquals(dayBefore, ((TextView) bills.findViewById(R.id.mBillOnlineFilterTimeLabel)).getText().toString());
        // The day's query has had time to answer.
        Thread.sleep(1000);
        pause();
        assertNull(Screens.withText(bills, order.id()));
    }

    /** The cashier looks at the screen a moment before the next tap (taps in quick succession count once). */
    private static void pause() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private FragmentManager manager() {
        return ((AppCompatActivity) main).getSupportFragmentManager();
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : manager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                if (type.isInstance(c) && c.isAdded()) {
                    return type.cast(c);
                }
            }
        }
        return null;
    }

    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
