/*
 * Drives the settings home and pages opened from it under Robolectric, each test starting its own
 * business centre and logging in to the main screen. Steps tap views, then poll the fragment
 * manager by tag or class until the page and its view exist, idling the main looper so posted work
 * runs. The meal-number test runs a fast-food order through startFastFood and orderedMealNumber,
 * turns the 快餐牌号 switch off and runs a second order to compare. The message test starts the notify
 * service so the centre lists this device before it sends. The sell-out and scale tests save a
 * value, then read it back.
 */
package com.raldelor.android.pos.business.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.fastfood.FastFoodOrderFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.setting.view.SellOutFragment;
import com.raldelor.android.pos.business.setting.view.SellOutKeyboardFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.android.pos.business.setting.view.USBEleFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import com.raldelor.android.pos.util.DeviceUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import bizcenter.BizCenter;
import bizcenter.MessageHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C11, the settings home: a switch turned off there is kept and changes what the table screen
 * does; the message centre lists the system messages that the business centre sends; a dish picked
 * on the sell-out page (菜品估清) is kept with the quantity left that was typed for it; the USB scale
 * turned on in 电子秤设置 reads on when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingTest {

    /**
     * Assigned in each test before any helper runs; fragment, startFastFood, orderedMealNumber and
     * openScaleSettings all read it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        // The message handlers are reached statically, so their messages are dropped here before
        // the centre stops, and a later test does not see this one's.
        MessageHandlers.dropAll();
        BizCenters.stop();
    }

    private Fragment fragment(String tag) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A tap on the table screen's fast-food tab while it is shown starts a fast-food order. */
    private void startFastFood() throws Exception {
        // A tap on the unselected tab only selects it; the second tap, on the selected tab, starts
        // the order, so an already-selected tab gets one tap.
        View tables = DinnerSteps.jump(main, TablesFragment.class).getView();
        TextView tab = (TextView) tables.findViewById(R.id.tables_tab_fastfood);
        if (!tab.isSelected()) {
            Screens.tap(tab);
        }
        Screens.tap(tab);
    }

    /** The fast-food order's ordering page, once it shows the order: its meal number; then back to the tab. */
    private String orderedMealNumber() throws Exception {
        // The looper is idled inside the condition so the posted fragment work runs between polls;
        // the page counts as shown only once its meal label has text.
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            FastFoodOrderFragment page = DinnerSteps.find(main, FastFoodOrderFragment.class);
            return page != null && page.getView() != null
                    && !((TextView) page.getView().findViewById(R.id.fast_order_meal)).getText().toString().isEmpty();
        }, 10000);
        View page = DinnerSteps.find(main, FastFoodOrderFragment.class).getView();
        String meal = ((TextView) page.findViewById(R.id.fast_order_meal)).getText().toString();
        // Waiting for the page to go means the next startFastFood starts from the table screen and
        // not from a page still on top.
        DinnerSteps.tap(page.findViewById(R.id.fast_order_back));
        Screens.waitFor(() -> DinnerSteps.find(main, FastFoodOrderFragment.class) == null, 5000);
        return meal;
    }

    @Test
    public void theMealNumberTurnedOffInTheSettingsIsNoLongerAskedForAFastFoodOrder() throws Exception {
        BizCenter center = BizCenters.start();
        main = DinnerSteps.toMain(center);

        // As the shop starts, a fast-food order asks for its meal number first.
        startFastFood();
        Screens.waitFor(() -> fragment(CountKeyboardFragment.TAG) != null
                && fragment(CountKeyboardFragment.TAG).getView() != null, 10000);
        // Meal number 8 is typed on the count keypad; the order page then shows it as 牌号：8.
        View keypad = fragment(CountKeyboardFragment.TAG).getView().findViewById(R.id.person_count_kb);
        Screens.tap(Screens.withText(keypad, "8"));
        // 确定 takes one tap in 500 ms
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.tap(Screens.withText(keypad, "确定"));
        assertEquals("牌号：8", orderedMealNumber());

        // The manager turns "快餐牌号" off in the settings.
        View settings = DinnerSteps.jump(main, SettingFragment.class).getView();
        Switch mealNumber = (Switch) settings.findViewById(R.id.switch_setting_fastpos_num);
        // The switch starts on, which is why the first order asked for its number.
        assertTrue(mealNumber.isChecked());
        // scrolled down to the fast-food group
        mealNumber.requestRectangleOnScreen(new Rect(0, 0, mealNumber.getWidth(), mealNumber.getHeight()), true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.tap(mealNumber);
        // One tap turns the switch off, and that setting is what the second order is run against.
        assertFalse(mealNumber.isChecked());

        // The next fast-food order opens at once, under the number the centre gave it.
        startFastFood();
        String meal = orderedMealNumber();
        // The keypad fragment never showed for the second order, and its number is not the 8 typed
        // before.
        assertNull(fragment(CountKeyboardFragment.TAG));
        assertFalse(meal.equals("牌号：8"));
    }

    @Test
    public void aSystemMessageOfTheCentreIsListedInTheMessageCentreAndOpensOnATap() throws Exception {
        BizCenter center = BizCenters.start();
        main = DinnerSteps.toMain(center);

        View settings = DinnerSteps.jump(main, SettingFragment.class).getView();
        // The message centre opens as the fragment tagged messageSettingFragment; its view is
        // awaited before it is read.
        Screens.tap(settings.findViewById(R.id.messageLayout));
        ShadowLooper.idleMainLooper();
        Screens.waitFor(() -> fragment("messageSettingFragment") != null
                && fragment("messageSettingFragment").getView() != null, 10000);
        View page = fragment("messageSettingFragment").getView();

        // The centre's "中控登录" notice logs the device in to the centre's push channel.
        Robolectric.buildService(NotifyDispatchService.class,
                new Intent(main, NotifyDispatchService.class).putExtra("ENTER_TYPE_KEY", 1)).create().startCommand(0, 1);
        // The message is sent only after the centre lists this device id, so the device is already
        // registered when it goes out.
        Screens.waitFor(() -> MessageHandlers.devices().contains(DeviceUtil.getDeviceId()), 10000);

        MessageHandlers.sendSystemMessage(center, "业务中心", "打印机 厨房 缺纸");
        // The looper is idled inside each poll so the delivered message reaches the page's list.
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return Screens.withText(page, "打印机 厨房 缺纸") != null;
        }, 10000);

        TextView row = Screens.withText(page, "打印机 厨房 缺纸");
        // A system message row is drawn in the system_red colour.
        assertEquals(main.getResources().getColor(R.color.system_red), row.getCurrentTextColor());
        // The tap goes to the row, the label's parent; the detail layout then shows and holds the
        // full text.
        Screens.tap((View) row.getParent());
        ShadowLooper.idleMainLooper();
        TextView detail = (TextView) page.findViewById(R.id.mMessageDetailLabel);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mMessageDetailLayout).getVisibility());
        assertEquals("打印机 厨房 缺纸", detail.getText().toString());
    }

    @Test
    public void aDishPickedOnTheSellOutPageIsListedWithTheQuantityTyped() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        main = DinnerSteps.toMain(center);

        View settings = DinnerSteps.jump(main, SettingFragment.class).getView();
        Screens.tap(settings.findViewById(R.id.tv_setting_appraise));
        Screens.waitFor(() -> fragment(SellOutFragment.FRAGMENT_TAG) != null
                && fragment(SellOutFragment.FRAGMENT_TAG).getView() != null, 10000);
        Fragment page = fragment(SellOutFragment.FRAGMENT_TAG);
        GridView menu = (GridView) page.getView().findViewById(R.id.gv_menu_detail);
        DinnerSteps.waitFor(() -> Screens.withText(menu, "宫保鸡丁") != null, 10000);
        // Before any dish is picked, the sell-out list shows its empty hint.
        assertNotNull(Screens.withText(page.getView(), "没有估清的菜品"));

        // 宫保鸡丁 has 0 left: sold out.
        DinnerSteps.pause();
        View cell = Screens.withText(menu, "宫保鸡丁");
        // performItemClick goes through the GridView's item click, with the cell's position taken
        // from the grid.
        menu.performItemClick(cell, menu.getPositionForView(cell), 0);
        ShadowLooper.idleMainLooper();
        // The quantity keypad is a child fragment of the sell-out page, so it is looked up in the
        // page's child manager.
        View keypad = page.getChildFragmentManager().findFragmentByTag(SellOutKeyboardFragment.TAG).getView();
        // Typing 0 and then E enters a quantity of 0; the pause keeps the two taps apart.
        Screens.tap(keypad.findViewById(R.id.btn_0));
        DinnerSteps.pause();
        Screens.tap(keypad.findViewById(R.id.btn_E));
        // The listed row reads 宫保鸡丁 / 份  0, with two spaces before the quantity.
        DinnerSteps.waitFor(() -> Screens.withText(page.getView().findViewById(R.id.setting_sell_out_list), "宫保鸡丁 / 份  0") != null, 10000);
    }

    /** Opens 电子秤设置 from the settings home: its 启用电子秤 switch. */
    private Switch openScaleSettings() throws Exception {
        // The entry is scrolled into sight first, as it lies below the top of the settings home.
        View entry = DinnerSteps.jump(main, SettingFragment.class).getView().findViewById(R.id.tv_ele_manager);
        // scrolled down to it
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.tap(entry);
        // The scale page is found under its class's simple name as tag.
        String tag = USBEleFragment.class.getSimpleName();
        Screens.waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null, 10000);
        // An idle after the page shows lets the switch take its saved state before it is returned.
        ShadowLooper.idleMainLooper();
        return (Switch) fragment(tag).getView().findViewById(R.id.swUsbStatus);
    }

    @Test
    public void theScaleTurnedOnReadsOnWhenItsSettingsOpenAgain() throws Exception {
        BizCenter center = BizCenters.start();
        main = DinnerSteps.toMain(center);

        Switch scale = openScaleSettings();
        // The scale starts off, so the tap below turns it on.
        assertFalse(scale.isChecked());
        Screens.tap(scale);
        assertTrue(scale.isChecked());
        View page = fragment(USBEleFragment.class.getSimpleName()).getView();
        // Going back through the title bar and waiting for the page to go makes the reopen build a
        // fresh page that reads the saved state.
        DinnerSteps.tap(page.findViewById(R.id.mTitleBarBackLabel));
        Screens.waitFor(() -> fragment(USBEleFragment.class.getSimpleName()) == null, 5000);

        assertTrue(openScaleSettings().isChecked());
    }
}
