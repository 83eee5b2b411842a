/*
 * Tests the me page for both roles. meFrom() opens it from home and waits for the shop name to
 * load. click() taps a row and returns the intent it started without starting it, so the me page
 * stays in front for the next tap. The owner test reads the shop, masked phone, role and payment
 * status, then checks the target of each row. The cashier test adds an employee, logs the owner
 * out through about and its confirm dialog, and logs in as the employee. It then expects the
 * owner-only rows to be gone.
 */
package com.sollavo.widelypaycashier.business.set;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.set.cashier.CashierListActivity;
import com.sollavo.widelypaycashier.business.set.device.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest {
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

    private static Activity meFrom(Activity home) throws Exception {
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        TextView shopName = me.findViewById(R.id.tv_shop_name);
        // The shop name is filled in after the page starts; reads made before it would see empty
        // views.
        Screens.waitFor(() -> shopName.length() > 0, 10000);
        return me;
    }

    private static Intent click(Activity me, int id) throws Exception {
        Screens.waitFor(() -> true, 0);
        me.findViewById(id).performClick();
        return Screens.next(me);
    }

    @Test
    public void anOwnerSeesShopPhoneRoleAndStatusAndEachRowOpensItsScreen() throws Exception {
        Activity me = meFrom(Session.ownerWithShop(gateway, "13800000101", "设置小店"));
        TextView status = me.findViewById(R.id.tv_open_status);
        // The payment status fills in separately from the name, so it gets its own wait.
        Screens.waitFor(() -> status.length() > 0, 10000);

        assertEquals("设置小店", ((TextView) me.findViewById(R.id.tv_shop_name)).getText().toString());
        // The phone is masked: for 13800000101 the first three and last four digits stay, giving
        // 138****0101.
        assertEquals("138****0101", ((TextView) me.findViewById(R.id.tv_shop_phone)).getText().toString());
        assertEquals("老板", ((TextView) me.findViewById(R.id.tv_role)).getText().toString());
        // A new shop has not opened payment yet, so the status offers 去开通.
        assertEquals("去开通", status.getText().toString());

        assertEquals(CashierListActivity.class.getName(), click(me, R.id.rl_cashier).getComponent().getClassName());
        assertEquals(DeviceListActivity.class.getName(), click(me, R.id.rl_device).getComponent().getClassName());
        assertEquals(EditShopActivity.class.getName(), click(me, R.id.iv_head).getComponent().getClassName());
        // About, notice and pay account are told apart by the SetTemplateActivity.JUMP_PATH extra:
        // 0, 1 and 3. A missing extra would read as -1.
        assertEquals(0, click(me, R.id.rl_about).getIntExtra(SetTemplateActivity.JUMP_PATH, -1));
        assertEquals(1, click(me, R.id.rl_notice).getIntExtra(SetTemplateActivity.JUMP_PATH, -1));
        assertEquals(3, click(me, R.id.rl_pay_account).getIntExtra(SetTemplateActivity.JUMP_PATH, -1));
    }

    @Test
    public void aCashierSeesNeitherThePayAccountNorTheStaffNorTheDeviceRows() throws Exception {
        Activity owner = Session.ownerWithShop(gateway, "13800000102", "收银小店");
        // The employee is added while the owner is still logged in; the rest of the test logs out
        // and comes back as them.
        Session.addEmployee(gateway, "13800000103", "小王");

        Activity ownerMe = meFrom(owner);
        ownerMe.findViewById(R.id.rl_about).performClick();
        Activity about = Screens.start(Screens.next(ownerMe));
        about.findViewById(R.id.tv_logout).performClick();
        // The wait needs both the dialog and its right button, since the button may be absent just
        // after the dialog appears.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right) != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        // The logout starts the login screen after the confirm, not at once, so this waits up to
        // ten seconds.
        Screens.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null, 10000);
        Activity login = Screens.start(Screens.next(about));
        // Keeps taking intents until none are left on the login screen, so only intents from the
        // login below are read afterwards.
        while (Screens.next(login) != null) {
            // nothing else that the logout started is looked at
        }

        Activity me = meFrom(Session.login(gateway, login, "13800000103"));

        assertEquals("收银员", ((TextView) me.findViewById(R.id.tv_role)).getText().toString());
        // For a cashier the three owner rows are GONE, taking no space; the about row still shows.
        assertEquals(View.GONE, me.findViewById(R.id.rl_pay_account).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_cashier).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_device).getVisibility());
        assertTrue(me.findViewById(R.id.rl_about).isShown());
    }
}
