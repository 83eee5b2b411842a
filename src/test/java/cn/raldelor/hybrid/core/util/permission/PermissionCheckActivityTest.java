/*
 * Follows a permission check from the page's check_permission_access call through
 * PermissionCheckActivity and back to the page. The bridge call returns null and leaves an intent
 * for the prompt activity. The test then starts the prompt itself and hands it the permission
 * result directly with request code 1024. The answer reaches the page as the last message that
 * WebPages.sent records, and data.status 1 is expected after a grant. The second test recreates
 * the prompt before the result, so the pending answer must survive a configuration change.
 */
package cn.raldelor.hybrid.core.util.permission;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.ShadowPageWebView;
import com.sollavo.widelypaycashier.WebPages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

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
public class PermissionCheckActivityTest {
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
    public void thePageAsksForTheMicrophoneAndTheUserGrantsIt() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        // With the microphone denied, the call is expected to start the prompt rather than answer
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // type 2 is the value these tests send, and the prompt started for it requests
        // RECORD_AUDIO.
        assertNull(WebPages.call(page, "util", "check_permission_access", "{\"type\":2}"));
        Intent ask = Screens.next(page);
        assertEquals(PermissionCheckActivity.class.getName(), ask.getComponent().getClassName());
        Activity prompt = Screens.start(ask);
        // The prompt must ask for RECORD_AUDIO as the first permission of its request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is applied to the shadow application before the result is delivered, so the
        // permission state agrees with the result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prompt.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the prompt has handled the result it must finish itself.
        assertTrue(prompt.isFinishing());
        JsonObject answer = WebPages.sent(page).get(WebPages.sent(page).size() - 1);
        System.out.println("PERM " + answer);
        assertEquals(1, answer.getAsJsonObject("data").get("status").getAsInt());
    }

    @Test
    public void theDeviceTurnsWhileTheMicrophoneIsAskedForAndTheUserGrantsIt() throws Exception {
        Activity page = WebPages.agreementFromLogin();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        WebPages.call(page, "util", "check_permission_access", "{\"type\":2}");
        // setup() and then recreate() tear the prompt down and rebuild it as a configuration
        // change would. The result goes to the rebuilt instance, and the page must still get
        // status 1.
        Activity prompt = Robolectric.buildActivity(PermissionCheckActivity.class, Screens.next(page)).setup().recreate().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prompt.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        JsonObject answer = WebPages.sent(page).get(WebPages.sent(page).size() - 1);
        assertEquals(1, answer.getAsJsonObject("data").get("status").getAsInt());
    }
}
