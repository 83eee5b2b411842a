/*
 * Tests printer setup after a login. Before each test, the Bluetooth adapter is enabled with one
 * bonded device named BT-58 and PrinterDevice is reset, so the search page finds that device and
 * print jobs start from none. One test adds a Bluetooth printer, prints a test page and saves the
 * printer. The other checks that the editor refuses a printer with no name and a network printer
 * with no IP.
 */
package com.raldelor.android.pos.cashier;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.Spinner;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import bizcenter.BizCenter;
import bizcenter.PrinterHandlers;
import printer.PrinterDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B9 printers, from a login on the activation screen: a Bluetooth printer paired with the device is
 * found, prints a test page and is kept by the business centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /**
     * The bonded device's address, which the test page's print job must be sent to.
     */
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    @Before
    public void pairAPrinter() throws Exception {
        ManageSteps.forgetLastTap();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("BT-58");
        // The search page lists the adapter's bonded devices, so this single device is the printer
        // it offers.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // After the reset, jobs().get(0) below is this test's first print.
        PrinterDevice.reset();
    }

    @After
    public void tearDown() {
        BizCenters.reset();
    }

    @Test
    public void addABluetoothPrinterThatPrintsATestPage() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Activity printers = ManageSteps.open(main, main.findViewById(R.id.tv_device_manage), null);
        Intent[] editorOpened = {null};
        Activity editor = ManageSteps.open(printers, printers.findViewById(R.id.mPrinterAddBtn), editorOpened);
        ManageSteps.fill(editor, R.id.mPrinterNameEv, "前台");

        Intent[] searchOpened = {null};
        // A tap on the device finishes the search page, and its result puts BT-58 on the editor.
        Activity search = ManageSteps.open(editor, editor.findViewById(R.id.mPrinterBluetoothOpenLayout), searchOpened);
        ManageSteps.waitShown(search, "BT-58");
        Screens.tap(ManageSteps.shown(search, "BT-58"));
        ManageSteps.finishInto(editor, searchOpened[0], search);
        ManageSteps.waitShown(editor, "BT-58");
        // press is used because the box may lie below the visible part of the page. Checking it
        // sets isUseHost, which is asserted on the kept printer.
        ManageSteps.press(editor.findViewById(R.id.mPrinterHostCb));

        // The test print goes to the chosen device, and its text carries the printer name entered
        // above.
        ManageSteps.press(editor.findViewById(R.id.mPrinterDoPrintBtn));
        Screens.waitFor(() -> "打印成功".equals(CashierSteps.toast()), 10000);
        assertEquals(ADDRESS, PrinterDevice.jobs().get(0).address);
        assertTrue(PrinterDevice.jobs().get(0).text.contains("打印机：前台"));

        ManageSteps.menu(editor, R.id.action_save);
        ManageSteps.finishInto(printers, editorOpened[0], editor);
        ManageSteps.waitShown(printers, "前台");
        assertTrue(ManageSteps.isShown(printers, "蓝牙"));
        assertTrue(ManageSteps.isShown(printers, "打印小票类型:收银小票"));
        // The centre keeps the Bluetooth device's name in fsStr1 and the host box in isUseHost.
        PrinterItem kept = PrinterHandlers.printers(center).list.get(0);
        assertEquals("BT-58", kept.fsStr1);
        assertTrue(kept.isUseHost);
    }

    /** A network printer needs its IP; nothing is saved without it. */
    @Test
    public void aNetworkPrinterNeedsItsAddress() throws Exception {
        BizCenter center = CashierSteps.center();
        Activity main = CashierSteps.login(center, CashierSteps.launch());
        Activity printers = ManageSteps.open(main, main.findViewById(R.id.tv_device_manage), null);
        Activity editor = ManageSteps.open(printers, printers.findViewById(R.id.mPrinterAddBtn), null);

        ManageSteps.menu(editor, R.id.action_save);
        assertEquals("打印机名称不能为空", CashierSteps.toast());

        ManageSteps.fill(editor, R.id.mPrinterNameEv, "厨房");
        ((Spinner) editor.findViewById(R.id.mPrinterTypeSpinner)).setSelection(0);
        Screens.waitFor(() -> editor.findViewById(R.id.mPrinterIpEv).isShown(), 10000);
        ManageSteps.menu(editor, R.id.action_save);
        assertEquals("IP地址不能为空", CashierSteps.toast());
        // A refused save leaves the editor open and the centre's printer list empty.
        assertFalse(editor.isFinishing());
        assertTrue(PrinterHandlers.printers(center).list.isEmpty());
    }
}
