/*
 * Tests the notice settings screen. open() taps a row and starts what it asks for. scanQr()
 * decodes the shown QR bitmap with ZXing. The first test fakes a phone maker and checks the
 * auto-start row and the hidden background-run row. The second changes the tone and vibration,
 * opens the QR's URL with a nick so a WeChat receiver gets bound, and reopens from me to see the
 * saved choices and a receiver count of 1. It then deletes that receiver and waits for it to leave
 * the list.
 */
package com.sollavo.widelypaycashier.business.set.notice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToneSetFragmentTest {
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

    private static Activity open(Activity from, int row) {
        from.findViewById(row).performClick();
        // Screens.start is given the intent that the tap produced, so the returned activity is the
        // screen that row leads to.
        return Screens.start(Screens.next(from));
    }

    /** What a WeChat user's phone reads from the QR that the screen shows. */
    private static String scanQr(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable or this cast fails, which is why callers wait for
        // one first.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's ARGB pixels go through a luminance source and hybrid binarizer into ZXing's
        // QR reader, and the decoded text is returned.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void onAPhoneOfAnUnlistedMakerTheAutoStartRowOpensTheSettingsAndNoBackgroundRunRowShows() throws Exception {
        // The maker is set before any screen opens, so the notice screen sees it from the start.
        ShadowBuild.setManufacturer("OnePlus");
        Activity home = Session.ownerWithShop(gateway, "13800000152", "自启小店");
        home.findViewById(R.id.iv_set).performClick();
        Activity tone = open(Screens.start(Screens.next(home)), R.id.rl_notice);
        tone.findViewById(R.id.rl_auto_open).performClick();
        // On this maker the auto-start row leads to the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, Screens.next(tone).getAction());
        // 允许后台运行 is offered on a HUAWEI phone only
        assertFalse(tone.findViewById(R.id.rl_bg_run).isShown());
    }

    @Test
    public void theOwnerSetsToneAndVibrationBindsAWeChatReceiverByTheQrAndUnbindsThem() throws Exception {
        Activity home = Session.ownerWithShop(gateway, "13800000151", "通知小店");
        home.findViewById(R.id.iv_set).performClick();
        Activity me = Screens.start(Screens.next(home));
        Activity tone = open(me, R.id.rl_notice);
        // Before any change, the announce-amount option and vibration are both on.
        assertTrue(((CompoundButton) tone.findViewById(R.id.rb_say_price)).isChecked());
        assertTrue(((CompoundButton) tone.findViewById(R.id.switch_vibrator)).isChecked());
        tone.findViewById(R.id.rb_close).performClick();
        tone.findViewById(R.id.switch_vibrator).performClick();

        Activity push = open(tone, R.id.rl_weixin_status);
        ImageView qr = push.findViewById(R.id.iv_save_qr_code);
        // The QR image arrives after the screen opens; the wait ends once the view holds a bitmap.
        Screens.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 10000);
        // Opening the decoded URL with nick=小明 binds a receiver of that name through the gateway.
        // Reading one byte makes the request go out before the stream closes.
        try (InputStream page = new URL(scanQr(qr) + "&nick=" + URLEncoder.encode("小明", "UTF-8")).openStream()) {
            page.read();
        }

        // A new notice screen opened from me reads the saved settings, not the state of the old
        // screen.
        Activity again = open(me, R.id.rl_notice);
        assertTrue(((CompoundButton) again.findViewById(R.id.rb_close)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_vibrator)).isChecked());
        // The receiver row shows only once a count has loaded, and the count must read 1 for the
        // one bound receiver.
        Screens.waitFor(() -> again.findViewById(R.id.rl_weixin_receive).isShown()
                && "1".equals(((TextView) again.findViewById(R.id.tv_weixin_receive)).getText().toString()), 10000);

        Activity receivers = open(again, R.id.rl_weixin_receive);
        RecyclerView list = receivers.findViewById(R.id.rv_list);
        Screens.waitFor(() -> Screens.texts(receivers).contains("小明"), 10000);
        // The first row is 小明, the only receiver bound.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right) != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        // The receiver is gone from the screen's texts once the delete has gone through.
        Screens.waitFor(() -> !Screens.texts(receivers).contains("小明"), 10000);
    }
}
