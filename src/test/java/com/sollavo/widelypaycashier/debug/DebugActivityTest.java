/*
 * Tests of the developer settings screen: picking an environment asks to restart, the choice is
 * kept and sets App.getBaseUrl after the next start, the screen reopens on the kept choice without
 * asking again, and the speech try-out shows the recognized text. A restart is simulated by
 * calling DebugManager.init on the application. After each test RunMode.mode is set back to 100
 * and the microphone property is cleared, so later tests do not inherit them.
 */
package com.sollavo.widelypaycashier.debug;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.RunMode;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.welcome.CashierWelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Before
    public void newInstall() throws Exception {
        Session.freshInstall();
    }

    @After
    public void backToTheDefaultMode() {
        RunMode.mode = 100;
        System.clearProperty("microphone");
    }

    /** Picks an environment on the developer screen, restarts, and lets the next start read the choice. */
    private static void switchAndRestart(Activity debug, int radio) throws Exception {
        debug.findViewById(radio).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the restart, which starts the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> shadowOf(debug).peekNextStartedActivity() != null, 5000);
        Intent restart = Screens.next(debug);
        assertEquals(CashierWelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // Dismissing the dialog keeps it from still showing as the latest dialog, which the
        // reopening test checks.
        dialog.dismiss();
        // The next start of the program: App.onCreate reads the stored environment again.
        DebugManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theChosenEnvironmentIsKeptAndTheBaseUrlFollowsItAtTheNextStart() throws Exception {
        Session.notFirstRun();
        Activity splash = Screens.launch();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        // The splash's own started intent is taken before the developer screen is opened.
        Screens.next(splash);
        Activity debug = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
        assertTrue(Screens.texts(debug).contains("开发设置"));

        switchAndRestart(debug, R.id.rb_product);
        // The run mode changes asynchronously after the simulated start, so it is polled.
        Screens.waitFor(RunMode::isReleaseMode, 10000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_url_release), App.getBaseUrl());

        switchAndRestart(debug, R.id.rb_dev);
        Screens.waitFor(() -> !RunMode.isReleaseMode(), 10000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_url_dev), App.getBaseUrl());
    }

    @Test
    public void theScreenOpensOnTheKeptEnvironmentWithoutAskingForARestart() throws Exception {
        Session.notFirstRun();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class);
        switchAndRestart(Screens.start(open), R.id.rb_product);

        // Opening the screen again with the same intent after the switch; its radio group should
        // show the kept choice.
        RadioGroup env = Screens.start(open).findViewById(R.id.rg_env);
        Screens.waitFor(() -> env.getCheckedRadioButtonId() == R.id.rb_product, 10000);
        // The pause and the idle give any delayed restart prompt time to show before the latest
        // dialog is checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one dismissed during the switch, so it not showing means no new
        // prompt appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSpeechTryOutShowsTheTextSaidIntoTheMicrophone() throws Exception {
        // The property holds the text that the test expects back in the recognition result.
        System.setProperty("microphone", "收款一百元");
        Session.notFirstRun();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Activity debug = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
        debug.findViewById(R.id.btn_start_asr).performClick();
        TextView log = debug.findViewById(R.id.tv_asr);
        // Status 3 in the log is awaited first; the status 2 entry with the recognized text must
        // then be present, and the log is the failure message.
        Screens.waitFor(() -> log.getText().toString().contains("result_status\":3"), 10000);
        assertTrue(log.getText().toString(), log.getText().toString()
                .contains("识别成功{\"result_status\":2,\"results_recognition\":[\"收款一百元\"]}"));
    }
}
