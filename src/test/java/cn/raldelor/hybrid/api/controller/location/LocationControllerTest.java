/*
 * A Robolectric test run between starting and stopping its own LocalGateway. A page opened through
 * WebPages.agreementFromLogin asks for its location, and the reply returned by the call must carry
 * errorCode 103.
 */
package cn.raldelor.hybrid.api.controller.location;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class LocationControllerTest {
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
    public void aLocationTheHostCannotGiveIsAnswered103() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // coordType 1 is passed as the params; the test checks only the error code, not the data
        // or the message.
        assertEquals(103, WebPages.call(page, "location", "get_location", "{\"coordType\":1}").get("errorCode").getAsInt());
    }
}
