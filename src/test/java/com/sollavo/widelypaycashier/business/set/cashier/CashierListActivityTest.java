/*
 * Tests the staff list reached from the me page's cashier row. staffList() walks home → me and
 * returns the list's intent without starting it. This lets one test build the activity through a
 * controller it can recreate. tapFirstRow() sends raw touch events because row clicks come from
 * touches. firstName() returns null on an empty list, so waits keep polling. The tests cover
 * adding a cashier with the SMS code kept by the gateway, renaming and deleting them, and showing
 * two staff at once. They also cover keeping the edit form across recreation and refusing a code
 * request without a phone or a blank name.
 */
package com.sollavo.widelypaycashier.business.set.cashier;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CashierListActivityTest {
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

    private Activity staffScreen(String mobile) throws Exception {
        // The shop name is the same in every test; only the owner's phone differs, so each owner
        // is a separate account.
        return Screens.start(staffList(Session.ownerWithShop(gateway, mobile, "员工小店")));
    }

    /** The staff list's intent, from home through the settings screen's cashier row. */
    private static Intent staffList(Activity home) {
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        me.findViewById(R.id.rl_cashier).performClick();
        return Screens.next(me);
    }

    private static RecyclerView list(Activity staff) {
        return staff.findViewById(R.id.rv_list);
    }

    /** A finger's tap on the first row (the list takes row clicks from its touch events). */
    private static void tapFirstRow(Activity staff) throws Exception {
        RecyclerView rv = list(staff);
        View row = rv.getChildAt(0);
        // Down and up go to the RecyclerView at one point 5 px inside the row's top-left corner,
        // timed 50 ms apart, so the list sees a single short tap.
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Screens.waitFor(() -> true, 0);
    }

    private static String firstName(Activity staff) {
        // Returns null instead of throwing on an empty list, so callers can poll before the first
        // row arrives.
        if (list(staff).getChildCount() == 0) {
            return null;
        }
        return ((TextView) list(staff).getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theOwnerAddsACashierWithTheSmsCodeRenamesAndDeletesThem() throws Exception {
        Activity staff = staffScreen("13800000121");
        staff.findViewById(R.id.btn_add).performClick();
        // The add form's views exist only after btn_add, so finding tv_add ends the wait.
        Screens.waitFor(() -> staff.findViewById(R.id.tv_add) != null, 5000);
        ((EditText) staff.findViewById(R.id.et_name)).setText("小李");
        ((EditText) staff.findViewById(R.id.et_phone)).setText("13800000122");
        staff.findViewById(R.id.tv_getcode).performClick();
        // The code is read back from what the local gateway recorded for that phone, which is
        // non-null once the request has reached it.
        Screens.waitFor(() -> gateway.getLastCode("13800000122") != null, 10000);
        ((EditText) staff.findViewById(R.id.et_code)).setText(gateway.getLastCode("13800000122"));
        staff.findViewById(R.id.tv_add).performClick();
        // The new cashier is the only staff member, so they land in the first row.
        Screens.waitFor(() -> "小李".equals(firstName(staff)), 10000);

        tapFirstRow(staff);
        Screens.waitFor(() -> staff.findViewById(R.id.tv_save) != null, 5000);
        ((EditText) staff.findViewById(R.id.et_name)).setText("李四");
        staff.findViewById(R.id.tv_save).performClick();
        // A rename shows in the list as the first row's new name.
        Screens.waitFor(() -> "李四".equals(firstName(staff)), 10000);

        list(staff).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right) != null, 5000);
        // The right dialog button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        // the last one gone, the list gives way to its empty state
        Screens.waitFor(() -> !list(staff).isShown(), 10000);
        // The toast is checked after the list has hidden, so the delete has finished by then.
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoStaffMembersShowOnOneScreen() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000125", "员工小店");
        for (String[] member : new String[][]{{"13800000126", "小赵"}, {"13800000127", "小钱"}}) {
            // Employees are added through Session straight against the gateway, not through the
            // list screen.
            Session.addEmployee(gateway, member[0], member[1]);
        }
        Activity staff = Screens.start(staffList(home));
        // containsAll needs both names on screen at the same time, not one after the other.
        Screens.waitFor(() -> Screens.texts(staff).containsAll(Arrays.asList("小赵", "小钱")), 10000);
    }

    @Test
    public void theEditFormTurnedSidewaysStillShowsTheCashier() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000128", "员工小店");
        Session.addEmployee(gateway, "13800000129", "小孙");
        // Built through an ActivityController rather than Screens.start, so the same activity can
        // later be recreated.
        ActivityController<CashierListActivity> screen = Robolectric.buildActivity(CashierListActivity.class, staffList(home)).setup();
        Activity staff = screen.get();
        Screens.waitFor(() -> "小孙".equals(firstName(staff)), 10000);
        tapFirstRow(staff);
        Screens.waitFor(() -> staff.findViewById(R.id.tv_save) != null, 5000);
        // recreate() destroys and rebuilds the activity, as a rotation does; the rebuilt form must
        // still hold the cashier's name.
        Activity turned = screen.recreate().get();
        assertEquals("小孙", ((EditText) turned.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void aCodeIsNotSentWithoutAPhoneAndANameIsNotSavedEmpty() throws Exception {
        Activity staff = staffScreen("13800000123");
        staff.findViewById(R.id.btn_add).performClick();
        Screens.waitFor(() -> staff.findViewById(R.id.tv_getcode) != null, 5000);
        ((EditText) staff.findViewById(R.id.et_name)).setText("小张");
        staff.findViewById(R.id.tv_getcode).performClick();
        // With a name but no phone, no code is requested and the add button stays disabled.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(staff.findViewById(R.id.tv_add).isEnabled());
        ((EditText) staff.findViewById(R.id.et_phone)).setText("13800000124");
        // The condition already holds and the timeout is zero; any effect comes from
        // Screens.waitFor itself and not from a condition.
        Screens.waitFor(() -> true, 0);
        staff.findViewById(R.id.tv_getcode).performClick();
        Screens.waitFor(() -> gateway.getLastCode("13800000124") != null, 10000);
        ((EditText) staff.findViewById(R.id.et_code)).setText(gateway.getLastCode("13800000124"));
        staff.findViewById(R.id.tv_add).performClick();
        Screens.waitFor(() -> "小张".equals(firstName(staff)), 10000);

        tapFirstRow(staff);
        Screens.waitFor(() -> staff.findViewById(R.id.tv_save) != null, 5000);
        ((EditText) staff.findViewById(R.id.et_name)).setText("  ");
        staff.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(staff.findViewById(R.id.tv_save).isShown());
    }
}
