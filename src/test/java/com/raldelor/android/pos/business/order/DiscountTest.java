package com.raldelor.android.pos.business.order;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.order.view.discount.DinnerMultiDiscountFragment;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.business.permissions.view.UserReasonDialongFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.MenuHandlers;
import bizcenter.OrderHandlers;

import static org.junit.Assert.assertEquals;

/**
 * C3, discounts: on a table's order the cashier opens 折扣, selects all dishes and gives 9折 (10% off);
 * the centre's order and the page show the lower total. Confirming with no dish selected is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiscountTest {
    private BizCenter center;
    private Activity main;
    private OrderHandlers.Order order;

    @Before
    public void resetClickGuard() throws Exception {
        // ClickGuard keeps the last tap's time in a static, while each test's clock starts again.
        Field lastTap = ClickGuard.class.getDeclaredField("lastTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    /** Opens table A01 for two, orders a dish of 28 that may be discounted, and opens 折扣. */
    private View toDiscount() throws Exception {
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
        dish.fiIsDiscount = 1;
        MenuHandlers.menu(center).items.add(dish);
        main = DinnerSteps.toMain(center);
        View map = DinnerSteps.jump(main, TablesFragment.class).getView();
        Screens.waitFor(() -> Screens.withText(map, "A01") != null, 10000);
        Screens.tap(Screens.withText(map, "A01"));
        View keypad = ((CountKeyboardFragment) manager().findFragmentByTag(CountKeyboardFragment.TAG)).getView();
        Screens.tap(Screens.withText(keypad, "2"));
        Screens.tap(Screens.withText(keypad, "确定"));
        Screens.waitFor(() -> find(DinnerOrderFragment.class) != null && find(DinnerOrderFragment.class).getView() != null, 10000);
        View page = find(DinnerOrderFragment.class).getView();
        order = OrderHandlers.book(center).onTable("A01");
        ListView menu = (ListView) page.findViewById(R.id.dinner_order_menu);
        menu.performItemClick(Screens.withText(menu, "宫保鸡丁"), 0, 0);
        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("28")) == 0, 10000);
        press(page.findViewById(R.id.dinner_order_discount));
        Screens.waitFor(() -> find(DinnerMultiDiscountFragment.class) != null, 10000);
        return find(DinnerMultiDiscountFragment.class).getView();
    }

    private android.support.v4.app.FragmentManager manager() {
        return ((AppCompatActivity) main).getSupportFragmentManager();
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : manager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void press(View view) {
        Screens.tap(view);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tenPercentOffTheWholeOrderLowersItsTotal() throws Exception {
        View dialog = toDiscount();
        press(dialog.findViewById(R.id.discount_select_all));
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "9折"));
        // The manager holds the right to the discount; the shop asks for its reason.
        Screens.waitFor(() -> manager().findFragmentByTag(UserReasonDialongFragment.class.getName()) != null, 10000);
        View reasonDialog = manager().findFragmentByTag(UserReasonDialongFragment.class.getName()).getView();
        NiceSpinner spinner = (NiceSpinner) reasonDialog.findViewById(R.id.nine_spinner);
        press(spinner);
        press(Screens.withText(spinner.listView, "老顾客"));
        press(reasonDialog.findViewById(R.id.rightBtn));
        press(dialog.findViewById(R.id.discount_confirm));

        Screens.waitFor(() -> order.payable().compareTo(new BigDecimal("25.20")) == 0, 10000);
        assertEquals(0, order.discount().compareTo(new BigDecimal("2.80")));
        Screens.waitFor(() -> find(DinnerMultiDiscountFragment.class) == null, 10000);
        TextView total = (TextView) find(DinnerOrderFragment.class).getView().findViewById(R.id.dinner_order_total);
        assertEquals("合计：¥25.20", total.getText().toString());
    }

    @Test
    public void confirmingWithNoDishSelectedIsRefused() throws Exception {
        View dialog = toDiscount();
        press(Screens.withText(dialog.findViewById(R.id.discount_item_list), "9折"));
        Screens.waitFor(() -> manager().findFragmentByTag(UserReasonDialongFragment.class.getName()) != null, 10000);
        View reasonDialog = manager().findFragmentByTag(UserReasonDialongFragment.class.getName()).getView();
        NiceSpinner spinner = (NiceSpinner) reasonDialog.findViewById(R.id.nine_spinner);
        press(spinner);
        press(Screens.withText(spinner.listView, "老顾客"));
        press(reasonDialog.findViewById(R.id.rightBtn));
        press(dialog.findViewById(R.id.discount_confirm));

        assertEquals("请选择要打折的菜品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.payable().compareTo(new BigDecimal("28")));
    }
}
