/*
 * Tests of the splash screen's routing at start-up: the guide on a first run, home when a
 * logged-in owner's kept shop works, the shop list or login when it does not, and order screens
 * when the start carries a push in the "params" extra as JSON. startAgain simulates a restart
 * through Session.newProcess and returns the intent the splash fires without starting it. Pushes
 * are tested both on a new splash instance and on a running splash that receives a new intent.
 */
package com.sollavo.widelypaycashier.business.welcome;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.bill.OrderDetailActivity;
import com.sollavo.widelypaycashier.business.home.HomeActivity;
import com.sollavo.widelypaycashier.business.hybrid.SingleTopHybridActivity;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashierWelcomeActivityTest {
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Starts the program again (a new process) and returns the screen that the splash opens. */
    private static Intent startAgain(Intent launch) throws Exception {
        // A null launch starts the program as from the launcher; otherwise the given intent starts
        // the splash.
        Session.newProcess();
        Activity splash = launch == null ? Screens.launch() : Screens.start(launch);
        // The splash decides where to go asynchronously, so its started intent is awaited.
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        return Screens.next(splash);
    }

    /**
     * Registers a shop through the repository directly; the one-element array holds the reply or
     * the error from inside the lambdas, and waiting for either means a failure is stored here,
     * not thrown.
     */
    private static void registerShop(String name) throws Exception {
        RegisterShopRequest request = new RegisterShopRequest();
        request.setShopName(name);
        Object[] reply = new Object[1];
        ShopRepository.getInstance().registerShop(request).subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
    }

    @Test
    public void firstRunShowsTheSplashThenTheGuide() {
        Activity splash = Screens.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(splash instanceof CashierWelcomeActivity);
        assertTrue(splash.findViewById(R.id.iv_icon).isShown());

        // The splash's next intent is read before the guide is started from it.
        Intent next = Screens.next(splash);
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Screens.start(next);
        assertTrue(guide.findViewById(R.id.btn_guide).isShown());
        assertTrue(guide.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aLoggedInOwnerStartsAgainAtHomeInHisShop() throws Exception {
        Session.ownerWithShop(gateway, "13800000601", "重启小店");

        Intent next = startAgain(null);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Screens.start(next);
        TextView shopName = home.findViewById(R.id.tv_switch_shop);
        // The shop name on home is filled in asynchronously, so its length is polled first.
        Screens.waitFor(() -> shopName.length() > 0, 10000);
        assertEquals("重启小店", shopName.getText().toString());
    }

    @Test
    public void withoutAUsableStoredShopTheStartGoesToTheShopListOrToLogin() throws Exception {
        // No shops were added for this number, so the account is logged in with no shop chosen.
        Session.login(gateway, "13800000602");
        // Logged in, no shop chosen yet.
        assertEquals(ShopListActivity.class.getName(), startAgain(null).getComponent().getClassName());

        // A shop id kept from before, and the account has no shop (code 2): login.
        BaseDataRepository.getInstance().setShopId(10999);
        assertEquals(LoginActivity.class.getName(), startAgain(null).getComponent().getClassName());

        // Several shops, and the kept one is not among them (code 1): the shop list.
        registerShop("甲店");
        registerShop("乙店");
        // The kept id is set again after the shops are registered and before the next restart.
        BaseDataRepository.getInstance().setShopId(10999);
        assertEquals(ShopListActivity.class.getName(), startAgain(null).getComponent().getClassName());

        // Any other error (no answer from the server): the shop list.
        gateway.stop();
        assertEquals(ShopListActivity.class.getName(), startAgain(null).getComponent().getClassName());
        // A new gateway is started, which stopGateway stops after the test.
        gateway = Screens.gateway();
    }

    @Test
    public void aStartFromAPushOpensTheOrderItNames() throws Exception {
        Session.ownerWithShop(gateway, "13800000603", "推送小店");
        // The same launch intent is reused below, so each putExtra replaces the previous params.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), CashierWelcomeActivity.class);

        // While home runs, the push opens at once and the splash goes away.
        ActivityController<CashierWelcomeActivity> atOnce = Robolectric.buildActivity(CashierWelcomeActivity.class,
                new Intent(launch).putExtra("params", "{\"orderId\":\"P99\",\"source\":1,\"orderType\":1}")).create();
        // With home already running, the splash finishes itself during onCreate, as the existing
        // comment says.
        assertTrue(atOnce.get().isFinishing());
        atOnce.destroy();
        // The order id of the push is passed on as the orderId extra of the started intent.
        assertEquals("P99", Screens.next(atOnce.get()).getStringExtra("orderId"));

        // Source 1 with orderType 1 leads to the order detail screen.
        Intent order = startAgain(launch.putExtra("params", "{\"orderId\":\"P100\",\"source\":1,\"orderType\":1}"));
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("P100", order.getStringExtra("orderId"));

        // orderType 2 carries an orderDetailUrl on the gateway instead of an order id, and opens
        // the hybrid page.
        Intent page = startAgain(launch.putExtra("params", "{\"orderType\":2,\"orderDetailUrl\":\""
                + gateway.getBaseUrl() + "h5/order?id=P101\"}"));
        assertEquals(SingleTopHybridActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aPushThatReachesTheOpenSplashOpensTheOrderItNames() throws Exception {
        Session.ownerWithShop(gateway, "13800000604", "推送小店");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), CashierWelcomeActivity.class);
        // The splash is created without params, so the push can only reach it through the new
        // intent.
        ActivityController<CashierWelcomeActivity> splash = Robolectric.buildActivity(CashierWelcomeActivity.class, launch).create();

        splash.newIntent(new Intent(launch).putExtra("params", "{\"orderId\":\"P98\",\"source\":1,\"orderType\":1}"));
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        assertEquals("P98", Screens.next(splash.get()).getStringExtra("orderId"));
    }
}
