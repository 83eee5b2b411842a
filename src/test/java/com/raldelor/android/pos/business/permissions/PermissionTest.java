package com.raldelor.android.pos.business.permissions;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.permissions.view.PermissionFragment;
import com.raldelor.android.pos.business.shift.ShiftCloseFragment;
import com.raldelor.android.pos.business.shift.ShiftFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import bizcenter.AuthHandlers;
import bizcenter.BizCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * C, restaurant flavour, operator authorisation: a waiter without the right to hand the whole shop
 * over (全店交接, "bnClosing") is asked for the password or card of a staff member who holds it; a
 * wrong password is refused and nothing happens, the manager's password lets the handover go on;
 * a holder's staff card does too. The manager, who holds every right, is asked nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PermissionTest {

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    /** Logs in as the first staff member that the login lists (the waiter added before activation). */
    private static Activity toMainAsWaiter() throws Exception {
        DinnerSteps.activate();
        return DinnerSteps.login("111111");
    }

    private static Fragment shown(Activity main, String tag) {
        ShadowLooper.idleMainLooper();
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The handover tapped on the shift screen; returns the authorisation dialog that opens. */
    private static PermissionFragment handOver(final Activity main) throws Exception {
        ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        DinnerSteps.pause();
        Screens.tap(shift.getView().findViewById(R.id.shopShift));
        Screens.waitFor(() -> shown(main, PermissionFragment.TAG) != null, 10000);
        return (PermissionFragment) shown(main, PermissionFragment.TAG);
    }

    private static void typePassword(PermissionFragment dialog, String password) {
        View root = dialog.getView();
        for (char c : password.toCharArray()) {
            Screens.tap(root.findViewWithTag(String.valueOf(c)));
        }
        DinnerSteps.pause();
        Screens.tap(root.findViewWithTag("Enter"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheManagersLetsTheHandoverGoOn() throws Exception {
        BizCenter center = BizCenters.start();
        AuthHandlers.addStaff(center, "w1", "小王", "111111", "");
        final Activity main = toMainAsWaiter();
        final PermissionFragment dialog = handOver(main);

        typePassword(dialog, "000000");
        final View hint = dialog.getView().findViewById(R.id.tv_password_check);
        Screens.waitFor(() -> hint.getVisibility() == View.VISIBLE, 10000);
        assertEquals(dialog, shown(main, PermissionFragment.TAG));
        assertNull(shown(main, ShiftCloseFragment.TAG));

        typePassword(dialog, DinnerSteps.managerPassword(center));
        Screens.waitFor(() -> shown(main, PermissionFragment.TAG) == null, 10000);
        Screens.waitFor(() -> shown(main, ShiftCloseFragment.TAG) != null, 10000);
    }

    @Test
    public void aHoldersStaffCardAuthorises() throws Exception {
        BizCenter center = BizCenters.start();
        AuthHandlers.addStaff(center, "w1", "小王", "111111", "");
        AuthHandlers.addStaff(center, "m2", "领班", "222222", "900001", "bnClosing");
        final Activity main = toMainAsWaiter();
        final PermissionFragment dialog = handOver(main);

        ((EditText) dialog.getView().findViewById(R.id.et_card_password)).setText("900001\n");
        Screens.waitFor(() -> shown(main, PermissionFragment.TAG) == null, 10000);
        Screens.waitFor(() -> shown(main, ShiftCloseFragment.TAG) != null, 10000);
    }

    @Test
    public void theManagerIsAskedNothing() throws Exception {
        BizCenter center = BizCenters.start();
        final Activity main = DinnerSteps.toMain(center);
        ShiftFragment shift = DinnerSteps.jump(main, ShiftFragment.class);
        DinnerSteps.pause();
        Screens.tap(shift.getView().findViewById(R.id.shopShift));
        Screens.waitFor(() -> shown(main, ShiftCloseFragment.TAG) != null, 10000);
        assertNull(shown(main, PermissionFragment.TAG));
    }
}
