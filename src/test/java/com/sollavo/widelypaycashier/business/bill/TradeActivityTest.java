/*
 * Robolectric tests of the trade screen's order list and its filters: all days against today, the
 * pay-way tabs, the date presets, a custom range, and the POS tab's cashier filter.
 * ordersOfTwoDays makes two shop-code payments that are backdated to yesterday and one made today.
 * It then opens the list from home and waits until today's total shows. daysAgo formats a day
 * relative to now as yyyy-MM-dd, the form the screens show, and pick fills the date picker; both
 * are shared with the other bill tests. Totals are awaited through their summary text rather than
 * read at once.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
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
     * Calendar.add crosses month and year ends, so daysAgo(1) on the 1st gives the last day of the
     * month before.
     */
    static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void theOrdersListShowsEachDayWithItsTotal() throws Exception {
        Activity trade = ordersOfTwoDays("13800000091");
        // The list starts on today, so yesterday's date header is absent.
        assertFalse(Screens.texts(trade).contains(daysAgo(1)));

        trade.findViewById(R.id.ll_all).performClick();
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥15.50（共2笔)"), 10000);
        List<String> texts = Screens.texts(trade);
        // Days run newest first: today's header, its ¥20.00 row, then yesterday's header and its
        // ¥12.50 row.
        assertTrue(texts.toString(), texts.indexOf(daysAgo(0)) < texts.indexOf("¥20.00")
                && texts.indexOf("¥20.00") < texts.indexOf(daysAgo(1))
                && texts.indexOf(daysAgo(1)) < texts.indexOf("¥12.50"));
    }

    /** Two payments through the shop's code yesterday (12.50 WeChat, 3 Alipay), one today (20 WeChat); today's orders from home. */
    private Activity ordersOfTwoDays(String mobile) throws Exception {
        Activity home = Session.ownerWithShop(gateway, mobile, "筛选小店");
        Session.openPayment();
        Session.payByShopCode("12.5", 1);
        Session.payByShopCode("3", 2);
        // Moves the two orders made so far to yesterday; the 20 is made afterwards and stays
        // today.
        gateway.backdateOrders(1);
        Session.payByShopCode("20", 1);
        home.findViewById(R.id.ll_order_info).performClick();
        Activity trade = Screens.start(Screens.next(home));
        // Today's total shows once the list has loaded.
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥20.00（共1笔)"), 10000);
        return trade;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A click, and the frame after it (the panel takes one click a frame). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a day in the open date picker and confirms it. */
    static void pick(String day) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // day is yyyy-MM-dd; DatePicker months count from 0, hence the minus one, so a month of 03
        // is passed as 2.
        String[] ymd = day.split("-");
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(Integer.parseInt(ymd[0]),
                Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        picker.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePayWayTabsKeepOnlyThatChannelAndItsDayTotals() throws Exception {
        Activity trade = ordersOfTwoDays("13800000097");
        trade.findViewById(R.id.ll_all).performClick();
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥15.50（共2笔)"), 10000);

        trade.findViewById(R.id.ll_weixin).performClick();
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥12.50（共1笔)"), 10000);
        // The WeChat tab keeps only the 12.50 payment, so the ¥3.00 row drops out.
        assertFalse(Screens.texts(trade).contains("¥3.00"));

        trade.findViewById(R.id.ll_alipay).performClick();
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥3.00（共1笔)"), 10000);
        // The Alipay tab shows ¥3.00 over one order, and today's header is gone because today's
        // order is not in it.
        assertFalse(Screens.texts(trade).contains(daysAgo(0)));
    }

    @Test
    public void theFilterPresetsFillTheirRangeAndYesterdayKeepsOnlyYesterday() throws Exception {
        Activity trade = ordersOfTwoDays("13800000098");
        trade.findViewById(R.id.ll_billtime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter panel opens with an empty start date.
        assertEquals("", text(trade, R.id.tv_state));

        click(trade, R.id.tv_sevenday);
        // Seven days runs from daysAgo(7) to today.
        assertEquals(daysAgo(7), text(trade, R.id.tv_state));
        assertEquals(daysAgo(0), text(trade, R.id.tv_etate));
        click(trade, R.id.tv_today);
        assertEquals(daysAgo(0), text(trade, R.id.tv_state));
        click(trade, R.id.tv_yesterday);
        assertEquals(daysAgo(1), text(trade, R.id.tv_state));
        // Yesterday sets both the start and the end to yesterday.
        assertEquals(daysAgo(1), text(trade, R.id.tv_etate));

        trade.findViewById(R.id.tv_sure).performClick();
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥15.50（共2笔)"), 10000);
        // Applying the filter keeps yesterday only, so today's header is absent.
        assertFalse(Screens.texts(trade).contains(daysAgo(0)));
    }

    @Test
    public void aCustomEndBeforeTheStartIsRefused() throws Exception {
        Activity trade = ordersOfTwoDays("13800000099");
        trade.findViewById(R.id.ll_billtime).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        trade.findViewById(R.id.tv_state).performClick();
        pick(daysAgo(2));
        assertEquals(daysAgo(2), text(trade, R.id.tv_state));

        trade.findViewById(R.id.tv_etate).performClick();
        // An end three days ago, before the start of two days ago, is refused with a toast and
        // leaves the end field empty.
        pick(daysAgo(3));
        assertEquals("结束时间应在当前时间30天内", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(trade, R.id.tv_etate));

        trade.findViewById(R.id.tv_etate).performClick();
        pick(daysAgo(1));
        assertEquals(daysAgo(1), text(trade, R.id.tv_etate));
        trade.findViewById(R.id.tv_sure).performClick();
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥15.50（共2笔)"), 10000);
        assertFalse(Screens.texts(trade).contains(daysAgo(0)));
    }

    @Test
    public void thePosTabKeepsTheOrdersOfTheChosenCashier() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000102", "收银员小店");
        Session.openPayment();
        Session.collect("12.5", "134567890123456789");
        Object[] reply = new Object[1];
        // A second micropay of 7, sent straight through PayRepository for the shop and naming a
        // cashier; reply holds the result or the error.
        BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shop -> PayRepository.getInstance().micropay(shop, "7", "134567890123456780", "店员小王"))
                .subscribe(r -> reply[0] = r, e -> reply[0] = e);
        Screens.waitFor(() -> reply[0] != null, 10000);
        home.findViewById(R.id.ll_order_info).performClick();
        Activity trade = Screens.start(Screens.next(home));
        ((ViewPager) trade.findViewById(R.id.vp_orders)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The POS tab totals both collections: 12.5 + 7 = ¥19.50 over 2 orders.
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥19.50（共2笔)"), 10000);

        click(trade, R.id.ll_billtime);
        // The panel lists the cashiers after a reply; tapping the named one selects it before
        // tv_sure applies the filter.
        Screens.waitFor(() -> Screens.withText(trade.findViewById(R.id.recyclerView_cashier), "店员小王") != null, 10000);
        Screens.tap(Screens.withText(trade.findViewById(R.id.recyclerView_cashier), "店员小王"));
        click(trade, R.id.tv_sure);
        // Only that cashier's 7 remains; the 12.5 from Session.collect is filtered out.
        Screens.waitFor(() -> Screens.texts(trade).contains("收入：¥7.00（共1笔)"), 10000);
        assertTrue(Screens.texts(trade).contains("¥7"));
        assertFalse(Screens.texts(trade).contains("¥12.5"));
    }
}
