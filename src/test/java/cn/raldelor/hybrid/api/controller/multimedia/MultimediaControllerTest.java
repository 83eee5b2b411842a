package cn.raldelor.hybrid.api.controller.multimedia;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.sollavo.widelypaycashier.business.hybrid.hybridextend.CameraActivity;

import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class MultimediaControllerTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void thePageAsksForAScanAndGetsTheCode() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        assertNull(WebPages.call(page, "multimedia", "scanning", "{}"));
        Intent scan = Screens.next(page);
        assertEquals(WcScanActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<WcScanActivity> scanner = Robolectric.buildActivity(WcScanActivity.class, scan).setup();
        Screens.scan(scanner.get(), "https://example.com/qr/42");
        assertTrue(scanner.get().isFinishing());
        scanner.pause().stop().destroy();
        JsonObject answer = WebPages.sent(page).get(WebPages.sent(page).size() - 1);
        assertEquals("https://example.com/qr/42", answer.getAsJsonObject("data").get("code").getAsString());
    }

    @Test
    public void thePageAsksForAnIdCardPhotoAndGetsTheFile() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // the device's camera app
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        assertNull(WebPages.call(page, "multimedia", "ocr", "{\"type\":1}"));
        Intent open = Screens.next(page);
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CameraActivity> shot = Robolectric.buildActivity(CameraActivity.class, open).setup();
        Intent capture = shadowOf(shot.get()).getNextStartedActivityForResult().intent;
        shadowOf(shot.get()).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertTrue(shot.get().isFinishing());
        shot.pause().stop().destroy();
        JsonObject data = WebPages.sent(page).get(WebPages.sent(page).size() - 1).getAsJsonObject("data");
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT, data.get("result").getAsString());
        assertTrue(new File(data.get("img").getAsString()).isFile());
    }
}
