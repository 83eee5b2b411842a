/*
 * Robolectric tests of the statement screen that home's report entry opens. Each test logs in an
 * owner with a shop, opens payment and collects orders. backdateOrders(1) then moves the orders
 * made so far to yesterday, the default day of the statement. The tests wait on the receipt total
 * before reading other figures, since these fill in after the reply. click idles the main looper
 * so the date label has updated before it is read.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckBillActivityTest {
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void yesterdaysStatementShowsTheTakingsByChannel() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000095", "对账小店");
        Session.openPayment();
        Session.collect("12.5", "134567890123456789");
        Session.collect("3", "284567890123456789");
        // The 12.5 and the 3 become yesterday's; the 20 stays today and is left out, so the
        // receipt reads ¥15.5.
        gateway.backdateOrders(1);
        Session.collect("20", "104567890123456789");

        home.findViewById(R.id.tv_report).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Activity bill = Screens.start(Screens.next(home));
        Screens.waitFor(() -> text(bill, R.id.tv_price_receipt).equals("¥15.5"), 10000);

        assertEquals(TradeActivityTest.daysAgo(1), text(bill, R.id.tv_time));
        assertEquals("¥12.5", text(bill, R.id.tv_price_weixin_receipt));
        assertEquals("¥3", text(bill, R.id.tv_price_ali_receipt));
        // less the 0.6% fee of each channel
        assertEquals("¥12.42", text(bill, R.id.tv_price_weixin_income));
        assertEquals("¥2.98", text(bill, R.id.tv_price_ali_income));
        // Worked: 12.5 × 0.994 = 12.425 shown as ¥12.42, 3 × 0.994 = 2.982 shown as ¥2.98, and
        // together ¥15.4.
        assertEquals("¥15.4", text(bill, R.id.tv_price_income));
    }

    @Test
    public void theStatementStepsBackByDayStopsAtYesterdayAndRefusesTodayFromThePicker() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000100", "翻页小店");
        Session.openPayment();
        Session.collect("12.5", "134567890123456789");
        gateway.backdateOrders(1);
        home.findViewById(R.id.tv_report).performClick();
        Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Activity bill = Screens.start(Screens.next(home));
        Screens.waitFor(() -> text(bill, R.id.tv_price_receipt).equals("¥12.5"), 10000);
        // Yesterday has no later day to step to, so the forward button starts disabled.
        assertFalse(bill.findViewById(R.id.tv_later).isEnabled());

        // One step back shows the day before yesterday, which has no orders, and enables the
        // forward button.
        click(bill, R.id.tv_ago);
        assertEquals(TradeActivityTest.daysAgo(2), text(bill, R.id.tv_time));
        Screens.waitFor(() -> text(bill, R.id.tv_price_receipt).equals("¥0"), 10000);
        assertTrue(bill.findViewById(R.id.tv_later).isEnabled());

        click(bill, R.id.tv_time);
        // Picking today is refused with a toast, and the shown day stays where it was.
        TradeActivityTest.pick(TradeActivityTest.daysAgo(0));
        assertEquals("日期选择不支持！", ShadowToast.getTextOfLatestToast());
        assertEquals(TradeActivityTest.daysAgo(2), text(bill, R.id.tv_time));

        click(bill, R.id.tv_select_month);
        // The month view shows yyyy-MM, the first seven characters of today's date.
        assertEquals(TradeActivityTest.daysAgo(0).substring(0, 7), text(bill, R.id.tv_time));
        // the month runs to yesterday: on the 1st it holds nothing yet
        String month = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? "¥0" : "¥12.5";
        Screens.waitFor(() -> text(bill, R.id.tv_price_receipt).equals(month), 10000);

        // an earlier month runs from its first to its last day
        click(bill, R.id.tv_ago);
        // Day 1 of the previous month, then its actual last day (28 for a February outside a leap
        // year), give the range the screen should show.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        String first = new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end = new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
        Screens.waitFor(() -> text(bill, R.id.tv_times).equals("账单统计时段为:" + first + " ~ " + end), 10000);
    }

    private static void click(Activity a, int id) {
        // Clicks, then idles the main looper so the work the click posts is done before the test
        // reads the screen.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
