/*
 * Runs speech recognition through the page's multimedia bridge, with the words that reach the
 * microphone supplied through the system property microphone. The recognizer reports to the page
 * as several answers that share the start call's cbId, each holding a JSON string in data.result
 * whose result_status goes 1, 2, 3. Stopping without any speech answers the start's callback with
 * errorCode 107.
 */
package cn.raldelor.libspeech;

import android.Manifest;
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

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gateway.LocalGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class SpeechAsrControllerTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        // Clearing the property stops one test's spoken text from reaching a later test.
        System.clearProperty("microphone");
        gateway.stop();
    }

    @Test
    public void thePageGetsTheTextSaidIntoTheMicrophone() throws Exception {
        System.setProperty("microphone", "收款一百元");
        Activity page = WebPages.agreementFromLogin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        WebPages.call(page, "multimedia", "asr_start", "{\"platform\":\"iflytek\"}");
        // begin, the text, end: each an answer to the page's start
        List<String> results = new ArrayList<>();
        for (JsonObject sent : WebPages.sent(page)) {
            // Only messages whose cbId matches WebPages.lastCallId(), the start call's id, are
            // kept, so other messages to the page are ignored.
            if (sent.has("cbId") && WebPages.lastCallId().equals(sent.get("cbId").getAsString())) {
                results.add(sent.getAsJsonObject("data").get("result").getAsString());
            }
        }
        // Only status 2 carries the spoken text; the begin and end answers carry a single empty
        // string.
        assertEquals(Arrays.asList("{\"result_status\":1,\"results_recognition\":[\"\"]}",
                "{\"result_status\":2,\"results_recognition\":[\"收款一百元\"]}",
                "{\"result_status\":3,\"results_recognition\":[\"\"]}"), results);
    }

    @Test
    public void thePageStartsAndStopsRecognitionAndHearsThatNothingWasSaid() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // a normal permission, which a device grants at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // the recorder is ready: the start is answered with the "begin" status
        JsonObject begin = WebPages.call(page, "multimedia", "asr_start", "{\"platform\":\"iflytek\"}");
        assertTrue(begin.getAsJsonObject("data").get("result").getAsString().contains("\"result_status\":1"));
        // The start's callback id is kept so that the later no-speech answer can be picked out of
        // everything sent to the page.
        String startId = begin.get("cbId").getAsString();
        // The count taken before the stop lets the wait below notice any new message.
        int before = WebPages.sent(page).size();
        WebPages.call(page, "multimedia", "asr_stop", "{}");
        // The answer after the stop is asynchronous, so the test polls up to 5000 ms for a new
        // message to the page.
        Screens.waitFor(() -> WebPages.sent(page).size() > before, 5000);
        // nothing was said: the page's start gets the no-speech code
        assertEquals(107, WebPages.answer(page, startId).get("errorCode").getAsInt());
    }
}
