/*
 * Tests adding a cloud speaker from the device list. devicesAndScan() goes home → me → devices,
 * opens the add dialog, picks the cloud speaker and starts the scan screen. It keeps the scan
 * intent in toScan so the scan's result can be returned to the list. One test scans a serial, sees
 * a row and opens the guide. The other skips scanning, is refused an empty and an invalid serial,
 * and succeeds with a valid one typed by hand.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private LocalGateway gateway;
    /**
     * The intent that opened the scan screen, set by devicesAndScan and needed by
     * Screens.returnResult to route the result back to the device list.
     */
    private Intent toScan;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** From home to the device list, then add → cloud speaker, which opens the scan screen. */
    private Activity[] devicesAndScan(String mobile) throws Exception {
        Activity home = Session.ownerWithShop(gateway, mobile, "设备小店");
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        me.findViewById(R.id.rl_device).performClick();
        Activity devices = Screens.start(Screens.next(me));
        devices.findViewById(R.id.btn_add).performClick();
        Screens.waitFor(() -> true, 0);
        // The type chooser is a DialogFragment found by DeviceTypeFragment.TAG after btn_add;
        // reading its view before the wait above would find nothing.
        DialogFragment type = (DialogFragment) ((FragmentActivity) devices).getSupportFragmentManager()
                .findFragmentByTag(DeviceTypeFragment.TAG);
        type.getView().findViewById(R.id.tv_yunsound).performClick();
        toScan = Screens.next(devices);
        // Slot 0 is the device list and slot 1 the scan screen just started; each test unpacks
        // them in that order.
        return new Activity[]{devices, Screens.start(toScan)};
    }

    private static int rows(Activity devices) {
        // Counts adapter items rather than laid-out children, so it counts rows that are not yet
        // drawn.
        return ((RecyclerView) devices.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    @Test
    public void theOwnerAddsACloudSpeakerByScanningItAndSeesTheGuide() throws Exception {
        Activity[] screens = devicesAndScan("13800000141");
        Activity devices = screens[0];
        Activity scan = screens[1];
        Screens.scan(scan, "YB2026000141");
        // The scan's result goes back to the device list through the intent that started the scan.
        Screens.returnResult(devices, toScan, scan);
        Screens.waitFor(() -> rows(devices) == 1, 10000);
        assertTrue(Screens.texts(devices).contains("音箱设备"));

        // The guide link is found by its text rather than by id.
        Screens.withText(devices.getWindow().getDecorView(), "如何获取？").performClick();
        Screens.waitFor(() -> true, 0);
        assertNotNull(devices.findViewById(R.id.tv_buy_voice));
    }

    @Test
    public void aSerialTypedByHandMustBeValid() throws Exception {
        Activity[] screens = devicesAndScan("13800000142");
        Activity devices = screens[0];
        Activity scan = screens[1];
        // The hint is tapped instead of scanning, so the list gets a result with no serial and the
        // serial is then typed into et_serial.
        scan.findViewById(R.id.scan_operate_hint).performClick();
        Screens.returnResult(devices, toScan, scan);
        devices.findViewById(R.id.tv_submit).performClick();
        // An empty serial is refused with this toast, and no row appears.
        assertEquals("请输入有效序列号！", ShadowToast.getTextOfLatestToast());

        ((EditText) devices.findViewById(R.id.et_serial)).setText("12");
        devices.findViewById(R.id.tv_submit).performClick();
        // The second refusal comes later than the click, so the wait ends when the toast text is
        // no longer the first refusal.
        Screens.waitFor(() -> !"请输入有效序列号！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("设备号无效", ShadowToast.getTextOfLatestToast());
        // A rejected serial adds no row.
        assertEquals(0, rows(devices));

        ((EditText) devices.findViewById(R.id.et_serial)).setText("YB2026000142");
        devices.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> rows(devices) == 1, 10000);
    }
}
