/*
 * Robolectric tests of IGTIntentService, which takes push payloads, speaks payments through
 * MediaPlayer, shows notifications and opens order screens. Each test registers the push client id
 * by running the service on the client-id intent found among started services. It then makes a
 * micro-payment through PayModel so that the LocalGateway produces the payload pushed to that id.
 * The media player shadow reports 500 ms clips and records every player created. voicesPlayed
 * advances the main looper until those players reach END, and notifications waits on the
 * notification manager.
 */
package com.sollavo.widelypaycashier.business.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.bill.OrderDetailActivity;
import com.sollavo.widelypaycashier.business.hybrid.SingleTopHybridActivity;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gateway.LocalGateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IGTIntentServiceTest {
    private LocalGateway gateway;
    /**
     * Filled from the player create listener and read by the test thread, so both sides lock on
     * the list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
        // Every data source gets a 500 ms duration and no preparation delay, so each clip ends
        // after 500 ms of main-looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            synchronized (players) {
                players.add(shadow);
            }
        });
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void aCollectedPaymentIsSpokenShownAndItsNotificationOpensTheOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session.ownerWithShop(gateway, "13800001201", "推送店");
        String clientId = pushRegistered();
        Intent message = new Intent(app, IGTIntentService.class).putExtra("payload", paymentPushed(clientId, "15.50"));
        // The same message is started twice, with start ids 2 and 3. The checks below expect a
        // single voice, a single file and a single notification.
        Robolectric.buildService(IGTIntentService.class, message).create().startCommand(0, 2).startCommand(0, 3);

        // Spoken: 收款 一十五 点 五 元, the clips joined into one file (once: the repeat is dropped).
        voicesPlayed(1);
        assertEquals(1, players.size());
        File[] voices = new File(app.getCacheDir(), "voice").listFiles();
        assertEquals(1, voices.length);
        File voice = voices[0];
        assertEquals(DataSource.toDataSource(voice.getPath()), players.get(0).getDataSource());
        // The file must equal the asset clips of the text joined in order, so both order and
        // content are checked.
        assertArrayEquals(clips(app, "B一十五点五元"), Files.readAllBytes(voice.toPath()));

        // Shown once; its tap opens the order's detail.
        List<Notification> shown = notifications(1);
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity detail = Screens.start(tap);
        assertTrue(detail instanceof OrderDetailActivity);
        String orderNo = tap.getStringExtra("orderId");
        Screens.waitFor(() -> Screens.texts(detail).contains(orderNo), 10000);
        // The pushed fee 15.50 is shown as ¥15.5.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("¥15.5"));
    }

    @Test
    public void twoPaymentsOneAfterTheOtherAreBothSpoken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session.ownerWithShop(gateway, "13800001203", "双单店");
        String clientId = pushRegistered();
        for (String fee : new String[]{"3.00", "4.00"}) {
            Intent message = new Intent(app, IGTIntentService.class).putExtra("payload", paymentPushed(clientId, fee));
            // Each payment gets its own service instance.
            Robolectric.buildService(IGTIntentService.class, message).create().startCommand(0, 2);
        }
        // the first clip plays for two seconds, as on a phone, while the second waits its turn
        Screens.waitFor(() -> players.size() == 1, 10000);
        Thread.sleep(2000);
        voicesPlayed(2);
        assertEquals(2, players.size());
    }

    @Test
    public void withTheNoticesScreenSetToSilenceAndNoVibrationAPaymentIsOnlyShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity home = Session.ownerWithShop(gateway, "13800001202", "静音店");
        String clientId = pushRegistered();
        // JUMP_PATH 1 opens the notices settings page, where rb_close and switch_vibrator are
        // clicked before the payment.
        Activity notices = Screens.start(new Intent(home, SetTemplateActivity.class).putExtra(SetTemplateActivity.JUMP_PATH, 1));
        notices.findViewById(R.id.rb_close).performClick();
        notices.findViewById(R.id.switch_vibrator).performClick();

        Intent message = new Intent(app, IGTIntentService.class).putExtra("payload", paymentPushed(clientId, "8.00"));
        Robolectric.buildService(IGTIntentService.class, message).create().startCommand(0, 2);
        notifications(1);
        // A virtual second lets any delayed playback or vibration run before the checks that none
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(players.isEmpty());
        // The vibrator shadow reports 0 ms, so no vibration was asked for.
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // "收款成功": the fixed prompt (played once on the choice, once for the payment), never the amount.
        notices.findViewById(R.id.rb_say_success).performClick();
        // The same intent is reused with a new payload and start id 3.
        message.putExtra("payload", paymentPushed(clientId, "9.00"));
        Robolectric.buildService(IGTIntentService.class, message).create().startCommand(0, 3);
        voicesPlayed(2);
        // The absence of a voice cache directory shows the fixed prompt was not built from joined
        // clips.
        assertFalse(new File(app.getCacheDir(), "voice").exists());
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void aWebOrderOpensItsPageAndANoticeOpensItsOrderAtOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject web = new JSONObject().put("messageType", 1000001).put("title", "收款通知").put("orderId", "W1")
                .put("shopId", "10001").put("orderType", 2).put("receiptAmount", 3)
                .put("orderDetailUrl", "http://127.0.0.1/h5/orders?orderId=W1");
        // With isNotice false, the message becomes a notification whose tap opens
        // SingleTopHybridActivity, with orderDetailUrl passed on as order_detail_url. The message
        // is also spoken once.
        receive(new JSONObject().put("isNotice", false).put("msgData", web.toString()));
        Intent tap = shadowOf(notifications(1).get(0).contentIntent).getSavedIntent();
        assertEquals(SingleTopHybridActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/orders?orderId=W1", tap.getStringExtra("order_detail_url"));
        voicesPlayed(1);

        JSONObject order = new JSONObject().put("messageType", 1000001).put("orderId", "N1").put("shopId", "10001")
                .put("source", 2).put("orderType", 1);
        // With isNotice true, no notification is awaited; the application itself starts
        // OrderDetailActivity for orderId N1.
        receive(new JSONObject().put("isNotice", true).put("msgData", order.toString()));
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("N1", opened.getStringExtra("orderId"));
    }

    /**
     * Lets the voice thread play the given number of clips to their end (it waits for each player to
     * complete, and the players' time runs with the main looper's clock).
     */
    private void voicesPlayed(int count) throws InterruptedException {
        // Sets a real-time deadline of 15000 ms. Each pass advances main-looper time by 100 ms, so
        // a 500 ms clip needs about five passes, and the 20 ms sleep lets the voice thread move on
        // to the next clip.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            synchronized (players) {
                // Checked under the lock, since the create listener may add a player meanwhile.
                // Because allMatch covers all players, an earlier unfinished clip also keeps the
                // loop going.
                if (players.size() >= count
                        && players.stream().allMatch(player -> player.getState() == ShadowMediaPlayer.State.END)) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the voice did not finish");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The notifications shown, once there are count of them (the service takes a message on its worker thread). */
    private static List<Notification> notifications(int count) throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> shadowOf(manager).getAllNotifications().size() >= count, 10000);
        // Waiting for at least count and then asserting exactly count makes a duplicate
        // notification fail.
        assertEquals(count, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications();
    }

    private static void receive(JSONObject payload) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), IGTIntentService.class)
                .putExtra("payload", payload.toString());
        Robolectric.buildService(IGTIntentService.class, message).create().startCommand(0, 1);
    }

    /**
     * Home's start initialises the push SDK, which starts the receiving service with the client id; the
     * service uploads it. Returns the client id.
     */
    private String pushRegistered() throws InterruptedException {
        // getNextStartedService consumes the recorded starts, so this helper sees the client-id
        // start only once.
        Intent clientIdStart = startedPushService(RuntimeEnvironment.getApplication());
        String clientId = clientIdStart.getStringExtra("clientid");
        Robolectric.buildService(IGTIntentService.class, clientIdStart).create().startCommand(0, 1);
        return clientId;
    }

    /** A payment collected for the current shop; returns the message that the backend pushes for it. */
    private String paymentPushed(String clientId, String fee) throws InterruptedException {
        // The number of pushes before paying marks where the new one will be, so the push at index
        // before is the first one sent after the payment.
        int before = gateway.getPushes(clientId).size();
        Object[] paid = new Object[1];
        BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shop -> PayModel.microPay(shop, fee, "134567890123456789", ""))
                .subscribe(r -> paid[0] = r, e -> paid[0] = e);
        Screens.waitFor(() -> gateway.getPushes(clientId).size() > before, 10000);
        return gateway.getPushes(clientId).get(before);
    }

    private static Intent startedPushService(Context app) throws InterruptedException {
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            Intent next;
            // Drains every started service and keeps the last IGTIntentService intent; all other
            // starts are dropped.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent().getClassName().equals(IGTIntentService.class.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** The asset clips of the characters, one after another (a Chinese character's clip is named by its code). */
    private static byte[] clips(Context app, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (char c : text.toCharArray()) {
            // An ASCII character names its clip directly, as tts_B.mp3 for B. Any other character
            // uses u plus its code as four lowercase hex digits.
            String name = c < 128 ? String.valueOf(c) : String.format("u%04x", (int) c);
            try (InputStream in = app.getAssets().open("tts_" + name + ".mp3")) {
                byte[] buffer = new byte[4096];
                int n;
                // Copies each asset in 4096-byte chunks, appending the clips in the text's order.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
