/*
 * Robolectric tests of the login screen, each run against a LocalGateway that setUp obtains after
 * Session.freshInstall and stopGateway stops when the test ends. The tests drive the screen
 * through the Session and Screens helpers and check where a login leads, which toasts the screen
 * shows, how the code button counts down, where the agreement link goes, and how two back presses
 * end the process. registerShop blocks until ShopRepository reports a reply or an error. idle
 * moves the main looper's clock forward so that timed steps run without real waiting.
 */
package com.sollavo.widelypaycashier.business.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivity;
import com.sollavo.widelypaycashier.business.home.HomeActivity;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.business.welcome.CashierWelcomeActivity;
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
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Set anew in each setUp and stopped after each test.
     */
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

    private static void registerShop(String name) throws Exception {
        RegisterShopRequest request = new RegisterShopRequest();
        request.setShopName(name);
        // A one-slot array lets the lambdas store a value, since a lambda may only capture
        // effectively final locals. It receives either the reply or the throwable, so the wait
        // also ends on failure, and a failed registration is not rethrown.
        Object[] reply = new Object[1];
        ShopRepository.getInstance().registerShop(request).subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
    }

    private static void idle(long seconds) {
        // idleFor advances the paused main looper by the given seconds and runs every task that
        // falls due on the way. idle(61) below carries the code button's countdown past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aNewUserLogsInWithTheSmsCodeAndIsAskedForAShop() throws Exception {
        // The class name is the failure message, so a failing run shows which screen came instead.
        Activity next = Session.login(gateway, "13800000001");
        assertTrue(next.getClass().getName(), next instanceof BuildShopActivity);
    }

    @Test
    public void anOwnerOfOneShopLogsInToHomeAndAnOwnerOfSeveralToTheShopList() throws Exception {
        Activity login = Session.loginScreen();
        // This first login signs the number in so that the two registerShop calls run for it. The
        // second login on the same screen then finds two shops.
        Session.login(gateway, login, "13800000610");
        registerShop("甲店");
        registerShop("乙店");
        assertTrue(Session.login(gateway, login, "13800000610") instanceof ShopListActivity);

        Session.login(gateway, login, "13800000611");
        registerShop("一号店");
        assertTrue(Session.login(gateway, login, "13800000611") instanceof HomeActivity);
        // A one-shop login leaves a non-zero shop id in BaseDataRepository.
        assertTrue(BaseDataRepository.getInstance().getShopId() != 0);
    }

    @Test
    public void theLoginRefusesAnEmptyPhoneAndAWrongCodeAndTheCodeButtonCountsDown() throws Exception {
        Activity login = Session.loginScreen();
        EditText phone = login.findViewById(R.id.et_account);
        EditText code = login.findViewById(R.id.et_code);
        TextView getCode = login.findViewById(R.id.tv_getcode);

        // With the phone field still empty, the code request is refused with a toast.
        getCode.performClick();
        assertEquals("输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000612");
        // A phone number alone does not enable login; a code is also needed.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        getCode.performClick();
        // Once the request is under way the button text ends in 秒, and it stays unclickable until
        // the countdown ends.
        Screens.waitFor(() -> getCode.getText().toString().endsWith("秒"), 10000);
        assertFalse(getCode.isClickable());
        idle(61);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        String sent = gateway.getLastCode("13800000612");
        // Types whichever of two codes differs from the one the gateway recorded as sent. For
        // example, a sent "000000" leads to "111111", so the code is always wrong.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPageInTheWebScreen() throws Exception {
        Activity login = Session.loginScreen();
        login.findViewById(R.id.tv_protocol).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Intent page = Screens.next(login);
        // Resolving through the package manager checks the real target, however the intent was
        // built.
        ResolveInfo info = login.getPackageManager().resolveActivity(page, 0);
        assertEquals(HybridActivity.class.getName(), info.activityInfo.name);
        // The page address is the gateway's base URL plus the path.
        assertEquals(gateway.getBaseUrl() + "h5/user_agreement", page.getStringExtra("hybrid_url"));
    }

    @Test
    public void backTwiceOnLoginOrHomeEndsTheProgram() throws Exception {
        Activity login = Session.loginScreen();
        idle(5);
        login.onBackPressed();
        assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The second press comes one second after the first and closes the program.
        idle(1);
        login.onBackPressed();
        Intent exit = Screens.next(login);
        assertEquals(CashierWelcomeActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(login.isFinishing());

        Activity home = Session.ownerWithShop(gateway, "13800000613", "退出小店");
        idle(5);
        home.onBackPressed();
        assertNull(shadowOf(home).peekNextStartedActivity());
        home.onBackPressed();
        // Intent does not override equals, so the two exits are compared by their URI strings.
        assertEquals(exit.toUri(0), Screens.next(home).toUri(0));

        // The splash started for exit finishes at once, and the system then destroys it.
        ActivityController<CashierWelcomeActivity> splash = Robolectric.buildActivity(CashierWelcomeActivity.class, exit).create();
        // The splash finishes within create when started with the exit intent.
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        // ShadowProcess records a killProcess call on the test's own pid.
        Screens.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 5000);
    }
}
