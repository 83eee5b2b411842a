/*
 * A Robolectric test run around its own LocalGateway. A call_wx_pay call with empty params must
 * get errorCode 102. A call_ali_pay call that does carry a payStr must get 101, the code the test
 * name gives for a payment the host cannot make.
 */
package cn.raldelor.hybrid.api.controller.pay;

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
public class PayControllerTest {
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
    public void aPaymentWithoutParamsIsRefusedAndOneTheHostCannotMakeIsAnswered101() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // The params sent here are an empty string, not "{}".
        assertEquals(102, WebPages.call(page, "pay", "call_wx_pay", "").get("errorCode").getAsInt());
        assertEquals(101, WebPages.call(page, "pay", "call_ali_pay", "{\"payStr\":\"order=1\"}").get("errorCode").getAsInt());
    }
}
