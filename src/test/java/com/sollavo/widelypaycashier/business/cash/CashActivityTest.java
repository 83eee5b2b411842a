/*
 * Robolectric tests of the collect screen against a local gateway. An owner with a shop opens the
 * screen from home and types an amount on the keypad. 收款 then opens the scanner, the scanned pay
 * code is sent, and the result is returned to the collect screen. cashScreen waits until the
 * presenter has fetched the shop's pay status before any key is pressed. The tests cover the
 * keypad's amount rules and the 9999999.99 cap, recreation, refused codes, password polling with
 * its spoken prompt and a timeout driven by an RxJava TestScheduler, a push arriving during the
 * prompt, and the redirect when payment is not open.
 */
package com.sollavo.widelypaycashier.business.cash;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.push.IGTIntentService;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;
import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashActivityTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        // RxJavaPlugins is reset first, so a TestScheduler installed by one test never carries
        // into the next.
        RxJavaPlugins.reset();
        gateway.stop();
    }

    /** Home of an owner whose shop can collect (payment open), then the collect screen. */
    private Activity cashScreen(boolean paymentOpen) throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000014", "收款小店");
        if (paymentOpen) {
            // openPayment is called only on request, so cashScreen(false) gives a shop whose
            // payment is not open.
            Session.openPayment();
        }
        home.findViewById(R.id.fl_cashier).performClick();
        Activity cash = Screens.start(Screens.next(home));
        // the screen asks for the shop's pay status when it shows
        Field presenter = CashFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        CashFragment fragment = (CashFragment) ((android.support.v4.app.FragmentActivity) cash)
                .getSupportFragmentManager().findFragmentByTag(CashFragment.TAG);
        // The presenter is polled until getPayStatus is non-null. IllegalAccessException is
        // rethrown unchecked because the lambda cannot throw it.
        Screens.waitFor(() -> {
            try {
                return ((PaySuccessContract.Presenter) presenter.get(fragment)).getPayStatus() != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
        return cash;
    }

    /**
     * Each click is handled before the next line runs, so the display can be read straight after
     * the loop.
     */
    private static void keys(Activity cash, int... ids) {
        for (int id : ids) {
            cash.findViewById(id).performClick();
        }
    }

    /**
     * Returns either the formatted amount, such as ¥15.50, or the error text the keypad shows in
     * its place.
     */
    private static String shown(Activity cash) {
        return ((TextView) cash.findViewById(R.id.tv_cash_result)).getText().toString();
    }

    /** Collects: 收款 opens the scanner, the customer's code is scanned, and the result comes back. */
    private static void collectFrom(Activity cash, String payCode) throws Exception {
        // These are the same steps the first test spells out: wait for the scanner intent, start
        // it, scan, and hand the scanner's result back to the collect screen as the answer to
        // toScan.
        cash.findViewById(R.id.btn_cash).performClick();
        Screens.waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null, 10000);
        Intent toScan = Screens.next(cash);
        Activity scan = Screens.start(toScan);
        Screens.scan(scan, payCode);
        Screens.returnResult(cash, toScan, scan);
    }

    /**
     * tv_describe exists only while the result view is showing, so a null here means the keypad is
     * back.
     */
    private static TextView describe(Activity cash) {
        return cash.findViewById(R.id.tv_describe);
    }

    @Test
    public void anOwnerCollectsASumFromTheCustomersPayCode() throws Exception {
        Activity cash = cashScreen(true);
        // 1, 2, point, 5 make 12.5, then plus 3; the display shows the running total 15.5 with two
        // decimals.
        keys(cash, R.id.btn_1, R.id.btn_2, R.id.btn_p, R.id.btn_5, R.id.btn_add, R.id.btn_3);
        assertEquals("¥15.50", shown(cash));

        cash.findViewById(R.id.btn_cash).performClick();
        Screens.waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null, 10000);
        Intent toScan = Screens.next(cash);
        Activity scan = Screens.start(toScan);
        assertTrue(scan instanceof WcScanActivity);
        // The scanner receives the amount and shows it as the sum due.
        assertTrue(Screens.texts(scan).contains("应收金额 ¥15.50"));
        Screens.scan(scan, "134567890123456789");
        // The scanner finishes by itself once a code is read.
        assertTrue(scan.isFinishing());
        Screens.returnResult(cash, toScan, scan);

        // The result text arrives only after the gateway answers, so the test waits until it
        // contains 元.
        Screens.waitFor(() -> describe(cash) != null && describe(cash).getText().toString().contains("元"), 10000);
        // The result states the sum as 15.5, not in the keypad's two-decimal ¥ form.
        assertEquals("微信收款成功，已收到15.5元", describe(cash).getText().toString());
        assertTrue(Screens.texts(cash).contains("实收：15.5"));

        // 继续收款: back to an empty amount
        cash.findViewById(R.id.tv_again).performClick();
        // 继续收款 removes the result view, and the amount starts again from zero.
        Screens.waitFor(() -> describe(cash) == null, 10000);
        assertEquals("¥0.00", shown(cash));
    }

    @Test
    public void theChipsAddUpAndAZeroOrTooLargeAmountIsRefused() throws Exception {
        Activity cash = cashScreen(true);
        // nothing typed yet: 0 is no amount
        cash.findViewById(R.id.btn_cash).performClick();
        // An amount of zero is refused with a toast, and no scanner is started.
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cash).peekNextStartedActivity());

        // a third decimal, a second "+" and a leading zero are not taken
        keys(cash, R.id.btn_1, R.id.btn_2, R.id.btn_p, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_add, R.id.btn_add,
                R.id.btn_0, R.id.btn_3, R.id.btn_add, R.id.btn_7);
        // Traced: 1, 2, point, 3, 4 make 12.34 and the 5 is dropped; the repeated plus counts
        // once; 0 is taken but the 3 after it is not; then plus 7. 12.34 + 0 + 7 = 19.34.
        assertEquals("¥19.34", shown(cash));
        ViewGroup chips = (ViewGroup) ((ViewGroup) cash.findViewById(R.id.cash_flex_cal)).getChildAt(0);
        assertEquals(5, chips.getChildCount());

        // 10000000 is over 9999999.99
        keys(cash, R.id.btn_clear, R.id.btn_1, R.id.btn_00, R.id.btn_00, R.id.btn_00, R.id.btn_0);
        assertEquals("金额过大", shown(cash));
        // Collecting is refused with the same text as a toast, and no scanner starts.
        cash.findViewById(R.id.btn_cash).performClick();
        assertEquals("金额过大", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cash).peekNextStartedActivity());

        // Seven nines with two decimals are exactly the cap, and that amount is still accepted.
        keys(cash, R.id.btn_clear, R.id.btn_9, R.id.btn_9, R.id.btn_9, R.id.btn_9, R.id.btn_9, R.id.btn_9, R.id.btn_9,
                R.id.btn_p, R.id.btn_9, R.id.btn_9);
        assertEquals("¥9999999.99", shown(cash));
    }

    @Test
    public void aSumThatPassesTenMillionOnTheWayIsTooLarge() throws Exception {
        Activity cash = cashScreen(true);
        // 1 + 5000000 + 5000000 = 10000001. Every term is below the cap, but the running sum
        // passes it at the second plus, and the error stays shown.
        keys(cash, R.id.btn_1, R.id.btn_add, R.id.btn_5, R.id.btn_00, R.id.btn_00, R.id.btn_00,
                R.id.btn_add, R.id.btn_5, R.id.btn_00, R.id.btn_00, R.id.btn_00);
        assertEquals("金额过大", shown(cash));
    }

    @Test
    public void theCollectScreenTurnsWithTheDevice() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000014", "收款小店");
        home.findViewById(R.id.fl_cashier).performClick();
        // An ActivityController is used so the screen can be recreated, as on rotation, with the
        // intent home sent.
        ActivityController<CashActivity> cash = Robolectric.buildActivity(CashActivity.class, Screens.next(home)).setup();
        cash.recreate();
        // Idling the main looper lets the recreated screen finish setting up before a key is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        keys(cash.get(), R.id.btn_5);
        // A key that still updates the display shows the keypad was wired up again after
        // recreation.
        assertEquals("¥5.00", shown(cash.get()));
    }

    @Test
    public void aRefusedPayCodeShowsTheReason() throws Exception {
        Activity cash = cashScreen(true);
        keys(cash, R.id.btn_8);
        // The gateway refuses this code, so its reason appears as a toast and no result view is
        // shown.
        collectFrom(cash, "990000000000000000");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("付款码无效，请顾客刷新付款码后重试", ShadowToast.getTextOfLatestToast());
        assertNull(describe(cash));
    }

    @Test
    public void aPaymentAwaitingThePasswordIsPolledUntilPaidDeclinedOrTimedOut() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 500 ms length. Each player's shadow is collected, so the
        // test can count and inspect the spoken prompts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The list is guarded because the create listener may run on a thread other than the
            // test's.
            synchronized (players) {
                players.add(shadow);
            }
        });
        Activity cash = cashScreen(true);
        keys(cash, R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_0);
        collectFrom(cash, "284567890123456789");
        Screens.waitFor(() -> describe(cash) != null && describe(cash).getText().toString().contains("元"), 15000);
        // The first payment goes through polling and ends in success for 1000.
        assertEquals("支付宝收款成功，已收到1000元", describe(cash).getText().toString());
        // the customer was asked, aloud, for the password
        Screens.waitFor(() -> {
            synchronized (players) {
                return players.size() == 1;
            }
        }, 10000);

        // the next customer declines
        gateway.setPasswordAnswer("decline");
        cash.findViewById(R.id.tv_again).performClick();
        keys(cash, R.id.btn_2, R.id.btn_0, R.id.btn_0, R.id.btn_0);
        collectFrom(cash, "284567890123456780");
        Screens.waitFor(() -> "顾客取消了支付".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(describe(cash));

        // and the one after never answers: the 20 queries over about a minute run out
        gateway.setPasswordAnswer("none");
        TestScheduler clock = new TestScheduler();
        // From here the computation scheduler is the TestScheduler, so polling delays pass only
        // when the loop advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        collectFrom(cash, "284567890123456781");
        // Each of the 60 steps advances the clock one second, lets waitFor run once, and sleeps 20
        // ms so work on other threads can keep up.
        for (int second = 0; second < 60; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            Screens.waitFor(() -> true, 0);
            Thread.sleep(20);
        }
        // Once the queries run out, the timeout toast shows and no result view is left.
        Screens.waitFor(() -> "支付超时，请重新发起收款！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(describe(cash));
    }

    @Test
    public void aPaymentPushedWhileThePasswordPromptPlaysLeavesTheScreenFree() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            synchronized (players) {
                players.add(shadow);
            }
        });
        Activity cash = cashScreen(true);
        keys(cash, R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_0);
        collectFrom(cash, "284567890123456789");
        Screens.waitFor(() -> describe(cash) != null && describe(cash).getText().toString().contains("元"), 15000);
        // the password prompt still plays (the clock stands still), its voice thread holding the player lock
        Screens.waitFor(() -> {
            synchronized (players) {
                return players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED;
            }
        }, 10000);

        // A paid-order message as the push service receives it: the order JSON is nested as a
        // string in msgData, in a payload whose isNotice is false.
        JSONObject paid = new JSONObject().put("messageType", 1000001).put("orderId", "P1").put("shopId", "10001")
                .put("orderType", 1).put("receiptAmount", 5);
        Intent push = new Intent(cash, IGTIntentService.class)
                .putExtra("payload", new JSONObject().put("isNotice", false).put("msgData", paid.toString()).toString());
        // The push service is created and started directly with that intent.
        Robolectric.buildService(IGTIntentService.class, push).create().startCommand(0, 1);
        // the screen answers at once
        cash.findViewById(R.id.tv_again).performClick();
        Screens.waitFor(() -> describe(cash) == null, 10000);
        keys(cash, R.id.btn_5);
        assertEquals("¥5.00", shown(cash));

        // the prompt ends, then the message is shown
        NotificationManager manager = (NotificationManager) cash.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each poll moves the main looper 100 ms forward, letting the 500 ms prompt end before
        // exactly one notification is expected.
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(manager).getAllNotifications().size() == 1;
        }, 10000);
    }

    @Test
    public void anOwnerWhosePaymentIsNotOpenIsSentToOpenIt() throws Exception {
        Activity cash = cashScreen(false);
        keys(cash, R.id.btn_5);
        cash.findViewById(R.id.btn_cash).performClick();
        // With payment not open, collecting is refused with a toast and SetTemplateActivity is
        // started with JUMP_PATH set to 3.
        assertEquals("请先开通收款权限!", ShadowToast.getTextOfLatestToast());
        Intent next = Screens.next(cash);
        assertEquals(SetTemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(SetTemplateActivity.JUMP_PATH, -1));
    }
}
