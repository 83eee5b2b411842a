/*
 * Robolectric tests of the page's multimedia calls, each run between starting and stopping a
 * LocalGateway. A scan request is answered only after the scanner activity it starts has read a
 * code. The OCR request is answered at once with an error and opens nothing.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import android.content.Intent;

import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        // Null means there is no immediate answer; the scan result reaches the page later as a
        // sent message.
        assertNull(WebPages.call(page, "multimedia", "scanning", "{}"));
        Intent scan = Screens.next(page);
        assertEquals(WcScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is built from the very intent the page started, so it gets whatever extras
        // the page put there.
        ActivityController<WcScanActivity> scanner = Robolectric.buildActivity(WcScanActivity.class, scan).setup();
        Screens.scan(scanner.get(), "https://example.com/qr/42");
        assertTrue(scanner.get().isFinishing());
        // The scanner's lifecycle is taken down to destroy before the page's messages are read.
        scanner.pause().stop().destroy();
        // The last message sent to the page carries the scanned code in data.code.
        JsonObject answer = WebPages.sent(page).get(WebPages.sent(page).size() - 1);
        assertEquals("https://example.com/qr/42", answer.getAsJsonObject("data").get("code").getAsString());
    }

    @Test
    public void thePageAsksForAnIdCardPhotoAndIsRefusedForTheOcrLicence() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // the OCR SDK's licence is refused, so no token: the camera never opens
        JsonObject answer = WebPages.call(page, "multimedia", "ocr", "{\"type\":1}");
        assertEquals(101, answer.get("errorCode").getAsInt());
        assertEquals("token获取失败", answer.get("errorMsg").getAsString());
        // Null from Screens.next shows that no activity was started, the camera included.
        assertNull(Screens.next(page));
    }
}
