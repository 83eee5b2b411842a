/*
 * Robolectric tests of the home screen for an owner and for a cashier, against a local gateway.
 * Each test reaches home through the Session helpers. The tests check which tiles are visible,
 * what each tile starts, today's takings after a pull-to-refresh, the mall page's URL, and the
 * start-up work that starts the push service with a client id and uploads a log. click is the
 * shared step: it taps a view, waits until the shadow records a started activity, and returns that
 * intent without launching it.
 */
package com.sollavo.widelypaycashier.business.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.bill.BillOpenPayActivity;
import com.sollavo.widelypaycashier.business.bill.TradeActivity;
import com.sollavo.widelypaycashier.business.cash.CashActivity;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.business.paycode.OpenPayCodeActivity;
import com.sollavo.widelypaycashier.business.push.IGTIntentService;
import com.sollavo.widelypaycashier.business.set.MeInfoActivity;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.business.tradechart.TradeChartActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.igexin.sdk.GTIntentService;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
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
    public void theOwnerSeesTodaysTakingsAfterAPullToRefreshAndTheBossTiles() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000075", "首页小店");
        TextView count = home.findViewById(R.id.tv_order_num);
        TextView takings = home.findViewById(R.id.tv_order_price);
        // Today's figures load after home shows, so the test waits for a count of 0 before
        // collecting anything.
        Screens.waitFor(() -> "0".equals(count.getText().toString()), 10000);
        assertEquals("首页小店", ((TextView) home.findViewById(R.id.tv_switch_shop)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_boss).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_cashier).getVisibility());

        // Two collections, 12.50 and 7.50, appear only after the list is pulled. The count then
        // becomes 2 and the takings 12.50 + 7.50 = 20.00.
        Session.collect("12.50", "134567890123456789");
        Session.collect("7.50", "284567890123456789");
        Screens.pull(home.findViewById(R.id.swipe_layout));
        Screens.waitFor(() -> "2".equals(count.getText().toString()), 10000);
        assertEquals("20.00", takings.getText().toString());
    }

    @Test
    public void aCashierSeesTheCashierTiles() throws Exception {
        Activity home0 = Session.ownerWithShop(gateway, "13800000076", "收银台小店");
        // The owner adds a cashier, who then logs in from a login screen started on top of the
        // owner's home.
        Session.addEmployee(gateway, "13800000077", "小李");
        Activity home = Session.login(gateway, Screens.start(new Intent(home0, LoginActivity.class)), "13800000077");
        assertTrue(home instanceof HomeActivity);
        assertEquals(View.GONE, home.findViewById(R.id.layout_boss).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_cashier).getVisibility());
        // A cashier's own tiles still open the collect screen and the trade chart.
        assertEquals(CashActivity.class.getName(), click(home, R.id.tv_cashier).getComponent().getClassName());
        assertEquals(TradeChartActivity.class.getName(), click(home, R.id.tv_pay_streams).getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000078", "入口小店");
        assertEquals(CashActivity.class.getName(), click(home, R.id.fl_cashier).getComponent().getClassName());
        assertEquals(TradeChartActivity.class.getName(), click(home, R.id.fl_pay_streams).getComponent().getClassName());
        assertEquals(MeInfoActivity.class.getName(), click(home, R.id.iv_set).getComponent().getClassName());
        assertEquals(TradeActivity.class.getName(), click(home, R.id.ll_order_info).getComponent().getClassName());
        Intent shops = click(home, R.id.tv_switch_shop);
        assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
        // The switchShop extra tells the shop list it was opened for switching shops.
        assertTrue(shops.getBooleanExtra("switchShop", false));
        // payment not opened yet: the pay-code and statement tiles lead to opening it
        assertEquals(OpenPayCodeActivity.class.getName(), click(home, R.id.tv_cashier_code).getComponent().getClassName());
        assertEquals(BillOpenPayActivity.class.getName(), click(home, R.id.tv_report).getComponent().getClassName());
    }

    @Test
    public void theShopTileOpensTheMallPage() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000079", "商城小店");
        Intent page = click(home, R.id.rl_shop);
        // Resolving through the package manager checks which activity would handle the intent,
        // whether or not the intent names its component.
        ResolveInfo info = home.getPackageManager().resolveActivity(page, 0);
        assertEquals(HybridActivity.class.getName(), info.activityInfo.name);
        // The page URL joins the gateway's base URL, h5/youzan and the current shop id.
        assertEquals(gateway.getBaseUrl() + "h5/youzan?shopId=" + BaseDataRepository.getInstance().getShopId(),
                page.getStringExtra("hybrid_url"));
    }

    @Test
    public void homesStartInitialisesPushRecordsTheDeviceAndUploadsTheLog() throws Exception {
        Session.ownerWithShop(gateway, "13800000080", "日志小店");
        // The shop id is read after home starts and turned into a string, so it can be matched
        // inside the uploaded text.
        String shopId = String.valueOf(BaseDataRepository.getInstance().getShopId());
        // the log goes up with the shop and the phone that the device record wrote
        Screens.waitFor(() -> gateway.getLogUploads().stream().anyMatch(u -> u.contains("userInfo")
                && u.contains(shopId) && u.contains("13800000080")), 15000);
        boolean pushStarted = false;
        // Every recorded service start is drained. The push service counts only if it was started
        // with a client id extra.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            pushStarted |= IGTIntentService.class.getName().equals(started.getComponent().getClassName())
                    && started.getStringExtra(GTIntentService.EXTRA_CLIENT_ID) != null;
        }
        assertTrue("push service started with its client id", pushStarted);
    }

    private static Intent click(Activity home, int id) throws Exception {
        home.findViewById(id).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        return Screens.next(home);
    }
}
