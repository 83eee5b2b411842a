package com.raldelor.android.pos.business.print;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.DinnerSteps;
import com.raldelor.android.pos.business.print.view.PrintMonitorFragment;
import com.raldelor.android.pos.connect.business.print.PrinterItem;
import com.raldelor.myd.cashier.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bizcenter.BizCenter;
import bizcenter.PrinterHandlers;
import printer.PrinterDevice;

import static com.raldelor.android.pos.DinnerSteps.closeOrderPage;
import static com.raldelor.android.pos.DinnerSteps.tap;
import static com.raldelor.android.pos.DinnerSteps.text;
import static com.raldelor.android.pos.DinnerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C, restaurant flavour: a dish ordered at a table prints its kitchen ticket (制作单) on the make
 * printer of its menu class, not on the receipt printer, and the print monitor lists it under that
 * printer's department.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KitchenTicketTest {

    @Before
    public void setUp() throws Exception {
        DinnerSteps.forgetLastTap();
        PrinterDevice.reset();
    }

    @After
    public void tearDown() {
        BizCenters.stop();
    }

    @Test
    public void anOrderedDishPrintsOnTheMakePrinterOfItsClass() throws Exception {
        BizCenter center = BizCenters.start();
        DinnerSteps.dish(center, 1, "宫保鸡丁", "28");
        PrinterHandlers.printers(center).list.add(printer("前台", "front-desk-printer", false));
        PrinterHandlers.printers(center).list.add(printer("热菜档口", "kitchen-printer", true));
        Activity main = DinnerSteps.toMain(center);

        ListView ordered = (ListView) DinnerSteps.orderAt(center, main, "A01", "宫保鸡丁").getView().findViewById(R.id.dinner_order_dishes);
        waitFor(() -> PrinterDevice.jobs().size() == 1, 10000);
        PrinterDevice.Job ticket = PrinterDevice.jobs().get(0);
        assertEquals("kitchen-printer", ticket.address);
        assertTrue(ticket.text, ticket.text.startsWith("制作单 "));
        assertTrue(ticket.text, ticket.text.contains("宫保鸡丁 x1份"));

        // the page shows the order as the centre kept it, then goes back to the print monitor
        waitFor(() -> ordered.getAdapter() != null && ordered.getAdapter().getCount() == 1, 10000);
        closeOrderPage(main);
        View page = DinnerSteps.jump(main, PrintMonitorFragment.class).getView();
        RecyclerView tasks = (RecyclerView) page.findViewById(R.id.printer_listbox_info_container);
        tap(page.findViewById(R.id.tv_print_all));
        waitFor(() -> tasks.getChildCount() == 1, 10000);
        assertEquals("制作单", text(tasks.getChildAt(0), R.id.tv_print_item_type));
        assertEquals("热菜档口", text(tasks.getChildAt(0), R.id.tv_print_item_dept));
        assertEquals("A01", text(tasks.getChildAt(0), R.id.tv_print_item_table_name));
    }

    /** A network printer for the receipts, or one that makes the dishes of the class 热菜 (id 1). */
    private static PrinterItem printer(String name, String ip, boolean make) {
        PrinterItem printer = new PrinterItem();
        printer.name = name;
        printer.type = 1;
        printer.ip = ip;
        printer.isUseHost = !make;
        printer.isUseMake = make;
        if (make) {
            printer.menuClsIds.add("1");
        }
        return printer;
    }
}
