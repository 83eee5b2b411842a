/*
 * Each test starts from Session.freshInstall and a local gateway from Screens, which is stopped
 * afterwards. The test sets up an owner with a shop, writes one log entry, then sends the push
 * command through the intent service, and checks the gateway's recorded log uploads after each
 * step.
 */
package unnamed;

import android.content.Intent;

import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.push.IGTIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gateway.LocalGateway;

import static org.junit.Assert.assertTrue;

/**
 * The app's logs are kept in wclog.sqlite and posted to the log endpoint when home starts and when the
 * push command "##==@@&&" arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class WcLogTest {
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

    @Test
    public void theLogsArePostedWhenHomeStartsAndOnThePushCommand() throws Exception {
        Session.ownerWithShop(gateway, "13800001241", "日志店");
        // Exactly one upload is expected at this point, from home starting.
        Screens.waitFor(() -> gateway.getLogUploads().size() == 1, 15000);
        // The upload body is also the failure message, so a failed check shows what was posted.
        assertTrue(gateway.getLogUploads().get(0), gateway.getLogUploads().get(0).contains("日志店"));

        WcLog.info("收银台日志 %d", 42);
        // The push command is sent only after the entry shows as unsynced in the log store, so the
        // next upload has it to send.
        Screens.waitFor(() -> LogDbManager.getInstance().countUnsynced() > 0, 10000);
        Intent command = new Intent(RuntimeEnvironment.getApplication(), IGTIntentService.class)
                .putExtra("payload", "##==@@&&");
        // The service is built and created, then the intent is delivered as one start, with flags
        // 0 and start id 1.
        Robolectric.buildService(IGTIntentService.class, command).create().startCommand(0, 1);
        // A count of two means the push command caused exactly one more upload.
        Screens.waitFor(() -> gateway.getLogUploads().size() == 2, 15000);
        assertTrue(gateway.getLogUploads().get(1), gateway.getLogUploads().get(1).contains("收银台日志 42"));
    }
}
