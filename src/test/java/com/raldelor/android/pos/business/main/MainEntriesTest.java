/*
 * Reaches the main screen with the business centre running and checks its entries. 报表 must show
 * the report home and hide the tables home, and 登出 must return to the login with the logout
 * recorded in the centre's log. An entry tapped while the settings' online-bill page is open over
 * the homes must close that page and show its own home.
 */
package com.raldelor.android.pos.business.main;

import android.app.Activity;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.bill.view.BillContainerFragment;
import com.raldelor.android.pos.business.print.view.PrintMonitorFragment;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bizcenter.BizCenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C, restaurant flavour: the main screen's entries, one for each home screen, show that home; its
 * 登出 logs the user out and returns to the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainEntriesTest {

    @Before
    public void setUp() throws Exception {
        // Run before each test, before any tap is made.
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        // Stops the centre that each test starts itself.
        BizCenters.stop();
    }

    @Test
    public void anEntryShowsItsHomeAndLogoutReturnsToTheLogin() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity main = DinnerSteps.toMain(center);

        // Waits for the entry's label to appear before tapping it.
        Screens.waitFor(() -> Screens.withText(main.getWindow().getDecorView(), "报表") != null, 10000);
        Screens.tap(Screens.withText(main.getWindow().getDecorView(), "报表"));
        assertFalse(DinnerSteps.find(main, ReportFragment.class).isHidden());
        // Only one home shows at a time, so the tables home is hidden.
        assertTrue(DinnerSteps.find(main, TablesFragment.class).isHidden());

        // A pause between taps, because the screens drop double taps.
        DinnerSteps.pause();
        Screens.tap(Screens.withText(main.getWindow().getDecorView(), "登出"));
        // Checks that the login has opened; the centre's log line is then awaited.
        DinnerSteps.loginOpened(main);
        Screens.waitFor(() -> center.log().contains("staff admin logged out of Main"), 10000);
    }

    @Test
    public void anEntryClosesThePageOpenOverTheHomes() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity main = DinnerSteps.toMain(center);

        // 设置 → 线上支付查询, then 打印监控
        Screens.tap(DinnerSteps.jump(main, SettingFragment.class).getView().findViewById(R.id.tv_setting_bill_online));
        // The online-bill page opens over the settings home.
        Screens.waitFor(() -> DinnerSteps.find(main, BillContainerFragment.class) != null, 10000);
        DinnerSteps.pause();
        Screens.tap(main.findViewById(R.id.main_print));
        // Tapping the print entry removes the open page, not just hides it.
        assertNull(DinnerSteps.find(main, BillContainerFragment.class));
        assertFalse(DinnerSteps.find(main, PrintMonitorFragment.class).isHidden());
        // The print home shows and the settings home stays hidden behind it.
        assertTrue(DinnerSteps.find(main, SettingFragment.class).isHidden());
    }
}
