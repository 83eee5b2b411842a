/*
 * Drives the print monitor under Robolectric against a business centre started in each test and a
 * printer device whose recorded jobs are reset before each test. Each test pays dishes in cash
 * through DinnerSteps and waits until the device holds the expected jobs. It then closes the order
 * page, jumps to the monitor and reads the rows of its task list by view id. The first test pays
 * one table before a front-desk printer exists and one after, so the failed and all tabs hold one
 * and two rows; the second opens a task's document, confirms the reprint and checks the centre's
 * record of attempts.
 */
package com.raldelor.android.pos.business.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.print.view.PrintMonitorFragment;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bizcenter.BizCenter;
import bizcenter.OrderHandlers;
import bizcenter.PrintTaskHandlers;
import printer.PrinterDevice;

import static com.raldelor.android.pos.DinnerSteps.closeOrderPage;
import static com.raldelor.android.pos.DinnerSteps.dialogView;
import static com.raldelor.android.pos.DinnerSteps.tap;
import static com.raldelor.android.pos.DinnerSteps.text;
import static com.raldelor.android.pos.DinnerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C, restaurant flavour, the print monitor (C7): the bills that paying orders prints are its tasks;
 * one printed while the shop has no receipt printer failed and shows on the failed tab, one printed
 * on a printer succeeded; a task's detail lists its attempts; a task's document, which the monitor
 * keeps as the centre lists it, is shown and, confirmed, printed again (重打).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PrintMonitorTest {

    /**
     * Both steps clear what an earlier test left behind, so the job counts awaited below count
     * only this test's prints.
     */
    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
        PrinterDevice.reset();
    }

    /**
     * Stops the centre that the test started with BizCenters.start, so the next test can start its
     * own.
     */
    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void paidBillsAreTasksFailedWithoutAPrinterAndPrintedOnOne() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28.5");
        Activity main = DinnerSteps.toMain(center);
        DinnerSteps.payInCash(center, main, "A01", "宫保鸡丁");
        DinnerSteps.frontDeskPrinter(center);
        DinnerSteps.payInCash(center, main, "A02", "宫保鸡丁");
        // Exactly one job is awaited because only A02's bill reaches the device; A01's failed bill
        // never becomes a job.
        waitFor(() -> PrinterDevice.jobs().size() == 1, 10000);
        assertTrue(PrinterDevice.jobs().get(0).text.startsWith("结账单 "));

        closeOrderPage(main);
        PrintMonitorFragment monitor = DinnerSteps.jump(main, PrintMonitorFragment.class);
        View page = monitor.getView();
        RecyclerView tasks = (RecyclerView) page.findViewById(R.id.printer_listbox_info_container);
        // The failed tab filters the list, and only A01's bill qualifies, so one row with status
        // 失败 is expected.
        tap(page.findViewById(R.id.tv_print_fail));
        waitFor(() -> tasks.getChildCount() == 1, 10000);
        assertEquals("A01", text(tasks.getChildAt(0), R.id.tv_print_item_table_name));
        assertEquals("失败", text(tasks.getChildAt(0), R.id.tv_print_item_status));
        assertEquals("结账单", text(tasks.getChildAt(0), R.id.tv_print_item_type));

        // The all tab shows both tasks; the asserts rely on A02, the later task, being the first
        // child.
        tap(page.findViewById(R.id.tv_print_all));
        waitFor(() -> tasks.getChildCount() == 2, 10000);
        assertEquals("A02", text(tasks.getChildAt(0), R.id.tv_print_item_table_name));
        assertEquals("成功", text(tasks.getChildAt(0), R.id.tv_print_item_status));
        assertEquals("前台", text(tasks.getChildAt(0), R.id.tv_print_item_printer));

        // A02 printed at its first try, so its detail lists a single attempt, labelled 第1次打印.
        tap(tasks.getChildAt(0).findViewById(R.id.tv_print_item_detail));
        // The dialog and its list are polled together because the dialog may show before its row
        // is added.
        waitFor(() -> dialogView(R.id.print_task_detail_container) != null
                && ((ListView) dialogView(R.id.print_task_detail_container)).getChildCount() == 1, 5000);
        View attempt = ((ListView) dialogView(R.id.print_task_detail_container)).getChildAt(0);
        assertEquals("第1次打印", text(attempt, R.id.tv_print_task_item_number));
        assertEquals("成功", text(attempt, R.id.tv_print_task_item_status));
    }

    @Test
    public void aTaskWithItsDocumentIsShownAndPrintedAgainOnConfirming() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28.5");
        Activity main = DinnerSteps.toMain(center);
        DinnerSteps.frontDeskPrinter(center);
        DinnerSteps.payInCash(center, main, "A01", "宫保鸡丁");
        waitFor(() -> PrinterDevice.jobs().size() == 1, 10000);
        // the centre's "中控登录" notice logs the device in to its push channel
        Robolectric.buildService(NotifyDispatchService.class, new Intent(main, NotifyDispatchService.class)
                .putExtra("ENTER_TYPE_KEY", 1)).create().startCommand(0, 1);

        closeOrderPage(main);
        View page = DinnerSteps.jump(main, PrintMonitorFragment.class).getView();
        RecyclerView tasks = (RecyclerView) page.findViewById(R.id.printer_listbox_info_container);
        tap(page.findViewById(R.id.tv_print_all));
        waitFor(() -> tasks.getChildCount() == 1, 10000);
        // The make button of the task row is asserted visible before it is tapped, since the
        // preview opens only through it.
        View make = tasks.getChildAt(0).findViewById(R.id.tv_print_item_make);
        assertEquals(View.VISIBLE, make.getVisibility());
        tap(make);
        // The preview dialog is polled for, then its WebView's last loaded data is read through
        // the Robolectric shadow.
        waitFor(() -> dialogView(R.id.wv_report_preview) != null, 5000);
        WebView preview = (WebView) dialogView(R.id.wv_report_preview);
        // the bill's document (task 1, uri print/1), which the monitor kept as print_1.html
        String document = Shadows.shadowOf(preview).getLastLoadDataWithBaseURL().data;
        // The document must name the bill with the id of the first order in the centre's book and
        // its table A01.
        assertTrue(document, document.contains("结账单 " + OrderHandlers.book(center).list().get(0).id() + " A01"));
        assertTrue(document, document.contains("宫保鸡丁 x1"));
        assertTrue(new File(main.getFilesDir(), "print_1.html").isFile());
        // The dialog's right button reads 重打结账单, the reprint action for a bill.
        assertEquals("重打结账单", text(dialogView(R.id.rightBtn).getRootView(), R.id.rightBtn));

        // The tap opens a confirm question in a new dialog; it is fetched as the latest dialog and
        // its 确定 text is polled before the tap.
        tap(dialogView(R.id.rightBtn));
        Dialog question = ShadowDialog.getLatestDialog();
        waitFor(() -> Screens.withText(question.getWindow().getDecorView(), "确定") != null, 5000);
        tap(Screens.withText(question.getWindow().getDecorView(), "确定"));
        // Confirming sends the bill again, so the device now holds a second job that is again a
        // 结账单.
        waitFor(() -> PrinterDevice.jobs().size() == 2, 10000);
        assertTrue(PrinterDevice.jobs().get(1).text.startsWith("结账单 "));
        // the centre printed it at once: no word of an unreachable printer
        DinnerSteps.pause();
        // The pause lets queued toasts show before it is checked that none reported 前台
        // unreachable.
        assertFalse(ShadowToast.showedToast("无法连接打印机：前台"));
        // The centre's fsTaskDetail, parsed as a JSON array, lists two attempts: the first print
        // and the reprint.
        assertEquals(2, com.alibaba.fastjson.JSON.parseArray(
                PrintTaskHandlers.tasks(center).tasks.get(1).getString("fsTaskDetail")).size());
    }
}
