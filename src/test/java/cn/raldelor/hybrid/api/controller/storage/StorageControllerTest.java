/*
 * Drives the page's storage bridge from a Robolectric activity and asserts on the JSON answers
 * that WebPages.call returns, where errorCode 0 means success and reads carry a data object. A
 * local gateway is obtained before each test and stopped after it.
 */
package cn.raldelor.hybrid.api.controller.storage;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import java.util.Arrays;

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
public class StorageControllerTest {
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
    public void aValueIsStoredReadBackListedAndRemoved() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // A stored value comes back unchanged under data.data of the read's answer, non-ASCII text
        // included.
        assertEquals(0, WebPages.call(page, "storage", "set_storage", "{\"key\":\"cart\",\"data\":\"3 件\"}").get("errorCode").getAsInt());
        assertEquals("3 件", WebPages.call(page, "storage", "get_storage", "{\"key\":\"cart\"}").getAsJsonObject("data").get("data").getAsString());
        assertTrue(WebPages.call(page, "storage", "get_storage_info", "{}").getAsJsonObject("data").get("keys").toString().contains("cart"));
        assertEquals(0, WebPages.call(page, "storage", "remove_storage", "{\"key\":\"cart\"}").get("errorCode").getAsInt());
        // After removal the read still succeeds with errorCode 0, but the answer has no data
        // member at all rather than an empty one.
        JsonObject gone = WebPages.call(page, "storage", "get_storage", "{\"key\":\"cart\"}");
        assertEquals(0, gone.get("errorCode").getAsInt());
        assertFalse(gone.has("data"));
        // The test expects a reported web-resource cache size of 0 after these calls.
        assertEquals(0, WebPages.call(page, "storage", "web_resource_cache_info", "{}").getAsJsonObject("data").get("size").getAsLong());
    }

    @Test
    public void anEmptyKeyOrAValueOver32kIsRefused() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // An empty key is refused with errorCode 102, even with a one-character value.
        assertEquals(102, WebPages.call(page, "storage", "set_storage", "{\"key\":\"\",\"data\":\"x\"}").get("errorCode").getAsInt());
        // 33 * 1024 = 33792 characters, just over the 32768 of the limit in the test's name, so
        // this write is refused with 101.
        char[] big = new char[33 * 1024];
        Arrays.fill(big, 'a');
        JsonObject tooBig = WebPages.call(page, "storage", "set_storage", "{\"key\":\"big\",\"data\":\"" + new String(big) + "\"}");
        assertEquals(101, tooBig.get("errorCode").getAsInt());
        // A refused write must leave no entry behind; the key list is searched as raw JSON text
        // for the substring big.
        assertFalse(WebPages.call(page, "storage", "get_storage_info", "{}").getAsJsonObject("data").get("keys").toString().contains("big"));
    }
}
