/*
 * Robolectric tests of AirHomeActivity, reached by logging in as owners of shops that each test
 * adds to the LocalGateway with addShop. They cover the service grid and its amounts, the report
 * and me tabs, the list of all services, the screen reached on the next start, the width of the
 * grid's title row, and logout. Each web page is checked through page, which waits for the next
 * started intent and asserts that it resolves to HybridActivity. Tests then compare that intent's
 * hybrid_url extra with the gateway's base URL plus a path and the shop id.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.business.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone's screen: Robolectric's default one leaves the service grid no room below its title row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirHomeActivityTest {
    /**
     * Set anew in each startGateway and stopped after each test.
     */
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void aCooperationTwoShopOpensTheAirHomeWithItsServicesReportsAndMe() throws Exception {
        // addShop returns the shop's id, which the expected page addresses end with.
        int shopId = gateway.addShop("13800000081", "云上小店", 2);
        Activity air = Session.login(gateway, "13800000081");
        assertTrue(air.getClass().getName(), air instanceof AirHomeActivity);
        // The section title and a service label both appear only once the grid has loaded.
        Screens.waitFor(() -> Screens.texts(air).contains("必备服务") && Screens.texts(air).contains("订单"), 10000);
        assertEquals("云上小店", ((TextView) air.findViewById(R.id.tv_switch_shop)).getText().toString());
        TextView today = air.findViewById(R.id.tv_today_amount);
        assertEquals("0.00", today.getText().toString());
        // One payment of 8.8 shows with two decimals as "8.80" after a pull-to-refresh, in both
        // today's and the month's amounts, with an order count of 1.
        Session.collect("8.8", "134567890123456789");
        Screens.pull(air.findViewById(R.id.swipe_layout));
        Screens.waitFor(() -> "8.80".equals(today.getText().toString()), 10000);
        assertEquals("8.80", ((TextView) air.findViewById(R.id.tv_month_amount_x)).getText().toString());
        assertEquals("1", ((TextView) air.findViewById(R.id.tv_order_num_x)).getText().toString());

        ((View) Screens.withText(air.findViewById(R.id.rl_server), "订单").getParent()).performClick();
        // The tap lands on the label's parent, the grid item, not on the text itself.
        assertEquals(gateway.getBaseUrl() + "h5/orders?shopId=" + shopId, page(air).getStringExtra("hybrid_url"));

        // On the report tab the services sit in rv_server, not in rl_server.
        air.findViewById(R.id.rb_rep).performClick();
        Screens.waitFor(() -> Screens.texts(air).contains("经营数据"), 10000);
        Screens.tap(Screens.withText(air.findViewById(R.id.rv_server), "经营数据"));
        assertEquals(gateway.getBaseUrl() + "h5/data?shopId=" + shopId, page(air).getStringExtra("hybrid_url"));

        air.findViewById(R.id.rb_me).performClick();
        // Visibility alone could come before the shop's name has loaded, so the wait also checks
        // the text.
        Screens.waitFor(() -> air.findViewById(R.id.tv_shop_name).isShown()
                && "云上小店".equals(((TextView) air.findViewById(R.id.tv_shop_name)).getText().toString()), 10000);
        air.findViewById(R.id.rl_shop_detail).performClick();
        assertEquals(gateway.getBaseUrl() + "h5/shop?shopId=" + shopId, page(air).getStringExtra("hybrid_url"));
    }

    @Test
    public void theAllEntryListsEveryServiceAndEachOpensItsPage() throws Exception {
        int shopId = gateway.addShop("13800000084", "云上三店", 2);
        Activity air = Session.login(gateway, "13800000084");
        Screens.waitFor(() -> Screens.texts(air).contains("全部"), 10000);
        ((View) Screens.withText(air.findViewById(R.id.rl_server), "全部").getParent()).performClick();
        // 云音箱 is listed only on the page of all services.
        Screens.waitFor(() -> Screens.texts(air).contains("云音箱"), 10000);
        Screens.tap(Screens.withText(air.findViewById(R.id.rv_server), "云音箱"));
        assertEquals(gateway.getBaseUrl() + "h5/yunvoice?shopId=" + shopId, page(air).getStringExtra("hybrid_url"));
        ((FragmentActivity) air).getSupportFragmentManager().findFragmentByTag(AirMoreServerFragment.TAG).getView()
                .findViewById(R.id.mToolbarLeftLabel).performClick();
        // The toolbar's left label closes that page: the home grid shows 订单 again and 云音箱 is gone.
        Screens.waitFor(() -> Screens.texts(air).contains("订单") && !Screens.texts(air).contains("云音箱"), 10000);
    }

    @Test
    public void theNextStartOfTheProgramOpensTheAirHomeAgain() throws Exception {
        gateway.addShop("13800000083", "云上二店", 3);
        Session.login(gateway, "13800000083");
        // After a login, a new process start goes from the splash straight to AirHomeActivity.
        Session.newProcess();
        Activity splash = Screens.launch();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        assertEquals(AirHomeActivity.class.getName(), Screens.next(splash).getComponent().getClassName());
    }

    @Test
    public void theServicesTitleTakesTheWholeRowOfTheGrid() throws Exception {
        gateway.addShop("13800000085", "云上四店", 2);
        Activity air = Session.login(gateway, "13800000085");
        Screens.waitFor(() -> Screens.texts(air).contains("必备服务"), 10000);
        RecyclerView grid = air.findViewById(R.id.rl_server);
        View title = grid.findContainingItemView(Screens.withText(grid, "必备服务"));
        // The title item spans the grid's inner width, that is, its width less its left and right
        // padding.
        assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), title.getWidth());
    }

    @Test
    public void theMeTabsLogoutLandsOnLogin() throws Exception {
        gateway.addShop("13800000086", "云上五店", 2);
        Activity air = Session.login(gateway, "13800000086");
        air.findViewById(R.id.rb_me).performClick();
        Screens.waitFor(() -> air.findViewById(R.id.tv_logout).isShown(), 10000);
        air.findViewById(R.id.tv_logout).performClick();
        // The wait needs the right button as well, so an earlier dialog without that button does
        // not end it.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right) != null, 5000);
        // The right button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        Screens.waitFor(() -> shadowOf(air).peekNextStartedActivity() != null, 10000);
        assertEquals(LoginActivity.class.getName(), Screens.next(air).getComponent().getClassName());
    }

    /** The web page that a tap opened: the web screen, with its address. */
    private static Intent page(Activity from) throws Exception {
        // page waits for the tap's intent, pops it, and checks that it opens the web screen.
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent page = Screens.next(from);
        ResolveInfo info = from.getPackageManager().resolveActivity(page, 0);
        assertEquals(HybridActivity.class.getName(), info.activityInfo.name);
        return page;
    }
}
