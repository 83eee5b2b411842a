/*
 * Tests of the trade report screen opened from home's pay streams entry: its day, week and month
 * tabs, the table of takings, the pie and line charts, and the month and week pickers. Payments
 * are made through Session against the local gateway, and backdateOrders then moves those orders
 * into the earlier period that a report opens on. Pickers are driven by taps, and after each tap
 * the main looper is idled so that their handlers run. All reported values arrive asynchronously
 * and are polled with a ten-second limit.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.bill.TradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeChartActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Screens.gateway();
        Session.freshInstall();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /**
     * Reads the text of a cell in the report table; the view must be a TextView, otherwise the
     * cast throws.
     */
    private static String cell(View table, int id) {
        return ((TextView) table.findViewById(id)).getText().toString();
    }

    @Test
    public void theDayAndMonthReportsShowYesterdaysTakings() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000096", "报表小店");
        Session.openPayment();
        // Payments of 12.5 and 3 give takings of 15.5 over 2 orders, so the average is 15.5 / 2 =
        // 7.75, as asserted below.
        Session.collect("12.5", "134567890123456789");
        Session.collect("3", "284567890123456789");
        // Moving the orders back one day places them in yesterday, the day that the test name says
        // the day report shows.
        gateway.backdateOrders(1);

        home.findViewById(R.id.tv_pay_streams).performClick();
        Activity chart = Screens.start(Screens.next(home));
        View table = chart.findViewById(R.id.trade_table_view);
        Screens.waitFor(() -> cell(table, R.id.tv_collect_amount).equals("15.5"), 10000);
        assertEquals("2", cell(table, R.id.tv_order_num));
        assertEquals("7.75", cell(table, R.id.tv_av_amount));
        PieChart pie = chart.findViewById(R.id.pie_chart);
        Screens.waitFor(() -> pie.getData() != null, 10000);
        // The pie holds two entries for these takings.
        assertEquals(2, pie.getData().getDataSet().getEntryCount());

        // The month label follows yesterday, so on the first day of a month the expected label is
        // the previous month's.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((TabLayout) chart.findViewById(R.id.trade_tablayout)).getTabAt(2).select();
        // The label is the year and the zero-padded month, in the form yyyy年MM月, formatted with
        // the default locale.
        String month = new SimpleDateFormat("yyyy年MM月").format(yesterday.getTime());
        Screens.waitFor(() -> cell(table, R.id.tv_month_select).equals(month), 10000);
        assertEquals("15.5", cell(table, R.id.tv_collect_amount));

        Screens.withText(chart.getWindow().getDecorView(), "明细").performClick();
        // Only the intent fired by 明细 is checked; the trade list itself is not started.
        assertEquals(TradeActivity.class.getName(), Screens.next(chart).getComponent().getClassName());
    }

    @Test
    public void afterAnEarlierMonthThisMonthCanStillBePicked() throws Exception {
        // Captured once, so the loop and the expected labels use the same year and month.
        Calendar today = Calendar.getInstance();
        Activity home = Session.ownerWithShop(gateway, "13800000102", "月报小店");
        home.findViewById(R.id.tv_pay_streams).performClick();
        Activity chart = Screens.start(Screens.next(home));
        View table = chart.findViewById(R.id.trade_table_view);
        Screens.waitFor(() -> !cell(table, R.id.tv_month_select).isEmpty(), 10000);
        ((TabLayout) chart.findViewById(R.id.trade_tablayout)).getTabAt(2).select();
        // January, then this month (January again in January), each picked from the month picker
        for (int month : new int[]{1, today.get(Calendar.MONTH) + 1}) {
            table.findViewById(R.id.cl_month_select).performClick();
            // Idling runs the queued main-thread work, so the picker is shown before it is
            // searched for.
            shadowOf(Looper.getMainLooper()).idle();
            View picker = chart.findViewById(R.id.container_calender);
            // The grid of months is the first child of the picker's fl_container.
            View grid = ((ViewGroup) picker.findViewById(R.id.fl_container)).getChildAt(0);
            // The grid is taken as 5 columns by 3 rows, month m sitting at column (m-1)%5 and row
            // (m-1)/5, and 0.5 aims at the cell's centre; month 7 gives x = width*1.5/5 and y =
            // height*1.5/3.
            tapAt(grid, grid.getWidth() * ((month - 1) % 5 + 0.5f) / 5, grid.getHeight() * ((month - 1) / 5 + 0.5f) / 3);
            picker.findViewById(R.id.btn_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // For month 1 this gives the current year followed by 01月, which matches the
            // zero-padded form the table shows.
            String picked = today.get(Calendar.YEAR) + "年" + String.format("%02d", month) + "月";
            Screens.waitFor(() -> cell(table, R.id.tv_month_select).equals(picked), 10000);
        }
    }

    /** A finger's tap at a point of a view, once the view is drawn (the month grid sizes its cells as it draws). */
    private static void tapAt(View view, float x, float y) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        // The offsets are relative to the view, while the events go to the root view, so the
        // view's place in the window is added to them.
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        // A down event and an up event at one point, 50 ms apart, make a tap; 0 is the meta state.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        // Idling lets the click handler that the touch events queued run before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWeekReportShowsLastWeeksTakingsDayByDay() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000101", "周报小店");
        Session.openPayment();
        Session.collect("12.5", "134567890123456789");
        Session.collect("3", "284567890123456789");
        // to last week's Monday, the week that the week report opens on
        Calendar monday = DateUtil.parseDate(DateUtil.formatWeekStart(DateUtil.getLastWeekStartDate()));
        Calendar today = DateUtil.parseDate(DateUtil.formatDate(Calendar.getInstance()));
        // The difference in milliseconds between midnight today and last week's Monday, in whole
        // days; the added hour keeps a 23-hour daylight-saving day from rounding down, so nine
        // days give (9*86400000+3600000)/86400000 = 9.
        gateway.backdateOrders((int) ((today.getTimeInMillis() - monday.getTimeInMillis() + 3600000) / 86400000));

        home.findViewById(R.id.tv_pay_streams).performClick();
        Activity chart = Screens.start(Screens.next(home));
        View table = chart.findViewById(R.id.trade_table_view);
        Screens.waitFor(() -> !cell(table, R.id.tv_month_select).isEmpty(), 10000);
        ((TabLayout) chart.findViewById(R.id.trade_tablayout)).getTabAt(1).select();

        // The week label takes its year and month from last week's Sunday, so a week that spans
        // two months is named after the later month, followed by its week number.
        String sunday = DateUtil.formatWeekEnd(DateUtil.getLastWeekStartDate());
        String week = new SimpleDateFormat("yyyy年MM月").format(DateUtil.parseDate(sunday).getTime())
                + "(第" + DateUtil.getWeekOfYear(sunday) + "周)";
        Screens.waitFor(() -> cell(table, R.id.tv_month_select).equals(week), 10000);
        assertEquals("15.5", cell(table, R.id.tv_collect_amount));
        assertEquals("2", cell(table, R.id.tv_order_num));
        LineChart line = chart.findViewById(R.id.line_chart);
        // Seven entries, one for each day of the week.
        Screens.waitFor(() -> line.getData() != null && line.getData().getEntryCount() == 7, 10000);

        // the week picker lists the month's first four weeks from its first Monday, with their takings
        Calendar firstMonday = (Calendar) monday.clone();
        // Finding the first Monday of the month that last week's Monday falls in.
        firstMonday.set(Calendar.DAY_OF_MONTH, 1);
        while (firstMonday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            firstMonday.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The picker lists only four weeks from the first Monday, at offsets 0, 7, 14 and 21 days,
        // so when last week is a fifth week (offset 28) the picker part is skipped.
        if (monday.get(Calendar.DAY_OF_MONTH) - firstMonday.get(Calendar.DAY_OF_MONTH) < 28) {
            table.findViewById(R.id.cl_month_select).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View picker = chart.findViewById(R.id.container_calender);
            // The picker shows the takings with two decimals, 15.50, where the table shows 15.5.
            Screens.waitFor(() -> Screens.withText(picker, "15.50") != null, 10000);
            // the picker opens on the report's week (its cell drawn selected, in white)
            TextView weekName = (TextView) ((View) Screens.withText(picker, "15.50").getParent()).findViewById(R.id.tv_week_num);
            assertEquals(Color.WHITE, weekName.getCurrentTextColor());
            // The whole week cell, the parent of the amount, is tapped and then confirmed.
            Screens.tap((View) Screens.withText(picker, "15.50").getParent());
            picker.findViewById(R.id.btn_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The picker's amounts disappear once it closes, and picking the same week leaves the
            // label and the takings unchanged.
            Screens.waitFor(() -> Screens.withText(picker, "15.50") == null, 10000);
            assertEquals(week, cell(table, R.id.tv_month_select));
            assertEquals("15.5", cell(table, R.id.tv_collect_amount));
        }
    }
}
