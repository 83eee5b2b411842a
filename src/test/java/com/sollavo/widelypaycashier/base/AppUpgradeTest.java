/*
 * Robolectric tests of the upgrade check that home runs when it starts. Each test publishes a
 * latest version on the gateway: build number, name, the value putFile returns for the package,
 * notes and a forced flag. It then logs in an owner with a shop and inspects the UpgradeHintDialog
 * that home adds under UpgradeHintDialog.TAG. hint waits for that fragment, and text reads a view
 * of it that must be shown. startedOfAction drains the started activities to find the installer
 * intent. The package bytes come from a test resource read by apk, so the downloaded file can be
 * compared byte for byte.
 */
package com.sollavo.widelypaycashier.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import gateway.LocalGateway;
import unnamed.UpgradeHintDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app upgrade: home's start checks the version (AppEvent.checkForUpgrade → UpdateManager), downloads a
 * newer package, offers it, and hands it to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
    /**
     * The name both of the resource apk reads and of the file the gateway serves.
     */
    private static final String APK = "cashier-2.0.0.apk";
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        Session.freshInstall();
        gateway = Screens.gateway();
        // External storage is mounted because the download is looked for under
        // getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void homeOffersANewerVersionAndHandsTheDownloadedPackageToTheInstaller() throws Exception {
        byte[] apk = apk();
        // Build 200 with the forced flag false, so the dialog keeps its close button.
        gateway.setLatestVersion(200, "2.0.0", gateway.putFile(APK, apk, "application/vnd.android.package-archive"),
                "修复若干问题", false);
        Activity home = Session.ownerWithShop(gateway, "13800001231", "升级店");

        UpgradeHintDialog hint = hint(home);
        assertEquals("版本更新提示 2.0.0", text(hint, unnamed.R.id.tv_dialog_title));
        assertEquals("修复若干问题", text(hint, unnamed.R.id.tv_dialog_msg));
        assertEquals("关闭", text(hint, unnamed.R.id.bt_dialog_left));
        // The right button takes the upgrade; the installer intent follows.
        hint.getView().findViewById(unnamed.R.id.bt_dialog_right).performClick();

        Intent install = startedOfAction(home, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data names the downloaded file, found in the app's mwupgrade
        // external files dir and compared with the bytes served.
        String name = install.getData().getLastPathSegment();
        File downloaded = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("mwupgrade"), name);
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aForcedUpgradeCannotBeDeclined() throws Exception {
        gateway.setLatestVersion(200, "2.0.0", gateway.putFile(APK, apk(), "application/vnd.android.package-archive"),
                "必须升级", true);
        Activity home = Session.ownerWithShop(gateway, "13800001232", "强制升级店");

        UpgradeHintDialog hint = hint(home);
        // A forced upgrade's dialog cannot be cancelled and hides its left (close) button.
        assertFalse(hint.isCancelable());
        assertEquals(View.GONE, hint.getView().findViewById(unnamed.R.id.bt_dialog_left).getVisibility());
        assertEquals(View.VISIBLE, hint.getView().findViewById(unnamed.R.id.bt_dialog_right).getVisibility());
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the version that the about page shows (1.8.7.2.161), build 161
        gateway.setLatestVersion(161, "1.8.7.2.161", gateway.putFile(APK, apk(), "application/vnd.android.package-archive"),
                "当前版本", false);
        Activity home = Session.ownerWithShop(gateway, "13800001233", "同版本店");
        // the log goes up with the app's version too
        Screens.waitFor(() -> gateway.getLogUploads().size() > 0, 15000);
        // The upload itself is the assertion message, so a failure shows what was sent.
        assertTrue(gateway.getLogUploads().get(0), gateway.getLogUploads().get(0).contains("1.8.7.2.161"));

        // The check's answer is kept (version_check_history) once it arrives.
        Screens.waitFor(() -> app.getSharedPreferences("version_check_history", Context.MODE_PRIVATE).getAll().size() > 0, 15000);
        Screens.waitFor(() -> true, 0);
        assertNull(home.getFragmentManager().findFragmentByTag(UpgradeHintDialog.TAG));
    }

    @Test
    public void aCheckWithoutANetworkLeavesTheNextCheckFree() throws Exception {
        // The online network info is saved so it can be restored; null makes the device look
        // offline during home's own check.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity home = Session.ownerWithShop(gateway, "13800001234", "断网店");
        // home's own check runs just before the log goes up, and finds no network
        Screens.waitFor(() -> gateway.getLogUploads().size() > 0, 15000);

        shadowOf(network).setActiveNetworkInfo(online);
        gateway.setLatestVersion(200, "2.0.0", gateway.putFile(APK, apk(), "application/vnd.android.package-archive"),
                "修复若干问题", false);
        // A second check made online still shows the hint, so the offline attempt left nothing
        // that blocks it.
        AppEvent.checkForUpgrade(home);
        assertEquals("版本更新提示 2.0.0", text(hint(home), unnamed.R.id.tv_dialog_title));
    }

    private static UpgradeHintDialog hint(Activity home) throws InterruptedException {
        // The hint comes only after the version reply, so this waits up to 15 seconds for the
        // tagged fragment.
        Screens.waitFor(() -> home.getFragmentManager().findFragmentByTag(UpgradeHintDialog.TAG) != null, 15000);
        return (UpgradeHintDialog) home.getFragmentManager().findFragmentByTag(UpgradeHintDialog.TAG);
    }

    private static String text(UpgradeHintDialog dialog, int id) {
        TextView view = dialog.getView().findViewById(id);
        // Fails when the view is hidden, so a GONE button's text cannot pass as shown.
        assertTrue(view.isShown());
        return view.getText().toString();
    }

    private static Intent startedOfAction(Activity activity, String action) {
        Intent next;
        // getNextStartedActivity consumes each intent, so intents before the match are dropped;
        // running out with no match fails.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("no " + action + " started");
    }

    /** A package of version 200 (made with aapt from a manifest alone). */
    private static byte[] apk() throws Exception {
        try (InputStream in = AppUpgradeTest.class.getResourceAsStream(APK)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns 0 or -1; try-with-resources closes the
            // stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
